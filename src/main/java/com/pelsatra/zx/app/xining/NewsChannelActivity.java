/*
 * Lets the user edit which news channels are chosen. A drag-and-drop grid holds the chosen list
 * passed in through the "list" intent extra, and a second grid holds the remaining channels
 * fetched on a background thread. That thread stores the fetched list and posts message 0; the
 * handler then drops already chosen ids and binds the remaining grid on the main thread. Tapping a
 * remaining channel moves it to the chosen list, tapping a chosen one moves it back, and dropping
 * a dragged item reorders the chosen list. Back first leaves drag mode, then asks whether to save
 * the choice through NewsManager before closing.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.NewsChannelMoreAdapter;
import com.pelsatra.zx.app.xining.adapter.NewsChannelSelectAdapter;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.drag.gridview.CoolDragAndDropGridView;
import com.pelsatra.zx.app.xining.drag.gridview.SimpleScrollingStrategy;
import com.pelsatra.zx.app.xining.manager.NewsManager;
import com.pelsatra.zx.app.xining.model.NewsClassModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:新闻频道管理
 *
 */
public class NewsChannelActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private CoolDragAndDropGridView selectGridView;
	private AtMostGridView moreAtMostGridView;
	/**
	 * Both buttons of the save dialog set this to 1 before finishing; being public and static, the
	 * value outlives this instance.
	 */
	public static int type = 0;
	private ScrollView scrollView;
	private TextView backTextView;
	private TextView toptitleTextView;
	private TextView rightTextView;
	
	private NewsChannelMoreAdapter moreAdapter;
	private NewsChannelSelectAdapter selectAdapter;
	
	private List<NewsClassModel> list; //剩余栏目列表
	private List<NewsClassModel> selectList; //选择栏目列表
	private boolean isSelect = false;
	private boolean isAdd = false;
	private int posi;
	private NewsManager manager;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread;
	 * adapters are built and notified here rather than on the fetch thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the dialog, matching the showProgressDialog call made before
			// the fetch thread starts.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null or empty fetch result is shown as a network error and leaves moreAdapter
				// null, so channels removed from the chosen grid afterwards are not appended to
				// list.
				if(list!=null && list.size() >0 ){
					if(selectList.size() != 0){
						// Matching is by id: each fetched entry whose id equals a chosen channel's
						// id is removed before binding, so the remaining grid shows fetched
						// channels minus the chosen ones.
						for (int i = 0; i < selectList.size(); i++) {
							String name = selectList.get(i).getId();
							LoggerUtils.i("xiao", "name=="+name);
							for (int j = 0; j < list.size(); j++) {
								if(list.get(j).getId().equals(name)){
									list.remove(j);
								}
							}
						}
					}
					LoggerUtils.i("xiao", "list=="+list.size());
					moreAdapter = new NewsChannelMoreAdapter(context, list);
					moreAtMostGridView.setAdapter(moreAdapter);
				}else {
					TipUtils.showToast(context, R.string.net_error);
				}
				break;
			case 1:
				if(isSelect) {
					selectList.add(list.get(posi));
					selectAdapter.notifyDataSetChanged();
					isAdd = true;
					moreAdapter.setSeclection(posi,isAdd);
					list.remove(posi);
					moreAdapter.notifyDataSetChanged();
					isSelect = false;
					isAdd = false;
				}else {
					TipUtils.showToast(context, R.string.news_channel_add);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		moreAtMostGridView.setOnItemClickListener(this);
		// A long press turns on drag mode only if it is off and switches the adapter to its edit
		// state; returning false means the long click is not reported as consumed.
		selectGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtils.i("xiao", "gridview==");
				if (!selectGridView.isDragAndDropEnable()) {
					LoggerUtils.i("xiao", "gridview====");
					selectGridView.startDragAndDrop();
					selectAdapter.changeState(true);
					selectAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				LoggerUtils.i("xiao", "name=="+URLDecoder.decode(selectList.get(posi).getClassName()));
				// The channel whose decoded name equals the toutiao string cannot be removed.
				// Tapping any other channel removes it; it goes back to the remaining list once that
				// list has loaded (a later load lists it there anyway, since it is no longer chosen).
				if(!URLDecoder.decode(selectList.get(posi).getClassName()).equals(getString(R.string.toutiao))){
					LoggerUtils.i("xiao", "name=="+selectList.get(posi).getClassName());
					NewsClassModel classModel = selectList.remove(posi);
					selectAdapter.notifyDataSetChanged();
					if (moreAdapter != null) {
						list.add(classModel);
						moreAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		selectGridView.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {

			@Override
			public void onDragItem(int from) {

			}

			@Override
			public void onDraggingItem(int from, int to) {

			}

			@Override
			public void onDropItem(int from, int to) {
				if (from != to) {
					// Removing and then inserting at the target index moves one item and shifts
					// the ones between, e.g. from 0 to 2 on [A,B,C] gives [B,C,A].
					selectList.add(to, selectList.remove(from));
					selectAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public boolean isDragAndDropEnabled(int position) {
				// Every position may be dragged, including the channel that a tap cannot remove.
				return true;
			}
		});
		
		// Starts the background fetch of all channels once the listeners are in place.
		getNewsClass();
	}

	@Override
	protected void initValues() {
		manager = new NewsManager(context);
		topBaseLayout.removeAllViews();
		toptitleTextView.setText(R.string.news_channel_made);
		rightTextView.setVisibility(View.GONE);
		selectList = new ArrayList<NewsClassModel>();
		// A fully transparent color removes the default press highlight on the remaining grid.
		moreAtMostGridView.setSelector(new ColorDrawable(0));
		selectGridView.setScrollingStrategy(new SimpleScrollingStrategy(scrollView));
		// Replaces the empty list made above with the serialized "list" extra, so the launching
		// intent has to supply it; the adapter below is built on this same object.
		selectList = (List<NewsClassModel>) getIntent().getSerializableExtra("list");
		selectAdapter = new NewsChannelSelectAdapter(context, selectList,this);
		selectGridView.setAdapter(selectAdapter);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_channel);
		toptitleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		selectGridView = (CoolDragAndDropGridView) findViewById(R.id.gridview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		moreAtMostGridView = (AtMostGridView) findViewById(R.id.gv_news_ch_more);
	}

	public void onClick(View v) {
		LoggerUtils.i("xiao", "tag1=="+v.getTag());
		// Clicks from views carrying a non-empty tag are ignored here.
		if(v.getTag() == null || TextUtils.isEmpty(v.getTag().toString())){
			LoggerUtils.i("xiao", "tag=="+v.getTag());
			switch (v.getId()) {
			case R.id.tv_base_top_back:
				onBackPressed();
				break;
			case R.id.tv_base_top_right:
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Moves the tapped channel from the remaining list, by position, to the end of the chosen
		// list, then notifies both grids.
		NewsClassModel classModel = list.remove(position);
		selectList.add(classModel);
		moreAdapter.notifyDataSetChanged();
		selectAdapter.notifyDataSetChanged();
	}
	
	private void showHintDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.save_news_select);
		// Saving hands selectList to NewsManager.resetData in its current dragged order. Declining
		// closes without saving, and both paths set type to 1.
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				LoggerUtils.i("xiao","selectList==="+selectList.size());
				manager.resetData(selectList);
				type = 1 ;
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				type = 1;
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 获得新闻栏目列表
	 */
	private void getNewsClass() {
		showProgressDialog();
		new Thread(new Runnable() {
			
			public void run() {
				// The network call runs off the main thread; list is written here, and the handler
				// reads it once message 0 arrives.
				list = ModelUtils.getModelList("code", "result",NewsClassModel.class,NewsDataManage.getNewsClass());
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onBackPressed() {
		// Back works in two steps: while dragging it only ends drag mode and restores the
		// adapter's normal state, otherwise it shows the save dialog instead of closing at once.
		if(selectGridView.isDragAndDropEnable()){
			selectGridView.stopDragAndDrop();
			selectAdapter.changeState(false);
			selectAdapter.notifyDataSetChanged();
		} else {
			showHintDialog();
		}
	}
}
