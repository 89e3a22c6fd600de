/*
 * Stores one second-hand goods category as an id and a name, both strings with unchecked
 * accessors. Unlike OldGoodsModel it carries no image and is not Serializable.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 二手物品类别（发布、编辑时选择，Result 数组）
 */
public class OldGoodsClassModel {
	/** 类别ID */
	private String oldClassID;
	/** 类别名称 */
	private String className;

	public String getOldClassID() {
		return oldClassID;
	}

	public void setOldClassID(String oldClassID) {
		this.oldClassID = oldClassID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
