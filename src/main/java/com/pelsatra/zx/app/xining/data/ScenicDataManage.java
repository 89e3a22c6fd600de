/*
 * Wraps the scenic-area SOAP operations: each static method builds a SoapObject for one operation,
 * adds its arguments, and returns the string from WebServiceUtils.sendRequest against the
 * Scenic_WSDL address. GetScenicList, GetScenicDetails, ScenicClick and CommentClick each have one
 * wrapper. GetScenicCommentList is reached through three methods and AddScenicComment through two,
 * which differ only in parameter names, types and property order. No state is held between calls.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class ScenicDataManage {

    /**
     * 获取旅游景区信息列表
     * @param pageStr
     * @param KeyWord
     * @return
     */
    public static String getSceniclist(int pageStr,String KeyWord) {
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "GetScenicList");

        // pageStr is an int here and is added as a number, while getCommentList sends its page as
        // text.
        soapObject.addProperty("pageStr",pageStr);
        soapObject.addProperty("KeyWord",KeyWord);
        return WebServiceUtils.sendRequest(soapObject,ConstantParam.Scenic_WSDL,"http://tempuri.org/", "GetScenicList");
    }


    /**
     * 获取景区详情
     * @param scenicAreaIDStr
     * @return
     */
    public static String getScenicDetails(String scenicAreaIDStr){
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "GetScenicDetails");
        soapObject.addProperty("scenicAreaIDStr",scenicAreaIDStr);
        return WebServiceUtils.sendRequest(soapObject,ConstantParam.Scenic_WSDL,"http://tempuri.org/", "GetScenicDetails");
    }

    /**
     * 景点点赞
     * @param scenic_id
     * @param user_id
     * @return
     */
    public static String scenicClick(String scenic_id,String user_id){
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "ScenicClick");
        soapObject.addProperty("scenic_id",  scenic_id);
        soapObject.addProperty("user_id",  user_id);
        return WebServiceUtils.sendRequest(soapObject,ConstantParam.Scenic_WSDL,"http://tempuri.org/", "ScenicClick");
    }

    /**
     * 旅游景区评论列表
     * @param pageStr
     * @param scenicAreaIDStr
     * @return
     */
    public static String getScenicCommentList(String pageStr,String scenicAreaIDStr){
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "GetScenicCommentList");
        // Adds scenicAreaIDStr before pageStr, the reverse of the other two GetScenicCommentList
        // wrappers; each property still travels under its own name.
        soapObject.addProperty("scenicAreaIDStr",scenicAreaIDStr);
        soapObject.addProperty("pageStr",pageStr);
        return WebServiceUtils.sendRequest(soapObject,ConstantParam.Scenic_WSDL,"http://tempuri.org/", "GetScenicCommentList");
    }

    /**
     * 评论点赞
     * @param idStr
     * @return
     */
    public static String commentClick(String idStr){
        // Sends only the comment id for one like on a comment.
        SoapObject soapObject=new SoapObject("http://tempuri.org/", "CommentClick");
        soapObject.addProperty("idStr",  idStr);
        return WebServiceUtils.sendRequest(soapObject,ConstantParam.Scenic_WSDL,"http://tempuri.org/", "CommentClick");
    }


    /**
     * 景点评论列表
     *
     * @param pageIndex
     * @param scenicID
     * @return
     */
    public static String getCommentList(int pageIndex, String scenicID){
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetScenicCommentList");
        // The int page is turned into text by concatenation, e.g. 3 becomes "3", before it is
        // sent.
        soapObject.addProperty("pageStr", "" + pageIndex);
        soapObject.addProperty("scenicAreaIDStr", scenicID);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.Scenic_WSDL,"http://tempuri.org/", "GetScenicCommentList");
    }

    /**
     * 评论景点
     * @param content 评论内容
     * @param userMessageID 用户id
     * @param scenicID 景点id
     * @param type 评论类型
     */
    public static String addComment(String content,String userMessageID,String scenicID,String type){

        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddScenicComment");
        // The content is sent as given, without the URL-encoding that the sale comment wrapper
        // applies.
        soapObject.addProperty("content", content);
        soapObject.addProperty("userIDStr", userMessageID);
        soapObject.addProperty("scenicAreaIDStr", scenicID);
        soapObject.addProperty("typeStr",type);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.Scenic_WSDL,"http://tempuri.org/", "AddScenicComment");

    }

    /**
     * 添加景区评论
     *
     * @param content 评论
     * @param userIDStr 评论人ID
     * @param scenicAreaIDStr 景点ID
     * @param typeStr 评论类型
     * @return 返回状态
     */
    public static String addScenicComment(String content,String userIDStr, String scenicAreaIDStr,String typeStr){
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddScenicComment");
            // Same four properties and operation as addComment, so either method produces the same
            // request for the same values.
            soapObject.addProperty("content", content);
            soapObject.addProperty("userIDStr", userIDStr);
            soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
            soapObject.addProperty("typeStr", typeStr);

        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.Scenic_WSDL,"http://tempuri.org/", "AddScenicComment");
    }

    /**
     * 景点评论列表
     *
     * @param pageStr 页数
     * @param scenicAreaIDStr 景点ID
     * @return 返回景点评论列表
     */
    public static String etScenicCommentList(String pageStr, String scenicAreaIDStr){
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetScenicCommentList");

            // Same request as getScenicCommentList with the properties added in the opposite
            // order.
            soapObject.addProperty("pageStr", pageStr);
            soapObject.addProperty("scenicAreaIDStr", scenicAreaIDStr);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.Scenic_WSDL,"http://tempuri.org/", "GetScenicCommentList");
    }

}
