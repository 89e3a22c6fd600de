/*
 * Holds one circle post: its author, text, time, like and comment counts, and images. The counts
 * and the time are strings as received, so a caller must parse a count before doing arithmetic on
 * it.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

/**
 * 朋友圈动态（GetUserDynamicList 等的 result）
 */
public class CircleFriendsModel {
	/** 动态ID */
	private String ID;
	/** 发布人ID */
	private String userid;
	/** 发布人昵称 */
	private String userName;
	/** 发布人头像 */
	private String userhaedphoto;
	/** 内容 */
	private String title;
	/** 发布时间 */
	private String publishTime;
	/** 点赞数 */
	private String countpraise;
	/** 评论数 */
	private String countcomment;
	/** 图片 */
	private ArrayList<CircleImageModel> photostr;

	/**
	 * ID identifies the post itself, while userid identifies its author.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserhaedphoto() {
		return userhaedphoto;
	}

	public void setUserhaedphoto(String userhaedphoto) {
		this.userhaedphoto = userhaedphoto;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getCountpraise() {
		return countpraise;
	}

	public void setCountpraise(String countpraise) {
		this.countpraise = countpraise;
	}

	public String getCountcomment() {
		return countcomment;
	}

	public void setCountcomment(String countcomment) {
		this.countcomment = countcomment;
	}

	/**
	 * Returns the stored list itself, which is null until set, so callers must check for null
	 * before counting images.
	 */
	public ArrayList<CircleImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<CircleImageModel> photostr) {
		this.photostr = photostr;
	}
}
