/*
 * A Serializable used-car listing detail made of plain string fields for contact, vehicle, price,
 * pinning and review state, plus a list of photos. Getters return values as stored, with no
 * decoding. getPtotostr creates an empty photo list on demand, so callers never receive null from
 * it. isEmpty treats a detail without oldcarid as absent.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手车详情
 * 
 */
public class CarDetialModel implements Serializable {
	/** 二手车ID */
	private String oldcarid;
	/** 地区名 */
	private String areaname;
	/** 联系人 */
	private String contact;
	/** 联系电话 */
	private String contactphone;
	/** 品牌车型 */
	private String brandmodels;
	/** 颜色 */
	private String color;
	/**
	 * Stored and returned as text with no interpretation in this class.
	 */
	private String isauto;
	/** 公里数 */
	private String mileage;
	/** 描述 */
	private String cardesc;
	/** 购买年分 */
	private String buyyear;
	/** 期望价格 */
	private String price;
	/** 是否置顶（1是，0，否） */
	private String istop;
	/** 提供人用户名字 */
	private String username;
	/** 置顶天数（置顶天数） */
	private String topid;
	/** 添加时间 */
	private String addtime;
	/** 二手车类别ID */
	private String oldcarclassid;
	/** 地区ID */
	private String areaid;
	/** 包含图片 */
	private ArrayList<CarImageModel> ptotostr;
	/** 标题 */
	private String title;
	/** 二手车类别名称 **/
	private String oldcarclassname;
	/**
	 * -1，不通过，0，正在审核，1通过，4刷新，5.下架,
	 */
	private String state;

	/**
	 * oldcarid also serves as the emptiness marker that isEmpty checks.
	 */
	public String getOldcarid() {
		return oldcarid;
	}

	public void setOldcarid(String id) {
		this.oldcarid = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getOldcarclassname() {
		return oldcarclassname;
	}

	public void setOldcarclassname(String oldcarclassname) {
		this.oldcarclassname = oldcarclassname;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public String getBrandmodels() {
		return brandmodels;
	}

	public void setBrandmodels(String brandmodels) {
		this.brandmodels = brandmodels;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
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

	public String getCardesc() {
		return cardesc;
	}

	public void setCardesc(String cardesc) {
		this.cardesc = cardesc;
	}

	public String getBuyyear() {
		return buyyear;
	}

	public void setBuyyear(String buyyear) {
		this.buyyear = buyyear;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * istop holds "1" for pinned and "0" otherwise, as text, so compare it as a string.
	 */
	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public ArrayList<CarImageModel> getPtotostr() {
		// The first read of a missing list assigns a new empty ArrayList to the field. Later reads
		// return that same instance, so additions made through it are kept. Serializing after such
		// a read writes an empty list rather than null.
		if (ptotostr == null) {
			ptotostr = new ArrayList<>();
		}
		return ptotostr;
	}

	public String getOldcarclassid() {
		return oldcarclassid;
	}

	public void setOldcarclassid(String oldcarclassid) {
		this.oldcarclassid = oldcarclassid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	/**
	 * Stores the reference as given. If null is passed, the next getPtotostr call creates a fresh
	 * empty list.
	 */
	public void setPtotostr(ArrayList<CarImageModel> ptotostr) {
		this.ptotostr = ptotostr;
	}

	/**
	 * Holds the review code (-1, 0, 1, 4 or 5 per the field comment) as a string; this class does
	 * not check the value.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * 是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		// Returns true when oldcarid is null or "", whatever the other fields hold.
		return TextUtils.isEmpty(oldcarid);
	}
}
