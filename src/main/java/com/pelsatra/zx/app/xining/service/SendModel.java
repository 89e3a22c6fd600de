/*
 * Describes one private message queued for sending: the local key that ties the send result back
 * to its message, and the sender and receiver IDs. It also holds either encoded text or a local
 * media file path, with an optional voice length. Every field, including the media type code and
 * the voice time, is a string, and nothing here checks that the type matches the fields filled in.
 */
package com.pelsatra.zx.app.xining.service;

/**
 * 交给MessageService发送的一条私信：key是本地消息id，发送结果按它对应回消息
 */
public class SendModel {
	/** 本地消息id */
	private String key;
	/** 图片或语音的本地路径，文本消息为空 */
	private String filePath;
	/** 发送者id */
	private String userID;
	/** 接收者id */
	private String reUserID;
	/** 文本内容（已编码），图片和语音为空 */
	private String content;
	/** 媒体类型 0文本 1图片 2语音 */
	private String type;
	/** 语音时长 */
	private String voiceTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getReUserID() {
		return reUserID;
	}

	public void setReUserID(String reUserID) {
		this.reUserID = reUserID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
}
