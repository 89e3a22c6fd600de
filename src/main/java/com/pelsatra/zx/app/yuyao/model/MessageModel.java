/*
 * Represents one chat message with sender, receiver and delivery details, all as strings except
 * the isListene flag. Every getter returns what its setter stored, with no decoding or checks.
 * Being Serializable, an instance can be passed whole with all fields, including those that
 * toString leaves out.
 */
package com.pelsatra.zx.app.yuyao.model;

import java.io.Serializable;

public class MessageModel implements Serializable {

	private String messageMediaType;
	private String messageFrom;
	private String messageContent;
	private String messageSendState;
	private String messageTime;
	private String userHeadImage;
	private String userID;
	private String receiverName;
	private String receiverID;
	private String receiverImage;
	private String msgID;
	private String remark;
	/**
	 * A primitive boolean, so it starts false and can never be null, unlike the String fields,
	 * which start null.
	 */
	private boolean isListene;
	/**
	 * msgServerID sits beside msgID as a separate string; nothing here links the two or keeps them
	 * equal.
	 */
	private String msgServerID;
	/**
	 * readState is a string, so whatever value marks a message read or unread is chosen by callers
	 * and not checked here.
	 */
	private String readState;// 已读状态
	
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReadState() {
		return readState;
	}
	public void setReadState(String readState) {
		this.readState = readState;
	}
	public String getMsgServerID() {
		return msgServerID;
	}
	public void setMsgServerID(String msgServerID) {
		this.msgServerID = msgServerID;
	}
	/**
	 * Following the boolean accessor convention, this getter and setListene form a bean property
	 * named listene, not isListene.
	 */
	public boolean isListene() {
		return isListene;
	}
	public void setListene(boolean isListene) {
		this.isListene = isListene;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getReceiverID() {
		return receiverID;
	}
	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}
	public String getReceiverImage() {
		return receiverImage;
	}
	public void setReceiverImage(String receiverImage) {
		this.receiverImage = receiverImage;
	}
	public String getMsgID() {
		return msgID;
	}
	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}
	public String getUserHeadImage() {
		return userHeadImage;
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	public String getMessageSendState() {
		return messageSendState;
	}
	public void setMessageSendState(String messageSendState) {
		this.messageSendState = messageSendState;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getMessageMediaType() {
		return messageMediaType;
	}
	public void setMessageMediaType(String messageMediaType) {
		this.messageMediaType = messageMediaType;
	}
	
	public String getMessageFrom() {
		return messageFrom;
	}
	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}
	/**
	 * Prints eleven of the fifteen fields. receiverName, isListene, msgServerID and readState are
	 * left out, so two messages differing only in those print alike, and a null field shows as
	 * "null".
	 */
	@Override
	public String toString() {
		return "MessageModel [messageMediaType=" + messageMediaType
				+ ", messageFrom=" + messageFrom + ", messageContent="
				+ messageContent + ", messageSendState=" + messageSendState
				+ ", messageTime=" + messageTime + ", userHeadImage="+ userHeadImage
				+ ", userID=" + userID + ", receiverID=" + receiverID
				+ ", receiverImage=" + receiverImage + ", msgID=" + msgID
				+ ", remark=" + remark + "]";
	}
	
	
}
