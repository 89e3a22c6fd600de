/*
 * Row of a collected-resume list: id, creation time, salary, work experience and expected
 * position, all as strings. The accessors store and return values unchanged, with no decoding.
 */
package com.pelsatra.zx.app.yuyao.model;

public class GetCollectResumeListModel {
	// {"ID":"1","CreateTime":"2011-01-18 00:00:00","Salary":"1000","WorkExperience":"一年","ExpectedPositionName":"销售员"},
	private String ID;
	/**
	 * Field names match the keys of the sample row above, capitals included.
	 */
	private String CreateTime;
	private String Salary;
	private String WorkExperience;
	private String ExpectedPositionName;

	public String getExpectedPositionName() {
		return ExpectedPositionName;
	}

	public void setExpectedPositionName(String expectedPositionName) {
		ExpectedPositionName = expectedPositionName;
	}

	public String getWorkExperience() {
		return WorkExperience;
	}

	public void setWorkExperience(String workExperience) {
		WorkExperience = workExperience;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

}
