/*
 * Holds one row of the discounted-sale list: ID, name, tag, group, shop and second-buy prices,
 * stock and a photo list. It carries a subset of the detail fields, all Strings passed through
 * setters and getters unchanged, with no empty check of its own, so unset values read as null.
 */
package com.pelsatra.zx.app.yuyao.model;

import java.util.ArrayList;

/**
 * 优惠出售列表
 * 
 */
public class SaleListModel {
	private String ID;// ID
	private String GoodsName;// 名称
	private String GroupBiref;// 标签
	private String GroupPrice;// 价格
	private String ShopPrice;// 商店价格
	private String SecondBuy;// 二次购买价格
	public String getSecondBuy() {
		return SecondBuy;
	}

	public void setSecondBuy(String secondBuy) {
		SecondBuy = secondBuy;
	}

	private ArrayList<SalePhotoModel> photo;// 图片信息
	private String GoodsCount;// 优惠商品库存

	public String getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGroupBiref() {
		return GroupBiref;
	}

	public void setGroupBiref(String groupBiref) {
		GroupBiref = groupBiref;
	}

	public String getGroupPrice() {
		return GroupPrice;
	}

	public void setGroupPrice(String groupPrice) {
		GroupPrice = groupPrice;
	}

	public String getShopPrice() {
		return ShopPrice;
	}

	public void setShopPrice(String shopPrice) {
		ShopPrice = shopPrice;
	}

	/**
	 * Returns the held list itself; it is null until setPhoto is called.
	 */
	public ArrayList<SalePhotoModel> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<SalePhotoModel> photo) {
		this.photo = photo;
	}
	
}
