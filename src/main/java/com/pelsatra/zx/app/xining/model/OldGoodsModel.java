/*
 * Pairs a second-hand goods category id and name with an image reference, all kept as plain
 * strings with no validation. It repeats the id and name fields of OldGoodsClassModel but is a
 * separate class, so neither can stand in for the other.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 二手物品类别（带图片，类别页显示，Result 数组）
 */
public class OldGoodsModel {
	/** 类别ID */
	private String oldClassID;
	/** 类别名称 */
	private String className;
	/** 类别图片 */
	private String classImage;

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

	public String getClassImage() {
		return classImage;
	}

	public void setClassImage(String classImage) {
		this.classImage = classImage;
	}
}
