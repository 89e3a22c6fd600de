/*
 * Holds one business district from a trade list result: an ID, a title, a short introduction and
 * an image. Each value is kept as a string and is read or set only through plain getters and
 * setters, with no checks on any value.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 商圈（GetNetookShopTradeList 的 result）
 */
public class TradeModel {
	/** 商圈ID */
	private String tradeID;
	/** 名称 */
	private String title;
	/** 简介 */
	private String tradeBiref;
	/** 图片 */
	private String tradeImage;

	public String getTradeID() {
		return tradeID;
	}

	public void setTradeID(String tradeID) {
		this.tradeID = tradeID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTradeBiref() {
		return tradeBiref;
	}

	public void setTradeBiref(String tradeBiref) {
		this.tradeBiref = tradeBiref;
	}

	public String getTradeImage() {
		return tradeImage;
	}

	public void setTradeImage(String tradeImage) {
		this.tradeImage = tradeImage;
	}
}
