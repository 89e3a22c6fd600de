/*
 * Mutable holder for one entry of a goods listing: every scalar attribute is kept as a String
 * exactly as set, and images as a list of GoodsImageModel. No method parses, validates or
 * converts, so callers handle price and addTime as numbers or dates themselves.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

public class OldGoodsListModel {

    private String oldGoodsID;

    private String status;

    private String title;

    private String price;

    private String areaName;

    private String addTime;

    private String CLassName;

    /**
     * Holds the caller's list reference itself, so getPhoto returns that same list and edits
     * through either side are shared; it stays null until setPhoto is called.
     */
    private ArrayList<GoodsImageModel> photo;
    private String ClassID;
    private String istop;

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

    /**
     * Accessor names follow the fields' own capitalisation, CLassName and ClassID, so renaming a
     * field means renaming its pair of methods too.
     */
    public void setCLassName(String cLassName) {
        CLassName = cLassName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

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
