/*
 * Mutable holder for one scenic area's detail: title, image path, description, phone, like and
 * visit counts, publish time and the La/Lo pair, all as strings stored and returned unchanged. It
 * repeats ScenicModel's ID, Title, ImagePath, GreatNum and VisitNum fields but has no share or
 * comment counts.
 */
package com.pelsatra.zx.app.xining.model;

public class ScenicDatialModel {

	private String ScenicAreaID;
	private String Title;
	private String ImagePath;
	private String GreatNum;
	private String Describe;
	private String Telphone;
	private String La;
	private String Lo;
	private String PublishTime;
	private String VisitNum;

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

	public String getScenicAreaID() {
		return ScenicAreaID;
	}

	/**
	 * Setters like this one assign through "this." because the parameter shadows the same-named
	 * field; without it the parameter would be assigned to itself and the field would stay null.
	 */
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
