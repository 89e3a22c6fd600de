/*
 * One row of the job application and interview list: position, company, apply time, and two
 * separate ids. All values are plain strings returned as stored, with no decoding.
 */
package com.pelsatra.zx.app.xining.model;

/** 求职申请面试列表 */
public class GetJobApplyInterviewListModel {
	/** 职位ID */
	private String ID;
	/** 职位名称 */
	private String PositionName;
	/** 公司名称 */
	private String CompanyName;
	/** 申请时间 */
	private String ApplyTime;
	/** 招聘信息id */
	private String RecruitmentID;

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
		// RecruitmentID is kept apart from ID: ID is documented as the position id and
		// RecruitmentID as the recruitment listing id, so the two should not be swapped.
		return RecruitmentID;
	}

	public void setRecruitmentID(String recruitmentID) {
		RecruitmentID = recruitmentID;
	}
}
