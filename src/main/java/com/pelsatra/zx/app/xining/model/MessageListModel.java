/*
 * Holds one conversation row: the other user's id, name and photo, the last message's text, time
 * and type, and an unread count. It implements MessageListInfo so that this row can be passed
 * wherever that interface is expected.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.MessageListInfo;

/**
 * 私信会话列表的一项，由 MessageManager 从本地数据库读出
 */
public class MessageListModel implements MessageListInfo {
	/** 对方用户ID */
	private String userID;
	/** 对方昵称 */
	private String userName;
	/** 对方头像 */
	private String userPhoto;
	/** 最后一条消息内容 */
	private String content;
	/** 最后一条消息时间 */
	private String msgTime;
	/** 最后一条消息类型（0文本） */
	private int msgType;
	/** 未读条数 */
	private int unreadCount;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * msgType is an int, so it is 0 when never set, the same value the field note gives for text.
	 */
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * unreadCount is also 0 when never set, so a row without a count reads as having no unread
	 * messages.
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
