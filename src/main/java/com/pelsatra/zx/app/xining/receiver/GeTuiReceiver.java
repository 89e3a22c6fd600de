/*
 * Handles push-SDK broadcasts. A client-id action saves the id and, if a user is logged in,
 * uploads it with the user id. A payload action decodes the bytes and dispatches on the JSON
 * "type". Below 100 is a system message: it is saved, notified and broadcast, except "20", which
 * shows a login-conflict overlay. 100 and up is a chat message: it is saved, broadcast to the chat
 * screen and notified unless chat is on top. Re-login from the overlay uploads the saved token on
 * a thread and hands the result code to the handler.
 */
package com.pelsatra.zx.app.xining.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.MainTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.im.ChatActivity;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.model.PushModel;
import com.pelsatra.zx.app.xining.model.ReceiveMessageModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.igexin.sdk.PushConsts;

import org.json.JSONObject;

/**
 * 
 * @ClassName: GeTuiReceiver
 * @Description: 此类用于接收个推服务器传过来的数据
 */
public class GeTuiReceiver extends BroadcastReceiver {
	/**
	 * Set on every onReceive and read later by the handler, the progress dialog and the worker
	 * thread. It always refers to the context of the most recent broadcast.
	 */
	private Context context;
	/**
	 * Created the first time a payload arrives, before onReceiverMessage runs. Both notification
	 * methods depend on it already being set.
	 */
	private NotificationManager notificationManager;
	/**
	 * Created lazily by showProgressDialog and reused after that; the handler dismisses it when a
	 * re-login result arrives.
	 */
	private Dialog progressBaseDialog;
	private TextView contentBaseTextView;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		// 判断收到什么类型的消息
		Log.i("pushtrace", "上虞 onReceive() action=" + bundle.getInt("action"));
		// The action code is looked up again from the bundle; an action other than the two handled
		// ones falls to default and is ignored.
		switch (bundle.getInt("action")) {
		// 收到透传消息
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// The payload is decoded with the platform default charset.
				String data = new String(payload);
				Log.i("pushtrace", "Got Payload:" + data);
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				onReceiverMessage(context, data);
			}
			break;
		// 收到clientid
		case PushConsts.GET_CLIENTID:
			final String cid = bundle.getString("clientid");
			// 将cid保存到本地
			UserInfoUtils.saveUserParam(this.context, "user_getui_token", cid);
			if (!TextUtils.isEmpty(cid) && UserInfoUtils.isLogin(context)) {
				// 上传用户的token
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 获取用户的id
						String userID = UserInfoUtils.getUserParam(
								GeTuiReceiver.this.context, "user_id");
						String result = SystemDataManage.uploadToken(cid,
								userID);
						Log.i("chattrace", "更新用户的token===" + result);
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 处理接收到的消息
	 */
	private void onReceiverMessage(Context context, String info) {
		// 首先判断是什么类型的,没有类型就什么都不做,小于100是系统消息,否则是聊天消息
		if (!TextUtils.isEmpty(info)) {
			try {
				// Any exception in this block, including the NumberFormatException thrown by
				// Integer.valueOf for a non-numeric type, is caught by the outer catch, and
				// handling ends there without a log entry.
				JSONObject jsonObject = JsonParse
						.getPushJsonObject(info);
				if (jsonObject != null) {
					String type = jsonObject.optString("type");
					if (!TextUtils.isEmpty(type)) {
						// For example, type "5" goes to the system branch, and "102" goes to the
						// chat branch with media type "2".
						int msgType = Integer.valueOf(type);
						// 判断是系统消息还是聊天消息
						if (msgType < 100) {
							// 系统消息
							try {
								// 解析成实体类
								PushModel model = JsonParse.getPushModel(info);
								// A login-conflict message (type "20") is neither saved nor
								// notified. It only shows the overlay, and only while a user is
								// logged in.
								if (model != null) {
									Log.i("pushtrace", "显示的消息的类型是==="
											+ model.getPushInfoModel().getType());
									// 判断是什么类型的消息,如果是登陆冲突的,则立即显示登陆
									if (model != null
											&& model.getPushInfoModel()
													.getType().equals("20")) {
										// 登陆冲突
										if (UserInfoUtils.isLogin(context)) {
											Log.i("pushtrace", "开始执行显示登陆冲突的对话框");
											showConflictLoginDialog(context,
													model.getContent());
										}
									} else {
										// 保存到本地
										long row = saveMessageToLocal(context,
												model);
										// The returned row id travels in the notification's
										// broadcast intent so that DeleteSystemMsgReceiver can
										// mark this row as clicked.
										sendMessageNotification(context, model,
												row);
										// 发送消息变化的广播
										sendSystemMsgBroad(context, model);
									}
								}
							} catch (Exception e) {
								// This inner catch keeps a system-message failure from reaching
								// the outer catch, and it logs the exception class and message.
								Log.i("pushtrace",
										"显示消息失败======"
												+ String.valueOf(e.getClass())
												+ "==" + e.getMessage());
							}
						} else {
							Log.i("chattrace", "111");
							// 聊天消息
							ReceiveMessageModel model = (ReceiveMessageModel) ModelUtils
									.setModelValues(ReceiveMessageModel.class,
											jsonObject);
							// A chat message without a server id is dropped.
							if (model != null && !TextUtils.isEmpty(model.getId())) {
								Log.i("chattrace", "222");
								
								MessageModel msgModel = new MessageModel();
								msgModel.setListene(false);
								msgModel.setMessageContent(model.getContent());
								msgModel.setMessageFrom("1");
								// The media type is the push type minus 100: 100 gives "0", 101
								// gives "1", 102 gives "2".
								msgModel.setMessageMediaType((msgType - 100)+"");
								msgModel.setMessageSendState("2");
								msgModel.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
								// 设置服务器端的聊天id数据
								msgModel.setMsgServerID(model.getId());
								msgModel.setReadState("0");
								msgModel.setReceiverID(model.getUserid());
								msgModel.setReceiverImage(model.getUserphoto());
								
								// 如果类型是语音,则备注保存的是语音的时长
								if(msgType == 102){
									//语音
									String[] paths = model.getContent().split("\\.");
									// Voice content such as "abc_12.amr" splits on "." into
									// "abc_12" and then on "_" into ["abc","12"], so the remark is
									// "12". A name with zero or two or more underscores stores
									// "0".
									paths = paths[0].split("_");
									if(paths.length == 2){
										msgModel.setRemark(paths[1]);
									}else{
										msgModel.setRemark("0");//0秒
									}
								}else{
									msgModel.setRemark("");
								}

								msgModel.setUserHeadImage(UserInfoUtils
										.getUserParam(context, "user_image"));
								msgModel.setUserID(UserInfoUtils.getUserParam(
										context, "user_id"));
								msgModel.setReceiverName(model.getUsername());
								Log.i("chattrace", "333");
								// 消息保存到本地之后需要发送广播
								long id = MessageManager.getInstance(
										context.getApplicationContext())
										.insert(msgModel);
								// The local id is the database insert result, and it is set before
								// the model is broadcast so that listeners can refer to the stored
								// row.
								msgModel.setMsgID(id + "");
								// 查看当前活动的activity是否为chatactivity,如果不是则发送一条通知
								if (!isChatNow(context)) {
									// 显示notification
									sendNotification(context, model);
								}
								// 发送聊天页面需要的广播消息
								Intent intent = new Intent(
										ConstantParam.ACTION_NEW_MSG);
								// The whole model goes in as an extra, so MessageModel must be
								// serializable or parcelable.
								intent.putExtra("model", msgModel);
								context.sendBroadcast(intent);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/*
	 * 发送有新消息的广播
	 */
	private void sendSystemMsgBroad(Context context, PushModel model) {
		// The model is not put on the intent; receivers only learn that system messages changed.
		Intent intent = new Intent(Config.getPACKAGE_NAME()
				+ "_system_msg_change");
		context.sendBroadcast(intent);
	}

	/*
	 * 发送一条系统通知
	 */
	private void sendMessageNotification(Context context, PushModel model,
			long row) {
		Notification notify = new Notification(Config.getLogoID(),
				model.getContent(), System.currentTimeMillis());
		// Auto-cancel removes the notification when it is tapped. Sound and vibration are added
		// only when the user's notify mode is active.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		if (UserInfoUtils.isNofityModeActive(context)) {
			notify.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		}
		Intent castIntent = new Intent(Config.getPACKAGE_NAME()
				+ "_msg_delete");
		castIntent.putExtra("model", model);
		castIntent.putExtra("row", row + "");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new system
		// notification replaces the model and row extras of the previous one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				castIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notify.setLatestEventInfo(context, model.getContent(),
				model.getTitle(), pendingIntent);
		Log.i("pushtrace", "notification manager is " + notificationManager);
		// Id 0 is shared with chat notifications, so every new notification replaces the one
		// already shown.
		notificationManager.notify(0, notify);
	}

	/*
	 * 将数据保存到数据库
	 */
	private long saveMessageToLocal(Context context, PushModel model) {
		// 获取用户的id
		String userID = UserInfoUtils.getUserParam(context, "user_id");
		// The message is stored under the current user id, as read from saved user parameters.
		long row = MessageManager.getInstance(context).insertSystemMessage(
				model, userID);
		Log.i("pushtrace", "保存用户的数据");
		return row;// 保存系统消息的id
	}

	/*
	 * 发送一条聊天消息的通知
	 */
	private void sendNotification(Context context, ReceiveMessageModel model) {
		// Type "100" shows the text itself, "101" and "102" show fixed image and voice labels, and
		// any other type leaves the content empty.
		String content = "";
		if (model.getType().equals("100")) {
			content = model.getContent();
		} else if (model.getType().equals("101")) {
			content = context.getString(R.string.msg_image);
		} else if (model.getType().equals("102")) {
			content = context.getString(R.string.msg_voice);
		}
		Notification notify = new Notification(Config.getLogoID(),
				model.getUsername() + ":" + content, System.currentTimeMillis());
		// 点击通知打开聊天界面
		Intent intent = new Intent(context, ChatActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP reuses an
		// existing ChatActivity instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.i("notifytrace", "id===========" + model.getUserid());
		Log.i("notifytrace", "name===========" + model.getUsername());
		Log.i("notifytrace", "head===========" + model.getUserphoto());
		intent.putExtra("id", model.getUserid());
		intent.putExtra("name", model.getUsername());
		intent.putExtra("head", model.getUserphoto());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		// As with system notifications, request code 0 and FLAG_UPDATE_CURRENT give all chat
		// notifications the extras of the latest sender.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.setLatestEventInfo(context, model.getUsername(), content,
				pendingIntent);
		notificationManager.notify(0, notify);
	}

	/*
	 * 判断当前显示的页面是否为聊天页面
	 */
	private boolean isChatNow(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read, and its top activity's class name is compared with
		// ConstantParam.CHAT_ACTIVITY.
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		ComponentName componentName = info.topActivity;
		Log.i("chattrace", "top activity is==" + componentName.getClassName());
		return componentName.getClassName().equals(ConstantParam.CHAT_ACTIVITY);
	}

	/*
	 * 登陆冲突,显示对话框
	 */
	private void showConflictLoginDialog(final Context context, String msg) {
		// The overlay is added straight to the WindowManager as a system-alert window, so it can
		// appear over any screen without an activity. Each button removes it before acting.
		final WindowManager manager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_sure);
		sureTextView.setText(R.string.re_login);
		cancelTextView.setText(R.string.exit);
		msgTextView.setText(msg);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.removeView(view);
				// 直接清除用户的信息,然后跳转到tabview页面
				UserInfoUtils.clear(context);
				startMainTabActivity(context);
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.removeView(view);
				userReLogin(context);
			}
		});
		// 显示对话框
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// The width is the screen width less 40dp. For example, a 1080px screen at density 3 gives
		// 1080 - 120 = 960px.
		params.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		// This assignment replaces the FLAG_BLUR_BEHIND flag given to the constructor, so only
		// dimming at 0.5 applies.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		manager.addView(view, params);

	}

	/*
	 * 重新登录失败,显示提示对话框
	 */
	private void showIntentLoginDialog(final Context context, String msg) {
		final WindowManager manager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_dialog_sure);
		sureTextView.setText(R.string.re_login);
		cancelTextView.setText(R.string.exit);
		// Unlike the conflict overlay, this one hides the cancel button and its divider, leaving
		// re-login as the only action, which just opens the main tab screen.
		cancelTextView.setVisibility(View.GONE);
		View lineView = (View) ViewHelper.getView(view, R.id.view);
		lineView.setVisibility(View.GONE);
		msgTextView.setText(msg);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manager.removeView(view);
				// 跳转到tabview页面
				startMainTabActivity(context);
			}
		});
		// 显示对话框
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		params.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.format = PixelFormat.TRANSLUCENT;
		params.dimAmount = 0.5f;
		manager.addView(view, params);
	}

	// 重登陆
	protected void userReLogin(final Context context) {
		// The progress dialog is shown before the worker thread starts, and the handler dismisses
		// it.
		showProgressDialog(R.string.login_ing);
		new Thread(new Runnable() {
			public void run() {
				// 获取用户的id和token
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				String token = UserInfoUtils.getUserParam(context,
						"user_getui_token");
				// Re-login means uploading the saved push token again with the saved user id. The
				// response code is then sent to the handler as arg1 of message 0.
				String result = SystemDataManage.uploadToken(token, userID);
				
				Log.i("chattrace", "更新用户的token===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built when the receiver is constructed, so handleMessage runs on that thread's looper. This
	 * lets it touch windows that the worker thread cannot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressBaseDialog != null) {
				progressBaseDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// A response code of 100 counts as success; any other code brings up the retry
				// overlay.
				if (msg.arg1 == 100) {
					TipUtils.showToast(context, R.string.login_su);
				} else {
					// 上传到服务器失败,继续让其登陆
					showIntentLoginDialog(context,
							context.getString(R.string.login_fa));
				}
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 显示进度框
	 */
	protected void showProgressDialog(int resID) {
		Log.i("pushtrace", "1开始显示dialog");
		// The dialog and its text view are created once, and later calls only update the text and
		// show it again.
		if (progressBaseDialog == null) {
			progressBaseDialog = new Dialog(context, R.style.albetia_dialog);
			View view = View
					.inflate(context, R.layout.dialog_albetia_custom, null);
			contentBaseTextView = (TextView) view
					.findViewById(R.id.tv_dialog_content);
			progressBaseDialog.setContentView(view);
		}
		// A resource id of zero or less falls back to the default loading text.
		if (resID <= 0) {
			contentBaseTextView.setText(R.string.loadding);
		} else {
			contentBaseTextView.setText(resID);
		}
		// The system-alert window type lets the dialog show from a receiver context, which has no
		// activity window.
		progressBaseDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		progressBaseDialog.setCancelable(true);
		progressBaseDialog.setCanceledOnTouchOutside(false);
		Log.i("pushtrace", "2开始显示dialog");
		progressBaseDialog.show();
		Log.i("pushtrace", "3开始显示dialog");
	}

	/*
	 * 启动main页面
	 */
	private void startMainTabActivity(Context context) {
		// The broadcast goes out before MainTabActivity starts, so listeners for
		// INTENT_START_MAIN_TAB can react first.
		Intent castIntent = new Intent(ConstantParam.INTENT_START_MAIN_TAB);
		context.sendBroadcast(castIntent);
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
