/*
 * Sends shared requests and returns each response string unchanged. The area list and collection
 * requests go to ConstantParam.COMMON_WSDL, but feedback goes to ConstantParam.EmsCalllist_WSDL
 * instead. The supported-city list does not use SOAP at all; it is a plain HTTP GET made through
 * GetPostUtils.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

public class CommonDataManage {
	/**
	 * 获得省市表
	 */
	public static String getAreaList() {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetAreaList");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COMMON_WSDL,
				"http://tempuri.org/", "GetAreaList");
	}

	/**
	 * 提交意见反馈
	 */
	public static String addSystemFeedBack(String feed_back_content,
			String tel_phone,String user_id) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddSystemFeedBack");
		// Only the feedback text is URL-encoded, so a space becomes '+' and symbols are
		// percent-escaped: "a b&c" is sent as "a+b%26c". A null text throws NullPointerException
		// before any request is made. Phone and user id go unchanged.
		soapObject
				.addProperty("feed_back_content", URLEncoder.encode(feed_back_content));
		soapObject.addProperty("tel_phone", tel_phone);
		soapObject.addProperty("user_id", user_id);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.EmsCalllist_WSDL,
				"http://tempuri.org/", "AddSystemFeedBack");
	}

	/**
	 * 网站收藏
	 */
	public static String addCommonCollect(String logo_id, String title,
			String imagePath, String user_id, String type_str) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddCommonCollect");
		// All five collection fields are sent as given, with no encoding, including the title and
		// image path.
		soapObject.addProperty("logo_id", logo_id);
		soapObject.addProperty("title", title);
		soapObject.addProperty("imagePath", imagePath);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COMMON_WSDL,
				"http://tempuri.org/", "AddCommonCollect");
	}

	/**
	 * 获取支持的城市列表
	 */
	public static String getSupportCity(){
		// The request goes to a fixed URL with its key in the query string, and the body is
		// returned exactly as GetPostUtils gives it.
		String result=GetPostUtils.getDataByGet("http://v.juhe.cn/wz/citys?key=YOUR_JUHE_API_KEY");
		return result;
	}
}
