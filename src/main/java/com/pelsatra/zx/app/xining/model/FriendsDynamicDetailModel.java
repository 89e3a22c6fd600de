/*
 * Holds one posted update: the author's id, name, photo and sex, the text, a time, like and
 * comment counts, a follow flag and a list of CircleImageModel pictures. Every scalar is a string
 * passed through unchanged. isEmpty lets a detail screen tell a loaded post from a blank one by
 * its id alone.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 动态详情（GetUserDynamicModel 的 result）
 */
public class FriendsDynamicDetailModel {
	/** 动态ID */
	private String id;
	/** 发布人ID */
	private String userid;
	/** 发布人昵称 */
	private String username;
	/** 发布人头像 */
	private String userhaedphoto;
	/** 发布人性别 */
	private String user_sex;
	/** 内容 */
	private String title;
	/** 发布时间 */
	private String publisgtime;
	/** 点赞数 */
	private String countpraise;
	/** 评论数 */
	private String countcomment;
	/** 是否已关注发布人 */
	private String is_attention;
	/** 图片 */
	private ArrayList<CircleImageModel> photostr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserhaedphoto() {
		return userhaedphoto;
	}

	public void setUserhaedphoto(String userhaedphoto) {
		this.userhaedphoto = userhaedphoto;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublisgtime() {
		return publisgtime;
	}

	public void setPublisgtime(String publisgtime) {
		this.publisgtime = publisgtime;
	}

	/**
	 * The like and comment counts are strings, so parse them before changing them after a like,
	 * and allow for null or non-numeric text.
	 */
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
	 * The follow flag for the author is kept as text, so compare it as a string rather than
	 * treating it as a boolean.
	 */
	public String getIs_attention() {
		return is_attention;
	}

	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}

	public ArrayList<CircleImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<CircleImageModel> photostr) {
		this.photostr = photostr;
	}

	/**
	 * 没有动态ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// A post whose id is null or "" counts as empty even if its title or pictures are set.
		return TextUtils.isEmpty(id);
	}
}
