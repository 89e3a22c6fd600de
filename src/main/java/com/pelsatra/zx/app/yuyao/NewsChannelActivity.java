/*
 * Lets the user edit the set of selected news channels. The selected channels arrive as the
 * serializable "list" extra and fill a drag-and-drop grid. The full channel list loads on a
 * background thread and reaches the handler as message 0, which drops already selected ids and
 * builds the "more" grid. Taps move channels between the grids, a long press starts reorder mode,
 * and drops reorder selectList. Back first leaves reorder mode, otherwise a dialog asks whether to
 * save through NewsManager.resetData; both answers set the static type to 1 and finish.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.NewsChannelMoreAdapter;
import com.pelsatra.zx.app.yuyao.adapter.NewsChannelSelectAdapter;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.drag.gridview.CoolDragAndDropGridView;
import com.pelsatra.zx.app.yuyao.drag.gridview.SimpleScrollingStrategy;
import com.pelsatra.zx.app.yuyao.manager.NewsManager;
import com.pelsatra.zx.app.yuyao.model.NewsClassModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NewsChannelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ScrollView scrollView;
	private TextView toptitleTextView, backTextView, rightTextView;
	private NewsManager manager;
	private CoolDragAndDropGridView selectGridView;
	/**
	 * Read only by message 1, which needs isSelect to be true before it adds a channel; both flags
	 * are cleared after each add.
	 */
	private boolean isSelect = false, isAdd = false;
	private List<NewsClassModel> selectList;
	private List<NewsClassModel> list;
	private NewsChannelSelectAdapter selectAdapter;
	/**
	 * Index into list that message 1 moves into selectList; the shown code never assigns it, so it
	 * stays 0.
	 */
	private int posi;;
	private AtMostGridView moreAtMostGridView;
	private NewsChannelMoreAdapter moreAdapter;
	/**
	 * Static, so it outlives this activity; closing through either dialog button sets it to 1.
	 */
	public static int type = 0;

	/**
	 * Created during field setup with no looper argument, so it runs on the activity's main
	 * thread, where the grids may be touched after the loader thread finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null or empty result shows a network error, and moreAdapter stays null, so
				// channels removed from the selected grid are not put back into list.
				if (list != null && list.size() > 0) {
					if (selectList.size() != 0) {
						// Removes already selected ids from list; for example, with selected ids
						// "1" and "3" and list ids 1, 2, 3, 4, list becomes 2, 4.
						for (int i = 0; i < selectList.size(); i++) {
							String name = selectList.get(i).getId();
							LoggerUtils.i("wren", "name==" + name);
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).getId().equals(name)) {
									list.remove(j);
								}
							}
						}
					} 
					LoggerUtils.i("wren", "list==" + list.size());
					 moreAdapter = new NewsChannelMoreAdapter(
							context, list);
					moreAtMostGridView.setAdapter(moreAdapter);
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
				break;
			case 1:
				// Message 1 comes from the top-right button, which initValues hides. setSeclection
				// runs before list.remove, so it still sees the channel at posi.
				if (isSelect) {
					selectList.add(list.get(posi));
					selectAdapter.notifyDataSetChanged();
					isAdd = true;
					moreAdapter.setSeclection(posi, isAdd);
					list.remove(posi);
					moreAdapter.notifyDataSetChanged();
					isSelect = false;
					isAdd = false;
				} else{
					TipUtils.showToast(context, R.string.news_channel_add);
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		moreAtMostGridView.setOnItemClickListener(this);
		selectGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtils.i("wren", "gridview==");
				// Reorder mode starts only once; changeState(true) switches the adapter to its
				// editing state until onBackPressed turns it off.
				if (!selectGridView.isDragAndDropEnable()) {
					LoggerUtils.i("wren", "gridview====");
					selectGridView.startDragAndDrop();
					selectAdapter.changeState(true);
					selectAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtils.i("wren", "name=="+URLDecoder.decode(selectList.get(position).getClassName()));
				// The channel whose decoded name equals R.string.toutiao cannot be removed from
				// the selected grid; every other tap removes the channel, which goes back to the
				// "more" list once that list has loaded.
				if (!URLDecoder.decode(selectList.get(position).getClassName()).equals(
						getString(R.string.toutiao))) {
					LoggerUtils.i("wren", "name=="+selectList.get(position).getClassName());
					NewsClassModel model = selectList.remove(position);
					selectAdapter.notifyDataSetChanged();
					// moreAdapter is null until the load succeeds, so before that a removed
					// channel is only dropped from selectList.
					if (moreAdapter != null) {
						list.add(model);
						moreAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		selectGridView
				.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {
					@Override
					public boolean isDragAndDropEnabled(final int position) {
						// Every selected channel may be dragged, including the one that cannot be
						// removed by tapping.
						return true;
					}

					@Override
					public void onDragItem(int position) {

					}

					@Override
					public void onDraggingItem(int fromPosition, int toPostion) {

					}

					@Override
					public void onDropItem(int fromPosition, int toPosition) {
						// Moves the item rather than swapping it; with [A, B, C], dropping 0 on 2
						// removes A to give [B, C], then inserts it at 2 to give [B, C, A].
						if (fromPosition != toPosition) {
							selectList.add(toPosition,
									selectList.remove(fromPosition));
							selectAdapter.notifyDataSetChanged();
						}
					}
				});
		// Starts the network load after all listeners are set; the progress dialog stays up until
		// the handler gets message 0.
		getNewsClass();
	}

	@Override
	protected void initValues() {
		manager = new NewsManager(context);
		topBaseLayout.removeAllViews();
		toptitleTextView.setText(R.string.news_channel_made);
		rightTextView.setVisibility(View.GONE);
		// This empty list is replaced right away by the intent's list; a launch without the "list"
		// extra leaves selectList null.
		selectList = new ArrayList<NewsClassModel>();
		// A transparent selector, so tapping a "more" item shows no highlight.
		moreAtMostGridView.setSelector(new ColorDrawable(0));
		selectGridView.setScrollingStrategy(new SimpleScrollingStrategy(
				scrollView));

		selectList = (List<NewsClassModel>) getIntent().getSerializableExtra(
				"list");
		// The adapter also gets this activity as a click listener, which is why onClick screens
		// views by tag.
		selectAdapter = new NewsChannelSelectAdapter(context, selectList, this);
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

	@Override
	public void onClick(View v) {
		LoggerUtils.i("wren", "tag1==" + v.getTag());
		// Views with a non-empty tag are ignored, so only the untagged top-bar views reach the id
		// switch.
		if (v.getTag() == null
				|| TextUtils.isEmpty(v.getTag().toString())) {
			LoggerUtils.i("wren", "tag==" + v.getTag());
			switch (v.getId()) {
			case R.id.tv_base_top_back:
				onBackPressed();
				break;
			case R.id.tv_base_top_right:
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				break;

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes list directly because the more adapter was built on list.
		NewsClassModel model = list.remove(position);
		selectList.add(model);
		moreAdapter.notifyDataSetChanged();
		selectAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 保存已选频道对话框
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.save_news_select);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoggerUtils.i("wren", "selectList===" + selectList.size());
						// Saves selectList in its current grid order, including any drag
						// reordering.
						manager.resetData(selectList);
						type = 1;
						finish();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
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
	private void getNewsClass() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; list is written here before the message is sent and is
				// read only in the handler.
				list = ModelUtils.getModelList("code",
						"result", NewsClassModel.class, NewsDataManage.getNewsClass());
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onBackPressed() {
		// The first back press only leaves reorder mode; the save dialog comes only when reorder
		// mode is off.
		if (selectGridView.isDragAndDropEnable()) {
			selectGridView.stopDragAndDrop();
			selectAdapter.changeState(false);
			selectAdapter.notifyDataSetChanged();
		} else {
			showHintDialog();
		}
	}
}
