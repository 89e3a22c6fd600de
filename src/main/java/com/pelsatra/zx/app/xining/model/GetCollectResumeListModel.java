/*
 * One row of the saved-resume list: expected position, experience, salary, last update time and
 * resume id. All are plain strings with getters and setters and no decoding.
 */
package com.pelsatra.zx.app.xining.model;

/** 收藏简历列表 */
public class GetCollectResumeListModel {
	/** 期望职位名称 */
	private String ExpectedPositionName;
	/** 工作经验名称 */
	private String WorkExperience;
	/** 期望薪资名称 */
	private String Salary;
	/** 最新更新时间 */
	private String CreateTime;
	/** 简历id */
	private String ID;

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
		// The resume id that identifies this row, returned as stored.
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
}
