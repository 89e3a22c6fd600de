/*
 * Holds a user's profile for the personal page. Every field is a string kept as received,
 * including sex, birthday and is_public, so callers do any parsing. IDs and display text come in
 * pairs, class_id with classname and goal_id with goal_title, and nothing keeps each pair in step.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 个人主页的用户资料（UC.getUserInfo 的 Result），通过 Intent 传给资料修改页，所以可序列化。
 */
public class CircleUserInfoModel implements Serializable {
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
	/** 性别 */
	private String sex;
	/** 生日 */
	private String birth_day;
	/** 电话 */
	private String tel_phone;
	/** 个性签名 */
	private String signature;
	/** 兴趣 */
	private String interest;
	/** 会员类别ID */
	private String class_id;
	/** 会员类别名称 */
	private String classname;
	/** 交友目的ID */
	private String goal_id;
	/** 交友目的 */
	private String goal_title;
	/** 资料是否公开（1公开） */
	private String is_public;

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

	public String getTel_phone() {
		return tel_phone;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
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

	public String getClass_id() {
		return class_id;
	}

	/**
	 * Setting the class ID leaves classname unchanged, so set both together.
	 */
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getGoal_id() {
		return goal_id;
	}

	/**
	 * Changing the goal ID leaves goal_title untouched, so both must be set together to stay
	 * consistent.
	 */
	public void setGoal_id(String goal_id) {
		this.goal_id = goal_id;
	}

	public String getGoal_title() {
		return goal_title;
	}

	public void setGoal_title(String goal_title) {
		this.goal_title = goal_title;
	}

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	/**
	 * 没有用户ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// A null or empty ID counts as empty even when other fields are set. For example, a result
		// holding only a nickname still reports empty.
		return TextUtils.isEmpty(id);
	}
}
