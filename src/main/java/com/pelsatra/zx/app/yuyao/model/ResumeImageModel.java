/*
 * Holds the source, big and thumbnail image paths for one resume picture as Strings, each set and
 * read directly with no defaults, so unset paths read as null.
 */
package com.pelsatra.zx.app.yuyao.model;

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
