/*
 * Shares ID, GoodsName, GroupBiref, GroupPrice, ShopPrice, GoodsCount and a SalePhotoModel list
 * with SaleDetailModel and adds SecondBuy, all stored and returned as set. Unlike SaleDetailModel
 * it has no isEmpty check, so callers test ID themselves.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

public class SaleListModel {
    private String ID;
    private String GoodsName;
    private String GroupBiref;
    private String GroupPrice;
    private String ShopPrice;
    private String GoodsCount;
    private String SecondBuy;

    /**
     * setPhoto stores the caller's list reference, so later changes to that list show through
     * getPhoto; the field stays null until set.
     */
    private ArrayList<SalePhotoModel> photo;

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

    public ArrayList<SalePhotoModel> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<SalePhotoModel> photo) {
        this.photo = photo;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getSecondBuy() {
        return SecondBuy;
    }

    public void setSecondBuy(String secondBuy) {
        SecondBuy = secondBuy;
    }

}
