/*
 * Lists a user's circle dynamics page by page inside an AtMostListView. getTrends fetches the
 * current pageIndex on a worker thread, stores the parsed models in mylist and posts message 0.
 * The handler then runs on the main thread and either reports failure or no data, or builds the
 * list and adapter for page 1 and appends to them for later pages. Paging is driven by a
 * broadcast: initValues registers Receiver for the package name plus "_show_more" action, and
 * onDestroy unregisters it. mylist is the hand-off between worker and handler, so each fetch
 * overwrites it before the message is sent.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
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

import com.pelsatra.zx.app.xining.adapter.CircleFriendsListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CircleFriendAcitivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Page to request next; onResume resets it to 1 and Receiver bumps it, and the handler uses it
	 * to decide whether results replace or extend the list.
	 */
	private int pageIndex=1;
	private String pageStr="1";
	private String keyWordStr="";
	private String circlrIDstr="";
	private String userIDstr="";
	private String visit_user_id="0";
	/**
	 * Holds only the result of the latest fetch, while list accumulates everything shown across
	 * pages.
	 */
	private List<CircleFriendsModel> mylist;

	private Receiver receiver;
	// adapter
	private CircleFriendsListAdapter adapter;
	private List<CircleFriendsModel> list;

	public AtMostListView listView;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// null means the response could not be turned into a model list. An empty list on
				// page 1 means there are no dynamics, while on later pages it only means paging
				// has reached the end.
				if(mylist==null){
					onFirstLoadDataFailed();
				}else if(mylist.size()==0){
					if(pageIndex==1){
						onFirstLoadNoData();
					}else{
						TipUtils.showToast(context, R.string.no_more_data);
					}
				}else{
					onFirstLoadSuccess();
					if(pageIndex==1){
						list=new ArrayList<>();
						list.addAll(mylist);
						adapter=new CircleFriendsListAdapter(context,list,listView);
						Log.i("anan", "list is setting adapter-----------");
						listView.setAdapter(adapter);
					}else{
						list.addAll(mylist);
						Log.i("anan", "list is setting adapter-----------");
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void initValues() {
		IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Config.getPACKAGE_NAME()+"_show_more");
		receiver=new Receiver();
		registerReceiver(receiver, intentFilter);
		// Without an "id" extra, the list shows the logged-in user's own dynamics.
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
		// Reloads only when hosted inside a parent activity; pageIndex is reset here, so a
		// reload after paging fetches page 1 and rebuilds the list.
		if (getParent() != null) {
			pageIndex=1;
			getTrends();
			getParent().onWindowFocusChanged(true);
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
	
	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();

		View view = View.inflate(context, R.layout.activity_circle_atmostlistview, null);
		listView = (AtMostListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, containerParams);
	}
	
	
	/**
	 * 获取发布列表
	 * */
	private void getTrends() {
		int trendCount=0;
		Log.i("anan", "---------trendcoutn====="+trendCount);
		new Thread(new Runnable() {

			@Override
			public void run() {
				pageStr=pageIndex+"";
				visit_user_id="0";
				String result=UserCenterDataManage.getUserDynamicList(pageStr, keyWordStr, circlrIDstr, userIDstr, visit_user_id);
				Log.i("anan", "list===="+result);
				mylist=ModelUtils.getModelList("code", "result", CircleFriendsModel.class, result);
				handler.sendEmptyMessage(0);
				
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		
	}
	public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.i("anan", "more=="+intent.getBooleanExtra("more", false));
            // Broadcasts are ignored until the first page has created the adapter. For example,
            // with first visible position 10 and 5 children on screen against 15 items, 10 + 5 =
            // 15, so the next page is requested.
            if (intent.getBooleanExtra("more", false) && adapter!=null) {
                // load the next page once the last item is on screen
                if (listView.getFirstVisiblePosition()+listView.getChildCount()==adapter.getCount()) {
                	pageIndex++;
                	getTrends();
				}
            }
            
        }
    }
}
