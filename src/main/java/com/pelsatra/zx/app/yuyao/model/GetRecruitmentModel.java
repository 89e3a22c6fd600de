/*
 * Holds one recruitment posting as plain strings, each set field by field and read back unchanged,
 * with no getter converting, trimming or checking its value. Counts such as NeedNum, amounts such
 * as Salary, times such as PulishTime and flags such as istop all stay text, so any parsing falls
 * to callers. The only logic is isEmpty, which treats a model with no ID as empty whatever the
 * other fields hold.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

/**
 * 大市场招聘详情实体bean
 */
public class GetRecruitmentModel
{
	private String UserName;//联系人
	private String JobDescriptions;//工作描述
	private String AreaName;//工作地点
	private String PulishTime;//发布时间
	private String CompanyName;//公司名称
	private String Salary;//工资
	private String TelPhone;//电话
	/**
	 * NeedNum is kept as a String, so a count like "3" must be parsed by the caller, and a
	 * non-numeric value is stored without complaint.
	 */
	private String NeedNum;//人数
	private String Contact;//QQ/微信
	private String Sex;//性别
	private String PositionID;//职业
	private String AreaID;//所在城市ID
	private String Responsibility;//要求
	private String ID;//招聘信息ID
	private String PositionName;//职业名称
	private String Title;//标题
	private String CompanyAddress;//公司地址
	/**
	 * state, topid and istop use lower-case names unlike the other fields, and their accessors
	 * follow that spelling: getState, getTopid, getIstop.
	 */
	private String state;//审核状态
	private String topid;//置顶id
	private String istop;//是否置顶
	
	
	/**
	 * Leaves every field null, so a model built here reports isEmpty true until setID gives it a
	 * non-empty value.
	 */
	public GetRecruitmentModel()
	{
		super();
	}
	public String getAreaID()
	{
		return AreaID;
	}
	public void setAreaID(String areaID)
	{
		AreaID = areaID;
	}
	public String getPositionID()
	{
		return PositionID;
	}
	public void setPositionID(String positionID)
	{
		PositionID = positionID;
	}
	public String getID()
	{
		return ID;
	}
	public void setID(String iD)
	{
		ID = iD;
	}
	public String getCompanyName()
	{
		return CompanyName;
	}
	public void setCompanyName(String companyName)
	{
		CompanyName = companyName;
	}
	public String getTitle()
	{
		return Title;
	}
	public void setTitle(String title)
	{
		Title = title;
	}
	public String getSalary()
	{
		return Salary;
	}
	public void setSalary(String salary)
	{
		Salary = salary;
	}
	public String getJobDescriptions()
	{
		return JobDescriptions;
	}
	public void setJobDescriptions(String jobDescriptions)
	{
		JobDescriptions = jobDescriptions;
	}
	public String getResponsibility()
	{
		return Responsibility;
	}
	public void setResponsibility(String responsibility)
	{
		Responsibility = responsibility;
	}
	public String getPulishTime()
	{
		return PulishTime;
	}
	public void setPulishTime(String pulishTime)
	{
		PulishTime = pulishTime;
	}
	public String getContact()
	{
		return Contact;
	}
	public void setContact(String contact)
	{
		Contact = contact;
	}
	public String getTelPhone()
	{
		return TelPhone;
	}
	public void setTelPhone(String telPhone)
	{
		TelPhone = telPhone;
	}
	public String getPositionName()
	{
		return PositionName;
	}
	public void setPositionName(String positionName)
	{
		PositionName = positionName;
	}
	public String getCompanyAddress()
	{
		return CompanyAddress;
	}
	public void setCompanyAddress(String companyAddress)
	{
		CompanyAddress = companyAddress;
	}
	public String getUserName()
	{
		return UserName;
	}
	public void setUserName(String userName)
	{
		UserName = userName;
	}
	public String getAreaName()
	{
		return AreaName;
	}
	public void setAreaName(String areaName)
	{
		AreaName = areaName;
	}
	public String getSex()
	{
		return Sex;
	}
	public void setSex(String sex)
	{
		Sex = sex;
	}
	public String getNeedNum()
	{
		return NeedNum;
	}
	public void setNeedNum(String needNum)
	{
		NeedNum = needNum;
	}
	/**
	 * True when ID is null or has length zero, via TextUtils.isEmpty. No other field is consulted,
	 * so a model with only Title set is still empty. Whitespace counts as content: ID "" gives
	 * true, while ID " " gives false.
	 */
	public boolean isEmpty()
	{
		return TextUtils.isEmpty(ID);
	}
	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}
	public String getIstop()
	{
		return istop;
	}
	public void setIstop(String istop)
	{
		this.istop = istop;
	}
	public String getTopid()
	{
		return topid;
	}
	public void setTopid(String topid)
	{
		this.topid = topid;
	}
	
	
}
