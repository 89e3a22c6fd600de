/*
 * Holds the full detail of one news item as twenty-three string fields with matching accessor
 * pairs. Flags such as isShow, isTop and isRecommend and counts such as CommentNum and LookNum are
 * kept as text, so callers parse or compare the strings themselves. isEmpty is the only method
 * with logic and looks at id alone.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class NewsDetailsModel {
	private String Row;
	/**
	 * Key field; isEmpty looks only at this one.
	 */
	private String id;
	private String Title;
	private String Biref;
	private String NewsContent;
	private String PublishTime;
	private String Writer;
	/**
	 * Returned as delivered; unlike the house models, no DecodeUtils step runs on read.
	 */
	private String NewsImage;
	/**
	 * ClassID and ClassName are set separately, and nothing here keeps them in step.
	 */
	private String ClassID;
	private String Source;
	private String CommentNum;
	private String LookNum;
	private String isShow; // 是否展示
	private String isTop; // 是否顶置
	private String isRecommend; // 是否推荐
	/**
	 * Returned as stored, null included; no default is supplied.
	 */
	private String NewsVideo;
	private String AreaID;
	private String PublishUserID;
	/**
	 * Independent of State and Status; nothing clears it when either changes.
	 */
	private String NoPassReason;
	/**
	 * State and Status are distinct fields with their own accessors, so setting one leaves the
	 * other as it was.
	 */
	private String State;
	private String ClassName;
	private String PublishUserName;
	private String Status;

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

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getWriter() {
		return Writer;
	}

	public void setWriter(String writer) {
		Writer = writer;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getLookNum() {
		return LookNum;
	}

	public void setLookNum(String lookNum) {
		LookNum = lookNum;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getNewsVideo() {
		return NewsVideo;
	}

	public void setNewsVideo(String newsVideo) {
		NewsVideo = newsVideo;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getPublishUserID() {
		return PublishUserID;
	}

	public void setPublishUserID(String publishUserID) {
		PublishUserID = publishUserID;
	}

	public String getNoPassReason() {
		return NoPassReason;
	}

	public void setNoPassReason(String noPassReason) {
		NoPassReason = noPassReason;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getPublishUserName() {
		return PublishUserName;
	}

	public void setPublishUserName(String publishUserName) {
		PublishUserName = publishUserName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * True when id is null or "", as TextUtils.isEmpty decides; a record with id null and Title
	 * "x" still reports empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(id);
	}
}
