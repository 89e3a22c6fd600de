/*
 * Holds one second-hand item: id, title, price, category and area ids and names, contact,
 * description, time, top and review flags, and a GoodsImageModel list. Because the class is
 * Serializable, every element in photo must also be serializable, or writing the object throws
 * NotSerializableException. No serialVersionUID is declared, so the default one changes whenever
 * the fields change.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手物品详情（Result 对象），经 Intent 传给编辑页，所以可序列化
 */
public class GoodsDetailModel implements Serializable {
	/** 物品ID */
	private String oldGoodsID;
	/** 标题 */
	private String title;
	/** 价格 */
	private String price;
	/** 类别名称 */
	private String className;
	/** 类别ID */
	private String classid;
	/** 区域ID */
	private String areaid;
	/** 区域名称 */
	private String areaName;
	/** 联系人 */
	private String contact;
	/** 联系电话 */
	private String contactPhone;
	/** 描述 */
	private String goodsDesc;
	/** 发布时间 */
	private String addTime;
	/** 是否置顶（1是） */
	private String istop;
	/** 审核状态（1通过） */
	private String state;
	/** 图片 */
	private ArrayList<GoodsImageModel> photo;

	/**
	 * classid and className are set separately, and nothing here keeps the id and the shown name
	 * in step; the same goes for areaid and areaName.
	 */
	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getOldGoodsID() {
		return oldGoodsID;
	}

	public void setOldGoodsID(String oldGoodsID) {
		this.oldGoodsID = oldGoodsID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Price stays a string, so any sorting or arithmetic needs a parse that copes with null.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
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

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	/**
	 * state and istop are text flags, so compare them with "1" as strings.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the stored list itself, so edits made through it change what gets serialized.
	 */
	public ArrayList<GoodsImageModel> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<GoodsImageModel> photo) {
		this.photo = photo;
	}

	/**
	 * 没有物品ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Only oldGoodsID decides emptiness, and both null and "" count as empty.
		return TextUtils.isEmpty(oldGoodsID);
	}
}
