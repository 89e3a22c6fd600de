/*
 * Holds one category entry as plain strings: id, parent id, name, image and an optional outside
 * link. Each field has a simple getter and setter, and nothing is checked.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 商家、服务的分类（result 数组）
 */
public class NetookClassModel {
	/** 分类ID */
	private String id;
	/** 父分类ID */
	private String pid;
	/** 分类名称 */
	private String classname;
	/** 分类图片 */
	private String classimg;
	/** 外部链接，有则打开网页 */
	private String outsidelink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getClassimg() {
		return classimg;
	}

	public void setClassimg(String classimg) {
		this.classimg = classimg;
	}

	/**
	 * Returned as stored. Nothing here checks that it is a usable link, so callers must test for
	 * null or empty before opening it.
	 */
	public String getOutsidelink() {
		return outsidelink;
	}

	public void setOutsidelink(String outsidelink) {
		this.outsidelink = outsidelink;
	}
}
