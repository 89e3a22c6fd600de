/*
 * Comment record behind the BaseComment interface. Setters store the raw strings as given. Most
 * getters run DecodeUtils.decode on every call and cache nothing, so each read decodes again.
 * voiceTime and the isLocal flag are returned exactly as stored.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

/**
 * 控件评论内容模型基类
 * 
 */
public class BaseCommentModel implements BaseComment {
	private String PUserID;
	private String PUserName;
	private String voiceTime;
	private String commentTime;
	private String userImage;
	private String userName;
	private String userID;
	private String messageType;
	private String messageContent;
	/**
	 * Plain flag returned by isLocal and set only through setLocal; it is not decoded and defaults
	 * to false.
	 */
	private boolean isLocal;

	@Override
	public String getPUserID() {
		// Decodes on every call rather than at set time, so the field always holds the value
		// exactly as it was passed in.
		return DecodeUtils.decode(PUserID);
	}

	public void setPUserID(String pUserID) {
		PUserID = pUserID;
	}

	@Override
	public String getPUserName() {
		return DecodeUtils.decode(PUserName);
	}

	public void setPUserName(String pUserName) {
		PUserName = pUserName;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	@Override
	public String getCommentTime() {
		return DecodeUtils.decode(commentTime);
	}

	@Override
	public String getUserImage() {
		return DecodeUtils.decode(userImage);
	}

	@Override
	public String getUserName() {
		return DecodeUtils.decode(userName);
	}

	@Override
	public String getUserID() {
		return DecodeUtils.decode(userID);
	}

	@Override
	public String getMessageType() {
		return DecodeUtils.decode(messageType);
	}

	@Override
	public String getMessageContent() {
		return DecodeUtils.decode(messageContent);
	}

	@Override
	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	@Override
	public String getVoiceTime() {
		// Unlike the other string getters, voiceTime is returned without decoding.
		return voiceTime;
	}

}
