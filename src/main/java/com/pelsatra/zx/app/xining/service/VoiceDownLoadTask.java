/*
 * Downloads one voice file from the server into the voice cache directory in the background, then
 * removes its key from MessageService so the file can be requested again.
 */
package com.pelsatra.zx.app.xining.service;

import android.os.AsyncTask;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.ImageUtils;

/**
 * 下载语音文件的异步
 */
public class VoiceDownLoadTask extends AsyncTask<String, Integer, String> {

    private MessageService service;
    private String url;
    private String key;

    public VoiceDownLoadTask(MessageService messageService, String msg, String key) {
        service = messageService;
        url = msg;
        this.key = key;
    }

    @Override
    protected String doInBackground(String... params) {
        // The last path segment becomes the local file name, so voice/12/a.amr is saved as a.amr;
        // a url with no slash is used whole.
        String[] split = url.split("/");
        Log.i("down", "下载的地址是===" + ConstantParam.IP + url);
        Log.i("down", "保存的地址是===" + ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
        ImageUtils.downloadImage(ConstantParam.IP + url, ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
        Log.i("down", "下载完成===" + ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
        // The result is unused; completion is signalled only through onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the main thread, the same thread that adds to the voice map.
        service.removeVoiceBaseTask(key);
    }
}
