/*
 * Holds one news channel as an id plus a display name, with plain accessors. Both fields are
 * Strings, so standard serialization covers the whole object.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

/**
 * 新闻频道（result 数组；也由 NewsManager 存在本地）
 */
public class NewsClassModel implements Serializable {
	/** 频道ID */
	private String id;
	/** 频道名称 */
	private String ClassName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		this.ClassName = className;
	}
}
