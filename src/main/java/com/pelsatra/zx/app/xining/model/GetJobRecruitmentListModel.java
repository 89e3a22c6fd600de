/*
 * One row of the recruitment list: title, company, address, area, salary, publish time, pinning
 * and review state, applicant count, and a showtype value. Only areaName is decoded on read; every
 * other getter returns the stored string unchanged.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/** 招聘列表 */
public class GetJobRecruitmentListModel {
	/**
	 * Stored and returned as is; nothing in this class interprets it.
	 */
	private String showtype;
	/** 职位标题 */
	private String Title;
	/** 公司名称 */
	private String CompanyName;
	/** 公司地址 */
	private String CompanyAddress;
	/** 地区名称 */
	private String areaName;
	/** 招聘信息ID */
	private String ID;
	/** 发布时间 */
	private String PulishTime;
	/** 薪资 */
	private String Salary;
	/** 是否置顶（1是，0，否） */
	private String istop;
	/** 置顶天数（置顶天数） */
	private String topid;
	/** 申请该职位的人数*/
	private String apply_count;
	/** -1，不通过，0，正在审核，1通过，4刷新，5.下架,*/
	private String State;
	
	
	public String getAreaName()
	{
		// The only decoded field in this class, so set it with the raw value.
		return DecodeUtils.decode(areaName);
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getApply_count() {
		// The applicant count as text; parse it before comparing or summing.
		return apply_count;
	}

	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getTitle() {
		return Title;
	}

	public String getState() {
		// The review code (-1, 0, 1, 4 or 5) as a string, unchecked here.
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPulishTime() {
		return PulishTime;
	}

	public void setPulishTime(String pulishTime) {
		PulishTime = pulishTime;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getIstop() {
		// "1" for pinned and "0" otherwise, as text.
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}
}
