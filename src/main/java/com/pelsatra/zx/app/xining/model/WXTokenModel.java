/*
 * Holds the two strings kept from the WeChat access_token reply, the access token and the openid,
 * with plain accessors and no checking.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 微信 access_token 接口的结果
 */
public class WXTokenModel {
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
