/*
 * Row of the recruitment list. It holds company, title, salary, state, top-placement and
 * applicant-count fields as strings. Only getAreaName decodes its value. All other getters return
 * fields exactly as set, so titles and company names reach the caller raw.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

/**
 * 招聘列表模型
 */
public class GetJobRecruitmentListModel {

	private String istop;
	private String CompanyName;
	private String ID;
	private String Title;
	private String CompanyAddress;
	private String State;
	private String Salary;// 薪水
	/**
	 * Used as spelled through getPulishTime and setPulishTime.
	 */
	private String PulishTime;
	private String showtype;
	private String topid;
	/**
	 * Stored as text, so callers must parse it before doing arithmetic.
	 */
	private String apply_count;// 申请人数
	private String areaName;// 所分配小区

	public String getAreaName() {
		// Decoded on every read; setAreaName keeps the raw value.
		return DecodeUtils.decode(areaName);
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getApply_count() {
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
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

}
