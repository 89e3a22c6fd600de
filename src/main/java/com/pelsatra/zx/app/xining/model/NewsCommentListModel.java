/*
 * Holds one comment on a news item as string fields with plain accessors and no logic. Pid,
 * PConmment and PuserName are kept apart from id, Conmment and userName and are set independently.
 * Counts such as SupportNum and ReportNum stay strings.
 */
package com.pelsatra.zx.app.xining.model;

public class NewsCommentListModel {
	private String Row;
	/**
	 * Lower-case id, mixed-case NewsID and UserID are separate fields, and each getter follows its
	 * field's name as written.
	 */
	private String id;
	private String NewsID;
	private String Conmment;
	private String CommentTime;
	/**
	 * Stored as text, so adding one to "12" needs Integer.parseInt first; no range is checked.
	 */
	private String SupportNum;
	private String ReportNum;
	private String Pid;
	/**
	 * Raw type code; no allowed values are checked here.
	 */
	private String Type;
	private String PConmment;
	private String PuserName;
	private String userName;
	private String UserID;
	private String userImage;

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

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getConmment() {
		return Conmment;
	}

	public void setConmment(String conmment) {
		Conmment = conmment;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getSupportNum() {
		return SupportNum;
	}

	public void setSupportNum(String supportNum) {
		SupportNum = supportNum;
	}

	public String getReportNum() {
		return ReportNum;
	}

	public void setReportNum(String reportNum) {
		ReportNum = reportNum;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPConmment() {
		return PConmment;
	}

	public void setPConmment(String pConmment) {
		PConmment = pConmment;
	}

	public String getPuserName() {
		return PuserName;
	}

	public void setPuserName(String puserName) {
		PuserName = puserName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

}
