/*
 * Carries one joke entry from the news service as plain strings, including counts such as
 * comments, likes, reports and shares, with getter and setter pairs and one derived check. Every
 * field is a String, so default serialization needs no extra handling when the object is passed as
 * Serializable. Numeric values such as CommentCount stay text, so any arithmetic on them needs
 * parsing by the caller.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 段子（GetNewsJokeList 的 Result 数组）。新闻接口的键多为首字母大写（见 NewsListModel、NewsCommentListModel）。
 */
public class NewsArticleModel implements Serializable {
	/** 段子ID */
	private String JokeID;
	/** 标题 */
	private String Title;
	/** 内容 */
	private String JokeContent;
	/** 图片 */
	private String ImagePath;
	/** 类型 */
	private String Type;
	/** 发布时间 */
	private String AddTime;
	/** 发布人昵称 */
	private String userName;
	/** 发布人头像 */
	private String userImage;
	/** 评论数 */
	private String CommentCount;
	/** 点赞数 */
	private String SupportNum;
	/** 举报数 */
	private String ReportNum;
	/** 分享数 */
	private String ShareNum;

	public String getJokeID() {
		return JokeID;
	}

	public void setJokeID(String jokeID) {
		this.JokeID = jokeID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getJokeContent() {
		return JokeContent;
	}

	public void setJokeContent(String jokeContent) {
		this.JokeContent = jokeContent;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		this.ImagePath = imagePath;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		this.CommentCount = commentCount;
	}

	public String getSupportNum() {
		return SupportNum;
	}

	public void setSupportNum(String supportNum) {
		this.SupportNum = supportNum;
	}

	public String getReportNum() {
		return ReportNum;
	}

	public void setReportNum(String reportNum) {
		this.ReportNum = reportNum;
	}

	public String getShareNum() {
		return ShareNum;
	}

	public void setShareNum(String shareNum) {
		this.ShareNum = shareNum;
	}

	/**
	 * 没有段子ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both null and a zero-length string. An entry with a title
		// and content but no JokeID therefore still reports empty, because no other field is
		// consulted.
		return TextUtils.isEmpty(JokeID);
	}
}
