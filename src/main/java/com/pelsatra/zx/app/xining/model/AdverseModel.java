/*
 * Holds one home-page advertisement: its ID, type, linked info ID and image path. Each accessor
 * only reads or writes its field, so callers interpret the type value.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 首页广告（Result 数组）
 */
public class AdverseModel {
	/** 广告ID */
	private String ID;
	/** 广告类型，决定点击后打开的页面 */
	private String type;
	/** 关联的信息ID */
	private String logoID;
	/** 广告图片 */
	private String imagePath;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogoID() {
		return logoID;
	}

	public void setLogoID(String logoID) {
		this.logoID = logoID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
