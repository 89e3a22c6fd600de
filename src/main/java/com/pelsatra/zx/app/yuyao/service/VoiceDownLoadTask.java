/*
 * Downloads one voice file in the background. The URL is ConstantParam.IP followed by the relative
 * path, and the file is saved under VOICE_CACHE_DIR with the path's last segment as its name. The
 * task then removes its own id from the service's voice map.
 */
package com.pelsatra.zx.app.yuyao.service;

import android.os.AsyncTask;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.ImageUtils;

public class VoiceDownLoadTask extends AsyncTask<String, Integer, String>{

	private String url;
	private MessageService service;
	private String key;
	public VoiceDownLoadTask(MessageService messageService,String url,String key){
		this.service = messageService;
		this.url = url;
		this.key = key;
	}
	@Override
	protected String doInBackground(String... params) {
		// For "voice/2015/a.amr" the last segment is "a.amr", which becomes the cached file name.
		String[] strings = url.split("/");
		Log.i("down", "下载的地址是==="+ConstantParam.IP+url);
		Log.i("down", "保存的地址是==="+ConstantParam.VOICE_CACHE_DIR+strings[strings.length-1]);
		ImageUtils.downloadImage(ConstantParam.IP+url,ConstantParam.VOICE_CACHE_DIR+strings[strings.length-1]);
		Log.i("down","下载完成==="+ConstantParam.VOICE_CACHE_DIR+strings[strings.length-1]);
		// The entry is removed here, on the worker thread, and not in onPostExecute; the task
		// returns null and defines no result handling.
		service.removeVoiceBaseTask(key);
    	return null;
	}

}
