/*
 * Holds one used-car listing. Every value, including price, year, mileage and the yes/no flags, is
 * kept as the string received, so callers must parse and compare these values themselves. The
 * images arrive as a list of CarImageModel entries.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

/**
 * 二手车列表的一项（Result 数组）
 */
public class CarModel {
	/** 二手车ID */
	private String id;
	/** 标题 */
	private String title;
	/** 价格 */
	private String price;
	/** 购买年份 */
	private String buyyear;
	/** 是否自动挡（1自动） */
	private String isauto;
	/** 公里数 */
	private String mileage;
	/** 是否置顶（1是） */
	private String istop;
	/** 审核状态 */
	private String status;
	/** 发布时间 */
	private String addtime;
	/** 图片 */
	private ArrayList<CarImageModel> photostr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBuyyear() {
		return buyyear;
	}

	public void setBuyyear(String buyyear) {
		this.buyyear = buyyear;
	}

	public String getIsauto() {
		return isauto;
	}

	public void setIsauto(String isauto) {
		this.isauto = isauto;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show in this model, and it is null
	 * until set.
	 */
	public ArrayList<CarImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<CarImageModel> photostr) {
		this.photostr = photostr;
	}
}
