/*
 * Holds a system message's title and content with plain accessors. Presence is judged from content
 * alone, so a message that has a title but null or zero-length content is still reported empty.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 系统消息详情（GetSystemInfoModel 的 Result）
 */
public class PersonalSystemInfoModel {
	/** 标题 */
	private String title;
	/** 内容（HTML） */
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 没有内容即视为没有数据。
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(content);
	}
}
