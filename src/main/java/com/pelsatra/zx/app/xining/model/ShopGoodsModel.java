/*
 * Holds one goods item shown on a shop page: id, name, price and a list of images. The price stays
 * text as received, so formatting or arithmetic is up to the caller.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

/**
 * 店铺页显示的商品（goodsresult 数组）
 */
public class ShopGoodsModel {
	/** 商品ID */
	private String id;
	/** 商品名称 */
	private String goodsname;
	/** 价格 */
	private String shopprice;
	/** 图片 */
	private ArrayList<ShopGoodsImageModel> photostr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getShopprice() {
		return shopprice;
	}

	public void setShopprice(String shopprice) {
		this.shopprice = shopprice;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null if the field was never set.
	 */
	public ArrayList<ShopGoodsImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<ShopGoodsImageModel> photostr) {
		this.photostr = photostr;
	}
}
