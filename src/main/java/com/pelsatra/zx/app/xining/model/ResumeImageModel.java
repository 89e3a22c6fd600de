/*
 * Plain bean holding three image path strings for one picture, source, big and thumb, each stored
 * and returned unchanged with no decoding or null handling.
 */
package com.pelsatra.zx.app.xining.model;

public class ResumeImageModel {
    private String SourceImg;
    private String BigImg;
    private String ThumbImg;

    public String getSourceImg() {
        return SourceImg;
    }

    public void setSourceImg(String sourceImg) {
        SourceImg = sourceImg;
    }

    public String getBigImg() {
        return BigImg;
    }

    public void setBigImg(String bigImg) {
        BigImg = bigImg;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }
}
