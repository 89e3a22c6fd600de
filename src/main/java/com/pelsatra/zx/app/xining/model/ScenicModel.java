/*
 * Mutable holder for one scenic area: ID, title, image path, like and visit counts, plus share and
 * comment counts, each a String stored and returned as set with no parsing.
 */
package com.pelsatra.zx.app.xining.model;

public class ScenicModel {

	private String ScenicAreaID;
	private String Title;
	private String ImagePath;
	private String GreatNum;
	private String VisitNum;

	public String getVisitNum() {
		return VisitNum;
	}

	public void setVisitNum(String visitNum) {
		VisitNum = visitNum;
	}

	/**
	 * These are ordinary instance fields like the rest, even though they are declared after the
	 * visit-count accessors; being strings, they must be parsed before any arithmetic.
	 */
	private String count_share; //分享的量
	private String count_comment; //评论的量

	public String getCount_share() {
		return count_share;
	}

	public void setCount_share(String count_share) {
		this.count_share = count_share;
	}

	public String getCount_comment() {
		return count_comment;
	}

	public void setCount_comment(String count_comment) {
		this.count_comment = count_comment;
	}

	public String getScenicAreaID() {
		return ScenicAreaID;
	}

	public void setScenicAreaID(String scenicAreaID) {
		ScenicAreaID = scenicAreaID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getGreatNum() {
		return GreatNum;
	}

	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}

}
