/*
 * Shows the friends page as a TabHost with three tabs: the nearby-people activity, a chat list
 * built inside this activity, and the circle activity, chosen from a radio group at the top. The
 * chat list and unread count are read from MessageManager on a worker thread and handed back
 * through the handler, which replaces chatList and calls showChatList. A load runs on every resume
 * and on every message-state broadcast. The receiver registered in onCreate is released in
 * onDestroy.
 */
package com.pelsatra.zx.app.xining.im;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.FindFilterActivity;
import com.pelsatra.zx.app.xining.FriendRoundActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.MessageHisAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.MessageListInfo;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的“朋友”页：头部切换找朋友（附近的人）、聊天（聊过的人）和朋友圈三个界面。
 * 找朋友时头部两边是列表/网格切换和筛选
 */
public class FriendMainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAB_FIND = "find";
	private static final String TAB_CHAT = "chat";
	private static final String TAB_CIRCLE = "circle";

	private static final int MSG_LIST = 0;

	private TabHost tabHost;
	private RadioGroup topGroup;
	/** 聊天的未读数 */
	private TextView unReadTextView;
	/** 列表/网格切换 */
	private TextView switchTextView;
	/** 筛选 */
	private TextView filterTextView;

	private ListView chatListView;
	private TextView noneTextView;
	/**
	 * This list is replaced whole on each load and handed to a new adapter in showChatList, so
	 * list view positions index straight into it.
	 */
	private List<MessageListInfo> chatList = new ArrayList<MessageListInfo>();
	private int unReadCount;
	/** 附近的人按列表显示 */
	private boolean isList = true;

	private MessageStateChangeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_main_tab);
		tabHost = getTabHost();
		topGroup = (RadioGroup) findViewById(R.id.rg_friend_top);
		unReadTextView = (TextView) findViewById(R.id.tv_unread);
		switchTextView = (TextView) findViewById(R.id.tv_base_top_other);
		filterTextView = (TextView) findViewById(R.id.tv_base_top_right);

		tabHost.addTab(tabHost.newTabSpec(TAB_FIND).setIndicator(TAB_FIND)
				.setContent(new Intent(this, FriendRoundActivity.class)));
		// The chat tab comes from a factory, not an activity, so its list view and its click
		// callbacks belong to this activity.
		tabHost.addTab(tabHost.newTabSpec(TAB_CHAT).setIndicator(TAB_CHAT)
				.setContent(new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						View view = View.inflate(FriendMainTabActivity.this, R.layout.activity_message_list, null);
						chatListView = (ListView) view.findViewById(R.id.listview);
						noneTextView = (TextView) view.findViewById(R.id.tv_none);
						chatListView.setOnItemClickListener(FriendMainTabActivity.this);
						chatListView.setOnItemLongClickListener(FriendMainTabActivity.this);
						// Fills the new list with whatever the last load stored, because loads
						// that finished before the views existed could only update the badge.
						showChatList();
						return view;
					}
				}));
		tabHost.addTab(tabHost.newTabSpec(TAB_CIRCLE).setIndicator(TAB_CIRCLE)
				.setContent(new Intent(this, FriendCircleActivity.class)));

		topGroup.setOnCheckedChangeListener(this);
		switchTextView.setOnClickListener(this);
		filterTextView.setOnClickListener(this);

		receiver = new MessageStateChangeReceiver();
		// Every broadcast with this action triggers a full reload through getMessageList.
		registerReceiver(receiver, new IntentFilter(ConstantParam.ACTION_MESSAGE_STATE_CHANGE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each return keeps the list and badge in step with messages read or received
		// on other screens.
		getMessageList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hidden is the default, so only the find branch shows the list/grid and filter buttons,
		// and the chat and circle tabs both hide them.
		int findVisibility = View.GONE;
		switch (checkedId) {
		case R.id.rb_friend_top_find:
			tabHost.setCurrentTabByTag(TAB_FIND);
			findVisibility = View.VISIBLE;
			break;
		case R.id.rb_friend_top_chat:
			tabHost.setCurrentTabByTag(TAB_CHAT);
			// The tab still switches when logged out, where the list is empty because
			// getMessageList cleared it, and the login screen opens on top.
			if (!UserInfoUtils.isLogin(this)) {
				TipUtils.showToast(this, R.string.unlogin_yet);
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.rb_friend_top_circle:
			tabHost.setCurrentTabByTag(TAB_CIRCLE);
			break;
		default:
			break;
		}
		switchTextView.setVisibility(findVisibility);
		filterTextView.setVisibility(findVisibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_other:
			// 附近的人在列表和网格间切换（FriendRoundActivity接收）
			isList = !isList;
			Intent intent = new Intent(Config.getPACKAGE_NAME() + "_filter");
			intent.putExtra("act", false);
			intent.putExtra(Config.getPACKAGE_NAME() + "_flag", isList);
			sendBroadcast(intent);
			switchTextView.setText(isList ? R.string.grid : R.string.list);
			break;
		case R.id.tv_base_top_right:
			startActivity(new Intent(this, FindFilterActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 打开和这个人的聊天
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageListInfo info = chatList.get(position);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("id", info.getUserID());
		intent.putExtra("name", info.getUserName());
		intent.putExtra("head", info.getUserPhoto());
		startActivity(intent);
	}

	/**
	 * 长按删除和这个人的聊天记录
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The ID is read now, so the dialog deletes this conversation even if a reload replaces
		// chatList while the dialog is open.
		final String friendID = chatList.get(position).getUserID();
		DialogUtils.showOptionDialog(getDialogContext(), getString(R.string.msg_delete_tip),
				new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteMessage(friendID);
					}
				}, null, true);
		// Returning true consumes the long press so onItemClick does not also open the chat.
		return true;
	}

	/**
	 * 本页嵌在主界面的标签里，对话框要用最外层的Activity
	 */
	private Context getDialogContext() {
		Activity activity = this;
		// When the activity runs on its own, the loop never runs and this activity is returned.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		return activity;
	}

	/**
	 * 读本地的聊天列表和未读数；未登录时为空
	 */
	private void getMessageList() {
		// When logged out, state is cleared at once without a thread, so the badge hides and the
		// chat tab shows its empty text.
		if (!UserInfoUtils.isLogin(this)) {
			chatList = new ArrayList<MessageListInfo>();
			unReadCount = 0;
			showChatList();
			return;
		}
		// The user ID is read on the main thread before the worker starts. Each call starts its
		// own thread, and results are applied in the order their messages arrive.
		final String userID = UserInfoUtils.getUserParam(this, "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				MessageManager manager = MessageManager.getInstance(FriendMainTabActivity.this);
				// The list goes in obj and the unread count in arg1, which is the layout
				// handleMessage unpacks.
				Message msg = handler.obtainMessage(MSG_LIST);
				msg.obj = manager.getMessageList(userID);
				msg.arg1 = manager.getUnReadCount(userID);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void deleteMessage(final String friendID) {
		// The delete runs on a worker thread, and the row leaves the screen only when a later
		// reload runs, from onResume or the receiver.
		final String userID = UserInfoUtils.getUserParam(this, "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				MessageManager.getInstance(FriendMainTabActivity.this).deleteMsg(userID, friendID);
				MessageManager.sendMessageChangeBroad(FriendMainTabActivity.this);
			}
		}).start();
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * worker threads never touch chatList or the views.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LIST:
				chatList = (List<MessageListInfo>) msg.obj;
				unReadCount = msg.arg1;
				showChatList();
				break;
			default:
				break;
			}
		}
	};

	private void showChatList() {
		if (unReadCount > 0) {
			unReadTextView.setVisibility(View.VISIBLE);
			// Concatenation makes the count text, because setText with a bare int would look it up
			// as a string resource. For example, 3 unread shows "3".
			unReadTextView.setText("" + unReadCount);
		} else {
			unReadTextView.setVisibility(View.GONE);
		}
		// 聊天页第一次显示时才建
		if (chatListView == null) {
			return;
		}
		chatListView.setAdapter(new MessageHisAdapter(this, chatList));
		// An empty list swaps the list view for the none text, and any entries swap them back.
		noneTextView.setVisibility(chatList.size() == 0 ? View.VISIBLE : View.GONE);
		chatListView.setVisibility(chatList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 消息（收发、已读）变化时刷新
	 */
	private class MessageStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getMessageList();
		}
	}
}
