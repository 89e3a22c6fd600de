/*
 * Holds a news summary, with a separate top image and top id, as strings read and written through
 * accessor pairs. isEmpty decides emptiness from ClassId, not from NewsId, so a summary with a
 * news id but no class id counts as empty.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class NewsInfoModel {

	private String NewsId;
	private String Title;
	private String Biref;
	private String CommentNum;
	private String NewsImage;
	/**
	 * Set independently of NewsId; nothing here links the two.
	 */
	private String TopId;
	private String TopImage;
	private String ClassId;

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getTopImage() {
		return TopImage;
	}

	public void setTopImage(String topImage) {
		TopImage = topImage;
	}

	public String getTopId() {
		return TopId;
	}

	public void setTopId(String topId) {
		TopId = topId;
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBiref() {
		return Biref;
	}

	public void setBiref(String biref) {
		Biref = biref;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	/**
	 * True when ClassId is null or "", so ClassId null with NewsId "5" still returns true.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(ClassId);
	}

}
