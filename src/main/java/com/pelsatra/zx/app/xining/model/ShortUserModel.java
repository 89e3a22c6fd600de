package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 第三方（微信）登录返回的用户信息（otherLogin 的 Result）
 */
public class ShortUserModel {
	/** 用户ID */
	private String id;
	/** 登录名 */
	private String loginname;
	/** 昵称 */
	private String nickname;
	/** 账号 */
	private String username;
	/** 头像 */
	private String userimage;
	/** 会员类别ID */
	private String classid;
	/** 会员类别名称 */
	private String classname;
	/** 交友目的 */
	private String goaltitle;
	/** 积分 */
	private String integral;
	/** 家乡（乡村）ID */
	private String countryid;
	/** 家乡（乡村）名称 */
	private String countryName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getGoaltitle() {
		return goaltitle;
	}

	public void setGoaltitle(String goaltitle) {
		this.goaltitle = goaltitle;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * 没有用户ID即视为没有数据。
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(id);
	}
}
