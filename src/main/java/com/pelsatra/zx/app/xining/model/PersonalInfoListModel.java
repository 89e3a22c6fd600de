/*
 * Represents one locally stored system message row for list display. Every value, including the
 * read flag and the receive time, is a String set by whoever reads the rows. The read state is
 * compared as text, not as a boolean.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 本地保存的系统消息（列表用），由 MessageManager 从数据库读出
 */
public class PersonalInfoListModel {
	/** 消息ID */
	private String ID;
	/** 本地行ID */
	private String msgID;
	/** 关联的信息ID */
	private String logoID;
	/** 标题 */
	private String title;
	/** 消息类型 */
	private String type;
	/** 是否已读（1已读，0未读） */
	private String state;
	/** 接收时间 */
	private String addTime;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getLogoID() {
		return logoID;
	}

	public void setLogoID(String logoID) {
		this.logoID = logoID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	/**
	 * Nothing restricts state to the two documented values; any string is stored and returned
	 * unchanged.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
