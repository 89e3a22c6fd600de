/*
 * Holds the profile fields kept from the WeChat userinfo reply: openid, nickname, sex, province,
 * city and the avatar URL. All are strings with plain accessors, so callers compare sex as text
 * rather than as a number.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 微信 userinfo 接口的结果
 */
public class WXUserInfoModel {
	private String openid;
	private String nickname;
	/** 1为男性 */
	private String sex;
	private String province;
	private String city;
	private String headimgurl;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the sex code exactly as it was sent, for example "1". The class does no mapping to a
	 * label.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
