/*
 * Sends hometown-related SOAP requests to ConstantParam.COUNTRY_WSDL in the tempuri.org namespace:
 * hot and latest info, hall-of-fame entries, local specialties, likes, comments and short posts.
 * Each method is a stateless static wrapper that names the remote operation, adds its arguments as
 * properties, sometimes logs, and returns whatever WebServiceUtils.sendRequest returns. In most
 * write calls, free-text fields such as titles, introductions and contacts are URL-encoded, while
 * IDs, page numbers and coordinates are sent as given. Both add methods that take addTimeStr
 * ignore it and send the current date instead.
 */
package com.pelsatra.zx.app.xining.data;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * Has no fields, so nothing is shared between calls and the methods can be used in any order.
 */
public class CountryDataManage {

	// 获取热点信息
	public static String countryInfoGetHotList() {
		String method = "CountryInfoGetHotList";
		// The operation name is both the SoapObject element name and the method name given to
		// sendRequest; every method below follows this pattern.
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 获取最新资讯信息列表
	public static String countryInfoGetList(String keyword, String pagestr) {
		String method = "CountryInfoGetList";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		// keyword and pagestr are sent without URL encoding, unlike the titles in the write
		// methods.
		object.addProperty("keyword", keyword);
		object.addProperty("pagestr", pagestr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 获取名人堂列表
	public static String getCountryManList(String pageStr, String keyWord,
			String countryIDStr, String userIDStr) {
		String method = "GetCountryManList";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("pageStr", pageStr);
		object.addProperty("keyWord", keyWord);
		object.addProperty("countryIDStr", countryIDStr);
		object.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 获取名人堂文章详情
	public static String countryManGetModel(String manIDStr) {
		String method = "CountryManGetModel";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("manIDStr", manIDStr);
		// A null ID is logged as "null" by string concatenation, and the request is still sent.
		Log.i("devlog", "获取的名人的ID是======" + manIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);

	}

	// 获取家乡特产列表
	public static String getCountrySpecialyList(String pageStr, String keyWord,
			String countryIDStr, String userIDStr) {
		String method = "GetCountrySpecialyList";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("pageStr", pageStr);
		object.addProperty("keyWord", keyWord);
		object.addProperty("countryIDStr", countryIDStr);
		object.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 获取家乡特产详情
	public static String countrySpecialtyGetModel(String SpecialtyIDStr) {
		String method = "CountrySpecialtyGetModel";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("SpecialtyIDStr", SpecialtyIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 修改家乡特产
	public static String updateSpecialyInfo(String specialtyIDStr,
			String countyIDStr, String title, String introduction,
			String imagePath, String contact, String contactphone,
			String laStr, String loStr) {
		String method = "UpdateSpecialyInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("specialtyIDStr", specialtyIDStr);
		object.addProperty("countyIDStr", countyIDStr);
		// URLEncoder.encode throws NullPointerException on null, so title, introduction, contact
		// and contactphone must all be non-null here; an empty string encodes to an empty string.
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("introduction", URLEncoder.encode(introduction));
		// The image path is sent unencoded here but encoded in addCountrySpecialyInfo, so the same
		// path arrives in different forms: "a/b c.jpg" here, "a%2Fb+c.jpg" from the add method.
		object.addProperty("imagePath", imagePath);
		Log.i("devlog", "上传的特产的图片是======" + imagePath);
		object.addProperty("contact", URLEncoder.encode(contact));
		object.addProperty("contactphone", URLEncoder.encode(contactphone));
		// The coordinates are named laStr and loStr in this request, whereas
		// addCountrySpecialyInfo sends the same values as la and lo.
		object.addProperty("laStr", laStr);
		object.addProperty("loStr", loStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 删除名人堂
	public static String deleteCountryManInfo(String manIDStr) {
		String method = "DeleteCountryManInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("manIDStr", manIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);

	}

	// 删除家乡特产
	public static String deleteSpecialyInfo(String specialtyIDStr) {
		String method = "DeleteSpecialyInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("specialtyIDStr", specialtyIDStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 修改名人堂
	public static String updateCountryManInfo(String manIDStr,
			String countryIDStr, String title, String introduction,
			String ImagePath) {
		String method = "UpdateCountryManInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("manIDStr", manIDStr);
		object.addProperty("countryIDStr", countryIDStr);
		// Only title and introduction are encoded; ImagePath is sent raw here, while
		// addCountryManInfo encodes it.
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("introduction", URLEncoder.encode(introduction));
		object.addProperty("ImagePath", ImagePath);
		Log.i("devlog", "修改名人的图片信息=====" + ImagePath);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 发表名人堂文章
	public static String addCountryManInfo(String countryIDStr,
			String userIDstr, String title, String introduction,
			String topIDStr, String isTopStr, String addTimeStr,
			String ImagePath) {
		String method = "AddCountryManInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("countryIDStr", countryIDStr);
		object.addProperty("userIDstr", userIDstr);
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("introduction", URLEncoder.encode(introduction));
		object.addProperty("topIDStr", topIDStr);
		object.addProperty("isTopStr", isTopStr);
		// The addTimeStr argument is never read; the property always carries the current local
		// date in yyyy-MM-dd form, computed at call time.
		object.addProperty("addTimeStr",
				FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		// Encoding the path means a null ImagePath throws NullPointerException, whereas
		// updateCountryManInfo would pass a null through to ksoap2.
		object.addProperty("ImagePath", URLEncoder.encode(ImagePath));
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 增加特产
	public static String addCountrySpecialyInfo(String countyIDStr,
			String userIDstr, String title, String introduction,
			String addTimeStr, String imagePath, String contact,
			String contactphone, String la, String lo) {
		String method = "AddCountrySpecialyInfo";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("countyIDStr", countyIDStr);
		object.addProperty("userIDstr", userIDstr);
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("introduction", URLEncoder.encode(introduction));
		// As in addCountryManInfo, the caller's addTimeStr is ignored and replaced with today's
		// date.
		object.addProperty("addTimeStr",
				FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		// Image path, contact and phone are encoded along with title and introduction, so all five
		// must be non-null.
		object.addProperty("imagePath", URLEncoder.encode(imagePath));
		object.addProperty("contact", URLEncoder.encode(contact));
		object.addProperty("contactphone", URLEncoder.encode(contactphone));
		// la and lo pass through as strings with no validation or encoding.
		object.addProperty("la", la);
		object.addProperty("lo", lo);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 增加点赞数量
	public static String countryManUpdateGreatNum(String key_id,
			String user_id, String type_str) {
		String method = "CountryManUpdateGreatNum";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		// All three arguments are forwarded unchanged; how key_id and type_str are interpreted is
		// left to the service.
		object.addProperty("key_id", key_id);
		object.addProperty("user_id", user_id);
		object.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	// 增加评论
	public static String addCountryComment(String content, String userIDStr,
			String keyIDStr, String typeStr, String commentTypeStr) {
		String method = "AddCountryComment";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		// Only the comment text is encoded; the IDs and both type strings are sent as given.
		object.addProperty("content", URLEncoder.encode(content));
		object.addProperty("userIDStr", userIDStr);
		object.addProperty("keyIDStr", keyIDStr);
		object.addProperty("typeStr", typeStr);
		object.addProperty("commentTypeStr", commentTypeStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);

	}

	// 获取评论列表
	public static String getCountryCommentList(String pageStr, String keyWord,
			String keyIDStr, String commentTypeStr) {
		String method = "GetCountryCommentList";
		SoapObject object = new SoapObject("http://tempuri.org/", method);
		object.addProperty("pageStr", pageStr);
		object.addProperty("keyWord", keyWord);
		object.addProperty("keyIDStr", keyIDStr);
		object.addProperty("commentTypeStr", commentTypeStr);
		// Logs all four query parameters under the "commentlog" tag before the request, which
		// helps match a returned page to its inputs.
		Log.i("commentlog", "page=" + pageStr + ",key=" + keyWord + ",keyid="
				+ keyIDStr + ",comment=" + commentTypeStr);
		return WebServiceUtils.sendRequest(object,
				ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}

	//同乡发表说说
	public static String AddCountryMsg(String content,String userIDStr,String countryIDStr,String typeStr) {
		String method="AddCountryMsg";
		SoapObject object=new SoapObject("http://tempuri.org/", method);
		// Unlike addCountryComment, the post content is added without URL encoding, so a null
		// content does not throw here.
		object.addProperty("content", content);
		object.addProperty("userIDStr", userIDStr);
		object.addProperty("countryIDStr", countryIDStr);
		object.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}
	//同乡状态回复列表
	public static String	GetMsgList(String country_id,String msg_id) {
		String method="GetMsgList";
		SoapObject object=new SoapObject("http://tempuri.org/", method);
		// These property names use underscores rather than the IDStr suffix used in
		// GetCountryMsgList; each must match its own operation's parameter names.
		object.addProperty("country_id", country_id);
		object.addProperty("msg_id", msg_id);
	     return WebServiceUtils.sendRequest(object, ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}
	//同乡发表说说列表
	public static String GetCountryMsgList(String pageStr,String countryIDStr) {
		String method="GetCountryMsgList";
		SoapObject object=new SoapObject("http://tempuri.org/", method);
		object.addProperty("pageStr", pageStr);
		object.addProperty("countryIDStr", countryIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.COUNTRY_WSDL, "http://tempuri.org/", method);
	}
}
