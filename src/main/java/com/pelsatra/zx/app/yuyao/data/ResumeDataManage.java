/*
 * Wraps each job-recruitment, resume, interview, favourites and scenic-comment server operation as
 * one static call that packs its arguments into a ksoap2 SoapObject and hands it to
 * WebServiceUtils.sendRequest, returning the string it gives back without parsing it. Every method
 * follows the same two steps: build a request named after the operation and add each argument
 * under a fixed key, then send it to an endpoint from ConstantParam with the same namespace and
 * operation name. No state is kept between calls, so the methods can be called in any order. Three
 * endpoints appear: JobRecruitment_WSDL for most calls, GetCollectList_WSDL for the three
 * favourites calls and Scenic_WSDL for the comment call.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 简历管理类，包括企业录用和个人找的功能。
 * */
public class ResumeDataManage {

	/**
	 * 添加简历
	 */
	public static String addJobResume(String userIDStr, String name,
			String sex, String birthDateStr, String workExperience,
			String telphone, String selfEvaluation,
			String expectedPositionIDStr, String salary, String areaIDStr,
			String photoImgStr, String is_open) {

		// The operation name given here must match the one passed to sendRequest below; both are
		// written as the same literal, so renaming an operation means changing both places in the
		// method.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddJobResume");

		// The keys are the parameter names sent to the server, so they keep their exact spelling
		// (for example "telphone" and "is_open") even where it differs from the Java style around
		// them; a changed key would send a parameter under a different name.
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("name", name);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("birthDateStr", birthDateStr);
		soapObject.addProperty("workExperience", workExperience);
		soapObject.addProperty("telphone", telphone);
		soapObject.addProperty("selfEvaluation", selfEvaluation);
		soapObject.addProperty("expectedPositionIDStr", expectedPositionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("photoImgStr", photoImgStr);
		soapObject.addProperty("is_open", is_open);

		// The string from sendRequest is returned untouched; reading the response and reacting to
		// a failed call are left to the caller.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"AddJobResume");
	}

	/**
	 * 编辑简历
	 */
	public static String editJobResume(String idStr, String userIDStr,
			String name, String sex, String birthDateStr,
			String workExperience, String telphone, String selfEvaluation,
			String expectedPositionIDStr, String salary, String areaIDStr,
			String photoImgStr, String is_open) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"EditJobResume");

		// Carries the same twelve properties as addJobResume, with idStr added first to name the
		// resume being edited; every field is sent again rather than only the changed ones.
		soapObject.addProperty("idStr", idStr);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("name", name);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("birthDateStr", birthDateStr);
		soapObject.addProperty("workExperience", workExperience);
		soapObject.addProperty("telphone", telphone);
		soapObject.addProperty("selfEvaluation", selfEvaluation);
		soapObject.addProperty("expectedPositionIDStr", expectedPositionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("photoImgStr", photoImgStr);
		soapObject.addProperty("is_open", is_open);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"EditJobResume");

	}

	/**
	 * 删除简历
	 */
	public static String delResumeInfo(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DelResumeInfo");

		// The delete is keyed by idStr alone; no user id is sent with it.
		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"DelResumeInfo");

	}

	/**
	 * 删除企业录取
	 */
	public static String deleteJobApplyInterview(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DeleteJobApplyInterview");

		// Like delResumeInfo this sends only idStr, but under the DeleteJobApplyInterview
		// operation, so the id belongs to a different kind of record.
		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"DeleteJobApplyInterview");
	}

	/**
	 * 请求简历列表
	 * */
	public static String getResumeList(int pageStr, String areaIDStr,
			String positionIDStr, String salary, String keyWord,
			String userIDStr, String recruitment_id) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetResumeList");

		// pageStr is an int here, unlike the String page used by GetJobRecruitmentList and
		// getCollectList, so this property carries an Integer value rather than text.
		// recruitment_id is an extra filter that the recruitment list call does not send.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("recruitment_id", recruitment_id);
		// Each filter is logged under the tag "devtag" after being added, so the log shows the
		// exact values sent for one page; for page 2 with an empty keyword the lines read
		// "pageStr======2" and "keyWord======".
		LoggerUtils.i("devtag", "pageStr======" + pageStr);
		LoggerUtils.i("devtag", "areaIDStr======" + areaIDStr);
		LoggerUtils.i("devtag", "positionIDStr======" + positionIDStr);
		LoggerUtils.i("devtag", "salary======" + salary);
		LoggerUtils.i("devtag", "keyWord======" + keyWord);
		LoggerUtils.i("devtag", "userIDStr======" + userIDStr);
		LoggerUtils.i("devtag", "recruitment_id======" + recruitment_id);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetResumeList");
	}

	/**
	 * 简历详情
	 * */
	public static String getResumeInfo(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetResumeInfo");

		// A single id property is sent, and the full resume comes back only as the raw response
		// string.
		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetResumeInfo");

	}

	/**
	 * 添加招聘信息
	 */
	public static String AddJobRecruitment(String title, String companyName,
			String salary, String jobDescriptions, String responsibility,
			String contact, String telPhone, String positionIDStr, String sex,
			String needNumStr, String companyAddress, String userIDStr,
			String isTopStr, String topIDStr, String areaIDStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddJobRecruitment");

		// All fifteen properties are strings, including needNumStr, isTopStr and topIDStr, so any
		// number or flag conversion happens before this call or on the server, not here.
		soapObject.addProperty("title", title);
		soapObject.addProperty("companyName", companyName);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("jobDescriptions", jobDescriptions);
		soapObject.addProperty("responsibility", responsibility);
		soapObject.addProperty("contact", contact);
		soapObject.addProperty("telPhone", telPhone);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("needNumStr", needNumStr);
		soapObject.addProperty("companyAddress", companyAddress);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("isTopStr", isTopStr);
		soapObject.addProperty("topIDStr", topIDStr);
		soapObject.addProperty("areaIDStr", areaIDStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"AddJobRecruitment");

	}

	/**
	 * 编辑招聘发布数据
	 */
	public static String updateJobRecruitment(String idStr, String title,
			String companyName, String salary, String jobDescriptions,
			String responsibility, String contact, String telPhone,
			String positionIDStr, String sex, String needNumStr,
			String companyAddress,  String isTopStr, String topIDStr,
			String areaIDStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"UpdateJobRecruitment");

		// Mirrors AddJobRecruitment with idStr added first, but userIDStr is not among the
		// parameters or properties, so the posting is addressed by idStr alone.
		soapObject.addProperty("idStr", idStr);
		soapObject.addProperty("title", title);
		soapObject.addProperty("companyName", companyName);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("jobDescriptions", jobDescriptions);
		soapObject.addProperty("responsibility", responsibility);
		soapObject.addProperty("contact", contact);
		soapObject.addProperty("telPhone", telPhone);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("needNumStr", needNumStr);
		soapObject.addProperty("companyAddress", companyAddress);
		soapObject.addProperty("isTopStr", isTopStr);
		soapObject.addProperty("topIDStr", topIDStr);
		soapObject.addProperty("areaIDStr", areaIDStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"UpdateJobRecruitment");

	}

	/**
	 * 获得热门岗位数据
	 * */
	public static String GetHotPositionList() {

		// No properties are added, so the request carries only the operation name; getPositionList
		// works the same way.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetHotPositionList");

		return WebServiceUtils
				.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL,
						"http://tempuri.org/",
						"GetHotPositionList");
	}

	/**
	 * 请求招聘发布列表
	 */
	public static String GetJobRecruitmentList(String pageStr,
			String areaIDStr, String positionIDStr, String salary,
			String keyWord, String userIDStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetJobRecruitmentList");

		// Sends the same filters as getResumeList except recruitment_id, with the page passed as a
		// String and nothing logged.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("userIDStr", userIDStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetJobRecruitmentList");

	}

	/**
	 * 获取详情
	 * */
	public static String getModel(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetModel");

		// Looks up one record by idStr under the GetModel operation on the recruitment endpoint.
		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetModel");

	}

	/**
	 * 请求岗位列表
	 * */
	public static String getPositionList() {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetPositionList");

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetPositionList");
	}

	/**
	 * 收藏列表
	 * */
	public static String getCollectList(String page_str, String user_id,
			String type_str) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetCollectList");

		// The favourites calls use snake_case keys (page_str, user_id, type_str) and send to
		// GetCollectList_WSDL instead of the recruitment endpoint.
		soapObject.addProperty("page_str", page_str);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.GetCollectList_WSDL, "http://tempuri.org/",
				"GetCollectList");

	}

	/**
	 * 企业录取列表
	 * */
	public static String getJobApplyInterviewList(String userIDStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetJobApplyInterviewList");

		// The list is filtered by user id only, with no page argument, unlike the other list calls
		// in this class.
		soapObject.addProperty("userIDStr", userIDStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"GetJobApplyInterviewList");
	}

	/**
	 * 删除招聘信息
	 * */
	public static String delRecruitment(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DelRecruitment");

		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"DelRecruitment");

	}

	/**
	 * 添加面试
	 */
	public static String addJobApplyInterview(String userIDStr,
			String recruitmentIDStr, String resumeIDStr) {

		// Sends three ids as strings, for the user, the recruitment posting and the resume; none
		// of them is checked before the request goes out.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddJobApplyInterview");

		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("recruitmentIDStr", recruitmentIDStr);
		soapObject.addProperty("resumeIDStr", resumeIDStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				"AddJobApplyInterview");

	}

	/**
	 * 更新岗位及企业招聘的显示状态
	 */
	public static String changeShowState(String id) {

		// The operation name comes from ConstantParam.updateIsShow rather than a literal and is
		// used both for the request and in sendRequest, so changing that constant renames both
		// together.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				ConstantParam.updateIsShow);

		// The parameter is named id in Java but is sent under the key "idStr", the same key the
		// other single-id calls use.
		soapObject.addProperty("idStr", id);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				ConstantParam.updateIsShow);

	}
	
	
	/**
	 * 删除收藏
	 * */
	public static String delCollect(String idStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DelCollect");

		// delCollect sends to GetCollectList_WSDL, the endpoint shared with getCollectList and
		// addCommonCollect, not to the recruitment endpoint.
		soapObject.addProperty("idStr", idStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.GetCollectList_WSDL, "http://tempuri.org/",
				"DelCollect");

	}

	/**
	 * 添加收藏
	 * */
	public static String addCommonCollect(String logo_id, String title,
			String imagePath, String user_id, String type_str) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddCommonCollect");

		// The keys mix styles (logo_id and user_id beside imagePath) and are kept exactly as
		// written, since they are the parameter names the request sends.
		soapObject.addProperty("logo_id", logo_id);
		soapObject.addProperty("title", title);
		soapObject.addProperty("imagePath", imagePath);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.GetCollectList_WSDL, "http://tempuri.org/",
				"AddCommonCollect");

	}

	/**
	 * 添加景点评论
	 */
	public static String addScenicComment(String content, String userIDStr,
			String scenicAreaIDStr, String typeStr) {
		// This sends content, user, scenic area and type under the AddScenicComment operation on
		// the scenic endpoint.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddScenicComment");
		// The four arguments are added unchanged with no local check, and the method follows the
		// same build-and-send pattern as the recruitment calls.
		soapObject.addProperty("content", content);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils
				.sendRequest(soapObject, ConstantParam.Scenic_WSDL,
						"http://tempuri.org/",
						"AddScenicComment");
	}
}
