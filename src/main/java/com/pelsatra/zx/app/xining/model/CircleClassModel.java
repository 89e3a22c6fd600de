/*
 * Holds one circle class. It must stay Serializable because FriendSomeCircleActivity receives a
 * list of these through the "class" intent extra.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

/**
 * 圈子类别（GetUserCirdeList 的 result）
 */
public class CircleClassModel implements Serializable {
	/** 圈子ID */
	private String id;
	/** 圈子名称 */
	private String circlename;
	/** 圈子图片 */
	private String circleimg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCirclename() {
		return circlename;
	}

	public void setCirclename(String circlename) {
		this.circlename = circlename;
	}

	public String getCircleimg() {
		return circleimg;
	}

	public void setCircleimg(String circleimg) {
		this.circleimg = circleimg;
	}
}
