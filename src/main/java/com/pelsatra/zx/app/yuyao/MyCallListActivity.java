/*
 * Loads one page of shops for class ID "8" on a background thread and shows it in a list. The
 * worker stores the parsed result in calllist and sends message 0. On the UI thread, handler then
 * shows a failure state for null, a no-data state for an empty list, or binds MyCallListAdapter.
 * The handler writes to listView, which initView assigns.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class MyCallListActivity extends MainBaseActivity {
	
	/**
	 * These are sent to ShopDataManage.getShoplist as they are. pagestr never changes, so only
	 * page "1" is requested.
	 */
	private String pagestr ="1";//当前的页数
	private String keyWord = "";//查找关键字
	private String strAreaID = "";//地区ID
	private String markstr = "";//商家list
	private String strClassID = "8";
	private String userIDStr = "";
	private String tradeIDstr = "";
	private ListView listView;

	/**
	 * Written by the worker thread and read by the handler after the message is sent.
	 */
	protected List<ShopModel> calllist;



	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.mycall);
		getCalllist();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View
				.inflate(context, R.layout.activity_mycall_list, null);
		listView = (ListView) view.findViewById(R.id.listview_call);
		containerBaseLayout.addView(view);
	}
	/**
	 * 获得首页商家的list
	 */
	private void getCalllist(){
		  new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonCallList = ShopDataManage.getShoplist(pagestr, keyWord, strAreaID, strClassID, markstr, userIDStr, tradeIDstr);
					// The handler treats null as a failed load and an empty list as no data.
					calllist  =  ModelUtils.getModelList("code", "Result", ShopModel.class, jsonCallList);
					Message msg = handler.obtainMessage();
						msg.what = 0; 
						handler.sendMessage(msg);
					}
				}).start();
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //判断是否为空
				if(calllist==null){
					onFirstLoadDataFailed();
				}else{
					if(calllist.size()==0){
						onFirstLoadNoData();
					}else{
						onFirstLoadSuccess();
						// A new adapter is created for each successful load.
						listView.setAdapter(new MyCallListAdapter(context,calllist));
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
