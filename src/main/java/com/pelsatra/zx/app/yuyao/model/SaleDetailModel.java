/*
 * Carries the full detail of one discounted sale item: goods name and text, group and shop prices,
 * package, shop contact, counters, stock, points, a photo list and start and end times. Every
 * scalar is a String set and returned unchanged, so numeric values such as prices, counts and
 * stock must be parsed by the caller. isEmpty is the one method with logic and treats the item as
 * absent when its ID is missing.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 优惠出售详情
 * 
 */
public class SaleDetailModel {
	private String ID;// ID
	private String GoodsName;// 标题
	private String GroupPrice;// 团购价格
	private String ShopPrice;// 商店价格
	private String GoodsInfo;// 商品内容
	private String GroupPackage;// 套餐
	private String AvgGrade;
	private String ShopName;// 商店名称
	private String ShopAddress;// 商店地址
	private String ShopPhone ;// 商店电话
	private String CommentNum;//评论数量
	private ArrayList<SalePhotoModel> photo;// 图片信息
	/**
	 * Stock is text like the prices; parse it before comparing it with a quantity, and expect null
	 * if the response never set it.
	 */
	private String GoodsCount;// 优惠商品库存
	private String Integral;// 购买此商品送积分数
	private String praise_count;// 赞数量
	private String ShopID;// 出售此服务的商铺ID
	private String lo;
	private String la;
	private String StartTime;
	private String EndTime;
	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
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

	/**
	 * Declared after its accessors; Java field order has no effect, so this is the same field
	 * getGroupBiref and setGroupBiref use.
	 */
	private String GroupBiref;// 标签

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

	public String getGoodsInfo() {
		return GoodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		GoodsInfo = goodsInfo;
	}

	public String getGroupPackage() {
		return GroupPackage;
	}

	public void setGroupPackage(String groupPackage) {
		GroupPackage = groupPackage;
	}

	public String getAvgGrade() {
		return AvgGrade;
	}

	public void setAvgGrade(String avgGrade) {
		AvgGrade = avgGrade;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}

	public String getShopPhone() {
		return ShopPhone;
	}

	public void setShopPhone(String shopPhone) {
		ShopPhone = shopPhone;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	/**
	 * Returns the held list itself, not a copy; it is null until setPhoto runs.
	 */
	public ArrayList<SalePhotoModel> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<SalePhotoModel> photo) {
		this.photo = photo;
	}
	
	/**
	 * 这个信息是否为空
	 */
	public boolean isEmpty()
	{
		// TextUtils.isEmpty is true for both null and a zero-length ID, so a model never filled,
		// or filled without an ID, counts as empty. No other field is checked, so a detail with a
		// name and prices but no ID is still empty.
		return TextUtils.isEmpty(ID);
	}
	
}
