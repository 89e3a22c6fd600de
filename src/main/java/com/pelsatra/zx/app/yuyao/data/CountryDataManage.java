/*
 * Wraps the SOAP operations of ConstantParam.COUNTRY_WSDL: hot and searched country lists, notable
 * people and specialties (list, detail, add, update, delete), likes, comments and chat messages.
 * Each method builds a SoapObject named after its operation, adds the arguments as properties, and
 * returns the raw string from WebServiceUtils.sendRequest. Titles, introductions, contact fields
 * and comment content are URL-encoded before sending. Ids, page numbers, keywords, coordinates and
 * chat content are sent as given. The methods share no state, so they can be called in any order.
 */
package com.pelsatra.zx.app.yuyao.data;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

public class CountryDataManage {
	/**
	 * 获取热门国家
	 */
	public static String countryInfoGetHotList() {
		// The hot list takes no properties, so the request carries only the operation name.
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "CountryInfoGetHotList");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "CountryInfoGetHotList");
	}

	/**
	 * 获取国家列表
	 */
	public static String countryInfoGetList(String keyword, String pagestr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "CountryInfoGetList");
		// Keyword and page are forwarded unchanged; no search or paging work happens on the
		// client.
		soapObject.addProperty("keyword", keyword);
		soapObject.addProperty("pagestr", pagestr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "CountryInfoGetList");
	}

	/**
	 * 获取名人列表
	 */
	public static String getCountryManList(String pageStr, String keyWord,
			String countryIDStr, String userIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetCountryManList");
		// Same four properties as getCountrySpecialyList; only the operation name differs, so both
		// lists are filtered by page, keyword, country and user the same way.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("countryIDStr", countryIDStr);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "GetCountryManList");
	}

	/**
	 * 获取名人信息
	 */
	public static String countryManGetModel(String manIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "CountryManGetModel");
		// The id is written to the info log before the request is sent.
		soapObject.addProperty("manIDStr", manIDStr);
		Log.i("lixiao", "获取的名人的ID是======"+manIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "CountryManGetModel");
	}

	/**
	 * 获取特产列表
	 */
	public static String getCountrySpecialyList(String pageStr,
			String keyWord, String countryIDStr, String userIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetCountrySpecialyList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("countryIDStr", countryIDStr);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "GetCountrySpecialyList");
	}

	/**
	 * 获取特产信息
	 */
	public static String countrySpecialtyGetModel(String SpecialtyIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "CountrySpecialtyGetModel");
		soapObject.addProperty("SpecialtyIDStr", SpecialtyIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "CountrySpecialtyGetModel");
	}

	/**
	 * 更新特产信息
	 */
	public static String updateSpecialyInfo(String specialtyIDStr,
			String countyIDStr, String title, String introduction,
			String imagePath, String contact, String contactphone, String laStr, String loStr) {

		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "UpdateSpecialyInfo");
		// The specialty id selects the record to overwrite, and the country id goes under the key
		// countyIDStr, which must match the name the service expects.
		soapObject.addProperty("specialtyIDStr", specialtyIDStr);
		soapObject.addProperty("countyIDStr", countyIDStr);
		// URLEncoder.encode without a charset uses the platform default and turns a space into
		// '+', so "hot pot" becomes "hot+pot". A null title, introduction, contact or phone throws
		// NullPointerException before any request. The image path is not encoded in this update.
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("introduction", URLEncoder.encode(introduction));
		soapObject.addProperty("imagePath", imagePath);
		Log.i("lixiao", "上传的特产的图片是======"+imagePath);
		soapObject.addProperty("contact", URLEncoder.encode(contact));
		soapObject.addProperty("contactphone", URLEncoder.encode(contactphone));
		// Coordinates go under laStr and loStr here but under la and lo in addCountrySpecialyInfo;
		// each key must match its own operation's parameter name.
		soapObject.addProperty("laStr", laStr);
		soapObject.addProperty("loStr", loStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "UpdateSpecialyInfo");
	}

	/**
	 * 删除名人信息
	 */
	public static String deleteCountryManInfo(String manIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "DeleteCountryManInfo");
		// The delete request carries only the id, and the service's reply is passed back without
		// any check here.
		soapObject.addProperty("manIDStr", manIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "DeleteCountryManInfo");
	}

	/**
	 * 删除特产信息
	 */
	public static String deleteSpecialyInfo(String specialtyIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "DeleteSpecialyInfo");
		soapObject.addProperty("specialtyIDStr", specialtyIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "DeleteSpecialyInfo");
	}

	/**
	 * 修改名人信息
	 */
	public static String updateCountryManInfo(String manIDStr,
			String countryIDStr, String title, String introduction,
			String ImagePath) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "UpdateCountryManInfo");
		soapObject.addProperty("manIDStr", manIDStr);
		soapObject.addProperty("countryIDStr", countryIDStr);
		// Only title and introduction are encoded; the image path is sent raw and logged first.
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("introduction", URLEncoder.encode(introduction));
		soapObject.addProperty("ImagePath", ImagePath);
		Log.i("lixiao", "修改名人的图片信息====="+ImagePath);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "UpdateCountryManInfo");
	}

	/**
	 * 添加名人信息
	 */
	public static String addCountryManInfo(String countryIDStr,
			String userIDstr, String title, String introduction,
			String topIDStr, String isTopStr, String addTimeStr,
			String ImagePath) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddCountryManInfo");
		soapObject.addProperty("countryIDStr", countryIDStr);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("introduction", URLEncoder.encode(introduction));
		soapObject.addProperty("topIDStr", topIDStr);
		soapObject.addProperty("isTopStr", isTopStr);
		// The sent date comes from FormatUtils.getNowFormatDateString with pattern yyyy-MM-dd at
		// call time, so the record carries the device's current date in that form.
		soapObject.addProperty("addTimeStr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		// The image path is URL-encoded here, so "a/b c.jpg" is sent as "a%2Fb+c.jpg". A null path
		// throws NullPointerException.
		soapObject.addProperty("ImagePath", URLEncoder.encode(ImagePath));
		
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "AddCountryManInfo");
	}

	/**
	 * 添加特产信息
	 */
	public static String addCountrySpecialyInfo(String countyIDStr,
			String userIDstr, String title, String introduction,
			String addTimeStr, String imagePath, String contact,
			String contactphone, String la, String lo) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddCountrySpecialyInfo");
		soapObject.addProperty("countyIDStr", countyIDStr);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("introduction", URLEncoder.encode(introduction));
		// As in addCountryManInfo, the date is taken from the current time in yyyy-MM-dd form.
		soapObject.addProperty("addTimeStr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		// Image path, contact and phone are all encoded, so any of them being null stops the call
		// with NullPointerException.
		soapObject.addProperty("imagePath", URLEncoder.encode(imagePath));
		soapObject.addProperty("contact", URLEncoder.encode(contact));
		soapObject.addProperty("contactphone", URLEncoder.encode(contactphone));
		// Coordinates are forwarded as the caller formatted them, with no range check here.
		soapObject.addProperty("la", la);
		soapObject.addProperty("lo", lo);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "AddCountrySpecialyInfo");
	}

	/**
	 * 动态点赞
	 */
	public static String countryManUpdateGreatNum(String key_id,
			String user_id, String type_str) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "CountryManUpdateGreatNum");
		soapObject.addProperty("key_id", key_id);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "CountryManUpdateGreatNum");
	}

	/**
	 * 添加评论
	 */
	public static String addCountryComment(String content, String userIDStr,
			String keyIDStr, String typeStr, String commentTypeStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "AddCountryComment");
		// Only the comment content is encoded; the ids and both type strings go as given.
		soapObject.addProperty("content", URLEncoder.encode(content));
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("keyIDStr", keyIDStr);
		soapObject.addProperty("typeStr", typeStr);
		soapObject.addProperty("commentTypeStr", commentTypeStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "AddCountryComment");
	}

	/**
	 * 获取评论列表
	 */
	public static String getCountryCommentList(String pageStr, String keyWord,
			String keyIDStr, String commentTypeStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetCountryCommentList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("keyIDStr", keyIDStr);
		soapObject.addProperty("commentTypeStr", commentTypeStr);
		Log.i("li", "page="+pageStr+",key="+keyWord+",keyid="+keyIDStr+",comment="+commentTypeStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.COUNTRY_WSDL,
				"http://tempuri.org/", "GetCountryCommentList");
	}
	
	/**
	 * 发送聊天信息
	 */
	public static String AddCountryMsg(String content,String userIDStr,String countryIDStr,String typeStr){
		SoapObject soapObject=new SoapObject("http://tempuri.org/","AddCountryMsg");
		// Chat content, unlike comment content, is not URL-encoded, so the text reaches the SOAP
		// layer as typed.
		soapObject.addProperty("content", content);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("countryIDStr", countryIDStr);
		soapObject.addProperty("typeStr", typeStr);
		
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.COUNTRY_WSDL	, "http://tempuri.org/", "AddCountryMsg");
	}
	/**
	 * 获取聊天信息
	 */
	public static String GetMsgList(String country_id,String msg_id){
		SoapObject soapObject=new SoapObject("http://tempuri.org/","GetMsgList");
		// Country id and message id are both sent unchecked and unencoded.
		soapObject.addProperty("country_id", country_id);
		soapObject.addProperty("msg_id", msg_id);
		
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.COUNTRY_WSDL	, "http://tempuri.org/", "GetMsgList");
	}
	
	/**
	 * 分页获取聊天信息列表
	 */
	public static String GetCountryMsgList(String pageStr,String countryIDStr){
		SoapObject soapObject=new SoapObject("http://tempuri.org/","GetCountryMsgList");
		// Unlike GetMsgList, this operation pages by pageStr instead of taking a message id.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("countryIDStr", countryIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.COUNTRY_WSDL, "http://tempuri.org/","GetCountryMsgList");
	}
	
}
