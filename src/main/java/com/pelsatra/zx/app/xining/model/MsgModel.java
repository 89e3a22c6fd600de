/*
 * Carries one server-side letter_id string. As a Serializable object, all of its fields must be
 * serializable, and its single String field is.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

/**
 * 发送私信后服务器返回的消息（result 对象），经 Intent 广播给聊天页，所以可序列化
 */
public class MsgModel implements Serializable {
	/** 服务器上的私信ID */
	private String letter_id;

	public String getLetter_id() {
		return letter_id;
	}

	public void setLetter_id(String letter_id) {
		this.letter_id = letter_id;
	}
}
