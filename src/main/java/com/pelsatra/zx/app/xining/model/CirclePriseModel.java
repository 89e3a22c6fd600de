/*
 * Holds one user who liked a post, with ID, name and avatar, each stored and returned unchanged.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 给动态点赞的人（GetUserDynamicPraiseList 的 result）
 */
public class CirclePriseModel {
	/** 用户ID */
	private String userID;
	/** 昵称 */
	private String username;
	/** 头像 */
	private String user_img;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
}
