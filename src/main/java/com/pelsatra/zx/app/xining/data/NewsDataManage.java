package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLDecoder;

import org.ksoap2.serialization.SoapObject;

public class NewsDataManage {
	/**
	 * Requests the news categories and takes no parameters.
	 */
	public static String getNewsClass() {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetNewsClass");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsClass");
	}

	/**
	 * The page number is sent as text, unlike the integer page in HouseDataManage.getHouseList,
	 * and the category and area ids filter the list.
	 */
	public static String getNewsList(String pageStr, String classIDStr,
			String areaIDStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetNewsList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("classIDStr", classIDStr);
		soapObject.addProperty("areaIDStr", areaIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsList");
	}

	public static String getNewsInfoModel(String newsIDStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetNewsInfoModel");
		soapObject.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/", "GetNewsInfoModel");

	}

	/**
	 * Posts a news item. Title, content and image are URL-decoded before sending, so input such as
	 * "a+b%21" goes out as "a b!". A malformed % escape makes URLDecoder.decode throw
	 * IllegalArgumentException before any request is sent, and null input is not accepted.
	 */
	public static String addNews(String title, String newsContent,
			String newsImage, String publishUserIDStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddNews");
		soapObject.addProperty("title", URLDecoder.decode(title));
		soapObject.addProperty("newsContent",URLDecoder.decode(newsContent) );
		soapObject.addProperty("newsImage", URLDecoder.decode(newsImage));
		soapObject.addProperty("publishUserIDStr", publishUserIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/", "AddNews");
	}
	/**
	 * Sends idStr and typeStr unchanged to UpdateCommentNum.
	 */
	public static String updateCommentNum(String idStr,String typeStr){
		 SoapObject soapObject = new SoapObject("http://tempuri.org/",
				 "UpdateCommentNum");
	        soapObject.addProperty("idStr", idStr);
	        soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/",  "UpdateCommentNum");
	}
	/**
	 * Unlike addNews, this sends the comment text as given, without URL decoding.
	 */
	public static String addComment(String newsIDStr,String comment,String userIDStr,String type_str){
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddComment");
		soapObject.addProperty("newsIDStr", newsIDStr);
		soapObject.addProperty("comment", comment);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/",  "AddComment");		
	}
	/**
	 * Pages through comments, sending commentIDStr and newsIDStr unchanged alongside the page.
	 */
	public static String getCommentList(String pageStr,String commentIDStr,String newsIDStr){
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetCommentList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("commentIDStr", commentIDStr);
		soapObject.addProperty("newsIDStr", newsIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_WSDL,
				"http://tempuri.org/",  "GetCommentList");		
	}
	/**
	 * Lists jokes by page, type and mark; this is the first method that targets News_Joke_WSDL.
	 */
	public static String getNewsJokeList(String pageStr,String typeStr,String markStr){
		 SoapObject soapObject = new SoapObject("http://tempuri.org/",
				 "GetNewsJokeList");
	        soapObject.addProperty("pageStr", pageStr);
	        soapObject.addProperty("typeStr", typeStr);
	        soapObject.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/",  "GetNewsJokeList");
	
	}
	/**
	 * Title, content and image path go through the same URL decoding as in addNews, with the same
	 * malformed-input failure; the user, type and recommend values are sent raw.
	 */
	public static String addNewsJoke(String title, String jokeContent,String imagePath,String userIDStr,
			String typeStr,String isRecommendStr)
	{
		  SoapObject soapObject = new SoapObject("http://tempuri.org/",
				  "AddNewsJoke");
	        soapObject.addProperty("title",URLDecoder.decode(title));
	        soapObject.addProperty("jokeContent", URLDecoder.decode(jokeContent));
	        soapObject.addProperty("imagePath", URLDecoder.decode(imagePath));
	        soapObject.addProperty("userIDStr", userIDStr);
	        soapObject.addProperty("typeStr", typeStr);
	        soapObject.addProperty("isRecommendStr", isRecommendStr);
	        return WebServiceUtils.sendRequest(soapObject, ConstantParam.News_Joke_WSDL,
	        		"http://tempuri.org/","AddNewsJoke");
	}

	/**
	 * 添加支持数
	 * @param key_id
	 * @param user_id
	 * @param type_str
	 * @return
	 */
	public static String addSupportNum(String key_id, String user_id, String type_str) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddSupportNum");
		// These property names use underscores (key_id, user_id, type_str), unlike the camel-case
		// names elsewhere in this class, and must be sent as spelled here.
		soapObject.addProperty("key_id", key_id);
		soapObject.addProperty("user_id", user_id);
		soapObject.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddSupportNum");
	}

	/**
	 * 举报
	 * @param newsJokeIDStr
	 * @return
	 */
	public static String addReportNum(String newsJokeIDStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddReportNum");
		// Only the joke id is sent; no user is attached to the report.
		soapObject.addProperty("newsJokeIDStr", newsJokeIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddReportNum");
	}

	/**
	 * 添加段子评论
	 * @param commentContent
	 * @param userIDStr
	 * @param jokeIDStr
	 * @param typeStr
	 * @return
	 */
	public static String addNewsJokeComment(String commentContent, String userIDStr, String jokeIDStr, String typeStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddNewsJokeComment");
		// The comment text is sent without decoding, as in addComment.
		soapObject.addProperty("commentContent", commentContent);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("jokeIDStr", jokeIDStr);
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/", "AddNewsJokeComment");
	}

	public static String getNewsJokeCommentList(String pageStr,String jokeIDStr)
	{
		 SoapObject soapObject = new SoapObject("http://tempuri.org/",
				 "GetNewsJokeCommentList");
	        // Pages through the comments of the joke given by jokeIDStr.
	        soapObject.addProperty("pageStr", pageStr);
	        soapObject.addProperty("jokeIDStr", jokeIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.News_Joke_WSDL,
				"http://tempuri.org/",  "GetNewsJokeCommentList");
	}
}
