/*
 * Holds the detail of one group-buy order as Strings with plain accessors: goods, quantity,
 * several prices, the voucher code and its status. Prices such as GoodsPrice, TotalPrice and
 * PaymentTotalPrice are stored independently and nothing here derives one from another. A total
 * such as 2 × 9.90 = 19.80 is whatever the response supplied.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 团购订单详情（GetGroupOrderModel 的 Result）。团购接口的键首字母大写。
 */
public class PersonalSaleHaveDetailModel {
	/** 商品ID */
	private String GoodsID;
	/** 商品名称 */
	private String GoodsName;
	/** 团购简介 */
	private String GroupBiref;
	/** 购买数量 */
	private String GoodsNum;
	/** 团购价 */
	private String GoodsPrice;
	/** 原价 */
	private String ShopPrice;
	/** 总价 */
	private String TotalPrice;
	/** 实付金额 */
	private String PaymentTotalPrice;
	/** 团购券号 */
	private String GroupCode;
	/** 使用状态 */
	private String Status;

	public String getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(String goodsID) {
		this.GoodsID = goodsID;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
	}

	public String getGroupBiref() {
		return GroupBiref;
	}

	/**
	 * The accessor pair keeps the field spelling GroupBiref, so any code that maps data onto this
	 * class by field name must use that exact spelling.
	 */
	public void setGroupBiref(String groupBiref) {
		this.GroupBiref = groupBiref;
	}

	public String getGoodsNum() {
		return GoodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.GoodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.GoodsPrice = goodsPrice;
	}

	public String getShopPrice() {
		return ShopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.ShopPrice = shopPrice;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.TotalPrice = totalPrice;
	}

	public String getPaymentTotalPrice() {
		return PaymentTotalPrice;
	}

	public void setPaymentTotalPrice(String paymentTotalPrice) {
		this.PaymentTotalPrice = paymentTotalPrice;
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public void setGroupCode(String groupCode) {
		this.GroupCode = groupCode;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}

	/**
	 * 没有商品ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Returns true when GoodsID is null or zero-length, whatever the other fields hold; an
		// order with a name and prices but no GoodsID counts as empty.
		return TextUtils.isEmpty(GoodsID);
	}
}
