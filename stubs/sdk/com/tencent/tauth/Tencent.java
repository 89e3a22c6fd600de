/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. The user never agrees to sign in: login answers onCancel,
 * posted to the main thread, and the session stays invalid; unless a test called
 * setSignedInForTest(nickname): then login answers onComplete with the openid of that QQ user (one per
 * nickname, kept here) and a new access token, and the session is valid. The stand-in keeps who each
 * access token was given to, for UserInfo.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static volatile String nicknameForTest;

	/** nickname → openid of the QQ users who signed in */
	private static final Map<String, String> OPEN_IDS = new ConcurrentHashMap<String, String>();

	/** access token → nickname of the QQ user it was given to */
	private static final Map<String, String> SIGNED_IN = new ConcurrentHashMap<String, String>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Unlike the SDK, expiry is never checked: any access token set counts as valid.
	 */
	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String nickname = nicknameForTest;
		if (nickname == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
			return;
		}
		String openId = OPEN_IDS.get(nickname);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			OPEN_IDS.put(nickname, openId);
		}
		String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		SIGNED_IN.put(accessToken, nickname);
		token.setOpenId(openId);
		token.setAccessToken(accessToken, "7776000");
		final JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
			values.put("openid", openId);
			values.put("access_token", accessToken);
			values.put("expires_in", 7776000);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	/**
	 * Stand-in only: the nickname of the QQ user the token's access token was given to, or null.
	 */
	public static String signedInNickname(QQToken token) {
		return token.getAccessToken() == null ? null : SIGNED_IN.get(token.getAccessToken());
	}

	/**
	 * Test only: makes every later login answer signed in as the QQ user of this nickname (null: cancelled
	 * again). Nothing in the app calls it.
	 */
	public static void setSignedInForTest(String nickname) {
		nicknameForTest = nickname;
	}
}
