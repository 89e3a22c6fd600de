/*
 * Carries the user record returned by login, registration and third-party login, and the shop
 * details read when posting a job. Every field is a string with plain accessors that do no
 * checking, so numeric values such as points arrive as text and callers must parse them. The only
 * logic is isEmpty, which judges the whole object by its user ID alone.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 登录、注册返回的用户信息（userLogin / Register / otherLogin 的 Result）；
 * 发布招聘时也用它读 getUserInfo 的店铺信息。
 */
public class UserModel {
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
	/**
	 * 家乡（乡村）名称。键是 countryName：otherLogin 的同一结果在 ShortUserModel 里、
	 * 用户信息接口在 UserDetailModel 里都这样读；访问器沿用调用方的 getCountryname。
	 */
	private String countryName;
	/** 店铺名称 */
	private String shop_name;
	/** 店铺地址 */
	private String shop_address;
	/** 店铺联系人 */
	private String shop_contact;
	/** 店铺电话 */
	private String shop_phone;

	/**
	 * The user ID is the one field isEmpty looks at. Leaving it null or empty makes the whole
	 * model count as no data, whatever the other fields hold.
	 */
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

	public String getCountryname() {
		return countryName;
	}

	public void setCountryname(String countryName) {
		this.countryName = countryName;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_contact() {
		return shop_contact;
	}

	public void setShop_contact(String shop_contact) {
		this.shop_contact = shop_contact;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}

	/**
	 * 没有用户ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both null and a zero-length string. So an ID of "" counts
		// as empty, while an ID of a single space does not.
		return TextUtils.isEmpty(id);
	}
}
