/*
 * Wraps shared service calls: three SOAP requests built like the other data managers, plus one
 * plain HTTP GET. The area list and collection requests go to ConstantParam.COMMON_WSDL and
 * feedback goes to ConstantParam.EmsCalllist_WSDL. The supported-city lookup bypasses SOAP and
 * uses GetPostUtils.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 公共webservice接口
 *
 */
public class CommonDataManage {
	/**
	 * 获取区域列表
	 * 
	 * @return
	 */
	public static String getAreaList() {
		String methodName = "GetAreaList";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COMMON_WSDL, "http://tempuri.org/", methodName);
	}

	/**
	 * 意见反馈
	 * 
	 * @param feed_back_content
	 *            反馈内容
	 * @param tel_phone
	 *            联系方式
	 * @param user_id
	 *            用户ID
	 * @return
	 */
	public static String addSystemFeedBack(String feed_back_content,
			String tel_phone, String user_id) {
		String methodName = "AddSystemFeedBack";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		// Only the feedback text is URL-encoded, using the platform default charset, so "a b&c" is
		// sent as "a+b%26c". A null text makes URLEncoder throw NullPointerException before any
		// request is sent.
		soapObject.addProperty("feed_back_content",
				URLEncoder.encode(feed_back_content));
		soapObject.addProperty("tel_phone", tel_phone);
		soapObject.addProperty("user_id", user_id);
		// This request goes to the EmsCalllist endpoint, not the common endpoint that the other
		// SOAP methods in this class use.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 添加公共收藏
	 * 
	 * @param logo_id
	 *            收藏的数据id
	 * @param title
	 *            收藏的标题
	 * @param imagePath
	 *            图片
	 * @param user_id
	 *            用户id
	 * @param type_str
	 *            收藏类型
	 * @return
	 */
	public static String addCommonCollect(String logo_id, String title,
			String imagePath, String user_id, String type_str) {
		String methodName = "AddCommonCollect";
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				methodName);
		soapObject.addProperty("logo_id", logo_id);
		soapObject.addProperty("title", title);
		soapObject.addProperty("imagePath", imagePath);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.COMMON_WSDL,
				"http://tempuri.org/", methodName);
	}
	
	
	/**
	 * 获取所有支持查询的城市
	 * @return
	 */
	public static String getSupportCity() {
		// The key is appended as a query parameter to the wz/citys path under
		// ConstantParam.JUHE_URL, and the body of the GET reply is returned unchanged.
		String url = ConstantParam.JUHE_URL + "wz/citys?key=YOUR_JUHE_API_KEY";
		return GetPostUtils.getDataByGet(url);
	}
}
