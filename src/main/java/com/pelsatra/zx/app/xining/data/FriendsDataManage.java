/*
 * Builds user-center SOAP requests for finding people, listing circles, viewing a dynamic post,
 * following and unfollowing users, and listing who liked a post. Each method adds its arguments as
 * properties of a SoapObject in the tempuri.org namespace and sends it to
 * ConstantParam.UserCenter_WSDL through WebServiceUtils.sendRequest, returning the raw reply
 * string. getFindList also reads a position from static fields of ConstantParam, so its results
 * depend on whatever values are stored there when it is called.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 找朋友相关接口
 * 
 */
public class FriendsDataManage {
	/**
	 * 
	 * @param userIDstr
	 *            搜索用户ID
	 * @param sex
	 *            性别搜索
	 * @param markstr
	 *            老乡/同城标记
	 * @param goalIDstr
	 *            家乡所在地搜索
	 * @param pagestr
	 *            分页
	 * @param keyword
	 *            昵称搜索
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static String getFindList(String userIDstr, String sex,
			String markstr, String goalIDstr, String pagestr, String keyword) {
		String methodName = "GetFindList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("markstr", markstr);
		soapObject.addProperty("goalIDstr", goalIDstr);
		// The coordinates come from static ConstantParam fields, not from arguments, and
		// concatenating with "" turns them into strings: a longitude of 101.78 is sent as
		// "101.78". lostr is added before lastr.
		soapObject.addProperty("lostr", "" + ConstantParam.POSITION_LO);
		soapObject.addProperty("lastr", "" + ConstantParam.POSITION_LA);
		// pagestr and keyword follow the coordinates in the request body, because ksoap2 writes
		// properties in insertion order.
		soapObject.addProperty("pagestr", pagestr);
		soapObject.addProperty("keyword", keyword);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 获取用户圈子列表
	 * 
	 * @return
	 */
	public static String getUserCirdeList() {
		String methodName = "GetUserCirdeList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 获取用户动态详情
	 * @param idstr 动态ID
	 * @param user_id 用户ID
	 * @return
	 */
	public static String getUserDynamicModel(String idstr, String user_id) {
		String methodName = "GetUserDynamicModel";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		// Both the dynamic ID and the viewing user's ID are sent, so the reply can depend on who
		// is asking as well as on which item is requested.
		soapObject.addProperty("idstr", idstr);
		soapObject.addProperty("user_id", user_id);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 添加关注
	 * 
	 * @param userIDstr
	 *            登陆用户的id
	 * @param attentionUserIDstr
	 *            关注用户的id
	 * @param type_str
	 *            标识
	 * @return
	 */
	public static String addUserAttention(String userIDstr,
			String attentionUserIDstr, String type_str) {
		String methodName = "AddUserAttention";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("attentionUserIDstr", attentionUserIDstr);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 取消关注
	 * 
	 * @param userIDstr
	 *            登陆用户的id
	 * @param attentionUserIDstr
	 *            取消关注用户的id
	 * @param type_str
	 *            标识
	 * @return
	 */
	public static String deleteUserAttention(String userIDstr,
			String attentionUserIDstr, int type_str) {
		// Unlike the other operations, this name starts with a lowercase letter and is sent
		// verbatim, so it must match the service's casing exactly.
		String methodName = "deleteUserAttention";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("attentionUserIDstr", attentionUserIDstr);
		// type_str is an int here but a String in addUserAttention, so ksoap2 serializes it as an
		// integer property rather than as text.
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 获取点赞用户列表
	 * 
	 * @param pageStr
	 * @param dynamicIDstr
	 * @return
	 */
	public static String getUserDynamicPraiseList(String pageStr,
			String dynamicIDstr) {
		String methodName = "GetUserDynamicPraiseList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		// pageStr selects the page of likers and is forwarded unchanged, so paging is handled
		// entirely by the service.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("dynamicIDstr", dynamicIDstr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				methodName);
	}

}
