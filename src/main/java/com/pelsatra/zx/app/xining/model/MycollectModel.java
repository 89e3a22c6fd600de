/*
 * Holds one favourite entry as strings: its own id, the favourited item's id, title and type, and
 * the time it was saved.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 我的收藏（GetCollectList 的 result）
 */
public class MycollectModel {
	/** 收藏ID */
	private String ID;
	/** 被收藏信息的ID */
	private String logoID;
	/** 标题 */
	private String title;
	/** 被收藏信息的类型 */
	private String type;
	/** 收藏时间 */
	private String collectTime;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	/**
	 * ID and logoID are separate ids, so passing one where the other is meant would point at the
	 * wrong record.
	 */
	public String getLogoID() {
		return logoID;
	}

	public void setLogoID(String logoID) {
		this.logoID = logoID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
