/*
 * Shows a paged list of one user's circle posts, either the user from the intent's "id" extra or
 * the logged-in user. getTrends fetches the current pageIndex on a worker thread into mylist and
 * signals handler. On the main thread, handler reports failure or empty data, or else either
 * rebuilds the list for page 1 or appends a later page. A receiver for the package-specific
 * "_show_more" broadcast advances pageIndex only when the last row is on screen. When the activity
 * is hosted inside a parent activity, onResume restarts from page 1.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelsatra.zx.app.yuyao.adapter.CircleFriendsListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子朋友动态显示类
 */
public class CircleFriendAcitivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * One-based page counter; the value 1 tells handler to discard the old list and build a new
	 * adapter.
	 */
	private int pageIndex=1;
	public AtMostListView listView;
	private List<CircleFriendsModel> list;
	private List<CircleFriendsModel> mylist;
	private CircleFriendsListAdapter adapter;
	private String pageStr="1";
	private String keyWordStr="";
	private String circlrIDstr="";
	private String userIDstr="";
	/**
	 * Overwritten with "0" by every request before it is sent.
	 */
	private String visit_user_id="0";
	
	
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}



	@SuppressWarnings("static-access")
	@Override
	protected void initValues() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Config.getPACKAGE_NAME() + "_show_more");
		receiver = new Receiver();
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(receiver, intentFilter);
		// isEmpty covers both a missing extra (null) and an empty string, and both fall back to
		// the logged-in user's id.
		if(TextUtils.isEmpty(getIntent().getStringExtra("id"))){
			userIDstr=UserInfoUtils.getUserParam(context, "user_id");
		}else{
			userIDstr=getIntent().getStringExtra("id");
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getTrends();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only an activity embedded as a child reloads from page 1 here and passes focus to its
		// parent; a standalone instance loads through onLoad.
		if(this.getParent()!=null){
			pageIndex=1;
			getTrends();
			this.getParent().onWindowFocusChanged(true);
		}
	}

	/** 接收加载更多动态的广播 */
	private Receiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 广播监听类
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("anan", "more==" + intent.getBooleanExtra("more", false));
			if (intent.getBooleanExtra("more", false)) {
				// The sum equals the item count only when the last row is visible, e.g. first
				// visible 10 plus 5 children equals 15 items, which requests the next page. A null
				// adapter means page 1 has not arrived yet, so the broadcast is ignored.
				if (adapter != null
						&& (listView.getFirstVisiblePosition() + listView
								.getChildCount()) == adapter.getCount()) {
					// 已经到达底部，加载更多数据
					pageIndex++;
					getTrends();
				}
			}
		}

	}
	@Override
	protected void initView() {
		// Empties the base class's top area and places the list layout in its content container.
		topBaseLayout.removeAllViews();
		View view=View.inflate(context, R.layout.activity_circle_atmostlistview, null);
		listView = (AtMostListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, containerParams);
	}
	/**
	 * 朋友动态
	 */
	@SuppressWarnings("static-access")
	private void getTrends() {
		int trendCount=0;
		Log.i("anan", "---------trendcoutn====="+(trendCount++));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// pageStr and visit_user_id are shared fields written from the worker thread, and
				// pageIndex is read at the moment the thread runs.
				pageStr = pageIndex + "";
        		visit_user_id="0";
        		String str = UserCenterDataManage.getUserDynamicList(pageStr, keyWordStr, circlrIDstr, userIDstr, visit_user_id);
        		Log.i("anan", "list===="+str);
        		// handler treats a null result as a failed load and an empty list as no data.
        		mylist = ModelUtils.getModelList("code", "result",
        				CircleFriendsModel.class, str);
        		handler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@SuppressWarnings("static-access")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mylist == null) {
					onFirstLoadDataFailed();
				} else if (mylist.size() == 0) {
					if (pageIndex == 1) {
						// An empty later page only shows a toast, and pageIndex keeps its
						// incremented value.
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					if (pageIndex == 1) {
						// Page 1 replaces the list and adapter; later pages append to that same
						// list, so they rely on the adapter created here.
						list = new ArrayList<CircleFriendsModel>();
						list.addAll(mylist);
						adapter = new CircleFriendsListAdapter(context,
								list, listView);
						Log.i("anan", "list is setting adapter-----------");
						listView.setAdapter(adapter);
					} else {
						list.addAll(mylist);
						Log.i("anan", "list is setting adapter-----------");
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
	}
}
