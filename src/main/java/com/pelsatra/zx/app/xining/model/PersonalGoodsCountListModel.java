/*
 * Holds one goods entry with its total and used quantities, all as strings with plain accessors.
 * GoodsNum and UseNum are text, so the caller must parse them to work out a remaining count, for
 * example 5 total and 2 used giving 3. Nothing here checks that UseNum stays below GoodsNum.
 */
package com.pelsatra.zx.app.xining.model;

/**
 * 积分商品兑换统计（GetGroupGoodsList 的 Result）。团购接口的键首字母大写（见 SaleListModel）。
 */
public class PersonalGoodsCountListModel {
	/** 商品ID */
	private String GoodsID;
	/** 商品名称 */
	private String GoodsName;
	/** 商品图片 */
	private String GoodsImage;
	/** 商品数量 */
	private String GoodsNum;
	/** 已使用数量 */
	private String UseNum;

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

	public String getGoodsImage() {
		return GoodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.GoodsImage = goodsImage;
	}

	public String getGoodsNum() {
		return GoodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.GoodsNum = goodsNum;
	}

	public String getUseNum() {
		return UseNum;
	}

	public void setUseNum(String useNum) {
		this.UseNum = useNum;
	}
}
