/*
 * Holds one house listing and its photos, storing each value as given. Reads of title, housedesc
 * and addtime pass through DecodeUtils.decode, while every other getter returns the stored string
 * as is, so getTitle may not equal the value passed to setTitle. Photos are kept as a list of
 * HouseImageModel, whose own getters decode the image strings.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

import java.util.ArrayList;

public class HouseModel {
	
	private String houseID;
	private String title;
	private String housedesc;	
	private String measurearea;
	private String price;
	/**
	 * price and priceunit stay separate strings; nothing here joins them or checks that they
	 * match.
	 */
	private String priceunit;
	private String addtime;
	private String status;
	private String nopassreason;
	private String istop;	
	private String topid;
	/**
	 * Null until setPhotostr is called, so callers iterating getPhotostr need a null check.
	 */
	private ArrayList<HouseImageModel> photostr;
	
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
	/**
	 * Returns the held list itself, not a copy, so adding or removing items through the result
	 * changes this model.
	 */
	public ArrayList<HouseImageModel> getPhotostr() {
		return photostr;
	}
	/**
	 * Keeps the passed list by reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setPhotostr(ArrayList<HouseImageModel> photostr) {
		this.photostr = photostr;
	}
	
}
