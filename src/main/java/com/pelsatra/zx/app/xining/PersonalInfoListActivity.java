/*
 * Lists the current user's messages in a swipeable list and lets the user clear them all. Work
 * that reads or deletes messages runs on a new thread and reports to the handler: 0 after a load,
 * 1 after delete-all. A load starts from initListeners and again on every onResume. Case 0 builds
 * a fresh adapter over the loaded list and turns the top-right area into a "delete all" button,
 * which starts deleteAllMsg. The swipe listener keeps track of which row is open, and onScroll
 * uses pos to close that row as the list scrolls.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.PersonalInfoListAdapter;
import com.pelsatra.zx.app.xining.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.manager.SystemMessageManager;
import com.pelsatra.zx.app.xining.model.PersonalInfoListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 我的消息列表
 *
 */
public class PersonalInfoListActivity extends MainBaseActivity implements AbsListView.OnScrollListener{
	private List<PersonalInfoListModel> list;
	private SwipeListView listView;
	private PersonalInfoListAdapter adapter;
	private int pos;
	private List<PersonalInfoListModel> tempList;
	private String userIDStr="";
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both cases end a background job, so the progress dialog that deleteAllMsg may have
			// shown is closed first.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:// 普通调用接口
				// The worker assigned list before posting 0, so its size here is the result of the
				// latest load.
				if(list.size()==0){
					onFirstLoadNoData();
					setMoreInfo(false);
				}else{
					 
					setMoreInfo(true);
					onFirstLoadSuccess();
					adapter=new PersonalInfoListAdapter(context, list,listView);
					listView.setAdapter(adapter);
					
					
				}
				break;
			case 1:
				// Only the local list is cleared and redrawn; if no load has built an adapter yet,
				// nothing on screen changes.
				if(list!=null&&adapter!=null){
					list.clear();
					adapter.notifyDataSetChanged();
					onFirstLoadNoData();
				}
				
				break;
			default:
				break;
			}
		
		
		}
		
	};
	
	

	
	
	
	
	@Override
	protected void initListeners() {
		
		listView.setOnScrollListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			// State shared by the callbacks: openItem is the row last opened, and lastClosedItem
			// is the row whose close last began; -1 means none.
			int openItem=-1;
			int lastOpenedItem=-1;
			int lastClosedItem=-1;
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.i("chen", "open =="+position);
				lastOpenedItem=position;
				// An earlier open row is closed only if a close has started before and the new row
				// is not the one being closed. Example: row 2 opens (openItem 2), a close of row 7
				// begins, then row 5 opens: 2>-1, 5!=7 and 7!=-1, so row 2 animates shut.
				if(openItem>-1&&lastOpenedItem!=lastClosedItem){
					if(lastClosedItem!=-1){
						listView.closeAnimate(openItem);
					}
				}
				openItem=position;
				// Stored for onScroll, which closes this row once it lies within the visible
				// range.
				pos=position;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close=="+position);
			}

			@Override
			public void onListChanged() {
				Log.i("chen", "onListChanged()");
			}

			@Override
			public void onMove(int position, float x) {
				
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				
			}

			@Override
			public void onStartClose(int position, boolean right) {
				lastClosedItem=position;
			}

			@Override
			public void onClickFrontView(int position) {
				Log.i("chen", "front click");
				PersonalInfoListModel model=list.get(position);
				// Passes the tapped message's id to updateSystemMessage before jumping to the
				// target chosen from its type, logo id and id.
				MessageManager.getInstance(context).updateSystemMessage(model.getMsgID());
				SystemMessageManager.jumpToActivity(context, model.getType(),model.getLogoID(), model.getID(), true);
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
		getSystemInfolist();
	}
	
	private void deleteAllMsg() {
		// The dialog stays up until handler case 1 dismisses it.
		showProgressDialog(R.string.deleting);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userid=UserInfoUtils.getUserParam(context, "user_id");
				// The user id is read again here rather than taken from userIDStr, so it is not
				// replaced with "0" when empty.
				MessageManager.getInstance(context).deletePersonMsg(userid);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	/**
	 * dp转px（依据屏幕像素密度）
	 * @param dp dp值
	 * @return px像素值
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Android's base density is 160 dpi, so 10 dp at 480 dpi gives 10 × 3 = 30 px; the cast
		// drops any fraction.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; returning true still tells the system to show the menu.
		return true;
	}
	
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_information);
		userIDStr=UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(userIDStr)){
			// An empty stored id falls back to "0".
			userIDStr="0";
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_personal_info_list, null);
		listView=(SwipeListView) view.findViewById(R.id.slv_my_info_list);
		containerBaseLayout.addView(view);  
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from a message's detail screen shows the current
		// list.
		getSystemInfolist();
	}


	/**
	 * 获取数据
	 */
	private void getSystemInfolist() {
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
	private void setMoreInfo(boolean flag) {
		if(flag){
			moreBaseLayout.setVisibility(View.VISIBLE);
			moreBaseTextView.setText(R.string.delete_all);
			moreBaseTextView.setTextColor(Color.WHITE);
			moreBaseTextView.setTextSize(16);
			moreBaseTextView.setBackgroundDrawable(null);
			moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
			moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		}else{
			// INVISIBLE hides the button but keeps its space, so the title bar layout does not
			// shift between the empty and non-empty states.
			moreBaseLayout.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Runs only when tempList has entries and a row is remembered.
		if(tempList!=null&&tempList.size()!=0&&pos!=-1){
			
			// Example: firstVisibleItem 3, visibleItemCount 5, pos 6: 6≥3 and 6−3=3≤5, so row 6
			// animates closed; pos then becomes -1, so the close happens once.
			if(pos>=firstVisibleItem&&pos-firstVisibleItem<=visibleItemCount){
				listView.closeAnimate(pos);
				pos=-1;
			}
		}
		LoggerUtils.i("xiao", "scroll=======");
		
	}
}
