/*
 * Holds one property listing: supply and house types, area, address, size, floor, price with its
 * unit, description, contact, time, top and review flags, and a HouseImageModel list. Each type
 * and the area are kept as an id plus a name, and nothing in the class ties the two together.
 * Because the class is Serializable, it can be written whole only if the image elements are
 * serializable too. Without a declared serialVersionUID, the default one shifts whenever the
 * fields change.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房产详情（result 对象），经 Intent 传给编辑页，所以可序列化
 */
public class HouseDetailModel implements Serializable {
	/** 房产ID */
	private String houseid;
	/** 标题 */
	private String title;
	/** 供求类型ID */
	private String supplytypeid;
	/** 供求类型名称 */
	private String supplytypename;
	/** 房屋类型ID */
	private String housetypeid;
	/** 房屋类型名称 */
	private String housetypename;
	/** 区域ID */
	private String areaid;
	/** 区域名称 */
	private String areaname;
	/** 地址 */
	private String houseaddress;
	/** 面积 */
	private String measurearea;
	/** 楼层 */
	private String floordesc;
	/** 价格 */
	private String price;
	/** 价格单位 */
	private String priceunit;
	/** 描述 */
	private String housedesc;
	/** 联系人 */
	private String contactperson;
	/** 联系电话 */
	private String contacttel;
	/** 发布时间 */
	private String addtime;
	/** 是否置顶（1是） */
	private String istop;
	/** 审核状态（1通过） */
	private String state;
	/** 图片 */
	private ArrayList<HouseImageModel> ptotostr;

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * supplytypeid and supplytypename are independent strings, so a caller that updates one has to
	 * update the other.
	 */
	public String getSupplytypeid() {
		return supplytypeid;
	}

	public void setSupplytypeid(String supplytypeid) {
		this.supplytypeid = supplytypeid;
	}

	public String getSupplytypename() {
		return supplytypename;
	}

	public void setSupplytypename(String supplytypename) {
		this.supplytypename = supplytypename;
	}

	/**
	 * When filling these from a picked HouseClassModel, copy both its id and its name so that the
	 * two stay matched.
	 */
	public String getHousetypeid() {
		return housetypeid;
	}

	public void setHousetypeid(String housetypeid) {
		this.housetypeid = housetypeid;
	}

	public String getHousetypename() {
		return housetypename;
	}

	public void setHousetypename(String housetypename) {
		this.housetypename = housetypename;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getHouseaddress() {
		return houseaddress;
	}

	public void setHouseaddress(String houseaddress) {
		this.houseaddress = houseaddress;
	}

	/**
	 * Area and floor are free strings, so no unit or numeric range is checked here.
	 */
	public String getMeasurearea() {
		return measurearea;
	}

	public void setMeasurearea(String measurearea) {
		this.measurearea = measurearea;
	}

	public String getFloordesc() {
		return floordesc;
	}

	public void setFloordesc(String floordesc) {
		this.floordesc = floordesc;
	}

	/**
	 * price and priceunit are kept apart, so showing a price of "2000" with its unit means joining
	 * the two strings, which neither getter does.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getHousedesc() {
		return housedesc;
	}

	public void setHousedesc(String housedesc) {
		this.housedesc = housedesc;
	}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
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
	 * Returns the stored list reference itself, so edits made through it change this model.
	 */
	public ArrayList<HouseImageModel> getPtotostr() {
		return ptotostr;
	}

	public void setPtotostr(ArrayList<HouseImageModel> ptotostr) {
		this.ptotostr = ptotostr;
	}

	/**
	 * 没有房产ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Only houseid decides emptiness, and both null and "" count as empty.
		return TextUtils.isEmpty(houseid);
	}
}
