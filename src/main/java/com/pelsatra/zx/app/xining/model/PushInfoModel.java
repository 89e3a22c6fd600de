/*
 * Holds three strings parsed from a push message's extra data: id, logid and type. PushModel fills
 * them with optString, so a missing key leaves an empty string here rather than null.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

/**
 * 推送消息 custom_content 里的附加信息，跟随 PushModel 经 Intent 传递，所以可序列化
 */
public class PushInfoModel implements Serializable {
	/** 消息ID */
	private String id;
	/** 关联的信息ID */
	private String logid;
	/** 消息类型（20为登录冲突） */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
