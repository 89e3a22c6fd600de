/*
 * Holds one résumé: identity, birth date, phone, experience, expected position and salary, area,
 * self-evaluation, photo paths, creation time and an open flag. Most field names start with a
 * capital letter, while the accessors keep ordinary bean names, so the field ResumeID pairs with
 * getResumeID. isEmpty treats a résumé that has no ResumeID as absent.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

/**
 * 简历详情（result 对象）。招聘接口的键首字母大写（见 GetResumeListModel、GetRecruitmentModel）。
 */
public class GetResumeInfoModel {
	/** 简历ID */
	private String ResumeID;
	/** 姓名 */
	private String Name;
	/** 性别 */
	private String Sex;
	/** 出生日期 */
	private String BirthDate;
	/** 电话 */
	private String TelPhone;
	/** 工作经验 */
	private String WorkExperience;
	/** 期望职位ID */
	private String ExpectedPositionID;
	/** 期望职位 */
	private String ExpectedPositionName;
	/** 期望薪资 */
	private String Salary;
	/** 区域ID */
	private String AreaID;
	/** 区域名称 */
	private String AreaName;
	/** 自我评价 */
	private String SelfEvaluation;
	/** 照片（多个地址） */
	private String ImagePath;
	/** 创建时间 */
	private String CreateTime;
	/** 是否公开（1公开，0不公开） */
	private String is_open;

	public String getResumeID() {
		return ResumeID;
	}

	public void setResumeID(String resumeID) {
		this.ResumeID = resumeID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public String getBirthDate() {
		return BirthDate;
	}

	public void setBirthDate(String birthDate) {
		this.BirthDate = birthDate;
	}

	public String getTelPhone() {
		return TelPhone;
	}

	public void setTelPhone(String telPhone) {
		this.TelPhone = telPhone;
	}

	public String getWorkExperience() {
		return WorkExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.WorkExperience = workExperience;
	}

	/**
	 * Nothing in this class ties ExpectedPositionID to ExpectedPositionName, so a caller that
	 * changes one must change the other itself.
	 */
	public String getExpectedPositionID() {
		return ExpectedPositionID;
	}

	public void setExpectedPositionID(String expectedPositionID) {
		this.ExpectedPositionID = expectedPositionID;
	}

	public String getExpectedPositionName() {
		return ExpectedPositionName;
	}

	public void setExpectedPositionName(String expectedPositionName) {
		this.ExpectedPositionName = expectedPositionName;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		this.Salary = salary;
	}

	/**
	 * AreaID and AreaName are likewise independent, so set both from the same chosen area.
	 */
	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		this.AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		this.AreaName = areaName;
	}

	public String getSelfEvaluation() {
		return SelfEvaluation;
	}

	public void setSelfEvaluation(String selfEvaluation) {
		this.SelfEvaluation = selfEvaluation;
	}

	/**
	 * ImagePath is a single String, not a list like the image fields of the other detail models,
	 * so splitting it into addresses happens outside this class.
	 */
	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		this.ImagePath = imagePath;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	/**
	 * is_open is text, so compare it with "1" as a string rather than parsing it.
	 */
	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	/**
	 * 没有简历ID即视为没有数据。
	 */
	public boolean isEmpty() {
		// Only ResumeID decides emptiness, and both null and "" count as empty.
		return TextUtils.isEmpty(ResumeID);
	}
}
