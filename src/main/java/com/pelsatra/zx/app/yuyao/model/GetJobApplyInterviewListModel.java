/*
 * Entry for one job application. It holds its own ID and the RecruitmentID of the posting applied
 * to, plus the position, company and time. The accessors store and return each value unchanged.
 */
package com.pelsatra.zx.app.yuyao.model;

public class GetJobApplyInterviewListModel {
	private String ID;
	private String PositionName;
	private String CompanyName;
	private String ApplyTime;
	/**
	 * Separate from ID: ID identifies this application entry, while this field identifies the
	 * recruitment posting.
	 */
	private String RecruitmentID;// id

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public String getRecruitmentID() {
		return RecruitmentID;
	}

	public void setRecruitmentID(String recruitmentID) {
		RecruitmentID = recruitmentID;
	}

}
