/*
 * Holds the detail of one scenic area: title, view and like counts, image path, publish time,
 * phone, description, the La and Lo values and the area ID. Every field is a String set and
 * returned as given, with no decoding, defaults or validation, so an unset value reads as null and
 * counts must be parsed by the caller.
 */
package com.pelsatra.zx.app.yuyao.model;

public class ScenicDatialModel {
	
	private String Title;// 标题
	/**
	 * Kept as text like GreatNum, so it must be parsed before it is shown as a number or added to.
	 */
	private String VisitNum ;// 观看数量
	private String ImagePath;
	private String GreatNum;
	private String PublishTime ;
	private String Telphone;
	private String Describe ;
	private String La ;
	private String Lo ;

	public String getVisitNum() {
		return VisitNum;
	}

	public void setVisitNum(String visitNum) {
		VisitNum = visitNum;
	}

	public String getLa() {
		return La;
	}

	public void setLa(String la) {
		La = la;
	}

	public String getLo() {
		return Lo;
	}

	public void setLo(String lo) {
		Lo = lo;
	}

	private String ScenicAreaID ;
	public String getScenicAreaID() {
		return ScenicAreaID;
	}

	public void setScenicAreaID(String ScenicAreaID) {
		this.ScenicAreaID = ScenicAreaID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String ImagePath) {
		this.ImagePath = ImagePath;
	}

	public String getGreatNum() {
		return GreatNum;
	}

	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String PublishTime) {
		this.PublishTime = PublishTime;
	}

	public String getTelphone() {
		return Telphone;
	}

	public void setTelphone(String Telphone) {
		this.Telphone = Telphone;
	}

	

}
