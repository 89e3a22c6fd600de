/*
 * Shows a city's chat messages by filling the hooks of BaseCommentActivity, and polls for newer
 * messages every 30 seconds. getCommentList and getNew each record the first returned item's id in
 * msg_id, and getNew sends it back to fetch newer messages. The poll is a loop: a delayed NEW
 * message makes the handler swap the fetched tempList into list, rebuild the adapter and call
 * getNew, whose worker thread schedules the next NEW. onDestroy ends the loop by setting destroyed
 * and removing any queued NEW.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelsatra.zx.app.yuyao.adapter.BaseCommentAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.model.BaseCommentModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description：该类主要根据提供的城市来显示此城市的聊天列表界面，主题使用父类，所有逻辑及功能尽量抽出来放在父类中实现
 * @parameter: countryIDStr 该参数是该城市的ID，有此ID才可以加载该城市真正的List数据
 */
public class CountryChatActivity extends BaseCommentActivity {
	/**
	 * Written by both the main-thread page fetch and the polling thread; it stays empty until a
	 * fetch returns at least one item.
	 */
	private String msg_id = "";
	private String countryIDStr;
	private final int NEW = 0;
	/**
	 * volatile because onDestroy writes it on the main thread while the polling thread reads it
	 * before rescheduling.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		// Taken from the intent key "id" and sent with every post, page fetch and poll.
		countryIDStr = getIntent().getStringExtra("id");

		// 每隔一段时间就要去获取一下最新的消息，这里设置的是每隔30秒获取一次
		handler.sendEmptyMessageDelayed(NEW, 30000);
		super.initValues();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		Log.i("anan", "content==" + content + "userid==" + userIDStr
				+ "countryid==" + countryIDStr + "type==" + msgType);
		String result = CountryDataManage.AddCountryMsg(content, userIDStr,
				countryIDStr, msgType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = CountryDataManage.GetCountryMsgList(pageIndex + "",
				countryIDStr);
		Log.i("chenzhao", "result is===" + result + "countryIDStr=="
				+ countryIDStr + "pageIndex/*==" + pageIndex);
		try {
			JSONObject jsonObj;
			jsonObj = new JSONObject(result);
			// An empty result array makes getJSONObject(0) throw, and the catch then returns the
			// list empty; a missing field stops the loop and keeps the items parsed so far.
			JSONArray array = jsonObj.getJSONArray("result");
			// 会有第一个ID是比较大的数
			msg_id = array.getJSONObject(0).getString("id");
			Log.i("chen", "msg_id is===" + msg_id + "array  size=="
					+ array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(obj.getString("publishtime"));
				model.setMessageContent(obj.getString("content"));
				model.setMessageType(obj.getString("Type"));
				model.setUserID(obj.getString("UserID"));
				model.setUserImage(obj.getString("userimage"));
				model.setUserName(obj.getString("NickName"));
				model.setLocal(false);
				list.add(model);
			}

		} catch (Exception e) {
		}
		Log.i("anan", "country--all-list  size==" + list.size());
		return list;
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEW:
				// Clearing happens only when the last poll returned items, so a poll with no
				// results leaves the current messages on screen.
				if (list != null && tempList != null && tempList.size() != 0) {
					list.clear();
				}
				list.addAll(tempList);
				adapter = new BaseCommentAdapter(context, list, false);
				Log.i("anan", "country---new--list  size==" + list.size()
						+ "templist  size===" + tempList.size());
				listView.setAdapter(adapter);
				// Scrolls to the newest row: with 12 items, index 11 is selected.
				listView.setSelection(list.size() - 1);
				getNew();
			default:
				break;
			}
		}

	};

	private void getNew() {
		// A fresh list is assigned before the thread starts, so the next NEW, 30 seconds later,
		// reads only this poll's results.
		tempList = new ArrayList<BaseComment>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = CountryDataManage.GetMsgList(countryIDStr,
						msg_id);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					JSONArray array = jsonObj.getJSONArray("result");
					msg_id = array.getJSONObject(0).getString("id");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						BaseCommentModel model = new BaseCommentModel();
						model.setCommentTime(obj.getString("publishtime"));
						model.setMessageContent(obj.getString("content"));
						model.setMessageType(obj.getString("Type"));
						model.setUserID(obj.getString("UserID"));
						model.setUserImage(obj.getString("userimage"));
						model.setUserName(obj.getString("NickName"));
						model.setLocal(false);
						tempList.add(model);
					}
				} catch (Exception e) {

				}
				// A thread that finishes after onDestroy would otherwise restart the loop, because
				// removeMessages only clears messages already queued.
				if (!destroyed) {
					handler.sendEmptyMessageDelayed(NEW, 30000);
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeMessages(NEW);
		super.onDestroy();
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}
}
