/*
 * Sends one outgoing message off the main thread and reports the outcome. doInBackground first
 * tries to compress the attached file into a new timestamp-named .jpg under IMAGE_CACHE_DIR, then
 * posts the message through MessageDataManage.sendLetter. onPostExecute runs on the main thread.
 * It removes this task from the owning MessageService by the model's key and stores the server
 * letter id through MessageManager when the reply contains one. It then broadcasts
 * ACTION_UPDATE_MESSAGE.
 */
package com.pelsatra.zx.app.yuyao.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.MessageDataManage;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.MsgModel;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;

public class DownLoadTask extends AsyncTask<String, Integer, String>{
	private MessageService service;
	private SendModel model;
	private MessageManager manager;
	public DownLoadTask(MessageService downLoadService,SendModel model){
		this.service = downLoadService;
		this.model = model;
		manager = MessageManager.getInstance(downLoadService);
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("down", "上传的数据=="+model.getFilePath()+"=="+model.getUserID()+"=="+model.getReUserID()+"=="+model.getContent()+"=="+model.getType()+"----"+model.getVoiceTime());
		// The name comes from the current millisecond, so two tasks started in the same
		// millisecond would get the same target file.
		String fileNewName = ConstantParam.IMAGE_CACHE_DIR+System.currentTimeMillis()+".jpg";
		boolean flag = ImageUtils.compressImageFile(model.getFilePath(), fileNewName, 600 * 1024,800,800);
		// The model switches to the compressed copy only when compressImageFile returns true;
		// otherwise the original path is uploaded unchanged.
		if(flag){
			model.setFilePath(fileNewName);
		}
		String result = MessageDataManage.sendLetter(model.getFilePath(), model.getUserID(), model.getReUserID(), model.getContent(), model.getType(), model.getVoiceTime());
		Log.i("down", "获取的数据==="+result+"===="+model.getKey());
		return result;
	}
	protected void onPostExecute(String result) {
		// Dropping the key from the service map lets a later addTask with the same key start a new
		// upload.
		service.removeBaseTask(model.getKey());
		MsgModel msgModel = ModelUtils.getModel("code", "result", MsgModel.class, result);
		// The local message is tied to its server id only when the reply parses and carries a
		// non-empty letter_id.
		if(msgModel!=null&&!TextUtils.isEmpty(msgModel.getLetter_id())){
			Log.i("down", "发送数据成功==="+model.getKey()+"==="+msgModel.getLetter_id());
			manager.updateMessageServerIDAndState(model.getKey(), msgModel.getLetter_id());
		}
		// The broadcast goes out on success and failure alike, and its "model" extra is null when
		// the reply could not be parsed.
		Intent intent = new Intent(ConstantParam.ACTION_UPDATE_MESSAGE);
		intent.putExtra("model", msgModel);
		intent.putExtra("id", model.getKey());
		service.sendBroadcast(intent);
	}
}
