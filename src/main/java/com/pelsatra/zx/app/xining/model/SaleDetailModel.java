/*
 * Mutable holder for the full detail of one sale item together with its shop. Every value,
 * including prices, counts, grade, coordinates and times, is a String kept as set, so callers
 * parse numbers themselves. Photos are a list of SalePhotoModel. isEmpty is the only method with
 * logic, and it looks at ID alone.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class SaleDetailModel {

    private String ID;
    private String GoodsName;
    private String GroupBiref;
    private String GroupPrice;
    private String ShopPrice;
    private String GoodsInfo;
    private String GroupPackage;
    private String AvgGrade;
    private String ShopName;
    private String ShopAddress;
    private String ShopPhone;
    private String CommentNum;
    /**
     * setPhoto stores the list reference as given and getPhoto returns it without copying, so both
     * sides share one list; it is null until set.
     */
    private ArrayList<SalePhotoModel> photo;
    /**
     * lo and la are independent strings; setting one leaves the other untouched, so a caller that
     * needs both must check each for null.
     */
    private String lo;
    private String la;
    private String ShopID;
    /**
     * praise_count keeps its underscore name, so its accessors are getPraise_count and
     * setPraise_count.
     */
    private String praise_count;
    private String Integral;
    private String GoodsCount;
    private String EndTime;
    private String StartTime;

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

    /**
     * ID is the field isEmpty inspects; leaving it unset makes the whole model read as empty even
     * when other fields hold data.
     */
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

    public ArrayList<SalePhotoModel> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<SalePhotoModel> photo) {
        this.photo = photo;
    }

    /**
     * TextUtils.isEmpty is true for both a null and a zero-length ID, so a model that was never
     * given an ID, or was given an empty one, counts as empty; every other field is ignored.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(ID);
    }
}
