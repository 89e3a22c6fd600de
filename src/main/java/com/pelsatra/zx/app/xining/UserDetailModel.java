/*
 * Holds a user's profile and shop fields as strings, each with a plain getter and setter. isEmpty
 * decides whether a filled instance counts as real data by looking only at the id.
 */
package com.pelsatra.zx.app.xining;

import android.text.TextUtils;

/**
 * 用户详细信息（UC.getUserInfo → GetModel @UserCenter_WSDL 的 Result）。
 * 与 model.CircleUserInfoModel 读同一个接口，这里只取个人中心和商家用到的字段。
 */
public class UserDetailModel {
	/** 用户ID */
	private String id;
	/** 登录名 */
	private String loginname;
	/** 昵称 */
	private String nickname;
	/** 账号 */
	private String user_name;
	/** 头像 */
	private String user_image;
	/** 会员类别ID */
	private String class_id;
	/** 会员类别名称 */
	private String classname;
	/** 交友目的 */
	private String goal_title;
	/** 积分 */
	private String integral;
	/** 家乡（乡村）ID */
	private String countryid;
	/** 家乡（乡村）名称 */
	private String countryName;
	/** 店铺ID（商家会员） */
	private String shop_id;
	/** 店铺名称 */
	private String shop_name;
	/** 店铺地址 */
	private String shop_address;
	/** 店铺联系人 */
	private String shop_contact;
	/** 店铺电话 */
	private String shop_phone;

	/**
	 * Getters return the stored value unchanged, so any field the parser did not set comes back as
	 * null.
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getGoal_title() {
		return goal_title;
	}

	public void setGoal_title(String goal_title) {
		this.goal_title = goal_title;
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

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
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
		// Null or empty id means empty whatever the other fields hold, so an instance with only a
		// nickname still counts as empty.
		return TextUtils.isEmpty(id);
	}
}
