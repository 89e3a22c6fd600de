/*
 * Runs a one-to-one chat with a single friend, whose ID, name and avatar arrive as intent extras.
 * Each outgoing text, emoji, image or voice message is built as a MessageModel, written to the
 * local database through MessageManager, and then appended to the list adapter. History loading
 * waits until MessageService is bound: a worker thread fills the shared list in reverse order, and
 * the handler then builds the adapter with the service binder on the main thread. A broadcast
 * receiver shows matching incoming messages, raises a notification for all others, and updates the
 * send state of a listed message. Taps switch the input area between voice, text, and a pager that
 * holds either emoji or extra options.
 */
package com.pelsatra.zx.app.xining.im;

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

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.EmotionPagerAdapter;
import com.pelsatra.zx.app.xining.adapter.MessageListAdapter;
import com.pelsatra.zx.app.xining.adapter.MessageMoreAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.model.MsgModel;
import com.pelsatra.zx.app.xining.service.MessageService;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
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
 * 聊天界面
 */
@SuppressLint("ClickableViewAccessibility")
public class ChatActivity extends BaseImageActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{

	private LinearLayout voiceLayout;
	private LinearLayout textLayout;
	private LinearLayout pagerLayout;
	private TextView voiceMoreTextView;
	private TextView textMoreTextView;
	private RecordButton voiceTextView;
	private TextView changeKeyBoardTextView;
	private TextView changeVoiceTextView;
	private TextView emotionTextView;
	private TextView sendTextView;
	private EditText msgEditText;
	private ListView listView;
	private SelectCircleView circleView;
	private ViewPager viewPager;
	/**
	 * Sender ID for voice and image messages. It starts at "2" and is replaced from the stored
	 * user params on every onResume. Text messages read the user params directly at send time.
	 */
	private String userMessageID= "2";
	private String userMessageImage = "";
	private MessageListAdapter adapter;
	private int maxMessageSize = 40;
	private static final int GET_MESSAGE_LIST = 0;
	private int pageindex = 1;
	private InputMethodManager inputMethodManager;
	private String friendName = "";
	private String friendHeadImage = "";
	private String friendUserID = "";
	private NotificationManager notificationManager;
	/**
	 * History shared between the loading thread, the adapter and the receiver. It stays null until
	 * the first load, and the status-update branch checks for that.
	 */
	private List<MessageModel> list;
	private MessageReceiver receiver;
	/**
	 * Set only in onServiceConnected. A non-null value tells onDestroy that unbindService is
	 * needed.
	 */
	private MessageService.TaskBinder binder;
	private MessageConnection conn;//绑定服务后的回调
	private MessageManager manager;//数据库操作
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
		// 输入文字时,让发送按钮显示或者隐藏
		msgEditText.addTextChangedListener(new TextWatcher() {
			
			// Whitespace-only text still shows the send button. The send handler trims the text
			// and rejects it with a toast.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果有内容,那么显示发送按钮,隐藏更多按钮
				if (s.length() > 0) {
					textMoreTextView.setVisibility(View.GONE);
					sendTextView.setVisibility(View.VISIBLE);
				}else {
					textMoreTextView.setVisibility(View.VISIBLE);
					sendTextView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//录音播放发送
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			
			@Override
			public void onFinishedRecord(String audioPath, int recordTime) {
				Log.i("chen", "语音的位置是==="+audioPath);
				MessageModel model = new MessageModel();
				model.setListene(true);
				model.setMessageContent(audioPath);
				model.setMessageFrom("0");
				model.setMessageMediaType("2");
				model.setMessageSendState("1");
                model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				model.setReadState("1");
				model.setReceiverID(friendUserID);
				model.setReceiverImage(friendHeadImage);
				model.setUserID(userMessageID);
				model.setUserHeadImage(userMessageImage);
				model.setReceiverName(friendName);
				model.setRemark(""+recordTime);
				// The row ID returned by insert becomes msgID. The ACTION_UPDATE_MESSAGE branch of
				// the receiver finds a listed message by this ID.
				long insert = manager.insert(model);
				model.setMsgID(""+insert);
				addModelToList(model);
			}
		});
		//关闭软键盘和表情布局
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSoftWindow();
				if (pagerLayout.getVisibility() == View.VISIBLE) {
					pagerLayout.setVisibility(View.GONE);
				}
				// Returning false lets the list keep its own scrolling and clicks after the
				// keyboard and pager are closed.
				return false;
			}
		});
	}

	@Override
	protected void initValues() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The path is fixed once per activity instance from the current time, so every photo taken
		// here is saved to the same file name.
		savePath = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis()+ ".jpg";//拍完照之后的保存路径
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		manager = MessageManager.getInstance(getApplicationContext());
		//绑定服务
		Intent intent = new Intent(this, MessageService.class);
		conn = new MessageConnection();
		// Binding is asynchronous. History loads only later, from
		// MessageConnection.onServiceConnected.
		bindService(intent, conn, BIND_AUTO_CREATE);
		
		//接受新消息广播
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantParam.ACTION_UPDATE_MESSAGE);
		filter.addAction(ConstantParam.ACTION_NEW_MSG);
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(receiver, filter);
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		friendHeadImage = getIntent().getStringExtra("head");
		friendName = getIntent().getStringExtra("name");
		friendUserID = getIntent().getStringExtra("id");
		// Needs the "id" extra to be present. The ID "0" replaces the title with the app name
		// followed by the team string.
		if (friendUserID.equals("0")) {
			friendName = getString(Config.getAppName())+getString(R.string.app_team);
		}
		titleBaseTextView.setText(friendName);
		
		//初始化表情布局的大小
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 120)));
		
		Log.i("chen", "friend info is=="+friendUserID+"=="+friendName+"==="+friendHeadImage);
	}
    /***更新用户信息***/
    @Override
    protected void onResume() {
		super.onResume();
		// Re-read on each resume so that sender fields follow the account currently stored.
		userMessageID= UserInfoUtils.getUserParam(context, "user_id") ;
	    userMessageImage = UserInfoUtils.getUserParam(context, "user_image");
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only if the connection was made, because binder is assigned only on connect.
		if (binder != null) {
			unbindService(conn);
		}
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.frag_msg_list, null);
		listView = (ListView) ViewHelper.getView(view, R.id.lv_msg);
		voiceMoreTextView = (TextView) ViewHelper.getView(view, R.id.tv_voice_more);
		voiceTextView = (RecordButton) ViewHelper.getView(view, R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) ViewHelper.getView(view, R.id.tv_key);
		voiceLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_voice);
		textLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_text);
		changeVoiceTextView = (TextView) ViewHelper.getView(view, R.id.tv_voice);
		msgEditText = (EditText) ViewHelper.getView(view, R.id.et_msg);
		emotionTextView = (TextView) ViewHelper.getView(view, R.id.tv_emotion);
		sendTextView = (TextView) ViewHelper.getView(view, R.id.tv_send_msg);
		textMoreTextView = (TextView) ViewHelper.getView(view, R.id.tv_text_more);
		viewPager = (ViewPager) ViewHelper.getView(view, R.id.viewpager);
		pagerLayout = (LinearLayout) ViewHelper.getView(view, R.id.ll_viewpager);
		circleView = (SelectCircleView) ViewHelper.getView(view, R.id.scv_viewpager);
		containerBaseLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// Content is shown as loaded straight away. History fills in once the service connects.
		onFirstLoadSuccess();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches to the text row and opens the pager with whichever adapter it already holds.
		// The adapter is not replaced here.
		case R.id.tv_voice_more:
			closeSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_voice:
			closeSoftWindow();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			pagerLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_emotion:
			closeSoftWindow();
			// Pressing the button again closes the pager only when it already shows emoji. If it
			// shows the more panel, or is hidden, a fresh EmotionPagerAdapter is set.
			if (pagerLayout.getVisibility() == View.VISIBLE && viewPager.getAdapter() instanceof EmotionPagerAdapter) {
				pagerLayout.setVisibility(View.GONE);
			}else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new EmotionPagerAdapter(this));
			}
			break;
		case R.id.tv_text_more:

			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE && viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			}else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new MessageMoreAdapter(this));
			}
			break;
		case R.id.tv_send_msg://发送信息
			// Trimmed first, so input of only spaces counts as empty.
			String msmMsgContent = msgEditText.getText().toString().trim();
			if (TextUtils.isEmpty(msmMsgContent)) {
				TipUtils.showToast(context, R.string.input_content);
			}else {
				MessageModel model = new MessageModel();
				model.setListene(true);
				model.setMessageContent(msgEditText.getText().toString().trim());
				model.setMessageFrom("0");
				model.setMessageMediaType("0");
				model.setMessageSendState("1");
				model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				model.setReadState("1");
				model.setReceiverID(friendUserID);
				model.setRemark("");
				model.setReceiverImage(friendHeadImage);
				model.setReceiverName(friendName);
				// Unlike voice and image messages, these sender fields come from the user params
				// at send time rather than from the cached fields.
				model.setUserHeadImage(UserInfoUtils.getUserParam(context, "user_image"));
				model.setUserID(UserInfoUtils.getUserParam(context, "user_id"));
				long id = manager.insert(model);
				model.setMsgID(""+id);
				addModelToList(model);
				// Clearing the text fires onTextChanged with length 0, which brings back the more
				// button.
				msgEditText.setText("");
			}
			break;

		case R.id.et_msg://在编辑框输入时，把表情去掉
			pagerLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 表情和更多的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Untagged cells are emoji cells and tagged cells open the photo dialog. In an emoji page,
		// position 20 acts as delete. Any other position picks the drawable
		// emotions[page][position] and the matching name: page 1, position 3 uses emotions[1][3]
		// and the name at index 3. The span covers the whole name, so the text holds the name but
		// shows the image.
		if (view.getTag() == null) {
			if (position != 20) {
				int viewPosi = viewPager.getCurrentItem();
				ImageSpan imageSpan = new ImageSpan(this,
						EmotionUtils.emotions[viewPosi][position]);
				String[] arrayStrings = getResources().getStringArray(
						EmotionUtils.emotionNames[viewPosi]);
				SpannableString spannableString = new SpannableString(arrayStrings[position]);
				spannableString.setSpan(imageSpan, 0, arrayStrings[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.append(spannableString);
			}else {
				// 删除
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				// Sends a synthetic DEL key down so the EditText deletes just as a keyboard delete
				// would.
				msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			}
		}else {
			// 图片
			showSelectPhotoDialog(false);
		}
	}
	
	
	
	/**
	 * 收缩软键盘
	 */
	private void closeSoftWindow(){
		inputMethodManager.hideSoftInputFromWindow(msgEditText.getWindowToken(), 0);
	}
	
	/**
	 * 打开软键盘
	 */
	private void showSoftWindow(){
		SystemUtils.Keyboard(context);
	}
	
	/**
	 * 装入集合。刷新数据
	 */
	private void addModelToList(MessageModel model){
		// The adapter is null until history has loaded. A model added before then is stored in the
		// database but not shown here.
		if(adapter != null)
			adapter.notifyListChanged(listView,model);
	}
	

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		// Image message, media type "1", with the selected file path as its content.
		MessageModel model = new MessageModel();
		model.setListene(true);
		model.setMessageContent(path);
		model.setMessageFrom("0");
		model.setMessageMediaType("1");
		model.setMessageSendState("1");
		model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
		model.setReadState("1");
		model.setReceiverID(friendUserID);
		model.setReceiverImage(friendHeadImage);
		model.setUserID(userMessageID);
		model.setUserHeadImage(userMessageImage);
		model.setReceiverName(friendName);
		model.setRemark("");
		long insert = manager.insert(model);
		model.setMsgID(""+insert);
		addModelToList(model);
	}

	/**
	 * 接收新消息和消息状态更新的广播
	 *
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Shown here only when the model's receiver ID equals the open friend's ID. It is then
			// marked read ("1") by server ID; otherwise a notification is raised.
			if (ConstantParam.ACTION_NEW_MSG.equals(action)) {
				MessageModel model = (MessageModel) intent.getSerializableExtra("model");
				//收到消息，把消息直接更新到界面上
				if (model.getReceiverID().equals(friendUserID)) {
					manager.updateMessageReadState(model.getMsgServerID(), "1");
					addModelToList(model);
				}else {
					notifyNewMessage(model);
				}
			}else  {
				//更新消息的发送状态
				if (action.equals(ConstantParam.ACTION_UPDATE_MESSAGE) && list != null) {
					MsgModel msgModel = (MsgModel) intent.getSerializableExtra("model");
					String msgID = intent.getStringExtra("id");
					Log.i("down", "聊天界面接收到更新界面的消息====="+"msgid="+msgID);
					for (int i=0;i<list.size();i++) {
						Log.i("down", "列表消息的id==="+list.get(i).getMsgID()+"===i=="+i);
						if (msgID.equals(list.get(i).getMsgID())) {
							if (msgModel != null && !TextUtils.isEmpty(msgModel.getLetter_id())) {
								Log.i("down", "设置消息的状态======");
								list.get(i).setMessageSendState("2");
							}else {
								list.get(i).setMessageSendState("3");
							}
							Log.i("down", "开始更新数据=====");
							listView.setAdapter(adapter);
							listView.setSelection(list.size()-1);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the notification text from the media type: "0" is the text itself, "1" and "2" use
	 * the image or voice labels, and any other type gives empty content. The fixed ID 0 means each
	 * new notification replaces the previous one.
	 */
	public void notifyNewMessage(MessageModel model){
		String content = "";
		if (model.getMessageMediaType().equals("0")) {
			content = model.getMessageContent();
		}else if(model.getMessageMediaType().equals("1")){
			content = context.getString(R.string.msg_image);
		}else if(model.getMessageMediaType().equals("2")){
			content = context.getString(R.string.msg_voice);
		}
		
		Notification notify = new Notification(Config.getLogoID(), model.getReceiverName()+":"+ content, System.currentTimeMillis());
		Intent intent  =new Intent(context, ChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is needed because the intent may be started from outside an activity stack.
		// CLEAR_TOP drops activities above an existing ChatActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id",model.getReceiverID());
		intent.putExtra("name",model.getReceiverName());
		intent.putExtra("head", model.getReceiverImage());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults = Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras always
		// point to the latest sender.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.setLatestEventInfo(context, model.getReceiverName(), content, pendingIntent);
		notificationManager.notify(0, notify);
	}

	private class MessageConnection implements  ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Kept so that the handler can pass it to MessageListAdapter.
			binder = (MessageService.TaskBinder) service;
			// Passes Integer.MAX_VALUE as text ("2147483647") as the position argument for the
			// first history query.
			getMessageList(Integer.MAX_VALUE+"");
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}
	
	/**
	 * 获取消息记录列表
	 * @param msgPosition
	 */
	private void getMessageList(final String msgPosition) {
		// The worker thread writes list, and the handler reads it only after the message is sent,
		// so the adds finish before the adapter sees the list.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				List<MessageModel> tempList = manager.getMessageListByUser(userID,friendUserID, msgPosition);
				if (list == null) {
					list = new ArrayList<MessageModel>();
				}
				//把list倒序显示
				for (int i=tempList.size()-1;i>=0;i--) {
					list.add(tempList.get(i));
				}
				Log.i("chen", "获取消息列表==="+tempList.size());
				handler.sendEmptyMessage(GET_MESSAGE_LIST);
			}
		}).start();
	}
	/**
	 * Runs on the thread that created the activity. The first result creates the adapter with the
	 * binder and scrolls to the last row; later results only notify.
	 */
	private Handler handler  = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MESSAGE_LIST:
				if (adapter == null) {
					adapter = new MessageListAdapter(context,list,binder,friendHeadImage);
					listView.setAdapter(adapter);
					listView.setSelection(list.size()-1);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};
	
}
