/*
 * Mutable holder for one shop entry: two identifiers, id and shopid, plus address, distance, name,
 * phone, average grade, a thumbnail string and a ShopImageModel list. Values are stored and
 * returned as set, so distance and avggrade stay strings for callers to parse.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

public class ShopModel {
	/**
	 * id and shopid are separate fields with separate accessors; setting one never fills the
	 * other.
	 */
	private String id;
	private String shopid;
	private String shopaddress;
	private String distance;
	private String shopname;
	private String shopphone;
	private String avggrade;

	private String thumb_img;

	/**
	 * setPhotostr keeps the caller's list reference, so the model and the caller share one list;
	 * the field is null until set.
	 */
	private ArrayList<ShopImageModel> photostr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvggrade() {
		return avggrade;
	}

	public void setAvggrade(String avggrade) {
		this.avggrade = avggrade;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public ArrayList<ShopImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<ShopImageModel> photostr) {
		this.photostr = photostr;
	}

	public String getShopphone() {
		return shopphone;
	}

	public void setShopphone(String shopphone) {
		this.shopphone = shopphone;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
}
