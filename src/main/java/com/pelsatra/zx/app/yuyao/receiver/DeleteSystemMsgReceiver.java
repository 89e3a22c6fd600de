/*
 * Handles a tap on a system-message notification. It marks the stored message named by the "row"
 * extra through MessageManager on a worker thread. It then opens the screen that
 * SystemMessageManager picks from the push info's type, log id and id. Last, it broadcasts the
 * package's "_system_msg_change" action.
 */
package com.pelsatra.zx.app.yuyao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.manager.SystemMessageManager;
import com.pelsatra.zx.app.yuyao.model.PushInfoModel;
import com.pelsatra.zx.app.yuyao.model.PushModel;

/**
 * 删除系统消息的广播接收者
 * 
 */
public class DeleteSystemMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("push_debug", "接受到消息============1");
		// Intents without a serializable "model" extra are ignored. "row" is the string row id
		// that GeTuiReceiver puts in its "_msg_delete" broadcast.
		PushModel model = (PushModel) intent.getSerializableExtra("model");
		if (model != null) {
			Log.i("push_debug", "接受到消息============2");
			final String row = intent.getStringExtra("row");
			final PushInfoModel infoModel = model.getPushInfoModel();

			new Thread(new Runnable() {

				@Override
				public void run() {
					MessageManager.getInstance(context).updateSystemMessage(row);
				}
			}).start();

			Log.i("push_debug", "接受到消息============3");

			Intent activityIntent = SystemMessageManager.jumpToActivity(context, infoModel.getType(), infoModel.getLogid(),
					infoModel.getId(), true);
			context.startActivity(activityIntent);
			
			Intent receiverIntent=new Intent(Config.getPACKAGE_NAME()+"_system_msg_change");
			context.sendBroadcast(receiverIntent);
			Log.i("push_debug", "接受到消息============4");
		}
	}

}
