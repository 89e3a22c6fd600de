/*
 * Holds one entry of the used-goods list as plain String fields plus a list of GoodsImageModel
 * photos, each read and written through a matching getter and setter with no checks or conversion.
 * Price, time, status and the top flag are all text, so callers parse or compare them as strings,
 * and any field never set reads as null.
 */
package com.pelsatra.zx.app.yuyao.model;

import java.util.ArrayList;

/**
 * 旧货列表
 *
 */
public class OldGoodsListModel {
    private String oldGoodsID;// 商品ID
    private String title;//商品标题
    private String price;//商品价格
    private String areaName;// 地区名称
    private String addTime;// 发布时间
    private String CLassName;// 二级分类名称
    private String ClassID;// 分类ID
    private ArrayList<GoodsImageModel> photo;// 图片列表
    /**
     * The top flag is text, not a boolean, so a check must compare strings; a null value matches
     * neither documented state.
     */
    private String istop;//是否为置顶信息（0：不是1：是）
    private String status;//审核状态
    public String getOldGoodsID() {
        return oldGoodsID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOldGoodsID(String oldGoodsID) {
        this.oldGoodsID = oldGoodsID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCLassName() {
        return CLassName;
    }

    public void setCLassName(String cLassName) {
        CLassName = cLassName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    /**
     * Returns the held list itself, so changes made through it show in this model; it is null
     * until setPhoto is called.
     */
    public ArrayList<GoodsImageModel> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<GoodsImageModel> photo) {
        this.photo = photo;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

}
