/*
 * Wraps the news and joke/tip-off services as SOAP calls for lists, details, posting, comments,
 * likes and reports. Each method builds a SoapObject named after the remote operation, adds its
 * arguments as string properties, and returns the string WebServiceUtils.sendRequest yields. News
 * class, list, detail, posting and plain comment calls go to ConstantParam.News_WSDL. The joke
 * list, joke posting, like, report and joke comment calls go to News_Joke_WSDL, so each operation
 * name must stay paired with its own address. Nothing is stored between calls.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLDecoder;

import org.ksoap2.serialization.SoapObject;

public class NewsDataManage {
	/**
	 * 获取资讯类型
	 * 
	 * @return
	 */
	public static String getNewsClass() {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetNewsClass");
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsClass");
	}

	/**
	 * 根据类型编号分页加载资讯列表
	 * 
	 * @param classIDStr
	 * @return
	 */
	public static String getNewsList(String pageStr, String classIDStr, String areaIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetNewsList");
		// All three arguments are strings, including the page number, and go out unchanged.
		object.addProperty("pageStr", pageStr);
		object.addProperty("classIDStr", classIDStr);
		object.addProperty("areaIDStr", areaIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsList");
	}

	/**
	 * 获取咨询详细
	 * 
	 * @param newsIDStr
	 * @return
	 */
	public static String getNewsInfoModel(String newsIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetNewsInfoModel");
		object.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsInfoModel");
	}

	// ///////////////////////////////////发布新闻//////////////////////////////////////////////

	/**
	 * 
	 * @param title
	 * @param newsContent
	 * @param newsImage
	 * @param publishUserIDStr
	 * @return
	 */
	public static String addNews(String title, String newsContent,
			String newsImage, String publishUserIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/", "AddNews");
		// Text fields are URL-decoded before sending, the reverse of HouseDataManage, so callers
		// pass percent-encoded text. For example, "a%20b" arrives as "a b", and a plain '+' also
		// becomes a space. A null field makes decode throw before the request is sent.
		object.addProperty("title", URLDecoder.decode(title));
		object.addProperty("newsContent", URLDecoder.decode(newsContent));
		object.addProperty("newsImage", URLDecoder.decode(newsImage));
		// The user id is sent as given, without decoding.
		object.addProperty("publishUserIDStr", publishUserIDStr);

		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "AddNews");
	}

	/*
	 * 更新评论数 参数 idStr:资讯ID typeStr:类型
	 */
	public static String updateCommentNum(String idStr, String typeStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"UpdateCommentNum");
		object.addProperty("idStr", idStr);
		object.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "UpdateCommentNum");
	}

	/*
	 * 添加评论 参数 newsIDStr:资讯ID comment: 评论内容 userIDStr：用户id type_str: 类型
	 */

	public static String addComment(String newsIDStr, String comment,
			String userIDStr, String type_str) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"AddComment");
		// Comment text goes raw, without the decoding addNews applies, and is sent to News_WSDL;
		// joke comments use addNewsJokeComment against the other address.
		object.addProperty("newsIDStr", newsIDStr);
		object.addProperty("comment", comment);
		object.addProperty("userIDStr", userIDStr);
		object.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "AddComment");
	}

	/*
	 * 获取评论列表 参数 pageStr:当前页 commentIDStr：评论id newsIDStr:资讯id
	 */

	public static String getCommentList(String pageStr, String commentIDStr,
			String newsIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetCommentList");
		object.addProperty("pageStr", pageStr);
		object.addProperty("commentIDStr", commentIDStr);
		object.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetCommentList");
	}

	// /////////////////////////////////////////////爆笑/爆料/////////////////////////////////////////

	/**
	 * 获取爆笑/爆料列表
	 * 
	 * @param pageStr
	 * @param typeStr
	 * @param markStr
	 * @return
	 */
	public static String getNewsJokeList(String pageStr, String typeStr,
			String markStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetNewsJokeList");
		// Sent to News_Joke_WSDL; typeStr and markStr are passed through without any check.
		object.addProperty("pageStr", pageStr);
		object.addProperty("typeStr", typeStr);
		object.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "GetNewsJokeList");
	}

	/*
	 * 上传新闻/爆笑接口 参数 title:标题 jokeContent:内容 imagePath:图片 userIDStr:用户id
	 * typeStr:类型 isRecommendStr:是否推荐
	 */
	public static String addNewsJoke(String title, String jokeContent,
			String imagePath, String userIDStr, String typeStr,
			String isRecommendStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"AddNewsJoke");
		// Same decoding as addNews: title, content and image path are decoded, while user id, type
		// and recommend flag are sent as given.
		object.addProperty("title", URLDecoder.decode(title));
		object.addProperty("jokeContent", URLDecoder.decode(jokeContent));
		object.addProperty("imagePath", URLDecoder.decode(imagePath));
		object.addProperty("userIDStr", userIDStr);
		object.addProperty("typeStr", typeStr);
		object.addProperty("isRecommendStr", isRecommendStr);

		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddNewsJoke");
	}

	/*
	 * 爆笑/爆料点赞 参数 key_id:爆笑/爆料id user_id:用户id type_str:类型
	 */
	public static String addSupportNum(String key_id, String user_id,
			String type_str) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"AddSupportNum");
		// The three values go raw under the snake_case names key_id, user_id and type_str, unlike
		// the camel-case property names used by most other methods in this class.
		object.addProperty("key_id", key_id);
		object.addProperty("user_id", user_id);
		object.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddSupportNum");
	}

	/*
	 * 举报接口 参数 newsJokeIDStr:爆笑/爆料id
	 */
	public static String addReportNum(String newsJokeIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"AddReportNum");
		// Only the item id is sent; no user id goes with a report.
		object.addProperty("newsJokeIDStr", newsJokeIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddReportNum");
	}

	/*
	 * 新闻/爆笑评论上传接口 参数 commentContent:评论内容 userIDStr:用户id jokeIDStr:新闻/爆笑id
	 * typeStr:类型
	 */
	public static String addNewsJokeComment(String commentContent,
			String userIDStr, String jokeIDStr, String typeStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"AddNewsJokeComment");
		// Comment text is not decoded here, unlike the fields in addNewsJoke.
		object.addProperty("commentContent", commentContent);
		object.addProperty("userIDStr", userIDStr);
		object.addProperty("jokeIDStr", jokeIDStr);
		object.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddNewsJokeComment");
	}

	/*
	 * 获取爆笑/爆料评论列表 参数 pageStr:页码 jokeIDStr: 爆笑/爆料id
	 */
	public static String getNewsJokeCommentList(String pageStr, String jokeIDStr) {
		SoapObject object = new SoapObject("http://tempuri.org/",
				"GetNewsJokeCommentList");
		// Pages by page number and item id only, with no comment id, unlike getCommentList.
		object.addProperty("pageStr", pageStr);
		object.addProperty("jokeIDStr", jokeIDStr);
		return WebServiceUtils.sendRequest(object, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "GetNewsJokeCommentList");
	}
}
