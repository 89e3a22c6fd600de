/*
 * Receives the push SDK's broadcasts and turns them into app actions. A client-id broadcast stores
 * the id and, for a logged-in user, uploads it with the user id on a worker thread. A payload is
 * parsed as JSON: types under 100 are system messages, which are saved, notified and announced by
 * broadcast, except type "20", which shows a login-conflict overlay. Types of 100 and above are
 * chat messages, which are stored, notified unless the chat screen is on top, and rebroadcast.
 * Re-login runs on a worker thread and reports back through the handler.
 */
package com.pelsatra.zx.app.yuyao.receiver;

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

import com.pelsatra.zx.app.yuyao.MainTabActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.im.ChatActivity;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.MessageModel;
import com.pelsatra.zx.app.yuyao.model.PushModel;
import com.pelsatra.zx.app.yuyao.model.ReceiveMessageModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.igexin.sdk.PushConsts;

import org.json.JSONObject;

import java.util.List;

public class GeTuiReceiver extends BroadcastReceiver {

	/**
	 * Set in the payload branch of onReceive before any notification is posted; both notification
	 * paths rely on it being set there.
	 */
	private NotificationManager notificationManager;
	/**
	 * Context of the latest onReceive call; the handler and showProgressDialog use it, so
	 * onReceive must have run on this instance first.
	 */
	private Context context;
	/**
	 * Built once by showProgressDialog and reused; the handler dismisses it whenever a message
	 * arrives.
	 */
	private Dialog progressBaseDialog;
	private TextView contentBaseTextView;

	/**
	 * Created without a looper argument, so it handles messages on the thread that constructed the
	 * receiver. For what 0, arg1 holds the re-login response code: 100 shows a success toast, and
	 * any other code shows the re-login failure dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressBaseDialog != null) {
				progressBaseDialog.dismiss();
			}
			switch (msg.what) {
			case 0: // 重新登陆结果
				if (msg.arg1 == 100) {
					TipUtils.showToast(context, R.string.login_su);
				} else {
					showIntentLoginDialog(context, context.getString(R.string.login_fa));
				}
				break;
			}
		};
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.i("push_debug", "上虞 onReceive() action=" + bundle.getInt("action"));

		// The "action" extra selects the branch; actions other than payload data and client id are
		// ignored.
		switch (bundle.getInt("action")) {
		case PushConsts.GET_MSG_DATA:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				Log.i("push_debug", "Got Payload:" + data);
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				// 显示推送消息
				onReceiverMessage(context, data);
			}
			break;

		case PushConsts.GET_CLIENTID:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			final String cid = bundle.getString("clientid");
			// The id is saved even when empty, and userReLogin later uploads whatever was saved
			// last; the upload here needs a non-empty id and a logged-in user, and it only logs
			// its result.
			UserInfoUtils.saveUserParam(this.context, "user_getui_token", cid);
			if (!TextUtils.isEmpty(cid) && UserInfoUtils.isLogin(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String userID = UserInfoUtils.getUserParam(GeTuiReceiver.this.context, "user_id");
						String result = SystemDataManage.uploadToken(cid, userID);
						Log.i("msg_debug", "更新用户的token===" + result);
					}
				}).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示推送消息
	 * 
	 * @param jsonMessage
	 */
	private void onReceiverMessage(Context context, String jsonMessage) {
		// Any exception, including a NumberFormatException from a non-numeric type, is caught by
		// the outer handler, and the message is dropped without logging.
		if (!TextUtils.isEmpty(jsonMessage)) {

			try {
				JSONObject json = JsonParse.getPushJsonObject(jsonMessage);
				if (json != null) {
					String typeMessage = json.optString("type");
					if (!TextUtils.isEmpty(typeMessage)) {
						// Example: type "3" is a system message; "102" is a chat message whose
						// media type becomes "2" (102 - 100).
						int type = Integer.valueOf(typeMessage);
						if (type < 100) {

							// 系统消息
							try {
								PushModel model = JsonParse.getPushModel(jsonMessage);
								if (model != null) {
									Log.i("push_debug", "显示的消息的类型是===" + model.getPushInfoModel().getType());
									// Type "20" is a login conflict: it is neither stored nor
									// notified, and the overlay appears only while a user is
									// logged in.
									if (model != null && model.getPushInfoModel().getType().equals("20")) { // 登陆冲突
										if (UserInfoUtils.isLogin(context)) {
											Log.i("push_debug", "开始执行显示登陆冲突的对话框");
											showConflictLoginDialog(context, model.getContent());
										}
									} else {
										// The insert must come first: it returns the row id that
										// the notification's tap intent carries, and the refresh
										// broadcast follows once the row exists.
										long row = saveMessageToLocal(context, model);
										sendMessageNotification(context, model, row);
										sendSystemMsgBroad(context, model);
									}
								}
							} catch (Exception e) {
								Log.i("push_debug", "显示消息失败======" + e.getClass() + "==" + e.getMessage());
							}
						} else {
							// 聊天消息
							Log.i("msg_debug", "111");

							// ReceiveMessageModel is filled from the same JSON object; a message
							// without a server id is skipped.
							ReceiveMessageModel receiverModel = ModelUtils.setModelValues(ReceiveMessageModel.class, json);

							if (receiverModel != null && !TextUtils.isEmpty(receiverModel.getId())) {
								Log.i("msg_debug", "222");
								// The record is stored as incoming (from "1"), unread ("0") and
								// with send state "2", timestamped with the local time of receipt.
								MessageModel model = new MessageModel();
								model.setListene(false);
								model.setMessageContent(receiverModel.getContent());
								model.setMessageFrom("1");
								model.setMessageMediaType(type - 100 + "");
								model.setMessageSendState("2");
								model.setMessageTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
								model.setMsgServerID(receiverModel.getId());
								model.setReadState("0");
								model.setReceiverID(receiverModel.getUserid());
								model.setReceiverImage(receiverModel.getUserphoto());

								// For voice messages the remark is the text after a single
								// underscore in the file name before its first dot: "abc_12.amr"
								// gives "12", while "abc.amr" or "a_b_c.amr" give "0".
								if (type == 102) { // 如果是声音消息
									String[] str = receiverModel.getContent().split("\\.");
									String str1 = str[0];
									String[] strTime = str1.split("_");
									if (strTime.length == 2) {
										model.setRemark(strTime[1]);
									} else {
										model.setRemark("0");
									}

								} else {
									model.setRemark("");
								}

								model.setUserHeadImage(UserInfoUtils.getUserParam(context, "user_image"));
								model.setUserID(UserInfoUtils.getUserParam(context, "user_id"));
								model.setReceiverName(receiverModel.getUsername());
								Log.i("msg_debug", "333");
								// The insert uses the application context; the returned row id
								// becomes the local message id before the model is broadcast.
								long id = MessageManager.getInstance(context.getApplicationContext()).insert(model);
								model.setMsgID(id + "");

								// Only the notification is skipped when the chat screen is on top;
								// the new-message broadcast is sent in both cases.
								if (!isChatNow(context)) {
									sendNotification(context, receiverModel);
								}
								Intent intent = new Intent(ConstantParam.ACTION_NEW_MSG);
								intent.putExtra("model", model);
								context.sendBroadcast(intent);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sends the bare "_system_msg_change" action with no extras, the same action
	 * DeleteSystemMsgReceiver sends after a tap.
	 */
	private void sendSystemMsgBroad(Context context, PushModel model) {
		// 广播告诉系统消息界面刷新数据
		Intent intent = new Intent(Config.getPACKAGE_NAME() + "_system_msg_change");
		context.sendBroadcast(intent);
	}

	/**
	 * Sound and vibration are added only when the user's notify mode is active; FLAG_AUTO_CANCEL
	 * removes the notification once it is tapped.
	 */
	private void sendMessageNotification(Context context, PushModel model, long row) {
		Notification notify = new Notification(Config.getLogoID(), model.getContent(), System.currentTimeMillis());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		if (UserInfoUtils.isNofityModeActive(context)) {
			notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		// 发送广播
		Intent castIntent = new Intent(Config.getPACKAGE_NAME() + "_msg_delete");
		// Tapping sends the package's "_msg_delete" broadcast with the push model and the row id
		// as a string, the extras DeleteSystemMsgReceiver reads.
		castIntent.putExtra("model", model);
		castIntent.putExtra("row", row + "");
		// Request code 0 with FLAG_UPDATE_CURRENT makes all system notifications share one pending
		// intent, whose extras are replaced by the newest message.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, castIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.setLatestEventInfo(context, model.getContent(), model.getTitle(), pendingIntent);
		Log.i("push_debug", "notification manager is " + notificationManager);
		// sendNotification also uses id 0, so a new system or chat notification replaces whichever
		// one is showing.
		notificationManager.notify(0, notify);
	}

	/**
	 * 保存消息到数据库
	 */
	private long saveMessageToLocal(Context context, PushModel mdoel) {
		String userID = UserInfoUtils.getUserParam(context, "user_id");
		// Returns the row id from insertSystemMessage, stored against the current user's id.
		long row = MessageManager.getInstance(context).insertSystemMessage(mdoel, userID);
		Log.i("push_debug", "保存用户的数据");
		return row;
	}

	private void sendNotification(Context context, ReceiveMessageModel model) {
		String ss = "";
		// The text depends on the type: "100" shows the content, "101" and "102" show fixed image
		// and voice strings, and any other type leaves it empty.
		if (model.getType().equals("100")) {

			ss = model.getContent();
		} else if (model.getType().equals("101")) {

			ss = context.getString(R.string.msg_image);
		} else if (model.getType().equals("102")) {

			ss = context.getString(R.string.msg_voice);
		}
		Notification notify = new Notification(Config.getLogoID(), model.getUsername() + ":" + ss, System.currentTimeMillis());

		Intent intent = new Intent(context, ChatActivity.class);

		// NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP closes
		// activities above an existing ChatActivity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Log.i("chat_debug", "id===========" + model.getUserid());
		Log.i("chat_debug", "name===========" + model.getUsername());
		Log.i("chat_debug", "head===========" + model.getUserphoto());
		// ChatActivity receives the sender's id, name and photo as "id", "name" and "head".
		intent.putExtra("id", model.getUserid());
		intent.putExtra("name", model.getUsername());
		intent.putExtra("head", model.getUserphoto());
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		// Unlike system notifications, chat notifications always sound and vibrate, whatever the
		// notify mode setting.
		notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify.setLatestEventInfo(context, model.getUsername(), ss, pendingIntent);
		notificationManager.notify(0, notify);
	}

	private boolean isChatNow(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested, and its top activity's class name is compared with
		// ConstantParam.CHAT_ACTIVITY.
		List taskList = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo ai = (ActivityManager.RunningTaskInfo) taskList.get(0);
		ComponentName cn = ai.topActivity;
		Log.i("msg_debug", "top activity is==" + cn.getClassName());
		return cn.getClassName().equals(ConstantParam.CHAT_ACTIVITY);
	}

	/***
	 * 用户若有登录记录，则显示账号登录冲突该对话框
	 */
	private void showConflictLoginDialog(final Context context, String content) {
		// The overlay is added directly to the WindowManager as a system alert window, because a
		// receiver has no activity to host a dialog.
		final WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(), R.layout.dialog_capture_tip, null);
		TextView tvMsg = (TextView) ViewHelper.getView(view, R.id.tv_dialog_msg);
		TextView tvCancel = (TextView) ViewHelper.getView(view, R.id.tv_dialog_cancel);
		TextView tvSure = (TextView) ViewHelper.getView(view, R.id.tv_dialog_sure);
		// 显示的文字修改
		tvSure.setText(R.string.re_login);
		tvCancel.setText(R.string.exit);
		tvMsg.setText(content);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			// 用户选择退出
			@Override
			public void onClick(View arg0) {
				// Exit removes the overlay, clears stored user info and returns to the main tab.
				manager.removeView(view);

				// 清除用户信息
				UserInfoUtils.clear(context);
				// 跳转到主页面
				startMainTabActivity(context);
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {

			// 用户选择重新登陆
			@Override
			public void onClick(View arg0) {
				// Re-login removes the overlay first, then uploads the saved push id through
				// userReLogin.
				manager.removeView(view);
				// 重新登陆
				userReLogin(context);
			}
		});
		// The type, size, format and flags set below replace these constructor values; the width
		// is the screen width less 40dp.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, 4);
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// FLAG_DIM_BEHIND with a dimAmount of 0.5 darkens what lies behind the overlay by half.
		params.dimAmount = 0.5f;
		manager.addView(view, params);
	}

	/**
	 * 重新登陆失败后显示提示对话框
	 * 
	 */
	private void showIntentLoginDialog(final Context context, String content) {
		final WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(), R.layout.dialog_capture_tip, null);
		TextView tvMsg = (TextView) ViewHelper.getView(view, R.id.tv_dialog_msg);
		TextView tvCancel = (TextView) ViewHelper.getView(view, R.id.tv_dialog_cancel);
		TextView tvSure = (TextView) ViewHelper.getView(view, R.id.tv_dialog_sure);
		// 显示的文字修改
		tvSure.setText(R.string.re_login);
		tvCancel.setText(R.string.exit);
		// The cancel button and the view R.id.view are hidden, leaving one button that removes the
		// overlay and returns to the main tab.
		tvCancel.setVisibility(View.GONE);
		View vi = ViewHelper.getView(view, R.id.view);
		vi.setVisibility(View.GONE);
		tvMsg.setText(content);

		tvSure.setOnClickListener(new View.OnClickListener() {

			// 用户选择重新登陆
			@Override
			public void onClick(View arg0) {
				manager.removeView(view);
				// 跳转到主页面
				startMainTabActivity(context);
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, 4);
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.format = PixelFormat.TRANSLUCENT;
		params.dimAmount = 0.5f;
		manager.addView(view, params);
	}

	/** 用户重新登陆 */
	protected void userReLogin(final Context context) {
		// The progress dialog is shown on the calling thread before the worker starts; the handler
		// dismisses it when the result arrives.
		showProgressDialog(R.string.login_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				String token = UserInfoUtils.getUserParam(context, "user_getui_token");
				// Re-login reuses the token upload with the saved push id and user id; the parsed
				// response code goes to the handler as what 0, where 100 means success.
				String result = SystemDataManage.uploadToken(token, userID);
				Log.i("msg_debug", "更新用户的token===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0; // 重新登陆结果
				msg.arg1 = JsonParse.getResponceCode(result);
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 显示进度框
	 * 
	 * @param msg
	 *            进度框内容
	 */
	protected void showProgressDialog(int msg) {
		Log.i("push_debug", "1开始显示dialog");
		// Built on the first call and reused afterwards with new text; it needs the context saved
		// by onReceive.
		if (progressBaseDialog == null) {
			progressBaseDialog = new Dialog(context, R.style.albetia_dialog);
			View view = View.inflate(context, R.layout.dialog_albetia_custom, null);
			contentBaseTextView = (TextView) view.findViewById(R.id.tv_dialog_content);
			progressBaseDialog.setContentView(view);
		}

		// A message id of zero or less falls back to the default loading text.
		if (msg <= 0) {
			contentBaseTextView.setText(R.string.loadding);
		} else {
			contentBaseTextView.setText(msg);
		}
		// 设为系统提示窗口类型，广播接收者中没有Activity
		progressBaseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Back can cancel the dialog, but taps outside it do not.
		progressBaseDialog.setCancelable(true);
		progressBaseDialog.setCanceledOnTouchOutside(false);
		Log.i("push_debug", "2开始显示dialog");
		progressBaseDialog.show();
		Log.i("push_debug", "3开始显示dialog");
	}

	private void startMainTabActivity(Context context) {
		// 发送启动主页面的广播
		Intent castIntent = new Intent(ConstantParam.INTENT_START_MAIN_TAB);
		// The broadcast is sent before MainTabActivity is started; both steps run after exit and
		// after the failed re-login dialog.
		context.sendBroadcast(castIntent);

		// 启动MainTabActivity
		Intent intent = new Intent(context, MainTabActivity.class);
		// NEW_TASK is required with a non-activity context, and CLEAR_TOP closes activities above
		// an existing MainTabActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
