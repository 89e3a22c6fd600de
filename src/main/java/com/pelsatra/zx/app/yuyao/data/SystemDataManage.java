package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static request builders. Every key string is the exact parameter name the service
 * receives, so changing a key changes the request even if the Java signature does not change.
 */
public class SystemDataManage {
	
	/**
	 * 系统公告
	 * @param pageStr
	 * @param keyWord
	 * @param userIDStr
	 */
	
	public static String getSystemInfolist(String pageStr,String keyWord,String userIDStr){
		// All three filters are sent as given, and the page value is a string the caller formats
		// itself.
		String methodName="GetSystemInfolist";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * The operation name is sent exactly as written, "DaleteSystemInfo", and idStr is passed
	 * unchanged.
	 */
	public static String daleteSystemInfo(String idStr){
		String methodName="DaleteSystemInfo";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Builds the same request as getAdverseDetail below, with the same operation, key and
	 * endpoint.
	 */
	public static String getSystemAdvertiseModel(String idStr){
		String methodName="GetSystemAdvertiseModel";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	public static String getSystemInfoModel(String idStr){
		// Fetches one notice by idStr from "GetSystemInfoModel", with the same key name as the
		// advert lookup.
		String methodName="GetSystemInfoModel";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	
	/**
	 * 置顶时间表
	 * @param typeStr 类型
	 */
	public static String getTimelist(String typeStr){
		// Calls the remote "GetTopList" operation. typeStr is the only property.
		String methodName="GetTopList";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * 查询置顶订单号
	 * @param keyIDStr 帖子，商铺的ID
	 * @param typeStr 类型
	 */
	public static String getTopOrderNum(String keyIDStr,String typeStr){
		// Both strings are sent raw, keyed exactly as the parameters are named.
		String methodName="GetTopOrderNum";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("keyIDStr", keyIDStr);
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * 支付成功执行方法
	 * @param userIDStr 用户ID
	 * @param OrderNum 订单号
	 * @param TopIDStr 置顶时间的id
	 * @param paymentTypestr 支付方式
	 */
	public static String paySuccess(String userIDStr,String OrderNum,String TopIDStr, String paymentTypestr){
		// Calls the remote "AddTopTime" operation. The keys keep their mixed case, "OrderNum" and
		// "TopIDStr", as the service expects them.
		String methodName="AddTopTime";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("OrderNum", OrderNum);
		request.addProperty("TopIDStr", TopIDStr);
		request.addProperty("paymentTypestr", paymentTypestr);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * 判断订单是否支付成功
	 * @param OrderNum
	 */
	public static String getOrderState(String OrderNum){
		// Queries "GetTopOrderState" with the order number as the only input.
		String methodName="GetTopOrderState";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("OrderNum", OrderNum);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * The second argument is named pageType but is sent under "payment_type". The order number
	 * goes under "OrderNum", which matches the key used by getOrderState.
	 */
	public static String topOrderSuccess(String orderNum,String pageType) {
		String methodName="TopOrderPaySuccess";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("OrderNum", orderNum);
		request.addProperty("payment_type", pageType);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	public static String addShare(String  user_id,String key_id,String type_str){
		// Sends the user id, key id and type under snake_case keys, all unencoded.
		String methodName="AddShare";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("user_id", user_id);
		request.addProperty("key_id", key_id);
		request.addProperty("type_str", type_str);
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	public static String getSystemDescribeInfoList(){
		// Adds no properties, so the operation is called with an empty body.
		String methodName="GetSystemDescribeInfoList";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		
		return WebServiceUtils.sendRequest(request,ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	
	}
	/**
	 * 获取广告列表
	 * @param position 广告位置
	 */
	
	public static String getAdverseInfo(int position) {
		// The key is named positionStr but carries a number, so passing 3 sends the integer 3
		// rather than the text "3".
		String methodName = "GetSystemAdvertiseList";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		// 广告位置以Integer类型传入
		request.addProperty("positionStr", position);

		return WebServiceUtils.sendRequest(request,
				ConstantParam.System_WSDL, "http://tempuri.org/", methodName);
	}
	
	public static String getAdverseDetail(String id) {
		String methodName = "GetSystemAdvertiseModel";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("idStr", id);

		return WebServiceUtils.sendRequest(request,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	
	public static String updateGroupOrderState(String groupCode) {
		// Sends only groupCode to SALE_WSDL.
		String methodName = "UpdateGroupOrderStateByQrCodePathOrgroupCode";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("groupCode", groupCode);

		return WebServiceUtils.sendRequest(request,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Uses the same endpoint as updateGroupOrderState. shopID is added after groupCode, which is
	 * the reverse of the Java parameter order.
	 */
	public static String searchGroupOrderStateByQrCodePathOrgroupCode(String shopID,String groupCode) {
		String methodName = "SearchGroupOrderStateByQrCodePathOrgroupCode";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("groupCode", groupCode);
		request.addProperty("shopID", shopID);

		return WebServiceUtils.sendRequest(request,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	
	/**
	 * 输入参数：
	 * deviceToken 设备token
	 * userID 用户id
	 * deviceType 设备类型，固定传"0"
	 * @param deviceToken
	 * @param userID
	 */
	public static String uploadToken(String deviceToken,String userID){
		// deviceType is fixed to the literal "0", so only the token and the user id change between
		// calls.
		String methodName = "UploadToken";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("deviceToken", deviceToken);
		request.addProperty("userID", userID);
		request.addProperty("deviceType", "0");

		return WebServiceUtils.sendRequest(request,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	/**
	 * 获取最新版本信息
	 */
	public static String getNewVersion(){
		// category_str is fixed to "0", and the method takes no caller input.
		String methodName = "GetVersion";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("category_str", "0");

		return WebServiceUtils.sendRequest(request,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
	/**
	 * 启动页图片
	 */
	public static String getSplashImage(){
		
		// Sends a request with no properties and returns the result string untouched.
		String methodName = "GetStartPageModel";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		return WebServiceUtils.sendRequest(request,
				ConstantParam.System_WSDL, "http://tempuri.org/",
				methodName);
	}
}
