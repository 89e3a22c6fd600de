/*
 * Stand-in for Baidu Frontia (share and statistics services): the SDK and Baidu's servers cannot be had here;
 * written from the app's callers only. A share to any medium is taken as done: the listener's
 * onSuccess is posted to the main thread, so the app's own finished-share code runs.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FrontiaSocialShare {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Map<String, String> clientIds = new HashMap<String, String>();

	private final Map<String, String> clientNames = new HashMap<String, String>();

	private Context context;

	public FrontiaSocialShare() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	public void setClientName(String mediaType, String clientName) {
		clientNames.put(mediaType, clientName);
	}

	public void share(FrontiaSocialShareContent content, String mediaType, final FrontiaSocialShareListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess();
			}
		});
	}
}
