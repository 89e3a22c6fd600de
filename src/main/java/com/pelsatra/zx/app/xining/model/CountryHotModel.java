/*
 * Holds one village entry as three strings, an id, a name and an image, behind plain accessors
 * that store and return values without checking or changing them.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 热门、推荐乡村（hotresult / recommendresult 数组）
 */
public class CountryHotModel {
	/** 乡村ID */
	private String id;
	/** 乡村名称 */
	private String countryname;
	/** 乡村图片 */
	private String countryimg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getCountryimg() {
		return countryimg;
	}

	public void setCountryimg(String countryimg) {
		this.countryimg = countryimg;
	}
}
