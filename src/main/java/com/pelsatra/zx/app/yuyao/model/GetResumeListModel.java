/*
 * Holds one row of a résumé list as five strings, each stored by its setter and returned unchanged
 * by its getter, with no validation or conversion.
 */
package com.pelsatra.zx.app.yuyao.model;

/**
 * 个人中心-我的招聘-查看简历列表
 */
public class GetResumeListModel
{
	private String ID;	           //简历ID 
	private String WorkExperience; //工作经历 
	/**
	 * Salary and CreateTime are text, not numbers or dates, so callers parse them if they need
	 * arithmetic or ordering.
	 */
	private String Salary; 		   //期望工资
	private String ExpectedPositionName; //期望职业名称
	private String CreateTime; 	   //投递时间
	
	/**
	 * Leaves all five fields null until the setters are called, so getters on a fresh instance
	 * return null.
	 */
	public GetResumeListModel()
	{
		super();
	}
	
	public String getID()
	{
		return ID;
	}
	public void setID(String iD)
	{
		ID = iD;
	}
	public String getWorkExperience()
	{
		return WorkExperience;
	}
	public void setWorkExperience(String workExperience)
	{
		WorkExperience = workExperience;
	}
	public String getSalary()
	{
		return Salary;
	}
	public void setSalary(String salary)
	{
		Salary = salary;
	}
	public String getExpectedPositionName()
	{
		return ExpectedPositionName;
	}
	public void setExpectedPositionName(String expectedPositionName)
	{
		ExpectedPositionName = expectedPositionName;
	}
	public String getCreateTime()
	{
		return CreateTime;
	}
	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}
	
	
}
