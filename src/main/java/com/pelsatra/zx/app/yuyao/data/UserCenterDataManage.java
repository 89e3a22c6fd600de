/*
 * Wraps each user-center operation of the app as a blocking SOAP call whose reply comes back as a
 * String. These cover profile reads and edits, posts with their likes and comments, photos, login
 * and registration, passwords, follows and reports. Every method follows the same path: build a
 * ksoap2 SoapObject under one shared namespace with an operation name, add named properties in
 * order, then pass it to WebServiceUtils.sendRequest with an endpoint from ConstantParam, the
 * namespace and the same operation name. The class keeps no state; the only shared values it reads
 * are ConstantParam endpoints and, in otherLogin, the stored position. Most calls go to
 * UserCenter_WSDL, while getVersionInfo, updateOrderState, saveUserAlbum and deleteCircle target
 * other endpoints, and parsing the returned text is left to callers.
 */
package com.pelsatra.zx.app.yuyao.data;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * ClassName:UserCenterDataManage<br/>
 * Function: TODO 用户中心
 *
 */
public class UserCenterDataManage {
    /**
     * Method getUserInfo<br/> TODO 获取用户基本信息.<br/>
     *
     * @param userIDstr 用户ID
     * @return String
     */
    public static String getUserInfo(String userIDstr) {
        //创建一个SoapObject对象.命名空间是
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetModel");

        //将web服务需要参数添加到对象中。
        soapObject.addProperty("userIDstr", userIDstr);  //添加自带属性

        // The operation name given here must match the one used to build the SoapObject above,
        // because the endpoint, the namespace and the action are passed separately; changing one
        // name without the other sends a request the service cannot dispatch.
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetModel");

    }

    /**
     * Method getUserModel<br/> TODO 获取用户详细信息.<br/>
     *
     * @param userIDstr 用户ID
     * @param id_str
     * @return String
     */
    public static String getUserModel(String userIDstr, String id_str) {
        //创建一个SoapObject对象.命名空间是
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserModel");

        //将web服务需要参数添加到对象中。
        soapObject.addProperty("userIDstr", userIDstr);  //添加自带属性
        // Property names become the XML element names of the request, so they must match the
        // service's parameter names exactly, including case, as with userIDstr here against
        // userIDStr in other calls of this class.
        soapObject.addProperty("id_str", id_str);
        // Both ids are logged at info level before the call, echoed exactly as given.
        Log.i("liwen", "userid====" + userIDstr);
        Log.i("liwen", "id_str====" + id_str);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserModel");

    }

    /**
     * Method upData<br/> TODO 修改个人信息.<br/>
     *
     * @param idStr          用户Id
     * @param nickName       昵称
     * @param userClassIDStr 用户类型
     * @param sex            性别
     * @param userImage      用户头像
     * @param goalIDStr      个人目标
     * @param signature      个性签名
     * @param birthDay       生日
     * @param telPhone       手机号
     * @param is_public      是否公开(1公开，0不公开)
     * @param interest       用户爱好
     * @return
     */
    public static String upData(String idStr,
                                String nickName, String userClassIDStr, String sex, String userImage, String goalIDStr, String signature, String birthDay,
                                String telPhone, String is_public, String interest) {
        //创建一个SoapObject对象.命名空间是
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "Uptate");

        //将web服务需要参数添加到对象中。
        soapObject.addProperty("idStr", idStr);  //添加自带属性
        // The free-text fields (nickname, sex, signature, phone, interest) pass through the
        // one-argument URLEncoder.encode, which uses the platform default charset and turns spaces
        // into '+', so "a b" is sent as "a+b". To read the original text, the service has to
        // decode these fields. A null in any of these five throws NullPointerException here,
        // before any request is made.
        soapObject.addProperty("nickName", URLEncoder.encode(nickName));  //添加自带属性
        soapObject.addProperty("userClassIDStr", userClassIDStr);  //添加自带属性
        soapObject.addProperty("sex", URLEncoder.encode(sex));  //添加自带属性
        // The id, class, image, goal, birthday and public-flag values are sent raw, so their
        // format is exactly what the caller supplies.
        soapObject.addProperty("userImage", userImage);  //添加自带属性
        soapObject.addProperty("goalIDStr", goalIDStr);  //添加自带属性
        soapObject.addProperty("signature", URLEncoder.encode(signature));  //添加自带属性
        soapObject.addProperty("birthDay", birthDay);  //添加自带属性
        soapObject.addProperty("telPhone", URLEncoder.encode(telPhone));  //添加自带属性
        soapObject.addProperty("is_public", is_public);  //添加自带属性
        soapObject.addProperty("interest", URLEncoder.encode(interest));  //添加自带属性

        // The operation name is spelled "Uptate" both here and in the SoapObject above; that exact
        // spelling is what gets sent, so the two must stay identical.
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "Uptate");

    }

    /**
     * Method getUserDynamicList<br/> TODO 获取用户动态列表.<br/>
     *
     * @param pageStr
     * @param keyWordStr
     * @param circlrIDstr
     * @param userIDstr
     * @param visit_user_id
     * @return
     */
    public static String getUserDynamicList(String pageStr,
                                            String keyWordStr, String circlrIDstr, String userIDstr, String visit_user_id) {
        //创建一个SoapObject对象.命名空间是
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserDynamicList");

        //将web服务需要参数添加到对象中。
        soapObject.addProperty("pageStr", pageStr);  //添加自带属性
        // Only the keyword is URL-encoded; an empty keyword stays empty, while a null keyword
        // throws NullPointerException before sending. The page, circle, user and visited-user ids
        // pass through as given.
        soapObject.addProperty("keyWordStr", URLEncoder.encode(keyWordStr));  //添加自带属性
        soapObject.addProperty("circlrIDstr", circlrIDstr);  //添加自带属性
        soapObject.addProperty("userIDstr", userIDstr);  //添加自带属性
        soapObject.addProperty("visit_user_id", visit_user_id);  //添加自带属性
        // The five inputs are logged in raw form, so the logged keyword can differ from the
        // encoded one actually sent.
        Log.i("liu", "pageStr===" + pageStr);
        Log.i("liu", "keyWordStr===" + keyWordStr);
        Log.i("liu", "circlrIDstr===" + circlrIDstr);
        Log.i("liu", "userIDstr===" + userIDstr);
        Log.i("liu", "visit_user_id===" + visit_user_id);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserDynamicList");

    }

    /**
     * Method getUserPhoto<br/> TODO 获取用户图片.<br/>
     *
     * @param pagestr
     * @param userIDstr
     * @return
     */
    public static String getUserPhoto(String pagestr, String userIDstr) {
        //创建一个SoapObject对象.命名空间是
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserPhoto");

        //将web服务需要参数添加到对象中。
        soapObject.addProperty("pagestr", pagestr);  //添加自带属性
        // The page property here is spelled pagestr in lower case, unlike pageStr in
        // getUserDynamicList; each call follows the service's own spelling.
        soapObject.addProperty("userIDstr", userIDstr);  //添加自带属性
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserPhoto");

    }

    /**
     * Method getUserClass<br/> TODO 获取用户类型.<br/>
     * @return
     */
    public static String getUserClass(){
        // No properties are added, so the request carries only the operation name and is the same
        // on every call.
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserClass");

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserClass");
    }

    /**
     * Method getUserGoal<br/> TODO 获取用户目标.<br/>
     * @return
     */
    public static String getUserGoal() {
        // Like getUserClass, this is a request without parameters.
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserGoal");

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserGoal");

    }

    /**
     * Method addUserDynamic<br/> TODO 发表动态.<br/>
     *
     * @param titleStr
     * @param circleIDStr
     * @param userIDstr
     * @param photostr
     * @return
     */
    public static String addUserDynamic(String titleStr, String circleIDStr,
                                        String userIDstr, String photostr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddUserDynamic");

        // Title and photo string are URL-encoded while the two ids are not. Any reserved character
        // in either encoded value is escaped; for example ',' becomes "%2C" and '/' becomes "%2F".
        // A null title or photo string throws NullPointerException before sending.
        soapObject.addProperty("titleStr", URLEncoder.encode(titleStr));  //添加自带属性
        soapObject.addProperty("circleIDStr", circleIDStr);  //添加自带属性
        soapObject.addProperty("userIDstr", userIDstr);  //添加自带属性
        soapObject.addProperty("photostr", URLEncoder.encode(photostr));  //添加自带属性

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserDynamic");

    }

    /**
     * Method userDynamicPraise<br/> TODO 用户点赞.<br/>
     *
     * @param dynamicIDStr
     * @param userIDStr
     * @return
     */
    public static String userDynamicPraise(String dynamicIDStr, String userIDStr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "UserDynamicPraise");

        // Only the post id and the acting user's id are sent, and the same two ids are sent on
        // every call; nothing here checks for a repeated call.
        soapObject.addProperty("dynamicIDStr", dynamicIDStr);  //添加自带属性
        soapObject.addProperty("userIDStr", userIDStr);  //添加自带属性
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "UserDynamicPraise");

    }

    /**
     * Method addUserDynamicComment<br/> TODO 用户动态评论.<br/>
     *
     * @param content
     * @param userIDStr
     * @param dynamicIDStr
     * @param typeStr
     * @return
     */
    public static String addUserDynamicComment(String content, String userIDStr,
                                               String dynamicIDStr, String typeStr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddUserDynamicComment");

        // Unlike the title in addUserDynamic, the comment content is added without URL encoding,
        // so it reaches ksoap2 as raw text.
        soapObject.addProperty("content", content);  //添加自带属性
        soapObject.addProperty("userIDStr", userIDStr);  //添加自带属性
        soapObject.addProperty("dynamicIDStr", dynamicIDStr);  //添加自带属性
        soapObject.addProperty("typeStr", typeStr);  //添加自带属性
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserDynamicComment");

    }

    /**
     * Method addDynamicCommentBack<br/> TODO 评论用户动态评论.<br/>
     *
     * @param content
     * @param userIDStr
     * @param puserIDStr
     * @param dynamicIDStr
     * @param typeStr
     * @return
     */
    public static String addDynamicCommentBack(String content, String userIDStr, String puserIDStr, String dynamicIDStr, String typeStr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddDynamicCommentBack");

        // The properties are those of addUserDynamicComment, with puserIDStr added between the
        // user and post ids; content is again left unencoded.
        soapObject.addProperty("content", content);  //添加自带属性
        soapObject.addProperty("userIDStr", userIDStr);  //添加自带属性
        soapObject.addProperty("puserIDStr", puserIDStr);  //添加自带属性
        soapObject.addProperty("dynamicIDStr", dynamicIDStr);  //添加自带属性
        soapObject.addProperty("typeStr", typeStr);  //添加自带属性
        // A single log line lists all five values before the request.
        Log.i("sunhao", "content:" + content + ",userid:" + userIDStr + ",puserid:" + puserIDStr
                + ",dyid:" + dynamicIDStr + ",type:" + typeStr);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddDynamicCommentBack");

    }

    /**
     * Method getUserDynamicCommentList<br/> TODO 获取用户动态评论列表.<br/>
     * @param pageStr
     * @param dynamicIDstr
     * @return
     */
    public static String getUserDynamicCommentList(String pageStr,
                                                   String dynamicIDstr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserDynamicCommentList");
        // The post id goes out as dynamicIDstr with a lower-case s, unlike dynamicIDStr in the
        // comment calls; the service binds by the exact name.
        soapObject.addProperty("pageStr", pageStr);
        soapObject.addProperty("dynamicIDstr", dynamicIDstr);
        // Only the post id is logged, not the page.
        Log.i("liwne", "获取用户的动态列表=======" + dynamicIDstr);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserDynamicCommentList");
    }

    /**
     * Method addUserPhoto<br/> TODO 添加用户照片.<br/>
     *
     * @param sourceImg
     * @param bigImg
     * @param thumbImg
     * @param userIDstr
     * @return
     */
    public static String addUserPhoto(String sourceImg, String bigImg,
                                      String thumbImg, String userIDstr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddUserPhoto");
        // All three image paths are URL-encoded and the user id is not; a null path throws
        // NullPointerException before any request is built further.
        soapObject.addProperty("sourceImg", URLEncoder.encode(sourceImg));
        soapObject.addProperty("bigImg", URLEncoder.encode(bigImg));
        soapObject.addProperty("thumbImg", URLEncoder.encode(thumbImg));
        soapObject.addProperty("userIDstr", userIDstr);

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserPhoto");

    }

    /**
     * Method deleteUserPhoto<br/> TODO 删除用户照片.<br/>
     *
     * @param idstr
     * @return
     */
    public static String deleteUserPhoto(String idstr) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "DeleteUserPhoto");
        // Deletion is keyed only by the photo's id; no user id accompanies it.
        soapObject.addProperty("idstr", idstr);

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "DeleteUserPhoto");

    }

    /**
     * Method userLogin<br/> TODO 用户登录.<br/>
     *
     * @param loginName
     * @param loginPwd
     * @param deviceToken
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String userLogin(String loginName, String loginPwd, String deviceToken) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "UserLogin");
        soapObject.addProperty("loginName", loginName);
        soapObject.addProperty("loginPwd", loginPwd);
        // deviceTypeStr is fixed to the string "0" for every login from this client. It is sent
        // next to the caller's device token, and the name and password go out as given.
        soapObject.addProperty("deviceTypeStr", "0");
        soapObject.addProperty("deviceToken", deviceToken);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "UserLogin");
    }

    /**
     * Method Register<br/> TODO 用户注册.<br/>
     *
     * @return
     */
    public static String Register(String loginName, String loginpwd, String telphone) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "NewUserRegister");
        // The password property is spelled loginpwd in lower case, unlike loginPwd in userLogin,
        // and the service matches the exact spelling.
        soapObject.addProperty("loginName", loginName);
        soapObject.addProperty("loginpwd", loginpwd);
        soapObject.addProperty("telphone", telphone);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "NewUserRegister");
    }

    /**
     * Method userOtherLogin<br/> TODO 第三方登录.<br/>
     *
     * @return
     */
    public static String userOtherLogin(String token, String qqCode, String wxCode, String nickName, String sex, String birthDay, String address) {
        // This calls the same Otherlogin operation as otherLogin but with fewer fields. It sends
        // device_type as the string "0", leaves out user_image and the position fields, and
        // encodes nothing.
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "Otherlogin");
        soapObject.addProperty("device_type", "0");
        soapObject.addProperty("device_token", token);
        soapObject.addProperty("qq_code", qqCode);
        soapObject.addProperty("wei_xin_code", wxCode);
        soapObject.addProperty("nick_name", nickName);
        soapObject.addProperty("sex", sex);
        soapObject.addProperty("birth_day", birthDay);
        soapObject.addProperty("address", address);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL,
                "http://tempuri.org/", "Otherlogin");
    }

    /**
     * Method userLoginOut<br/> TODO 用户推出.<br/>
     *
     * @param userID
     * @return
     */
    public static String userLoginOut(String userID, String deviceToken) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "LogOut");
        // The log runs before the properties are added. The user id is then sent under userIDStr
        // with a capital S.
        Log.i("wen", "用户推出===" + userID + "===" + deviceToken);
        soapObject.addProperty("userIDStr", userID);
        soapObject.addProperty("deviceToken", deviceToken);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "LogOut");

    }

    /**
     * Method updatePWD<br/> TODO 修改密码.<br/>
     *
     * @param idStr
     * @param newLoginPwd
     * @param oldLoginPwd
     * @return
     */
    public static String updatePWD(String idStr, String newLoginPwd,
                                   String oldLoginPwd) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "UpdatePWD");
        // New and old passwords are both sent unencoded, new first, under the property names the
        // service expects.
        soapObject.addProperty("idStr", idStr);
        soapObject.addProperty("newLoginPwd", newLoginPwd);
        soapObject.addProperty("oldLoginPwd", oldLoginPwd);

        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "UpdatePWD");

    }

    /**
     * Method getVerificationCode<br/> TODO 获取验证码.<br/>
     *
     * @param telphone
     * @return
     */
    public static String getVerificationCode(String telphone) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "VerificationCode");
        // Only the phone number is sent; the reply text is returned to the caller unchanged.
        soapObject.addProperty("telphone", telphone);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "VerificationCode");

    }

    /**
     * Method findOutPwd<br/> TODO 找回密码.<br/>
     *
     * @param telPhone
     * @param newLoginPwd
     * @return
     */
    public static String findOutPwd(String telPhone, String newLoginPwd) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "FindOutPwd");
        // Only the phone number and new password are sent; this request carries no verification
        // code alongside them.
        soapObject.addProperty("telPhone", telPhone);
        soapObject.addProperty("newLoginPwd", newLoginPwd);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "FindOutPwd");

    }

    /**
     * Method otherLogin<br/> TODO 第三方登录获取用户资料.<br/>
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
    @SuppressWarnings("deprecation")
    public static String otherLogin(String token, String qqOpenid, String wxOpenid, String nickName, String gender, String birthday, String address, String userImage) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "Otherlogin");
        // Here device_type is added as the int 0, so the property value is an Integer object
        // rather than the String "0" used in userOtherLogin.
        soapObject.addProperty("device_type", 0);
        soapObject.addProperty("device_token", token);
        soapObject.addProperty("qq_code", qqOpenid);
        soapObject.addProperty("wei_xin_code", wxOpenid);
        soapObject.addProperty("nick_name", nickName);
        soapObject.addProperty("sex", gender);
        soapObject.addProperty("birth_day", birthday);
        soapObject.addProperty("address", address);
        soapObject.addProperty("user_image", userImage);
        // Longitude and latitude are read from ConstantParam when this line runs and turned into
        // text by string concatenation. They must therefore be stored before the call, or whatever
        // values they hold at that moment are sent.
        soapObject.addProperty("lo_str", ConstantParam.POSITION_LO + "");
        soapObject.addProperty("la_str", ConstantParam.POSITION_LA + "");
        // Every sent value is logged in one line, with the device type written as 0.
        Log.i("liu", "device==0===token==" + token + "===qqcode==" + qqOpenid + "==wxcode==" + wxOpenid + "==nickname=="
                + nickName + "==sex==" + gender + "==birth==" + birthday + "==address==" + address + "==image==" + userImage + "==la==" +
                ConstantParam.POSITION_LA + "==lo==" + ConstantParam.POSITION_LO);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "Otherlogin");

    }

    /**
     * Method addUserAttention<br/> TODO 加关注.<br/>
     *
     * @param userID
     * @param friendID
     * @return
     */
    public static String addUserAttention(String userID, String friendID, int type) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddUserAttention");
        // userID is sent as userIDstr and friendID as attentionUserIDstr, while type is added as
        // an Integer rather than a String.
        soapObject.addProperty("userIDstr", userID);
        soapObject.addProperty("attentionUserIDstr", friendID);
        soapObject.addProperty("type_str", type);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserAttention");

    }

    /**
     * Method getUserAttentionList<br/> TODO 获取用户关注列表.<br/>
     *
     * @param pagestr
     * @param userIDstr
     * @param lostr
     * @param lastr
     * @param type_str
     * @return
     */
    public static String getUserAttentionList(String pagestr, String userIDstr, String lostr, String lastr, String type_str) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetUserAttentionList");
        // All five values pass unchanged, including the two position strings lostr and lastr,
        // which are forwarded as text exactly as the caller formatted them.
        soapObject.addProperty("pagestr", pagestr);
        soapObject.addProperty("userIDstr", userIDstr);
        soapObject.addProperty("lostr", lostr);
        soapObject.addProperty("lastr", lastr);
        soapObject.addProperty("type_str", type_str);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserAttentionList");

    }

    /**
     * Method addUserReport<br/> TODO 添加举报.<br/>
     *
     * @param userID
     * @param reportUserID
     * @param position
     * @return
     */
    public static String addUserReport(String userID, String reportUserID, int position) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "AddUserReport");
        soapObject.addProperty("userIDstr", userID);
        soapObject.addProperty("reportUserIDstr", reportUserID);
        // content is always sent as an empty string, so the report's only detail is position, an
        // int sent under reasonStr.
        soapObject.addProperty("content", "");
        soapObject.addProperty("reasonStr", position);
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "AddUserReport");

    }

    /**
     * Method getVersionInfo<br/> TODO 获取服务器版本信息 .<br/>
     *
     * @return
     */
    public static String getVersionInfo() {
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetVersion");
        // This is the only call here that goes to EmsCalllist_WSDL; category_str is fixed to "0"
        // and no user data is sent.
        soapObject.addProperty("category_str", "0");
        return WebServiceUtils.sendRequest(soapObject, ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/", "GetVersion");

    }

    /**
     * Method getUserRelationList<br/> TODO 获取亲友圈的关系列表.<br/>
     *
     * @param userID
     * @return
     */
    public static String getUserRelationList(String userID) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetUserRelation");
        // The id is sent as user_id with an underscore, unlike the userIDstr spelling used by most
        // calls here.
        soapObject.addProperty("user_id", userID);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.UserCenter_WSDL, "http://tempuri.org/", "GetUserRelation");

    }

    /**
     * Method updateOrderState<br/> TODO 订单项目状态修改.<br/>
     *
     * @param userID
     * @param orderNum
     * @return
     */
    public static String updateOrderState(String userID, String orderNum, String topid) {
        // This request goes to System_WSDL rather than the user-center endpoint. Its properties
        // OrderNum and TopIDStr start with capitals and must keep that spelling, and topid is sent
        // under TopIDStr.
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "UpdateTopInfo");
        soapObject.addProperty("userIDStr", userID);
        soapObject.addProperty("OrderNum", orderNum);
        soapObject.addProperty("TopIDStr", topid);
        // The three ids are logged together before sending.
        Log.i("liwen", "userid==" + userID + "==ordernum==" + orderNum + "==" + topid);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.System_WSDL, "http://tempuri.org/", "UpdateTopInfo");

    }

    /**
     * Method saveUserAlbum<br/> TODO 批量保存用户相册照片.<br/>
     *
     * @param userID
     * @param result
     * @return
     */
    public static String saveUserAlbum(String userID, String result) {
        // photosStr carries the caller's result string as a single unencoded value, so the caller
        // must prepare its whole format. The call goes to USER_WSDL, as deleteCircle does.
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "AddUserPhotoMulti");
        soapObject.addProperty("userIDstr", userID);
        soapObject.addProperty("photosStr", result);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.USER_WSDL, "http://tempuri.org/", "AddUserPhotoMulti");
    }

    /**
     * Method deleteCircle<br/> TODO 删除圈话.<br/>
     *
     * @param circleid
     * @return
     */
    public static String deleteCircle(String circleid) {
        SoapObject soapObject = new SoapObject("http://tempuri.org/", "DeleteDynamic");
        // The id is sent as idStr to DeleteDynamic on USER_WSDL, not on the UserCenter_WSDL
        // endpoint that the other post operations in this class use.
        soapObject.addProperty("idStr", circleid);
        return WebServiceUtils.sendRequest(soapObject,
                ConstantParam.USER_WSDL, "http://tempuri.org/", "DeleteDynamic");
    }
}
