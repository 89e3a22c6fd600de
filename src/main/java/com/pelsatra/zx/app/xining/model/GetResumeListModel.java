/*
 * Carries one résumé list entry as five string fields with getter and setter pairs and no logic.
 * All values, including Salary and CreateTime, are stored and returned exactly as set, with no
 * parsing or formatting.
 */
package com.pelsatra.zx.app.xining.model;

public class GetResumeListModel {
	/**
	 * Only identifier of the entry; unlike the recruitment model, no isEmpty check is built on it.
	 */
	private String ID;
	private String WorkExperience; // 工作经验
	private String Salary; // 期望薪资
	private String ExpectedPositionName; // 期望工作地点
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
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

	public String getExpectedPositionName() {
		return ExpectedPositionName;
	}

	public void setExpectedPositionName(String expectedPositionName) {
		ExpectedPositionName = expectedPositionName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
