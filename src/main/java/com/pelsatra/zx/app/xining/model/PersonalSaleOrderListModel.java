/*
 * Holds one group-buy order for a list: order and voucher numbers, quantity, prices, points used,
 * state and a list of goods images. It is Serializable, and serialization reaches into photos, so
 * every SalePhotoModel element must be serializable too, or writing the object throws
 * NotSerializableException. All other fields are Strings with plain accessors.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的团购订单（GetGroupOrderList 的 Result），经 Intent 传给详情页，所以可序列化。
 * 团购接口的键首字母大写（见 SaleListModel、SaleDetailModel）。
 */
public class PersonalSaleOrderListModel implements Serializable {
	/** 订单ID */
	private String ID;
	/** 订单号 */
	private String OrderNum;
	/** 团购券号 */
	private String GroupCode;
	/** 商品名称 */
	private String GoodsName;
	/** 购买数量 */
	private String GoodsNum;
	/** 单价 */
	private String GoodsPrice;
	/** 总价 */
	private String TotalPrice;
	/** 实付金额 */
	private String PaymentTotalPrice;
	/** 使用的积分 */
	private String Integral;
	/** 订单状态 */
	private String State;
	/** 商品图片 */
	private ArrayList<SalePhotoModel> photos;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		this.OrderNum = orderNum;
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public void setGroupCode(String groupCode) {
		this.GroupCode = groupCode;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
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

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		this.Integral = integral;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by a caller show up in this order. The
	 * value is null if it was never set.
	 */
	public ArrayList<SalePhotoModel> getPhotos() {
		return photos;
	}

	/**
	 * Keeps the reference passed in, so later edits to that list change this order's images.
	 */
	public void setPhotos(ArrayList<SalePhotoModel> photos) {
		this.photos = photos;
	}
}
