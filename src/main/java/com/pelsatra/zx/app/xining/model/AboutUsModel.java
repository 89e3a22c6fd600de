/*
 * Holds the about-us content, and isEmpty treats null or empty content as no data.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 关于我们（Result 对象）
 */
public class AboutUsModel {
	/** 内容（HTML，已编码） */
	private String content;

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
