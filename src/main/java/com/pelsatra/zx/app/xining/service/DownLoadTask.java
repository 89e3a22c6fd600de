/*
 * Sends one chat message in the background. The attached file is first compressed into a new cache
 * file, and then the message fields are posted through MessageDataManage.sendLetter. Back on the
 * main thread, the task drops its own entry from MessageService and parses the reply into a
 * MsgModel. When the reply carries a server letter id, that id is recorded against the local
 * message key, and the outcome is broadcast.
 */
package com.pelsatra.zx.app.xining.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.MessageDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.MsgModel;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;

/**
 * 发送聊天消息的异步
 */
public class DownLoadTask extends AsyncTask<String, Integer, String> {

    private MessageService service;
    private SendModel model;
    private MessageManager manager;

    public DownLoadTask(MessageService downLoadService, SendModel model) {
        this.service = downLoadService;
        this.model = model;
        manager = MessageManager.getInstance(service);
    }

    @Override
    protected String doInBackground(String... params) {
        Log.i("down", "上传的数据==" + model.getFilePath() + "==" + model.getUserID() + "==" + model.getReUserID() + "==" + model.getContent() + "==" + model.getType() + "----" + model.getVoiceTime());
        // The output name is the current time in milliseconds with a .jpg suffix, placed in the
        // image cache directory.
        String fileNewName = ConstantParam.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
        boolean flag = ImageUtils.compressImageFile(model.getFilePath(), fileNewName, 600 * 1024,800,800);
        // Only a successful compression swaps the path; when the call returns false, the original
        // file path is sent unchanged.
        if (flag) {
            model.setFilePath(fileNewName);
        }
        String str = MessageDataManage.sendLetter(model.getFilePath(), model.getUserID(), model.getReUserID(), model.getContent(), model.getType(), model.getVoiceTime());
        Log.i("down", "获取的数据===" + str + "====" + model.getKey());
        return str;
    }

    @Override
    protected void onPostExecute(String s) {
        // Removing the entry by key frees that key, so MessageService.addBaseTask will accept the
        // same message again.
        service.removeBaseTask(model.getKey());
        MsgModel msgModel = ModelUtils.getModel("code", "result", MsgModel.class, s);
        // The local record is updated only when the reply parses and carries a non-empty letter
        // id. The broadcast below goes out either way, and its model extra may be null.
        if (msgModel != null && !TextUtils.isEmpty(msgModel.getLetter_id())) {
            Log.i("down", "发送数据成功===" + model.getKey() + "===" + msgModel.getLetter_id());
            manager.updateMessageServerIDAndState(model.getKey(), msgModel.getLetter_id());
        }
        Intent intent = new Intent(ConstantParam.ACTION_UPDATE_MESSAGE);
        intent.putExtra("model", msgModel);
        intent.putExtra("id", model.getKey());
        service.sendBroadcast(intent);
    }
}
