/*
 * Wraps each user-center web-service operation in a static method. Each method builds a ksoap2
 * SoapObject for a named operation, adds its arguments as named properties, and passes it with an
 * endpoint constant to WebServiceUtils.sendRequest. The String that call returns goes back to the
 * caller unparsed. No state is kept between calls; the only shared values read are ConstantParam
 * endpoint constants and, in otherLogin, the stored position fields. Most methods target
 * UserCenter_WSDL, while getVersionInfo, updateOrderState, saveUserAlbum and deleteCircle use
 * other endpoints. Some free-text arguments go through URLEncoder.encode first, and nothing here
 * catches exceptions or inspects replies.
 */
package com.pelsatra.zx.app.xining.data;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * 个人中心
 */
public class UserCenterDataManage {

	/**
	 * 根据用户id获取用户信息
	 * 
	 * @param userIDstr
	 * @return
	 */
	public static String getUserInfo(String userIDstr) {
		// The namespace and operation name given here are repeated in the sendRequest call, and
		// the two pairs are kept identical in every method of this class.
		SoapObject result = new SoapObject("http://tempuri.org/", "GetModel");
		result.addProperty("userIDstr", userIDstr);
		// The reply is returned as is, so whatever sendRequest yields on failure passes straight
		// to the caller.
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetModel");
		return returnContext;
	}

	/**
	 * Like getUserInfo, but it also sends id_str and logs both ids under the dev_one tag.
	 */
	public static String getUserModel(String userIDstr, String id_str) {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserModel");
		result.addProperty("userIDstr", userIDstr);
		result.addProperty("id_str", id_str);
		// Logging happens before the request is sent, so the values reach logcat even when the
		// call then fails.
		Log.i("dev_one", "userid====" + userIDstr);
		Log.i("dev_one", "id_str====" + id_str);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserModel");
		return returnContext;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param idStr
	 * @param nickName
	 * @param userClassIDStr
	 * @param sex
	 * @param userImage
	 * @param goalIDStr
	 * @param signature
	 * @param birthDay
	 * @param telPhone
	 * @param is_public
	 * @param interest
	 * @return
	 */
	public static String upData(String idStr, String nickName, String userClassIDStr, String sex, String userImage,
			String goalIDStr, String signature, String birthDay, String telPhone, String is_public, String interest) {
		// The operation name Uptate appears here and again in sendRequest; both strings must stay
		// equal to the service's operation name or the call will not match.
		SoapObject result = new SoapObject("http://tempuri.org/", "Uptate");
		result.addProperty("idStr", idStr);
		// Only nickName, sex, signature, telPhone and interest are form-encoded; for example a
		// nickname "Tom & Jerry" is sent as "Tom+%26+Jerry", and non-ASCII text becomes %XX bytes
		// in the default charset. A null in any of these five throws NullPointerException from
		// URLEncoder before any request is made.
		result.addProperty("nickName", URLEncoder.encode(nickName));
		result.addProperty("userClassIDStr", userClassIDStr);
		result.addProperty("sex", URLEncoder.encode(sex));
		// The ids, userImage, birthDay and is_public go through unencoded, so the service receives
		// them exactly as passed.
		result.addProperty("userImage", userImage);
		result.addProperty("goalIDStr", goalIDStr);
		result.addProperty("signature", URLEncoder.encode(signature));
		result.addProperty("birthDay", birthDay);
		result.addProperty("telPhone", URLEncoder.encode(telPhone));
		result.addProperty("is_public", is_public);
		result.addProperty("interest", URLEncoder.encode(interest));
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"Uptate");
		return returnContext;
	}

	/**
	 * pageStr is a String, so callers format the page number themselves; visit_user_id is sent as
	 * a property separate from userIDstr.
	 */
	public static String getUserDynamicList(String pageStr, String keyWordStr, String circlrIDstr, String userIDstr, String visit_user_id) {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserDynamicList");
		result.addProperty("pageStr", pageStr);
		// Only the keyword is encoded, e.g. "run fast" becomes "run+fast"; a null keyword throws
		// NullPointerException here.
		result.addProperty("keyWordStr", URLEncoder.encode(keyWordStr));
		result.addProperty("circlrIDstr", circlrIDstr);
		result.addProperty("userIDstr", userIDstr);
		result.addProperty("visit_user_id", visit_user_id);
		// The logged keyWordStr is the raw argument, not the encoded value actually sent.
		Log.i("dev_two", "pageStr===" + pageStr);
		Log.i("dev_two", "keyWordStr===" + keyWordStr);
		Log.i("dev_two", "circlrIDstr===" + circlrIDstr);
		Log.i("dev_two", "userIDstr===" + userIDstr);
		Log.i("dev_two", "visit_user_id===" + visit_user_id);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserDynamicList");
		return returnContext;
	}

	/**
	 * 获取用户相册
	 */
	public static String getUserPhoto(String pagestr, String userIDstr) {
		// The page property is spelled pagestr here but pageStr in the dynamic-list calls; each
		// name has to match what its operation declares.
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserPhoto");
		result.addProperty("pagestr", pagestr);
		result.addProperty("userIDstr", userIDstr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserPhoto");
		return returnContext;
	}

	/**
	 * 获取标签列表
	 */
	public static String getUserClass() {
		// GetUserClass and GetUserGoal take no properties, so the SoapObject carries only the
		// operation name.
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserClass");
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserClass");
		return returnContext;
	}

	/**
	 * 获取健身目标列表
	 */
	public static String getUserGoal() {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserGoal");
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserGoal");
		return returnContext;
	}

	/**
	 * 新增动态
	 */
	public static String addUserDynamic(String titleStr, String circleIDStr, String userIDstr, String photostr) {
		// titleStr and photostr are encoded, so a photo string containing commas reaches the
		// service with %2C in their place; the two ids go through unchanged.
		SoapObject result = new SoapObject("http://tempuri.org/", "AddUserDynamic");
		result.addProperty("titleStr", URLEncoder.encode(titleStr));
		result.addProperty("circleIDStr", circleIDStr);
		result.addProperty("userIDstr", userIDstr);
		result.addProperty("photostr", URLEncoder.encode(photostr));
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"AddUserDynamic");
		return returnContext;
	}

	/**
	 * 用户动态点赞
	 * 
	 * @param dynamicIDStr
	 * @param userIDStr
	 * @return
	 */
	public static String userDynamicPraise(String dynamicIDStr, String userIDStr) {
		SoapObject result = new SoapObject("http://tempuri.org/", "UserDynamicPraise");
		result.addProperty("dynamicIDStr", dynamicIDStr);
		result.addProperty("userIDStr", userIDStr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"UserDynamicPraise");
		return returnContext;
	}

	/**
	 * 增加用户动态评论
	 */
	public static String addUserDynamicComment(String content, String userIDStr, String dynamicIDStr, String typeStr) {
		SoapObject result = new SoapObject("http://tempuri.org/", "AddUserDynamicComment");
		// Comment content is added without URL encoding, unlike the title in addUserDynamic, so
		// the text is sent as typed; typeStr is passed through unchecked.
		result.addProperty("content", content);
		result.addProperty("userIDStr", userIDStr);
		result.addProperty("dynamicIDStr", dynamicIDStr);
		result.addProperty("typeStr", typeStr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"AddUserDynamicComment");
		return returnContext;
	}

	/**
	 * 回复用户的动态评论
	 * 
	 * @param content
	 *            回复的内容
	 * @param userIDStr
	 *            评论用户id
	 * @param puserIDStr
	 *            回复用户id
	 * @param dynamicIDStr
	 *            动态id
	 * @return
	 */
	public static String addDynamicCommentBack(String content, String userIDStr, String puserIDStr, String dynamicIDStr, String typeStr) {
		SoapObject result = new SoapObject("http://tempuri.org/", "AddDynamicCommentBack");
		result.addProperty("content", content);
		result.addProperty("userIDStr", userIDStr);
		// puserIDStr is the one property this request adds over addUserDynamicComment; all five
		// values, including content, go unencoded.
		result.addProperty("puserIDStr", puserIDStr);
		result.addProperty("dynamicIDStr", dynamicIDStr);
		result.addProperty("typeStr", typeStr);
		// Logs every value in one line under dev_four before sending.
		Log.i("dev_four", "content:" + content + ",userid:" + userIDStr + ",puserid:" + puserIDStr + ",dyid:" + dynamicIDStr + ",type:" + typeStr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"AddDynamicCommentBack");
		return returnContext;
	}

	/**
	 * 获取用户动态评论列表
	 * 
	 * @param pageStr
	 * @param dynamicIDstr
	 * @return
	 */
	public static String getUserDynamicCommentList(String pageStr, String dynamicIDstr) {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserDynamicCommentList");
		result.addProperty("pageStr", pageStr);
		result.addProperty("dynamicIDstr", dynamicIDstr);
		// Only the dynamic id is logged; pageStr is sent but not logged.
		Log.i("dev_five", "获取用户的动态列表=======" + dynamicIDstr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"GetUserDynamicCommentList");
		return returnContext;
	}

	/**
	 * 增加用户相册
	 */
	public static String addUserPhoto(String sourceImg, String bigImg, String thumbImg, String userIDstr) {
		SoapObject result = new SoapObject("http://tempuri.org/", "AddUserPhoto");
		// All three image strings are encoded, so a null in any of them throws before anything is
		// sent.
		result.addProperty("sourceImg", URLEncoder.encode(sourceImg));
		result.addProperty("bigImg", URLEncoder.encode(bigImg));
		result.addProperty("thumbImg", URLEncoder.encode(thumbImg));
		result.addProperty("userIDstr", userIDstr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"AddUserPhoto");
		return returnContext;
	}

	public static String deleteUserPhoto(String idstr) {
		// Deletion is by the photo id alone; no user id goes with it.
		SoapObject result = new SoapObject("http://tempuri.org/", "DeleteUserPhoto");
		result.addProperty("idstr", idstr);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"DeleteUserPhoto");
		return returnContext;
	}

	/**
	 * 用户登录
	 */
	public static String userLogin(String loginName, String loginPwd, String deviceToken) {
		SoapObject result = new SoapObject("http://tempuri.org/", "UserLogin");
		result.addProperty("loginName", loginName);
		result.addProperty("loginPwd", loginPwd);
		// deviceTypeStr is fixed to the string "0" for every call; loginPwd and deviceToken are
		// added exactly as passed.
		result.addProperty("deviceTypeStr", "0");
		result.addProperty("deviceToken", deviceToken);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "UserLogin");
		return returnContext;
	}

	/**
	 * 用户注册
	 */
	public static String Register(String loginName, String loginpwd, String telphone) {
		// The operation name NewUserRegister differs from the method name, and the password
		// property is loginpwd in lower case, unlike userLogin's loginPwd.
		SoapObject result = new SoapObject("http://tempuri.org/", "NewUserRegister");
		result.addProperty("loginName", loginName);
		result.addProperty("loginpwd", loginpwd);
		result.addProperty("telphone", telphone);

		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"NewUserRegister");
		return returnContext;
	}

	/**
	 * Sends third-party login fields to Otherlogin with device_type as the string "0"; otherLogin
	 * below calls the same operation but also sends user_image and two position values, and passes
	 * device_type as an int.
	 */
	public static String userOtherLogin(String token, String qqCode, String wxCode, String nickName, String sex, String birthDay, String address) {
		SoapObject request = new SoapObject("http://tempuri.org/", "Otherlogin");
		request.addProperty("device_type", "0");
		request.addProperty("device_token", token);
		request.addProperty("qq_code", qqCode);
		request.addProperty("wei_xin_code", wxCode);
		request.addProperty("nick_name", nickName);
		request.addProperty("sex", sex);
		request.addProperty("birth_day", birthDay);
		request.addProperty("address", address);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "Otherlogin");
		return response;
	}

	/**
	 * 退出登录
	 * 
	 * @param userID
	 * @return
	 */
	public static String userLoginOut(String userID, String deviceToken) {
		SoapObject request = new SoapObject("http://tempuri.org/", "LogOut");
		// The log line is written before any property is added, so it records the raw arguments
		// even if sending fails.
		Log.i("dev_three", "用户推出===" + userID + "===" + deviceToken);
		request.addProperty("userIDStr", userID);
		request.addProperty("deviceToken", deviceToken);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "LogOut");
		return response;
	}

	/**
	 * 修改密码
	 */
	public static String updatePWD(String idStr, String newLoginPwd, String oldLoginPwd) {
		// Sends idStr with the new and the old password as plain, unencoded properties, new before
		// old.
		SoapObject result = new SoapObject("http://tempuri.org/", "UpdatePWD");
		result.addProperty("idStr", idStr);
		result.addProperty("newLoginPwd", newLoginPwd);
		result.addProperty("oldLoginPwd", oldLoginPwd);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "UpdatePWD");
		return returnContext;
	}

	/**
	 * 获取验证码
	 */
	public static String getVerificationCode(String telphone) {
		SoapObject result = new SoapObject("http://tempuri.org/", "VerificationCode");
		result.addProperty("telphone", telphone);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/",
				"VerificationCode");
		return returnContext;
	}

	/**
	 * 找回密码
	 */
	public static String findOutPwd(String telPhone, String newLoginPwd) {
		SoapObject result = new SoapObject("http://tempuri.org/", "FindOutPwd");
		// Identifies the account by telPhone alone; this request carries no other identifier.
		result.addProperty("telPhone", telPhone);
		result.addProperty("newLoginPwd", newLoginPwd);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "FindOutPwd");
		return returnContext;
	}

	/**
	 * 其他登录 qq,微信
	 * 
	 * @param token
	 * @param qqOpenid
	 * @param wxOpenid
	 * @param nickName
	 * @param gender
	 * @param birthday
	 * @param address
	 * @param userImage
	 * @return
	 */
	public static String otherLogin(String token, String qqOpenid, String wxOpenid, String nickName, String gender, String birthday, String address,
			String userImage) {
		SoapObject result = new SoapObject("http://tempuri.org/", "Otherlogin");
		// device_type is added as the int 0 here, whereas userOtherLogin adds the string "0", so
		// ksoap2 gets a boxed Integer for this property.
		result.addProperty("device_type", 0);
		result.addProperty("device_token", token);
		result.addProperty("qq_code", qqOpenid);
		result.addProperty("wei_xin_code", wxOpenid);
		result.addProperty("nick_name", nickName);
		result.addProperty("sex", gender);
		result.addProperty("birth_day", birthday);
		result.addProperty("address", address);
		result.addProperty("user_image", userImage);
		// Longitude and latitude are read from the static ConstantParam.POSITION_LO and
		// POSITION_LA at call time and turned into strings by concatenation, so whatever position
		// was last stored there is sent; a stored 101.5 goes out as "101.5".
		result.addProperty("lo_str", ConstantParam.POSITION_LO + "");
		result.addProperty("la_str", ConstantParam.POSITION_LA + "");
		Log.i("dev_two", "device==0===token==" + token + "===qqcode==" + qqOpenid + "==wxcode==" + wxOpenid + "==nickname==" + nickName + "==sex==" + gender
				+ "==birth==" + birthday + "==address==" + address + "==image==" + userImage + "==la==" + ConstantParam.POSITION_LA + "==lo=="
				+ ConstantParam.POSITION_LO);
		// 发送网络请求
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "Otherlogin");
		return returnContext;
	}

	/**
	 * 关注/取消关注用户
	 * 
	 * @param userID
	 * @param friendID
	 * @param type
	 * @return
	 */
	public static String addUserAttention(String userID, String friendID, int type) {
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserAttention");
		request.addProperty("userIDstr", userID);
		request.addProperty("attentionUserIDstr", friendID);
		// type is added as a boxed int under type_str and is not range-checked here.
		request.addProperty("type_str", type);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserAttention");
		return response;
	}

	/**
	 * 获取用户关注列表
	 * 
	 * @param pagestr
	 * @param userIDstr
	 * @param lostr
	 * @param lastr
	 * @param type_str
	 * @return
	 */
	public static String getUserAttentionList(String pagestr, String userIDstr, String lostr, String lastr, String type_str) {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetUserAttentionList");
		request.addProperty("pagestr", pagestr);
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		// type_str is a String here, while addUserAttention sends an int under the same property
		// name.
		request.addProperty("type_str", type_str);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserAttentionList");
		return response;
	}

	/**
	 * 举报用户
	 * 
	 * @param userID
	 * @param reportUserID
	 * @param position
	 *            举报原因
	 * @return
	 */
	public static String addUserReport(String userID, String reportUserID, int position) {
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserReport");
		request.addProperty("userIDstr", userID);
		request.addProperty("reportUserIDstr", reportUserID);
		// content is always sent empty; the reason travels only as the int position added under
		// reasonStr, so the service receives an index, not text.
		request.addProperty("content", "");
		request.addProperty("reasonStr", position);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserReport");
		return response;
	}

	public static String getVersionInfo() {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetVersion");
		result.addProperty("category_str", "0");
		// Uses EmsCalllist_WSDL rather than the user-center endpoint, with category_str fixed to
		// "0".
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/", "GetVersion");
		return returnContext;
	}

	public static String getUserRelationList(String userID) {
		SoapObject result = new SoapObject("http://tempuri.org/", "GetUserRelation");
		// The property name user_id uses underscore style, unlike userIDstr elsewhere, and is sent
		// exactly as written.
		result.addProperty("user_id", userID);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserRelation");
		return returnContext;
	}

	public static String updateOrderState(String userID, String orderNum, String topid) {
		SoapObject result = new SoapObject("http://tempuri.org/", "UpdateTopInfo");
		result.addProperty("userIDStr", userID);
		// OrderNum and TopIDStr begin with capitals and are sent exactly so; the call targets
		// System_WSDL, not UserCenter_WSDL.
		result.addProperty("OrderNum", orderNum);
		result.addProperty("TopIDStr", topid);
		// Logs all three arguments under dev_one before the request goes out.
		Log.i("dev_one", "userid==" + userID + "==ordernum==" + orderNum + "==" + topid);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.System_WSDL, "http://tempuri.org/", "UpdateTopInfo");
		return returnContext;
	}

	/**
	 * 保存多张相册
	 * 
	 * @param userID
	 * @param result
	 * @return
	 */
	public static String saveUserAlbum(String userID, String result) {
		SoapObject request = new SoapObject("http://tempuri.org/", "AddUserPhotoMulti");
		request.addProperty("userIDstr", userID);
		// photosStr carries one caller-built string for several photos and is not URL-encoded,
		// unlike the fields of addUserPhoto; the endpoint is USER_WSDL.
		request.addProperty("photosStr", result);
		String response = WebServiceUtils.sendRequest(request, ConstantParam.USER_WSDL, "http://tempuri.org/", "AddUserPhotoMulti");
		return response;
	}

	public static String deleteCircle(String circleid) {
		SoapObject result = new SoapObject("http://tempuri.org/", "DeleteDynamic");
		// The circle id is sent under idStr to the DeleteDynamic operation on USER_WSDL; the
		// method name and operation name differ, so trace the service side by DeleteDynamic.
		result.addProperty("idStr", circleid);
		String returnContext = WebServiceUtils.sendRequest(result, ConstantParam.USER_WSDL, "http://tempuri.org/", "DeleteDynamic");
		return returnContext;
	}
}
