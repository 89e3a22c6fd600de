/*
 * Represents one chat message with its sender, receiver, delivery state and read state. Every
 * field is a plain property. Media type, origin and send state are string codes whose meanings sit
 * beside each field; no enum or check is applied, so callers compare the strings directly.
 * toString prints most of the fields for logging.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

public class MessageModel implements Serializable {

	/**
	 * A value outside "0", "1" and "2" is accepted as is; nothing here rejects it.
	 */
	private String messageMediaType; // 消息类型 0:文本 1:图片 2:语音
	private String messageFrom; // 消息来源 0:本地用户发出的消息 1:别人通过服务器转发过来的消息
	/**
	 * Its meaning depends on messageMediaType: when that is "1" or "2", this holds a file name,
	 * not message text.
	 */
	private String messageContent; // 消息内容(如果是图片或者语音,则为存储在sd卡上的图片名或者音频名)
	/**
	 * Callers update this as sending moves on, e.g. from "0" to "1" on success; the model itself
	 * never changes it.
	 */
	private String messageSendState; // 消息发送状态 0: 正在发送 1:发送成功 2:发送错误 3:处理重复消息
	private String messageTime; // 消息发送时间(会话列表中,该数据用于显示)
	private String userHeadImage; // 用户头像,从本地用户信息中获取,主要是存图片名
	private String userID; // 用户ID
	private String receiverID; // 接收者ID
	private String receiverName;//接收者姓名
	private String receiverImage;
	private String msgID; // 消息ID(存到数据库店铺会话表中)
	private String remark; // 备注
	/**
	 * Stored as text rather than boolean, so the expected values are set by callers.
	 */
	private String readState; // 是否已读
	private String msgServerID; // 消息服务器ID 用于循环取消息
	/**
	 * The only non-string field; it is false until setListene is called.
	 */
	private boolean isListene;
	
	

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

	public boolean isListene() {
		return isListene;
	}

	/**
	 * Bean-style setter name for the isListene field.
	 */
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

	@Override
	public String toString() {
		// Leaves out readState, msgServerID, receiverName and isListene, so those do not appear in
		// log output.
		return "MessageModel [messageMediaType=" + messageMediaType + ", messageFrom=" + messageFrom
				+ ", messageContent=" + messageContent + ", messageSendState=" + messageSendState + ", messageTime="
				+ messageTime + ", userHeadImage=" + userHeadImage + ", userID=" + userID + ", receiverID="
				+ receiverID + ", receiverImage=" + receiverImage + ", msgID=" + msgID + ", remark=" + remark + "]";
	}

}
