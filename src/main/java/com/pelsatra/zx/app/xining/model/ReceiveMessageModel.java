/*
 * Holds one chat message pushed to the device: sender id, name and photo, content and a type code,
 * all as strings with plain accessors. The type stays text, so working out the media type means
 * parsing it and subtracting 100; for example "101" gives 1. Nothing here does that step or checks
 * the range.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 个推透传的聊天消息（type 不小于 100）
 */
public class ReceiveMessageModel {
	/** 消息ID */
	private String id;
	/** 发送人ID */
	private String userid;
	/** 发送人昵称 */
	private String username;
	/** 发送人头像 */
	private String userphoto;
	/** 内容 */
	private String content;
	/** 类型（减去100为消息的媒体类型） */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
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
}
