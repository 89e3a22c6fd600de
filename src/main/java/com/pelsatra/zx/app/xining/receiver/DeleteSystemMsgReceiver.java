/*
 * Handles the tap on a system-message notification. It reads the PushModel and row string that
 * GeTuiReceiver.sendMessageNotification puts on the intent, and marks that database row as clicked
 * on a worker thread. It then opens the screen chosen by SystemMessageManager.jumpToActivity and
 * broadcasts the package's "_system_msg_change" action. Without a "model" extra it does nothing.
 */
package com.pelsatra.zx.app.xining.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.manager.SystemMessageManager;
import com.pelsatra.zx.app.xining.model.PushInfoModel;
import com.pelsatra.zx.app.xining.model.PushModel;

/**
 * 
 * @ClassName: DeleteSystemMsgReceiver
 * @Description: 点击系统消息通知时发送的广播的接收者
 */
public class DeleteSystemMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i("pushtrace", "接受到消息============1");
		PushModel model = (PushModel) intent.getSerializableExtra("model");
		if (model != null) {
			Log.i("pushtrace", "接受到消息============2");
			final String row = intent.getStringExtra("row");
			// 在系统消息数据库中修改点击的数据为已经点击的数据
			PushInfoModel infoModel = model.getPushInfoModel();
			// The update runs off the receiver's thread, and the steps below do not wait for it.
			// So the change broadcast can arrive before the row is marked.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 数据库数据操作
					MessageManager.getInstance(context).updateSystemMessage(
							row);
				}
			}).start();
			Log.i("pushtrace", "接受到消息============3");
			// 跳转到指定的页面
			Intent activityIntent = SystemMessageManager.jumpToActivity(
					context, infoModel.getType(), infoModel.getLogid(),
					infoModel.getId(), false);
			context.startActivity(activityIntent);
			// 发送更新消息的广播
			Intent receiverIntent = new Intent(Config.getPACKAGE_NAME()
					+ "_system_msg_change");
			context.sendBroadcast(receiverIntent);
			Log.i("pushtrace", "接受到消息============4");
		}
	}

}
