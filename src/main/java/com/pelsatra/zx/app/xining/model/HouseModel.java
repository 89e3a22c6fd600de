/*
 * Describes one second-hand house listing as text fields plus a list of HouseImageModel photos.
 * Title, description and add time are stored raw and decoded through DecodeUtils.decode on each
 * read, while price, area, status and the rest come back exactly as set. The photo list reference
 * is stored and returned as is, so changes a caller makes to that list after setPhotostr or
 * getPhotostr show up in this model.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;

import java.util.ArrayList;

/**
 * @ClassName: HouseModel
 * @Description: 二手房信息Model
 */
public class HouseModel {
	private String houseID; // 房源ID
	private String title; // 房源标题
	private String housedesc; // 房源描述
	private String measurearea; // 建筑面积
	/**
	 * Read together with price; both are plain strings, and no unit conversion happens here.
	 */
	private String priceunit; // 价格单位
	private String price; // 价格
	private String addtime; // 发布时间
	/**
	 * Raw status text; nopassreason is stored separately and is neither cleared nor checked
	 * against it.
	 */
	private String status; // 状态
	private String nopassreason;
	private String istop;
	private String topid;
	/**
	 * Null until setPhotostr is called, because no list is created by default; callers must check
	 * before iterating.
	 */
	private ArrayList<HouseImageModel> photostr; // 房源图片

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(String houseID) {
		this.houseID = houseID;
	}

	/**
	 * Decoded on every call, so repeated reads repeat the work and the field keeps the raw form.
	 */
	public String getTitle() {
		return DecodeUtils.decode(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHousedesc() {
		return DecodeUtils.decode(housedesc);
	}

	public void setHousedesc(String housedesc) {
		this.housedesc = housedesc;
	}

	public String getMeasurearea() {
		return measurearea;
	}

	public void setMeasurearea(String measurearea) {
		this.measurearea = measurearea;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Decoded like the title even though it holds a time; no date parsing happens here.
	 */
	public String getAddtime() {
		return DecodeUtils.decode(addtime);
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNopassreason() {
		return nopassreason;
	}

	public void setNopassreason(String nopassreason) {
		this.nopassreason = nopassreason;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public ArrayList<HouseImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<HouseImageModel> photostr) {
		this.photostr = photostr;
	}
}
