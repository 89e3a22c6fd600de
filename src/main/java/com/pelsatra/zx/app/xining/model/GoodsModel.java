/*
 * Holds one shop product: its id, the shop id and name, the product name and info, the price, a
 * recommend flag and a GoodsImageModel list. Values pass through the accessors untouched, and
 * isEmpty marks a product that has no id.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 店铺商品（GetGoodsList 的 result 数组，GetGoodInfoModel 的 result 对象）
 */
public class GoodsModel {
	/** 商品ID */
	private String id;
	/** 店铺ID */
	private String shopid;
	/** 店铺名称 */
	private String shopname;
	/** 商品名称 */
	private String goodsname;
	/** 商品介绍 */
	private String goodsinfo;
	/** 价格 */
	private String shopprice;
	/** 是否推荐（1是） */
	private String isrecommend;
	/** 图片 */
	private ArrayList<GoodsImageModel> photostr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsinfo() {
		return goodsinfo;
	}

	public void setGoodsinfo(String goodsinfo) {
		this.goodsinfo = goodsinfo;
	}

	/**
	 * Price stays a String, so formatting or arithmetic needs a parse step that handles null.
	 */
	public String getShopprice() {
		return shopprice;
	}

	public void setShopprice(String shopprice) {
		this.shopprice = shopprice;
	}

	/**
	 * The recommend flag is text, and "1".equals(getIsrecommend()) needs no separate null check.
	 */
	public String getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}

	public ArrayList<GoodsImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<GoodsImageModel> photostr) {
		this.photostr = photostr;
	}

	/**
	 * 没有商品ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// A product whose id is null or "" counts as empty regardless of its other fields.
		return TextUtils.isEmpty(id);
	}
}
