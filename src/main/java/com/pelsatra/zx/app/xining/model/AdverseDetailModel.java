/*
 * Holds one advertisement's detail, its ID, title and content, set and read unchanged with no
 * checks or conversion.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 广告详情（Result 对象）
 */
public class AdverseDetailModel {
	/** 广告ID */
	private String ID;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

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
}
