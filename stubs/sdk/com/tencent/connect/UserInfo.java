/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. The signed-in user's QQ profile: for a token the Tencent
 * stand-in gave at sign-in the request answers onComplete with that user's nickname; without a session
 * it answers onError. Both posted to the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		String nickname = Tencent.signedInNickname(token);
		if (nickname == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-1, "not signed in", "no QQ session for app " + token.getAppId()));
				}
			});
			return;
		}
		final JSONObject profile = new JSONObject();
		try {
			profile.put("ret", 0);
			profile.put("msg", "");
			profile.put("nickname", nickname);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(profile);
			}
		});
	}
}
