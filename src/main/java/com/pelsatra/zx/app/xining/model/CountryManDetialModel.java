/*
 * Holds one hall-of-fame person record: ids, introduction texts, a time string and a list of
 * CarImageModel images. The accessors only store and return references, and isEmpty lets a caller
 * tell a filled record from one that has no manID.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 名人堂详情（CountryManGetModel 的 Result）
 */
public class CountryManDetialModel {
	/** 名人ID */
	private String manID;
	/** 所属乡村ID */
	private String countryID;
	/** 名字 */
	private String title;
	/** 简介 */
	private String introduction;
	/** 发布时间 */
	private String addTime;
	/** 图片 */
	private ArrayList<CarImageModel> imagePath;

	public String getManID() {
		return manID;
	}

	public void setManID(String manID) {
		this.manID = manID;
	}

	public String getCountryID() {
		return countryID;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Returns the stored list object itself rather than a copy, so changes made through it change
	 * this model.
	 */
	public ArrayList<CarImageModel> getImagePath() {
		return imagePath;
	}

	public void setImagePath(ArrayList<CarImageModel> imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有名人ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both null and "", so a record whose manID was never set
		// counts as empty even if its other fields hold data.
		return TextUtils.isEmpty(manID);
	}
}
