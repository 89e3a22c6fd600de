/*
 * Sends user-center SOAP requests to ConstantParam.UserCenter_WSDL: finding people, circle types,
 * one dynamic post, following and unfollowing, and the likes on a post. Each method builds a
 * SoapObject for one operation, adds its arguments, and returns the raw string from
 * WebServiceUtils.sendRequest. getFindList also reads the position stored in ConstantParam, so the
 * position it sends is whatever was stored there last.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class FriendsDataManage {
	/**
	 * 获取好友列表
	 */
	public static String getFindList(String userIDstr, String sex,
			String markstr, String goalIDstr, String pagestr,String keyword) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetFindList");
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("sex", sex);
		soapObject.addProperty("markstr", markstr);
		soapObject.addProperty("goalIDstr", goalIDstr);
		// Longitude and latitude are read from ConstantParam at call time and turned into strings
		// by concatenating with "", so a stored 121.15 is sent as "121.15". Longitude is added
		// before latitude.
		soapObject.addProperty("lostr", ConstantParam.POSITION_LO + "");
		soapObject.addProperty("lastr", ConstantParam.POSITION_LA + "");
		soapObject.addProperty("pagestr", pagestr);
		soapObject.addProperty("keyword", keyword);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "GetFindList");
	}

	/**
	 * 获取类型标记
	 */
	public static String getUserCirdeList() {
		// Circle types need no arguments; the request holds only the operation name.
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetUserCirdeList");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "GetUserCirdeList");
	}

	/**
	 * 获取动态信息
	 */
	public static String getUserDynamicModel(String idstr, String user_id) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetUserDynamicModel");
		// The post id and the viewing user's id are both sent, unchanged.
		soapObject.addProperty("idstr", idstr);
		soapObject.addProperty("user_id", user_id);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "GetUserDynamicModel");
	}
	
	/**
	 * 添加用户关注
	 */
	public static String addUserAttention(String userIDstr,String attentionUserIDstr,String type_str) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddUserAttention");
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("attentionUserIDstr", attentionUserIDstr);
		// Here type_str is sent as a String, while deleteUserAttention takes it as an int.
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "AddUserAttention");
		
	}
	
	/**
	 * 删除用户关注
	 */
	public static String deleteUserAttention(String userIDstr,String attentionUserIDstr,int type_str) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "deleteUserAttention");
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("attentionUserIDstr", attentionUserIDstr);
		// The int type_str is boxed to an Integer by addProperty, so it is serialized as a number,
		// not a string.
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "deleteUserAttention");
		
	}
	
	/**
	 * 获取点赞列表
	 * @param pageStr    当前页数
	 * @param dynamicIDstr  动态ID
	 */
	public static String getUserDynamicPraiseList(String pageStr,String dynamicIDstr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetUserDynamicPraiseList");
		// Page and post id go as strings, and the page is not validated here.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("dynamicIDstr", dynamicIDstr);
		
		
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.UserCenter_WSDL,
				"http://tempuri.org/", "GetUserDynamicPraiseList");
		
	}
}
