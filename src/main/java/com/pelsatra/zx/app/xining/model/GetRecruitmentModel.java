/*
 * Holds one recruitment record as a set of string fields, each read and written through a plain
 * getter and setter with no conversion or checking. Every value stays a String, including
 * number-like ones such as NeedNum, AreaID and PositionID, so callers parse them themselves.
 * isEmpty is the only method with logic, and it looks at ID alone.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class GetRecruitmentModel {
	/**
	 * Key of the record; isEmpty looks at this field and no other.
	 */
	private String ID;
	private String CompanyName;
	private String Title;
	private String Salary; // 薪资
	private String JobDescriptions; // 职位描述
	private String Responsibility; // 职责要求
	private String PulishTime;
	private String Contact; // 联系人
	private String TelPhone; // 联系电话
	private String PositionName; // 地址（城市）
	private String UserName;
	private String CompanyAddress;
	private String AreaName;
	private String Sex;
	/**
	 * Kept as text, so a value like "3" must be parsed by the caller before arithmetic; no range
	 * is enforced here.
	 */
	private String NeedNum;
	/**
	 * Set independently of AreaName, so nothing here keeps the id and the name in step.
	 */
	private String AreaID;
	private String PositionID;
	private String state;
	/**
	 * Raw string flag; no mapping to boolean is done here, so callers compare the text themselves.
	 */
	private String istop;
	private String topid;

	

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getPositionID() {
		return PositionID;
	}

	public void setPositionID(String positionID) {
		PositionID = positionID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getJobDescriptions() {
		return JobDescriptions;
	}

	public void setJobDescriptions(String jobDescriptions) {
		JobDescriptions = jobDescriptions;
	}

	public String getResponsibility() {
		return Responsibility;
	}

	public void setResponsibility(String responsibility) {
		Responsibility = responsibility;
	}

	public String getPulishTime() {
		return PulishTime;
	}

	public void setPulishTime(String pulishTime) {
		PulishTime = pulishTime;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getTelPhone() {
		return TelPhone;
	}

	public void setTelPhone(String telPhone) {
		TelPhone = telPhone;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getNeedNum() {
		return NeedNum;
	}

	public void setNeedNum(String needNum) {
		NeedNum = needNum;
	}

	/**
	 * True when ID is null or "", as TextUtils.isEmpty decides; a whitespace-only ID such as " "
	 * counts as present. Other fields are ignored, so a record with a Title but no ID still
	 * reports empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(ID);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}
	
	

}
