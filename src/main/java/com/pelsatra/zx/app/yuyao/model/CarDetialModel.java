/*
 * Serializable used-car detail record holding the fields of one listing as plain strings with no
 * decoding. It also holds a list of CarImageModel images. The image getter creates the list on
 * first access, so it never returns null. isEmpty decides whether the record is blank from the car
 * id alone.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields breaks reading instances serialized earlier.
 */
@SuppressWarnings("serial")
public class CarDetialModel implements Serializable {
	/**
	 * 二手车详情
	 */
	private String oldcarid;// 二手车id
	private String addtime;
	private String oldcarclassname;// 二手车名称
	private String topid;
	private String title;
	private String areaname;
	private String contact; // 联系人名称
	private String contactphone;
	private String brandmodels;// 型号
	private String color;// 颜色
	private String mileage;// 车程
	private String cardesc;// 车详情
	private String price;// 价格
	private String oldcarclassid;// 二手车分类id
	private String buyyear;// 购买年限
	private String isauto;// 是否自动
	private String istop;
	private String username;
	private String areaid;
	private String state;
	/**
	 * CarImageModel is also Serializable, so a detail object serializes together with its image
	 * list.
	 */
	private ArrayList<CarImageModel> ptotostr;// 图片
	

	public String getOldcarid() {
		return oldcarid;
	}

	public void setOldcarid(String oldcarid) {
		this.oldcarid = oldcarid;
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
		// A null list is replaced by a new empty one and stored, so later calls return the same
		// list and callers can add to it. After setPtotostr(null) the next get creates a fresh
		// empty list.
		if (ptotostr == null) {
			ptotostr = new ArrayList<CarImageModel>();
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
	 * Stores the given list reference as is, with no copy made here.
	 */
	public void setPtotostr(ArrayList<CarImageModel> ptotostr) {
		this.ptotostr = ptotostr;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isEmpty() {
		// TextUtils.isEmpty is true for null or "", so a record whose oldcarid is "" counts as
		// empty even if other fields are set.
		return TextUtils.isEmpty(oldcarid);
	}

}
