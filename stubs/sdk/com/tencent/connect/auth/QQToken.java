/*
 * Stand-in for the QQ connect SDK (Tencent): the QQ app and its sign-in services cannot be had here;
 * written from the app's callers only. The app's QQ sign-in token: its app id, and the openid and
 * access token a sign-in gave (none before).
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;

	private String openId;

	private String accessToken;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * expiresIn is ignored; the SDK records expiry.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}
}
