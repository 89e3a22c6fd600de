/*
 * Records one pending top-placement payment order: target id, user, order number and payment
 * method, all as strings with plain accessors. Nothing here holds the payment result, so whether
 * an order is settled is decided outside this class.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 本地保存的、尚未确认结果的置顶支付订单（MessageManager）
 */
public class TopPublishOrderModel {
	/** 置顶信息ID */
	private String topID;
	/** 用户ID */
	private String userID;
	/** 订单号 */
	private String orderNum;
	/** 支付方式 */
	private String payType;

	public String getTopID() {
		return topID;
	}

	public void setTopID(String topID) {
		this.topID = topID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
