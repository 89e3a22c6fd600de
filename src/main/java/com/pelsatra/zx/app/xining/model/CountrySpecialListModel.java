/*
 * Holds one row of the specialty list: its id, title, introduction and time, the like, share and
 * comment counts as strings, and an image list. The id accessors use specialyID and the image
 * accessors use imagePaths, which differ from the detail model's specialtyID and imagePath, so
 * mapping code must keep the two apart.
 */
package com.pelsatra.zx.app.xining.model;

import java.util.ArrayList;

/**
 * 乡村特产列表的一项（GetCountrySpecialyList 的 result）
 */
public class CountrySpecialListModel {
	/** 特产ID */
	private String specialyID;
	/** 名称 */
	private String title;
	/** 简介 */
	private String introduction;
	/** 发布时间 */
	private String addtime;
	/** 点赞数 */
	private String greatNum;
	/** 分享数 */
	private String count_share;
	/** 评论数 */
	private String count_comment;
	/** 图片 */
	private ArrayList<CarImageModel> imagePaths;

	public String getSpecialyID() {
		return specialyID;
	}

	public void setSpecialyID(String specialyID) {
		this.specialyID = specialyID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGreatNum() {
		return greatNum;
	}

	public void setGreatNum(String greatNum) {
		this.greatNum = greatNum;
	}

	/**
	 * Returns the share count as text, so parse it before adding to it.
	 */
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
	 * Returns the stored list reference, which is null when no images were set.
	 */
	public ArrayList<CarImageModel> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(ArrayList<CarImageModel> imagePaths) {
		this.imagePaths = imagePaths;
	}
}
