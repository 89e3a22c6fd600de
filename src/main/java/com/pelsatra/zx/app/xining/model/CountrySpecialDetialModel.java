/*
 * Holds one local-specialty record with its contact details, a latitude and longitude pair, and an
 * image list. The coordinates stay strings, so map code must parse them. isEmpty reports a missing
 * specialtyID so that a screen can treat the record as absent.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 乡村特产详情（CountrySpecialtyGetModel 的 Result）
 */
public class CountrySpecialDetialModel {
	/** 特产ID */
	private String specialtyID;
	/** 所属乡村ID */
	private String countryID;
	/** 名称 */
	private String title;
	/** 简介 */
	private String introduction;
	/** 联系人 */
	private String contact;
	/** 联系电话 */
	private String contactPhone;
	/** 纬度 */
	private String la;
	/** 经度 */
	private String lo;
	/** 发布时间 */
	private String addTime;
	/** 图片 */
	private ArrayList<CarImageModel> imagePath;

	public String getSpecialtyID() {
		return specialtyID;
	}

	public void setSpecialtyID(String specialtyID) {
		this.specialtyID = specialtyID;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Returns the latitude unparsed, so whoever converts it to a number must handle null or
	 * non-numeric text; the same applies to lo.
	 */
	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Returns the same list object that was set, so edits made through it alter this model.
	 */
	public ArrayList<CarImageModel> getImagePath() {
		return imagePath;
	}

	public void setImagePath(ArrayList<CarImageModel> imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有特产ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Only specialtyID is checked, so a record that has a title but a null or "" id still
		// counts as empty.
		return TextUtils.isEmpty(specialtyID);
	}
}
