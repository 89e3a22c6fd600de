/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. The app's QQ sign-in token: its app id (no user ever signs in).
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
