/*
 * A comment record behind the BaseComment interface: who wrote it, whom it replies to, when, and
 * content that is text or audio. Setters store the raw values, and most getters run them through
 * DecodeUtils.decode on each call. isLocal and voiceTime are returned exactly as stored. The
 * fields therefore hold the undecoded form, and callers should read them through the getters.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class BaseCommentModel implements BaseComment {
	/** 被评论人 */
	private String PUserID;
	/**
	 * Name of the person being replied to, stored raw and decoded on read like PUserID.
	 */
	private String PUserName;
	/** 评论时间 */
	private String commentTime;
	/** 评论人头像 */
	private String userImage;
	/** 评论人昵称 */
	private String userName;
	/** 评论人id */
	private String userID;
	/** 评论内容 */
	private String messageContent;
	/** 评论内容类型：1：文字，2：音频 */
	private String messageType;
	/** 是否是本地语音评论 */
	private boolean isLocal;
	/** 语音评论的时间 */
	private String voiceTime;
	
	@Override
	public String getPUserID() {
		// Decodes on every call rather than once in the setter, so repeated reads repeat the
		// decode work.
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
		// The decoded value is what callers compare against the type codes, for example "1" for
		// text and "2" for audio.
		return DecodeUtils.decode(messageType);
	}

	@Override
	public String getMessageContent() {
		return DecodeUtils.decode(messageContent);
	}

	@Override
	public boolean isLocal() {
		// A plain boolean set only through setLocal; it starts false, so comments count as
		// non-local unless marked.
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	@Override
	public String getVoiceTime() {
		// The only string getter here that skips decoding; voiceTime is returned as stored.
		return voiceTime;
	}
}
