/*
 * Holds one row of a news list as ten string fields with accessor pairs and no conversion. Counts
 * such as LookNum and CommentNum and the isTop flag stay text, so callers compare or parse them
 * themselves. isEmpty looks only at id.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class NewsListModel {
	private String Row;
	private String id;
	private String Title;
	private String Biref;
	private String PublishTime;
	private String LookNum;
	private String CommentNum;
	/**
	 * Compared as text; no mapping to boolean is done here.
	 */
	private String isTop; // 是否顶置
	private String NewsImage;
	/**
	 * Raw type code; its values are not checked here.
	 */
	private String Type;

	public String getRow() {
		return Row;
	}

	public void setRow(String row) {
		Row = row;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getLookNum() {
		return LookNum;
	}

	public void setLookNum(String lookNum) {
		LookNum = lookNum;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * True when id is null or "", so a row with a title but no id is treated as empty; whitespace
	 * such as " " counts as present.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(id);
	}

}
