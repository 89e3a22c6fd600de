/*
 * Carries the full record of one shop: contact and description text, opening details, category,
 * area, position, counts, top-placement data, images and owners. It is Serializable, so default
 * serialization walks every field, including both ArrayLists, whose element types must be
 * serializable too or writing fails with NotSerializableException. Every scalar is a String with
 * plain accessors, so looknum or distance stays text until a caller parses it.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 店铺详情（GetShopInfoModel 的 result），经 Intent 传给编辑页，所以可序列化
 */
public class ShopInfoModel implements Serializable {
	/** 店铺ID */
	private String id;
	/** 店铺名称 */
	private String shopname;
	/** 地址 */
	private String shopaddress;
	/** 电话 */
	private String shopphone;
	/** 联系人 */
	private String shop_contact;
	/** 简介 */
	private String shopdesc;
	/** 关键字 */
	private String keyword;
	/** 营业时间 */
	private String opentime;
	/** 营业状态 */
	private String openstate;
	/** 语音介绍 */
	private String shopvoice;
	/** 分类ID */
	private String class_id;
	/** 分类名称 */
	private String class_name;
	/** 商圈ID */
	private String trade_id;
	/** 区域ID */
	private String area_id;
	/** 区域名称 */
	private String area_name;
	/** 纬度 */
	private String la;
	/** 经度 */
	private String lo;
	/** 距离 */
	private String distance;
	/** 浏览数 */
	private String looknum;
	/** 点赞数 */
	private String praiseNum;
	/** 评论数 */
	private String commentcount;
	/** 认领状态 */
	private String state;
	/** 是否置顶 */
	private String is_top;
	/** 置顶ID */
	private String top_id;
	/** 添加时间 */
	private String add_time;
	/** 图片 */
	private ArrayList<ShopInfoImageModel> photostr;
	/** 店主信息 */
	private ArrayList<ShopKeepInfoModel> shop_keep_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShopphone() {
		return shopphone;
	}

	public void setShopphone(String shopphone) {
		this.shopphone = shopphone;
	}

	public String getShop_contact() {
		return shop_contact;
	}

	public void setShop_contact(String shop_contact) {
		this.shop_contact = shop_contact;
	}

	public String getShopdesc() {
		return shopdesc;
	}

	public void setShopdesc(String shopdesc) {
		this.shopdesc = shopdesc;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getOpenstate() {
		return openstate;
	}

	public void setOpenstate(String openstate) {
		this.openstate = openstate;
	}

	public String getShopvoice() {
		return shopvoice;
	}

	public void setShopvoice(String shopvoice) {
		this.shopvoice = shopvoice;
	}

	/**
	 * class_id and class_name are stored independently and setting one never updates the other. An
	 * edit that changes the category must set both.
	 */
	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	/**
	 * area_id and area_name are likewise separate values with no link kept between them.
	 */
	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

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

	/**
	 * distance is stored as given. Nothing here recomputes it when la or lo change.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * is_top and top_id are separate strings, and nothing ties the presence of top_id to the value
	 * of is_top.
	 */
	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getTop_id() {
		return top_id;
	}

	public void setTop_id(String top_id) {
		this.top_id = top_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * Returns the list itself, not a copy, so additions by the caller change this shop's images.
	 * The value is null until set.
	 */
	public ArrayList<ShopInfoImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<ShopInfoImageModel> photostr) {
		this.photostr = photostr;
	}

	/**
	 * Returns the owner list by reference. It may be null or empty, so code reading the first
	 * owner must check both.
	 */
	public ArrayList<ShopKeepInfoModel> getShop_keep_info() {
		return shop_keep_info;
	}

	public void setShop_keep_info(ArrayList<ShopKeepInfoModel> shop_keep_info) {
		this.shop_keep_info = shop_keep_info;
	}

	/**
	 * 没有店铺ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// True for a null or zero-length id. A shop with a name and address but no id, for
		// example, is still treated as empty.
		return TextUtils.isEmpty(id);
	}
}
