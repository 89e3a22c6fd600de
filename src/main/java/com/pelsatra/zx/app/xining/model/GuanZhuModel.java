/*
 * Holds one followed user for a list row: their id, nickname, picture, sex, distance and last
 * login time, all strings stored and returned as given.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 我关注的人（GetUserAttentionList 的 result）
 */
public class GuanZhuModel {
	/** 被关注用户ID */
	private String attentionuserid;
	/** 昵称 */
	private String nickname;
	/** 头像 */
	private String userimg;
	/** 性别 */
	private String sex;
	/** 距离 */
	private String distance;
	/** 最后登录时间 */
	private String last_login_time;

	public String getAttentionuserid() {
		return attentionuserid;
	}

	public void setAttentionuserid(String attentionuserid) {
		this.attentionuserid = attentionuserid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Distance is an unparsed string, and this class applies no unit or rounding.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Returns the last login time as received, so any relative-time display must parse it
	 * elsewhere.
	 */
	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}
}
