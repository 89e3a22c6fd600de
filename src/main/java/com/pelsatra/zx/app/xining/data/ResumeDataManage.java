package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static request builders, so no instance is needed, and callers must interpret the
 * returned string themselves.
 */
public class ResumeDataManage {
	/**
	 * 添加简历
	 */
	public static String addJobResume(String userIDStr, String name, String sex,
			String birthDateStr, String workExperience, String telphone,
			String selfEvaluation, String expectedPositionIDStr,
			String salary, String areaIDStr, String photoImgStr,
			String is_open) {
		// methodName is used both as the SoapObject name and as the operation passed to
		// sendRequest, so the two always agree; the string keys given to addProperty, not the Java
		// parameter names, are what the request carries.
		String methodName = "AddJobResume";
		// The same namespace literal is passed again to sendRequest below; editing one copy
		// without the other would make the request element's namespace differ from the one
		// sendRequest is given.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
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
		// is_open is sent as a string like every other field here; nothing is validated or
		// converted, so callers must supply values already in the form the service expects.
		soapObject.addProperty("is_open", is_open);
		// The reply is returned exactly as sendRequest gives it, and there is no try block, so any
		// exception thrown by sendRequest reaches the caller unchanged.
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 修改简历
	 * 
	 * @param name
	 * @param sex
	 * @param birthDateStr
	 * @param workExperience
	 * @param telphone
	 * @param selfEvaluation
	 * @param expectedPositionIDStr
	 * @param salary
	 * @param areaIDStr
	 * @param photoImgStr
	 * @return
	 */
	public static String editJobResume(String idStr, String userIDStr, String name,
			String sex, String birthDateStr, String workExperience,
			String telphone, String selfEvaluation,
			String expectedPositionIDStr, String salary, String areaIDStr,
			String photoImgStr, String is_open) {
		// Carries the same fields as addJobResume in the same order, with idStr added first to
		// name the resume being changed.
		String methodName = "EditJobResume";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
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
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 删除简历
	 * 
	 * @param idStr
	 * @return
	 */
	public static String delResumeInfo(String idStr) {
		// Only the resume id is sent, and the reply string is returned unchanged, so deciding
		// whether the delete worked is left to the caller.
		String methodName = "DelResumeInfo";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 删除面试邀请
	 * 
	 * @param idStr
	 * @return
	 */
	public static String deleteJobApplyInterview(String idStr) {
		// Goes to the same recruitment endpoint as the resume calls, keyed by the interview
		// record's idStr.
		String methodName = "DeleteJobApplyInterview";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 根据查询条件获取简历列表
	 * 
	 * @param pageStr
	 * @param areaIDStr
	 * @param positionIDStr
	 * @param salary
	 * @param keyWord
	 * @return
	 */
	public static String getResumeList(int pageStr, String areaIDStr,
			String positionIDStr, String salary, String keyWord, String userIDStr, String recruitment_id) {
		// Unlike GetJobRecruitmentList, pageStr here is an int, so it is added as an int property
		// rather than as text: a caller asking for page 2 sends the number 2, not the string "2".
		String methodName = "GetResumeList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("recruitment_id", recruitment_id);
		// Each filter is logged under the "devuser" tag before sending; because of string
		// concatenation, a null filter appears as "null" in the log rather than throwing.
		LoggerUtils.i("devuser", "pageStr======" +pageStr);
		LoggerUtils.i("devuser", "areaIDStr======" +areaIDStr);
		LoggerUtils.i("devuser", "positionIDStr======" +positionIDStr);
		LoggerUtils.i("devuser", "salary======" +salary);
		LoggerUtils.i("devuser", "keyWord======" +keyWord);
		LoggerUtils.i("devuser", "userIDStr======" +userIDStr);
		LoggerUtils.i("devuser", "recruitment_id======" +recruitment_id);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 根据简历编号，返回简历信息
	 * 
	 * @param idStr
	 * @return
	 */
	public static String getResumeInfo(String idStr) {
		// Sends just the resume id and returns the service's reply for that resume.
		String methodName = "GetResumeInfo";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 发布招聘
	 * 
	 * @param title
	 * @param companyName
	 * @param salary
	 * @param jobDescriptions
	 * @param responsibility
	 * @param contact
	 * @param telPhone
	 * @param positionIDStr
	 * @param sex
	 * @param needNumStr
	 * @param companyAddress
	 * @param userIDStr
	 * @param isTopStr
	 * @param topIDStr
	 * @return
	 */
	public static String AddJobRecruitment(String title, String companyName,
			String salary, String jobDescriptions, String responsibility,
			String contact, String telPhone, String positionIDStr,
			String sex, String needNumStr, String companyAddress,
			String userIDStr, String isTopStr, String topIDStr, String areaIDStr) {
		// Sends userIDStr to mark who publishes the posting, which updateJobRecruitment does not
		// send; the update names the posting by idStr instead.
		String methodName = "AddJobRecruitment";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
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
		// areaIDStr comes last in both the signature and the request, after isTopStr and topIDStr,
		// so callers passing arguments by position must keep that order.
		soapObject.addProperty("areaIDStr", areaIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * 更新发布招聘
	 * 
	 * @param idStr
	 * @param title
	 * @param companyName
	 * @param salary
	 * @param jobDescriptions
	 * @param responsibility
	 * @param contact
	 * @param telPhone
	 * @param positionIDStr
	 * @param sex
	 * @param needNumStr
	 * @param companyAddress
	 * @param isTopStr
	 * @param topIDStr
	 * @return
	 */
	public static String updateJobRecruitment(String idStr, String title, String companyName,
			String salary, String jobDescriptions, String responsibility,
			String contact, String telPhone, String positionIDStr,
			String sex, String needNumStr, String companyAddress,
			String isTopStr, String topIDStr, String areaIDStr) {
		// Mirrors AddJobRecruitment's fields and order, except that idStr leads and userIDStr is
		// omitted.
		String methodName = "UpdateJobRecruitment";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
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
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 取热门招聘职位
	 * 
	 * @return
	 */
	public static String GetHotPositionList() {
		// No properties are added, so the request carries only the operation name; getPositionList
		// builds the same kind of empty request.
		String methodName = "GetHotPositionList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 根据查询条件，返回招聘列表
	 * 
	 * @param pageStr
	 * @param areaIDStr
	 * @param positionIDStr
	 * @param salary
	 * @param keyWord
	 * @param userIDStr
	 * @return
	 */
	public static String GetJobRecruitmentList(String pageStr,
			String areaIDStr, String positionIDStr, String salary,
			String keyWord, String userIDStr) {
		// pageStr is a String here and is added as text, unlike the int page in getResumeList, so
		// callers must format the page number themselves.
		String methodName = "GetJobRecruitmentList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("areaIDStr", areaIDStr);
		soapObject.addProperty("positionIDStr", positionIDStr);
		soapObject.addProperty("salary", salary);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 根据招聘编号，返回招聘信息
	 * 
	 * @param idStr
	 * @return
	 */
	public static String getModel(String idStr) {
		// Uses the operation name GetModel on the recruitment endpoint with a single idStr,
		// returning the reply for that posting.
		String methodName = "GetModel";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 取职位列表
	 * 
	 * @return
	 */
	public static String getPositionList() {
		String methodName = "GetPositionList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * Sends to GetCollectList_WSDL rather than the recruitment endpoint, and its keys use
	 * underscore names (page_str, user_id, type_str) that the operation must accept exactly as
	 * written.
	 */
	public static String getCollectList(String page_str, String user_id,
			String type_str) {
		String methodName = "GetCollectList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("page_str", page_str);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.GetCollectList_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * Takes only the user id and returns whatever the service replies for that user.
	 */
	public static String getJobApplyInterviewList(String userIDStr) {
		String methodName = "GetJobApplyInterviewList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * 删除招聘
	 * @param idStr	招聘id
	 * @return
	 */
	public static String delRecruitment(String idStr) {
		// Shares the idStr key with the other delete calls but names the GetModel-style posting
		// id, not a resume or interview id.
		String methodName = "DelRecruitment";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * 招聘人添加面试
	 * @param userIDStr
	 * @param recruitmentIDStr
	 * @param resumeIDStr
	 * @return
	 */
	public static String addJobApplyInterview(String userIDStr, String recruitmentIDStr, String resumeIDStr) {
		// Sends three ids linking a user, a posting and a resume, all as strings in the order
		// shown.
		String methodName = "AddJobApplyInterview";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("recruitmentIDStr", recruitmentIDStr);
		soapObject.addProperty("resumeIDStr", resumeIDStr);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 改变招聘的显示状态
	 * @param id 招聘id
	 * @return
	 */
	public static String changeShowState(String id) {
		// The operation name comes from ConstantParam.updateIsShow rather than a literal, and that
		// one value feeds both the SoapObject and sendRequest, so changing it in ConstantParam
		// changes both at once.
		String methodName = ConstantParam.updateIsShow;
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		// The parameter named id is sent under the key "idStr".
		soapObject.addProperty("idStr", id);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.JobRecruitment_WSDL, "http://tempuri.org/",methodName);
	}
	
	
	/**
	 * 删除用户的收藏
	 * @param idStr 收藏id
	 * @return
	 */
	public static String delCollect(String idStr) {
		// Shares the collection endpoint with getCollectList and addCommonCollect; idStr is the id
		// of the collection record to remove.
		String methodName = "DelCollect";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.GetCollectList_WSDL, "http://tempuri.org/",
				methodName);
	}
	/**
	 * 用户添加新闻资讯收藏
	 * @param logo_id 新闻资讯ID
	 * @param imagePath 新闻资讯封面图片路径
	 * @param title 新闻资讯标题
	 * @param user_id 用户ID
	 * @param type_str 收藏类别
	 * @return
	 */
	public static String addCommonCollect(String logo_id, String title,String imagePath,String user_id,String type_str){
		// Properties are added in signature order logo_id, title, imagePath, user_id, type_str, so
		// callers passing arguments by position must follow the signature, which puts title before
		// imagePath.
		String methodName = "AddCommonCollect";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("logo_id", logo_id);
		soapObject.addProperty("title", title);
		soapObject.addProperty("imagePath", imagePath);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.GetCollectList_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * Posts a comment to Scenic_WSDL, the only method here that uses that endpoint; content, ids
	 * and typeStr are passed through unchanged.
	 */
	public static String addScenicComment(String content,String userIDStr,String scenicAreaIDStr,String typeStr){
		String methodName = "AddScenicComment";
		SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		soapObject.addProperty("content", content);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", methodName);
	}
	
}
