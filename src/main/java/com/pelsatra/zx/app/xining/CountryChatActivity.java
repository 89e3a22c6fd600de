/*
 * Country chat screen built on BaseCommentActivity: it posts messages for one country, loads the
 * message page for pageIndex, and polls for newer messages every 30 seconds. initValues schedules
 * the first NEW message. On each NEW tick the main thread swaps in tempList, rebuilds the adapter,
 * scrolls to the newest row and calls getNew, whose background thread fills a fresh tempList and
 * schedules the next tick. msg_id is taken from the first entry of each fetched array and is sent
 * with every poll. The volatile destroyed flag and the removal of pending NEW messages in
 * onDestroy stop this loop once the screen closes.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelsatra.zx.app.xining.adapter.BaseCommentAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.model.BaseCommentModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ClassName:CountryChatActivity<br>
 * Description:国家聊天<br>
 */
public class CountryChatActivity extends BaseCommentActivity {

	private String countryIDStr;
	private final int NEW = 0;//查询最新数据
	private String msg_id = "";
	/**
	 * Written on the main thread in onDestroy and read by the polling thread, hence volatile.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeMessages(NEW);
		super.onDestroy();
	}
	
	
	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		
		countryIDStr = this.getIntent().getStringExtra("id");
		// Starts the polling loop; the first refresh comes 30 seconds after the screen opens.
		handler.sendEmptyMessageDelayed(NEW, 30000);
		super.initValues();
	}

	
	@Override
	protected int publishComment(String msgType, String content) {
		String userIDStr=UserInfoUtils.getUserParam(context,"user_id");
		Log.i("anan", "content=="+content+"userid=="+userIDStr+"countryid=="+countryIDStr+"type=="+msgType);
		// countryIDStr comes from the id intent extra read in initValues, so initValues must have
		// run before a message is published.
		String result=CountryDataManage.AddCountryMsg(content, userIDStr, countryIDStr, msgType);
		return JsonParse.getResponceCode(result); 
	}


	@Override
	protected int publishReplyComment(String msgType, String content,String p_userid) {
		// Makes no request for replies and returns 0.
		return 0;
	}


	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = CountryDataManage.GetCountryMsgList(""+pageIndex, countryIDStr);
		Log.i("chenzhao", "result is==="+result+"countryIDStr=="+countryIDStr+"pageIndex/*=="+pageIndex);
		// A missing field or parse error ends parsing, and the caller gets the entries built
		// before the failure.
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			JSONArray array = jsonObject.getJSONArray("result");
			// If the result array is empty, getJSONObject(0) throws and the catch below swallows
			// it; an empty list is returned and msg_id keeps its previous value.
			msg_id = array.getJSONObject(0).getString("id");
			Log.i("chen", "msg_id is==="+msg_id+"array  size=="+array.length());
			for (int i = 0; i < array.length(); i++) {
				
				 jsonObject = array.getJSONObject(i);
				BaseCommentModel bcModel = new BaseCommentModel();
				bcModel.setCommentTime(jsonObject.getString("publishtime"));
				bcModel.setMessageContent(jsonObject.getString("content"));
				bcModel.setMessageType(jsonObject.getString("Type"));
				bcModel.setUserID(jsonObject.getString("UserID"));
				bcModel.setUserImage(jsonObject.getString("userimage"));
				bcModel.setUserName(jsonObject.getString("NickName"));
				bcModel.setLocal(false);
				list.add(bcModel);

			}
			
		} catch (Exception e) {}
		Log.i("anan", "country--all-list  size=="+list.size());
		return list;
	}

	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEW:
				if(destroyed){
					break;
				}
				// The list is cleared only when the poll returned entries; after an empty poll,
				// addAll adds nothing and the current messages stay.
				if(list!=null&&tempList!=null&&tempList.size()!=0){
					list.clear();
				}
				list.addAll(tempList);
				
				
				adapter = new BaseCommentAdapter(context, list,false);
				Log.i("anan", "country---new--list  size=="+CountryChatActivity.this.list.size()+"templist  size==="+CountryChatActivity.this.tempList.size());
				listView.setAdapter(adapter);
				// Scrolls to the last row; with 20 messages the selection is index 19.
				listView.setSelection(list.size()-1);
				getNew();//保证界面数据一直在更新
				
				break;
				
			}
		};
	};
	private void getNew(){
		// A new tempList is assigned before the thread starts, so the next tick reads this poll's
		// results rather than the previous ones.
		tempList = new ArrayList<BaseComment>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CountryDataManage.GetMsgList(countryIDStr,msg_id);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONArray array = jsonObject.getJSONArray("result");
					msg_id = array.getJSONObject(0).getString("id");
					
					
					for (int i = 0; i < array.length(); i++) {
						 jsonObject = array.getJSONObject(i);
						BaseCommentModel bcModel = new BaseCommentModel();
						bcModel.setCommentTime(jsonObject.getString("publishtime"));
						bcModel.setMessageContent(jsonObject.getString("content"));
						bcModel.setMessageType(jsonObject.getString("Type"));
						bcModel.setUserID(jsonObject.getString("UserID"));
						bcModel.setUserImage(jsonObject.getString("userimage"));
						bcModel.setUserName(jsonObject.getString("NickName"));
						bcModel.setLocal(false);
						tempList.add(bcModel);
					}
					
				} catch (Exception e) {
				}
				// The next poll is scheduled only while the activity lives; otherwise the chain
				// ends here.
				if(!destroyed){
					handler.sendEmptyMessageDelayed(NEW, 30000);
				}
			}
		}).start();
	};
	
}
