/*
 * Mutable holder for one comment on a scenic area, with content, author name and image, like count
 * and publish time as strings. Two extra fields, sendStateIgnore and fromIgnore, have getters that
 * supply defaults when nothing is set. All other accessors store and return values unchanged.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class ScenicCommentModel {

    private String ID;
    private String Content;
    private String GreatNum;
    private String PublishTime;
    private String UserName;
    private String ScenicAreaID;
    private String Type;
    private String userImage;

    private String sendStateIgnore; //当前发表状态
    private String fromIgnore;

    public String getSendStateIgnore() {
        // A null or empty value is replaced by "2" and written back to the field, so the default
        // sticks after the first read; setting an empty string again restores the default on the
        // next read.
        if (TextUtils.isEmpty(sendStateIgnore)) {
            sendStateIgnore = "2";
        }
        return sendStateIgnore;
    }

    public void setSendStateIgnore(String sendStateIgnore) {
        this.sendStateIgnore = sendStateIgnore;
    }

    public String getFromIgnore() {
        // Uses the same lazy default as getSendStateIgnore, with "0": on a read of a null or empty
        // value, the getter writes "0" back to fromIgnore.
        if (TextUtils.isEmpty(fromIgnore)) {
            fromIgnore = "0";
        }
        return fromIgnore;
    }


    public void setFromIgnore(String fromIgnore) {
        this.fromIgnore = fromIgnore;
    }


    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGreatNum() {
        return GreatNum;
    }

    public void setGreatNum(String greatNum) {
        GreatNum = greatNum;
    }


    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getScenicAreaID() {
        return ScenicAreaID;
    }

    public void setScenicAreaID(String scenicAreaID) {
        ScenicAreaID = scenicAreaID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
