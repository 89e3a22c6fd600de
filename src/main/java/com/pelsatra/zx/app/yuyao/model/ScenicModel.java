/*
 * Holds one scenic area as listed: ID, title, image path, and like, visit, share and comment
 * counts. All values are Strings set and returned unchanged, so the counts need parsing before any
 * arithmetic, and unset fields read as null.
 */
package com.pelsatra.zx.app.yuyao.model;

public class ScenicModel {
	
	private String ScenicAreaID;
	private String Title ;
	private String ImagePath;
	private String GreatNum;
	private String VisitNum;
	private String count_share ;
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

	/**
	 * Declared after its accessors; field order has no effect in Java, so this is the field the
	 * getter above returns.
	 */
	private String count_comment ;// 回复数量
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

	
	public String getVisitNum() {
		return VisitNum;
	}

	public void setVisitNum(String visitNum) {
		VisitNum = visitNum;
	}

}
