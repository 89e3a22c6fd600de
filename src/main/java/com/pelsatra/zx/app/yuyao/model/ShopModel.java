/*
 * Holds one shop row for a list view: name, grade, address, phone, distance, thumbnail, a list of
 * ShopImageModel photos, and two identifiers, id and shopid, each with its own accessors. All
 * scalars are Strings returned as set, so grade and distance must be parsed before sorting or
 * comparing, and unset fields read as null.
 */
package com.pelsatra.zx.app.yuyao.model;

import java.util.ArrayList;

/**
 * 描述:商店实体类  listview填充数据数据实体类
 */
public class ShopModel {
	private String id;
	private String shopname;
	private String avggrade;
	private String shopaddress;
	private String shopphone;
	private String distance;
	private String thumb_img;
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

	/**
	 * shopid is a separate field from id, so setting one never changes the other.
	 */
	private String shopid;
}
