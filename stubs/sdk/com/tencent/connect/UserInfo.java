/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. The signed-in user's QQ profile: without a session (there is
 * never one here) the request answers onError, posted to the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "not signed in", "no QQ session for app " + token.getAppId()));
			}
		});
	}
}
