/*
 * Lists the current user's system messages in a SwipeListView whose rows slide open.
 * getSystemInfolist loads the list on a worker thread from initListeners and from every onResume,
 * then posts message 0; the handler shows either the no-data state or a fresh adapter. The "more"
 * button runs deleteAllMsg, which deletes on a worker thread and posts message 1 to empty the
 * list. The swipe listener tracks the open row in pos, and onScroll uses it to close that row once
 * it has scrolled into view.
 */
package com.pelsatra.zx.app.yuyao;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.PersonalInfoListAdapter;
import com.pelsatra.zx.app.yuyao.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.yuyao.drag.listview.SwipeListView;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.manager.SystemMessageManager;
import com.pelsatra.zx.app.yuyao.model.PersonalInfoListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 类的功能描述:消息中心
 *
 */
public class PersonalInfoListActivity extends MainBaseActivity implements AbsListView.OnScrollListener {
	private SwipeListView listView;
	private List<PersonalInfoListModel> list;
	private String userIDStr="";
	private PersonalInfoListAdapter adapter;
	private List<PersonalInfoListModel> tempList;
	/**
	 * This is the position of the row opened last, or -1 after onScroll has closed it. It starts
	 * at 0 because it is an int field.
	 */
	private int pos;
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, since deleteAllMsg shows a progress dialog before posting
			// message 1.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list.size()==0) {
						onFirstLoadNoData();
						setMoreInfo(false);
				}else {
					setMoreInfo(true);
					onFirstLoadSuccess();
					// Each load builds a new adapter on the newly loaded list instead of updating
					// the old one.
					adapter=new PersonalInfoListAdapter(context, list,listView);
					listView.setAdapter(adapter);
				}
				break;
			case 1:
				// The list is cleared only if a non-empty load has already created an adapter;
				// otherwise nothing happens.
				if(list!=null && adapter!=null){		
					list.clear();
					adapter.notifyDataSetChanged();
					onFirstLoadNoData();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			int openItem=  -1;
			int lastOpenedItem = -1;
			int lastClosedItem = -1;
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.i("chen", "open ==" + position);
				lastOpenedItem = position;
				// A previously open row is closed only if some row has started closing and the row
				// now opening isn't that one. Example: open row 2 (openItem is -1, so nothing
				// closes), start closing row 2 (lastClosedItem is 2), then open row 5: 5 differs
				// from 2, so row 2 is animated shut.
				if (openItem > -1 && lastOpenedItem != lastClosedItem) {
					if (lastClosedItem!=-1) {
						listView.closeAnimate(openItem);
					}
				}
				openItem = position;
				// This is shared with onScroll.
				pos = position;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close==" + position);
			}

			@Override
			public void onListChanged() {
				Log.i("chen", "onListChanged()" );
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
				lastClosedItem = position;
			}

			@Override
			public void onClickFrontView(int position) {
				Log.i("chen", "front click");
				PersonalInfoListModel model=list.get(position);
				// The message is marked through its msgID before the screen for its type is
				// opened.
				MessageManager.getInstance(context).updateSystemMessage(model.getMsgID());
				SystemMessageManager.jumpToActivity(context, model.getType(), model.getLogoID(), model.getID(), true);
			}

			@Override
			public void onClickBackView(int position) {
				Log.i("chen", "back click");
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				deleteAllMsg();
			}
		});
		// This is the first load; onResume also loads again.
		getSystemInfolist();
	}

	/**
	 * Reads user_id itself rather than using userIDStr.
	 */
	private void deleteAllMsg() {
		showProgressDialog(R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userid=UserInfoUtils.getUserParam(context, "user_id");
				MessageManager.getInstance(context).deletePersonMsg(userid);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Scales by densityDpi/160 and truncates. For example, 10 dp at 480 dpi gives 10 × 3 = 30 px,
	 * and at 240 dpi gives 15 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true so a menu is shown, although nothing is added to it here.
		return true;
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_information);
		userIDStr=UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			// Falls back to "0" when no user id is stored. getSystemInfolist and deleteAllMsg read
			// user_id again instead of using this field.
			userIDStr="0";
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_personal_info_list, null);
		listView=(SwipeListView)view.findViewById(R.id.slv_my_info_list);
		containerBaseLayout.addView(view);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, so the list reflects what changed
		// while another screen was shown.
		getSystemInfolist();
	}
	
	private void getSystemInfolist(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userid=UserInfoUtils.getUserParam(context, "user_id");
				list=MessageManager.getInstance(context).getSystemMessage(userid);
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	
	private void setMoreInfo(boolean isShow){
		if(isShow){
			moreBaseLayout.setVisibility(View.VISIBLE);
			moreBaseTextView.setText(R.string.delete_all);
			moreBaseTextView.setTextColor(Color.WHITE);
			moreBaseTextView.setTextSize(16);
			moreBaseTextView.setBackgroundDrawable(null);
			moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,DensityUtils.dip2px(context, 10), 0);
			moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		}else{
			// INVISIBLE rather than GONE, so the button keeps its space in the title bar.
			moreBaseLayout.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Acts only while tempList holds items and a row is recorded as open.
		if(tempList != null && tempList.size()!=0 && pos!=-1){
			// Closes the row once it falls inside the visible range. For example, with
			// firstVisibleItem 3 and visibleItemCount 5, pos 7 gives 4 ≤ 5, so it closes and pos
			// becomes -1, which stops a second close.
			if(pos >= firstVisibleItem && (pos-firstVisibleItem)<=visibleItemCount){
				listView.closeAnimate(pos);
				pos = -1;
			}
		}
		LoggerUtils.i("xiao", "scroll=======");
	}
}
