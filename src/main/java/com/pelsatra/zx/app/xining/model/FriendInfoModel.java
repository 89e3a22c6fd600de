/*
 * Holds another user's profile as strings: identity, picture, birthday, signature and interests,
 * plus a shop id and two flags for follow and block state. The accessors store and return values
 * unchanged, and isEmpty marks a profile that has no userid as missing.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 他人的资料（UC.getUserModel → GetUserModel 的 result）
 */
public class FriendInfoModel {
	/** 用户ID */
	private String userid;
	/** 昵称 */
	private String nick_name;
	/** 头像 */
	private String user_img;
	/** 性别 */
	private String sex;
	/** 生日 */
	private String birth_day;
	/** 个性签名 */
	private String signature;
	/** 兴趣 */
	private String interest;
	/** 交友目的 */
	private String goal_title;
	/** 店铺ID，没有店铺为空 */
	private String shopid;
	/** 是否已关注（1是，0否） */
	private String is_attention;
	/** 是否已拉黑（1是，0否） */
	private String is_black;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public void setBirth_day(String birth_day) {
		this.birth_day = birth_day;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getGoal_title() {
		return goal_title;
	}

	public void setGoal_title(String goal_title) {
		this.goal_title = goal_title;
	}

	/**
	 * Test this value with TextUtils.isEmpty rather than a null check alone, because an unset
	 * shopid and an empty one both mean there is no shop.
	 */
	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	/**
	 * The flag is text, so compare it as "1".equals(getIs_attention()), which also copes with
	 * null; the same holds for is_black.
	 */
	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public String getIs_black() {
		return is_black;
	}

	public void setIs_black(String is_black) {
		this.is_black = is_black;
	}

	/**
	 * 没有用户ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Only userid decides emptiness, and both null and "" count as empty.
		return TextUtils.isEmpty(userid);
	}
}
