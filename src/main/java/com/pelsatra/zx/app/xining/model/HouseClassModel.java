/*
 * Holds one house type as an id and a display name, both strings with plain accessors and no
 * emptiness check.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 房屋类型（Result 数组）
 */
public class HouseClassModel {
	/** 房屋类型ID */
	private String housetypeid;
	/** 房屋类型名称 */
	private String housetypename;

	public String getHousetypeid() {
		return housetypeid;
	}

	public void setHousetypeid(String housetypeid) {
		this.housetypeid = housetypeid;
	}

	public String getHousetypename() {
		return housetypename;
	}

	public void setHousetypename(String housetypename) {
		this.housetypename = housetypename;
	}
}
