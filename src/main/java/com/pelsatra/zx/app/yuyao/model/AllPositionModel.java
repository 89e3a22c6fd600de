/*
 * Job position entry that can be sorted and grouped by its first letter through Indexable.
 * getIndex upper-cases Letter and compareTo compares those indexes. getIndexName supplies the
 * decoded position name for display, and the remaining accessors store and return fields
 * unchanged.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.imp.Indexable;

/**
 * Silences the lint warning for the locale-less toUpperCase call in getIndex; the result follows
 * the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class AllPositionModel implements Indexable {

    private String ID;
    private String PositionName;
    private String Letter;
    private String pid;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 按首字母与另一项的索引比较
     */
    @Override
    public int compareTo(Indexable another) {
        // Compares this item's uppercased index against the other item's uppercased index;
        // a null Letter throws here.
        return getIndex().compareTo(another.getIndex());
    }

    /**
     * 获取首字母
     */
    @Override
    public String getIndex() {
        // A null Letter throws here, so every item placed in an indexed list needs a letter set;
        // "a" and "A" give the same index "A".
        return Letter.toUpperCase();
    }

    /**
     * 获取名字
     */
    @Override
    public String getIndexName() {
        // Null or empty names return "" without calling decode; any other name is decoded on each
        // call.
        return TextUtils.isEmpty(PositionName) ? "" : DecodeUtils
                .decode(PositionName);
    }

}
