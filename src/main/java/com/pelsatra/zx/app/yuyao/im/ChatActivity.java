/*
 * A one-to-one chat screen that builds text, emotion, image and voice messages, saves each through
 * MessageManager and appends it to the on-screen list. Setup binds MessageService and registers a
 * broadcast receiver. Once the service connects, a worker thread loads stored history into list,
 * and the Handler then builds a MessageListAdapter on the main thread with the service binder.
 * Incoming broadcasts do one of three things: append a message from the current friend and mark it
 * read, post a notification for any other sender, or update the send state of a message already in
 * the list.
 */
package com.pelsatra.zx.app.yuyao.im;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.EmotionPagerAdapter;
import com.pelsatra.zx.app.yuyao.adapter.MessageListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.MessageMoreAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.MessageModel;
import com.pelsatra.zx.app.yuyao.model.MsgModel;
import com.pelsatra.zx.app.yuyao.service.MessageService;
import com.pelsatra.zx.app.yuyao.utils.EmotionUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseImageActivity;
import com.albetia.utils.view.SelectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友聊天
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class ChatActivity extends BaseImageActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * What value the history-loading thread sends to handler once list has been filled.
	 */
	private static final int GET_MESSAGE_LIST = 0;
	/**
	 * 语音/文字
	 */
	private TextView changeVoiceTextView;
	/**
	 * 键盘/文字
	 */
	private TextView changeKeyBoardTextView;
	/**
	 * textLayout and voiceLayout are alternative input rows; onClick always shows one and hides
	 * the other.
	 */
	private LinearLayout textLayout;
	private LinearLayout voiceLayout;

	// 语音的控制
	private TextView voiceMoreTextView;
	private RecordButton voiceTextView;
	// 语音和文字的控制
	private TextView emotionTextView;
	private TextView textMoreTextView;
	private TextView sendTextView;

	private EditText msgEditText;
	private ListView listView;
	/**
	 * Holds viewPager, which is shared by the emotion pages and the "more" panel; the type of
	 * adapter currently set tells which of the two is showing.
	 */
	private LinearLayout pagerLayout;
	private ViewPager viewPager;
	private SelectCircleView circleView;

	/**
	 * Stays null until the first history load; it is filled on a worker thread, shared with the
	 * adapter, and searched by the receiver when a send result arrives.
	 */
	private List<MessageModel> list;
	private InputMethodManager inputMethodManager;
	private MessageListAdapter adapter;
	private MessageManager manager;
	/**
	 * Set only in onServiceConnected; onDestroy unbinds only when it is non-null, and the adapter
	 * is built with it.
	 */
	private MessageService.TaskBinder binder;
	private MessageService service;
	private MessageReceiver receiver;
	private MessageConnection conn;
	private NotificationManager notificationManager;
	// 我的信息
	private String userMessageID = "2";
	private String userMessageImage = "";
	/** 允许存储的最大的数据 */
	private int maxMessageSize = 40;
	private int pageindex = 1;

	// 好友的信息
	private String friendName = "";
	private String friendHeadImage = "";
	/**
	 * Comes from the launching intent's "id" extra; "0" marks a team conversation, and incoming
	 * messages are matched against it.
	 */
	private String friendUserID = "";

	@Override
	protected void initListeners() {
		voiceMoreTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		emotionTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		textMoreTextView.setOnClickListener(this);
		msgEditText.setOnClickListener(this);
		// Swaps the "more" button for the send button whenever the box holds text, so an empty box
		// can never offer to send.
		msgEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					textMoreTextView.setVisibility(View.GONE);
					sendTextView.setVisibility(View.VISIBLE);
				} else {
					textMoreTextView.setVisibility(View.VISIBLE);
					sendTextView.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		voiceTextView
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					// Builds a voice message with media type "2" and stores the recording length
					// in remark as text, so a 5 second clip gives "5". The row id returned by
					// insert becomes msgID, which lets a later ACTION_UPDATE_MESSAGE find this
					// message.
					public void onFinishedRecord(String audioPath, int time) {
						Log.i("chen", "语音的位置是===" + audioPath);
						MessageModel model = new MessageModel();
						model.setListene(true);
						model.setMessageContent(audioPath);
						model.setMessageFrom("0");
						model.setMessageMediaType("2");
						model.setMessageSendState("1");
						model.setMessageTime(FormatUtils
								.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
						model.setReadState("1");
						model.setReceiverID(friendUserID);
						model.setReceiverImage(friendHeadImage);
						model.setUserID(userMessageID);
						model.setUserHeadImage(userMessageImage);
						model.setReceiverName(friendName);
						model.setRemark(time + "");
						long insert = manager.insert(model);
						model.setMsgID(insert + "");
						addModelToList(model);

					}
				});
		// Touching the list hides the keyboard and the panel. Returning false lets the list still
		// scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				closeSoftWindow();
				if (pagerLayout.getVisibility() == View.VISIBLE) {
					pagerLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	@Override
	protected void initValues() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A .jpg path under the image cache directory, named by the current time and set once for
		// each screen.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// 用来保存数据
		manager = MessageManager.getInstance(getApplicationContext());
		// 绑定服务
		Intent intent = new Intent(this, MessageService.class);
		conn = new MessageConnection();
		// The history load does not start here; it waits until onServiceConnected, because the
		// adapter needs the binder.
		bindService(intent, conn, BIND_AUTO_CREATE);

		// 广播用来接收消息
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// 监听消息
		filter.addAction(ConstantParam.ACTION_UPDATE_MESSAGE);
		filter.addAction(ConstantParam.ACTION_NEW_MSG);
		// Registered here and unregistered in onDestroy, so the two must stay paired.
		registerReceiver(receiver, filter);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		friendHeadImage = getIntent().getStringExtra("head");
		friendName = getIntent().getStringExtra("name");
		// The caller must pass an "id" extra, because the next line calls equals on it.
		friendUserID = getIntent().getStringExtra("id");
		if (friendUserID.equals("0")) {//如果是团队消息
			// A team conversation shows the app name followed by the team label instead of a
			// friend's name.
			friendName = getString(Config.getAppName())
					+ getString(R.string.app_team);
		}
		titleBaseTextView.setText(friendName);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils
				.dip2px(context, 120)));

		Log.i("chen", "friend info is==" + friendUserID + "==" + friendName
				+ "===" + friendHeadImage);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so voice and image messages carry the current user's id and
		// head image.
		userMessageID = UserInfoUtils.getUserParam(context, "user_id");
		userMessageImage = UserInfoUtils.getUserParam(context,
				"user_image");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// binder is only set after a connection, so an unconnected screen skips unbindService.
		if (binder != null) {
			unbindService(conn);
		}
		unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.frag_msg_list, null);
		listView = (ListView) ViewHelper.getView(view, R.id.lv_msg);
		// 语音的控制
		voiceMoreTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_voice_more);
		voiceTextView = (RecordButton) ViewHelper.getView(view,
				R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_key);
		voiceLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_voice);
		textLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_text);
		// 语音和文字的控制
		changeVoiceTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_voice);
		msgEditText = (EditText) ViewHelper.getView(view, R.id.et_msg);
		emotionTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_emotion);
		sendTextView = (TextView) ViewHelper.getView(view, R.id.tv_send_msg);
		textMoreTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_text_more);

		viewPager = (ViewPager) ViewHelper
				.getView(view, R.id.viewpager);
		pagerLayout = (LinearLayout) ViewHelper.getView(view,
				R.id.ll_viewpager);
		circleView = (SelectCircleView) ViewHelper.getView(view,
				R.id.scv_viewpager);
		containerBaseLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// Reveals the container right away, because this screen has no first data load to wait on.
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice://切换到语音
			closeSoftWindow();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.et_msg:
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_emotion:
			closeSoftWindow();
			// Tapping emotion hides the panel only when it already shows emotions; otherwise it
			// shows the panel and swaps in the emotion pages, replacing any "more" panel.
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof EmotionPagerAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new EmotionPagerAdapter(this));
			}

			break;
		case R.id.tv_text_more:
			closeSoftWindow();
			// Works like the emotion toggle, but for the "more" adapter.
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new MessageMoreAdapter(this));
			}
			break;
		case R.id.tv_send_msg:
			// Text that is only whitespace is rejected with a toast; any other text is sent
			// trimmed with media type "0".
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				TipUtils.showToast(context, R.string.input_content);
			} else {
				MessageModel model = new MessageModel();
				model.setListene(true);
				model.setMessageContent(msgEditText.getText().toString().trim());
				model.setMessageFrom("0");
				model.setMessageMediaType("0");
				model.setMessageSendState("1");
				model.setMessageTime(FormatUtils
						.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				model.setReadState("1");
				model.setReceiverID(friendUserID);
				model.setRemark("");
				model.setReceiverImage(friendHeadImage);
				model.setReceiverName(friendName);
				model.setUserHeadImage(UserInfoUtils.getUserParam(context,
								"user_image"));
				model.setUserID(UserInfoUtils
								.getUserParam(context, "user_id"));

				// The local row id is used as msgID, which the send-result broadcast matches
				// against.
				long id = manager.insert(model);
				model.setMsgID(id + "");
				addModelToList(model);
				// Clearing the box fires the watcher, which brings the "more" button back.
				msgEditText.setText("");
			}
			break;
		case R.id.tv_key://点击键盘
			msgEditText.requestFocus();
			showSoftWindow();
			//切换布局
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_voice_more:
			closeSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			// Switches to the text row and opens the panel with whatever adapter it last held.
			pagerLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Emotion grid cells carry no tag, while "more" panel items do. On an emotion page, position
	 * 20 acts as a delete key; any other position appends that emotion's name with an ImageSpan
	 * over it. For example, page 1 position 3 uses emotions[1][3] and element 3 of the
	 * emotionNames[1] array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag() == null) {
			if (position != 20) {
				int viewPosi = viewPager.getCurrentItem();
				ImageSpan imageSpan = new ImageSpan(this,
						EmotionUtils.emotions[viewPosi][position]);
				String[] arrayStrings = getResources().getStringArray(
						EmotionUtils.emotionNames[viewPosi]);
				SpannableString spannableString = new SpannableString(
						arrayStrings[position]);
				spannableString.setSpan(imageSpan, 0,
						arrayStrings[position].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.append(spannableString);
			} else {
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				// Sends a synthetic DEL key press to the edit box so it deletes the same way the
				// keyboard would.
				msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			}

		} else {
			// The chosen image comes back through onImageSelectFinish.
			showSelectPhotoDialog(false);
		}
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftWindow() {
		inputMethodManager.hideSoftInputFromWindow(
				msgEditText.getWindowToken(), 0);
	}

	/**
	 * 打开软键盘
	 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	private class MessageConnection implements ServiceConnection {

		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (MessageService.TaskBinder) service;
			// 当连接成功时，在这时可以获取服务
			getMessageList(Integer.MAX_VALUE + "");
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * 添加要显示的数据到列表
	 * 
	 * @param model
	 */
	private void addModelToList(MessageModel model) {
		// Before the first history load has built the adapter, a new message is saved but not
		// shown.
		if (adapter != null) {
			adapter.notifyListChanged(listView, model);
		}
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		MessageModel model = new MessageModel();
		model.setListene(true);
		model.setMessageContent(path);
		model.setMessageFrom("0");
		model.setMessageMediaType("1");
		model.setMessageSendState("1");
		model.setMessageTime(FormatUtils
				.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
		model.setReadState("1");
		model.setReceiverID(friendUserID);
		model.setReceiverImage(friendHeadImage);
		model.setUserID(userMessageID);
		model.setUserHeadImage(userMessageImage);
		model.setReceiverName(friendName);
		model.setRemark("");
		long insert = manager.insert(model);
		model.setMsgID(insert + "");
		addModelToList(model);
	}

	/**
	 * 消息广播的接收者
	 * 
	 * 
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A push whose receiver id matches the open friend is marked read by its server id and
			// shown. Any other push becomes a system notification.
			if (ConstantParam.ACTION_NEW_MSG.equals(action)) {// 收到推送
				MessageModel model = (MessageModel) intent
						.getSerializableExtra("model");
				if (model.getReceiverID().equals(friendUserID)) {// 收到当前好友的消息
					// 更新消息的状态
					manager.updateMessageReadState(model.getMsgServerID(), "1");
					addModelToList(model);
				} else {
					notifyNewMessage(model);
				}
			} else if (action.equals(ConstantParam.ACTION_UPDATE_MESSAGE)
					&& adapter != null) {// 发送消息结果
				MsgModel msgModel = (MsgModel) intent
						.getSerializableExtra("model");
				String msgID = intent.getStringExtra("id");
				Log.i("down", "聊天界面接收到更新界面的消息=====msgid=" + msgID);
				for (int i = 0; i < list.size(); i++) {
					Log.i("down", "列表消息的id===" + list.get(i).getMsgID() + "==="
							+ "i==" + i);
					if (msgID.equals(list.get(i).getMsgID())) {
						if (msgModel != null&&!TextUtils.isEmpty(msgModel.getLetter_id())) {
							Log.i("down", "设置消息的状态======");
							list.get(i).setMessageSendState("2");
						} else {
							list.get(i).setMessageSendState("3");
						}
						Log.i("down", "开始更新数据=====");
						listView.setAdapter(adapter);
						listView.setSelection(list.size() - 1);
						return;
					}
				}
			}

		}
	}

	/**
	 * 用来设置通知和发送通知
	 * 
	 * @param model
	 *            收到的消息
	 */
	public void notifyNewMessage(MessageModel model) {
		// Builds the notification text from the media type; a type other than "0", "1" or "2"
		// leaves it empty.
		String content = "";
		if (model.getMessageMediaType().equals("0")) {
			content = model.getMessageContent();
		} else if (model.getMessageMediaType().equals("1")) {
			content = context.getString(R.string.msg_image);
		} else if (model.getMessageMediaType().equals("2")) {
			content = context.getString(R.string.msg_voice);
		}
		Notification notify = new Notification(Config.getLogoID(), model.getReceiverName()+ ":" + content, System.currentTimeMillis());
		Intent intent = new Intent(context, ChatActivity.class);
		// Reopens this screen with the sender's id, name and head image, under the same extra keys
		// that initValues reads.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", model.getReceiverID());
		intent.putExtra("name", model.getReceiverName());
		intent.putExtra("head", model.getReceiverImage());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults = Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND;
		// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any pending intent
		// already there, so a tap opens the latest sender.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.setLatestEventInfo(context,model.getReceiverName(), content,pendingIntent);
		// Always uses notification id 0, so each new message replaces the previous notification.
		notificationManager.notify(0, notify);
	}
	/**
	 * Reads history on a worker thread and appends it to list in reverse order, so a result of [c,
	 * b, a] is added as a, b, c. The handler is signalled after the list has been changed.
	 */
	private void getMessageList(final String msgID) {
		new Thread(new Runnable() {

			public void run() {
				String userID=UserInfoUtils.getUserParam(context, "user_id");
				List<MessageModel> tempList = manager
						.getMessageListByUser(userID,friendUserID, msgID);
				if (list == null) {
					list = new ArrayList<MessageModel>();
				}
				for (int i = tempList.size() - 1; i >= 0; i--) {
					list.add(tempList.get(i));
				}
				Log.i("chen", "获取消息列表===" + tempList.size());
				handler.sendEmptyMessage(GET_MESSAGE_LIST);
			}
		}).start();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MESSAGE_LIST:
				// The first load creates the adapter with the binder and scrolls to the last
				// message; any later load only refreshes it.
				if (adapter == null) {
					adapter = new MessageListAdapter(context, list, binder,
							friendHeadImage);
					listView.setAdapter(adapter);
					listView.setSelection(list.size() - 1);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		};
	};
}
