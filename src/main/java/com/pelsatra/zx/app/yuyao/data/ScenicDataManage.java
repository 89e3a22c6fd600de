package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class ScenicDataManage {

	public static String getSceniclist(int pageStr, String KeyWord) {//获取风景列表
		SoapObject soapObject = new SoapObject("http://tempuri.org/","GetScenicList");
		// pageStr is an int here and is added as an Integer object, whereas getCommentList
		// converts its page number to a String first.
		soapObject.addProperty("pageStr",pageStr);
		soapObject.addProperty("KeyWord",KeyWord);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicList");
	}
	
	public static String getScenicDetails(String scenicAreaIDStr){//风景详情
		SoapObject soapObject = new SoapObject("http://tempuri.org/","GetScenicDetails");
		// Only the scenic-area ID is sent, and the detail text comes back as the returned String.
		soapObject.addProperty("scenicAreaIDStr",scenicAreaIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicDetails");
	}
	
	/**
	 * 风景点赞
	 * @param scenic_id
	 * @param user_id
	 * @return
	 */
	public static String scenicClick(String scenic_id,String user_id){
		SoapObject soapObject = new SoapObject("http://tempuri.org/","ScenicClick");
		// The scenic ID and user ID are both sent to ScenicClick.
		soapObject.addProperty("scenic_id",scenic_id);
		soapObject.addProperty("user_id",user_id);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "ScenicClick");
	}
	/**
	 * 获取评论列表
	 * */
	public static String getScenicCommentList(String pageStr,String scenicAreaIDStr){
		SoapObject soapObject = new SoapObject("http://tempuri.org/","GetScenicCommentList");
		// The properties are added with scenicAreaIDStr first, while the other two comment-list
		// methods add pageStr first.
		soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		soapObject.addProperty("pageStr",pageStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicCommentList");
	}
	/**
	点赞*/
	public static String commentClick(String idStr){
		// CommentClick receives only the comment's own ID, with no user ID.
		SoapObject soapObject = new SoapObject("http://tempuri.org/","CommentClick");
		soapObject.addProperty("idStr",idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "CommentClick");
	}
	public static String getCommentList(int pageIndex,String scenicID){//得到评论列表
		SoapObject soapObject = new SoapObject("http://tempuri.org/","GetScenicCommentList");
		// The page index is turned into text, so 2 is sent as "2".
		soapObject.addProperty("pageStr",""+pageIndex);
		soapObject.addProperty("scenicAreaIDStr",scenicID);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicCommentList");
	}
	public static String addComment(String content, String userMessageID,
			String scenicID,String type) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/","AddScenicComment");
		// The content is sent without URL-encoding, unlike the comment call in SaleDataManage.
		// userMessageID goes out under the name userIDStr.
		soapObject.addProperty("content",content);
		soapObject.addProperty("userIDStr",userMessageID);
		soapObject.addProperty("scenicAreaIDStr",scenicID);
		soapObject.addProperty("typeStr", type);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "AddScenicComment");
	}
	/**
	 * @param content:评论内容
	 * @param userIDStr
	 *            :评论人ID
	 * @param scenicAreaIDStr
	 * 			          风景区ID
	 * @param typeStr
	 *            :type:评论人类型(用户或者商家)
	 * @return
	 */
	public static String addScenicComment(String content, String userIDStr,
			String scenicAreaIDStr, String typeStr) {
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "AddScenicComment");
        // The same four properties in the same order as addComment, so both methods produce
        // identical AddScenicComment requests.
        soapObject.addProperty("content", content);
        soapObject.addProperty("userIDStr", userIDStr);
        soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
        soapObject.addProperty("typeStr", typeStr);
        
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "AddScenicComment");
	}
	/**
	 * @param pageStr
	 * @param scenicAreaIDStr
	 *            :景区ID
	 * @return
	 */
	public static String etScenicCommentList(String pageStr,
			String scenicAreaIDStr) {
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "GetScenicCommentList");
        // Same request as getScenicCommentList but with pageStr added first.
        soapObject.addProperty("pageStr", pageStr);
        soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Scenic_WSDL, "http://tempuri.org/", "GetScenicCommentList");
	}
}
