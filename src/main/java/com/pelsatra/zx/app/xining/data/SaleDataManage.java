/*
 * Wraps the sale-side SOAP 1.1 operations: each static method builds a SoapObject naming one
 * remote operation, adds its arguments as named properties, and returns the service's reply as a
 * string. All but two methods hand the request to WebServiceUtils.sendRequest, and all of those
 * except getNetookClass use the sale WSDL address. The two payment-confirmation methods,
 * orderSuccess and orderSuccessByWeiXin, go through this class's own sendRequest instead. That
 * method calls the service directly and passes the reply through Base64Utils.decode; on any
 * exception it records the submitted order details and stack trace through DebugUtils and returns
 * null. No state is kept between calls.
 */
package com.pelsatra.zx.app.xining.data;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.utils.DebugUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SaleDataManage {
	
	
	
	//获取团购商品列表
	public static String getGroupGoodsList(String pageStr, String userIDStr,
			String startTime, String endTime)
	{
		// The operation name given here is repeated as the last argument of the sendRequest call
		// below, so renaming an operation means changing both strings.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetGroupGoodsList");	//创建对象，设置要调用的方法

		// Each property becomes a child element of the request body under the given name, so these
		// names must match the service's parameter names exactly.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("userIDStr", userIDStr);	
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);

		
		
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupGoodsList");						//调用webservice并获取返回结果字符串
	}

	/**
	 * 二手商品列表
	 * @param pageStr
	 * @param keyword
	 * @return
	 */
	public static String getSecondBuyGoodsList(String pageStr, String keyword){
		//设置命名空间和 方法名称
		SoapObject soapObject=new SoapObject("http://tempuri.org/", "GetSecondBuyGoodsList");
		//添加参数
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyword", keyword);
		
		// Page number and keyword are sent unchanged; unlike getNetookShopGroupGoodsList, the
		// keyword is not URL-encoded here.
		return WebServiceUtils.sendRequest(soapObject,ConstantParam.SALE_WSDL,"http://tempuri.org/", "GetSecondBuyGoodsList");
	}
	
	/**
	 * 支付成功之后修改订单的状态
	 * @param OrderNum
	 * @param payment_type
	 * @return
	 */
	public static String orderSuccess(String OrderNum, String payment_type)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"OrderSuccess");
		soapObject.addProperty("OrderNum", OrderNum);
		soapObject.addProperty("payment_type", payment_type);
		// Logs the order number and payment type before the call, so the values are visible even
		// when the request later fails.
		Log.i("chenyuan", "ordernum="+OrderNum+",paytype="+payment_type);
		// orderInfo is not sent to the service; sendRequest only uses it in the failure record,
		// e.g. order "A1" with type "2" is recorded as "orderNum:A1,payType:2".
		String orderInfo = "orderNum:"+OrderNum+",payType:"+payment_type;
		// No type argument is passed, so sendRequest decodes with code 0, and a failed
		// confirmation leaves a DebugUtils record carrying orderInfo.
		return sendRequest(orderInfo, soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "OrderSuccess");
	}
	/**
	 * 微信支付完成之后修改订单状态
	 * @param orderNum
	 * @param payment_type
	 * @return
	 */
	public static String orderSuccessByWeiXin(String orderNum,String payment_type){
		// Same two parameters and the same error-recording path as orderSuccess, but a different
		// remote operation, OrderSuccessWeiPay.
		SoapObject soapObject=new SoapObject("http://tempuri.org/", "OrderSuccessWeiPay");
		soapObject.addProperty("OrderNum", orderNum);
		soapObject.addProperty("payment_type", payment_type);
		String orderInfo="orderNum:"+orderNum+",payType:"+payment_type;
		return sendRequest(orderInfo, soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "OrderSuccessWeiPay");
	}
	
	/**
	 * Returns the decoded reply, or null if anything in the call throws; the SOAPAction is
	 * nameSplace followed directly by method, and the optional first value of type is the code
	 * handed to Base64Utils.decode.
	 */
	public static String sendRequest(String orderInfo,SoapObject rpc, String url,
			String nameSplace, String method, int... type) {
		String result = null;
		int code = 0;
		// type is null only if a caller passes null explicitly; with no extra argument it is empty
		// and code stays 0, while sendRequest(..., 3) makes code 3.
		if (type != null && type.length > 0) {
			code = type[0];
		}
		SoapSerializationEnvelope soapSerializationEnvelope = null;// 对xml的传输进行封装
		Object response = null;// 获取返回数据
		try {
			// 设置soap的相关信息，使用SOAP 1.1
			soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// bodyOut and setOutputSoapObject both point the envelope at rpc, and the dotNet flag
			// makes ksoap2 write the body in the form .NET services expect.
			soapSerializationEnvelope.bodyOut = rpc;
			// 服务端为dotNet开发，这里使用
			soapSerializationEnvelope.dotNet = true;
			soapSerializationEnvelope.setOutputSoapObject(rpc);
			// 开始调用远程方法
			HttpTransportSE httpTransportSE = new HttpTransportSE(url, 5 * 1000);
			// The transport was created with a 5 * 1000 = 5000 ms timeout; debug keeps the raw
			// request and response XML on the transport object.
			httpTransportSE.debug = true;
			// The SOAPAction is the two strings joined with no separator, so nameSplace must
			// already end where the method name should begin.
			httpTransportSE.call(nameSplace + method, soapSerializationEnvelope);
			// 获取返回数据
			response = soapSerializationEnvelope.getResponse();
			// A SOAP fault makes getResponse throw, and a null response makes toString throw;
			// either way control jumps to the catch block and result stays null.
			result = Base64Utils.decode(response.toString(), code);
		} catch (Exception e) {
			e.printStackTrace();
			
			// The timestamp heads the DebugUtils record so failures can be matched to when they
			// happened.
			String time = FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss");
			// Prints the stack trace into an in-memory buffer so the full trace can be written
			// into the record as a string.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos, true);
			e.printStackTrace(pw);
			pw.flush();
			pw.close();
			// Bytes are turned back into text with the platform default charset, the same one
			// PrintWriter used to write them.
			String error = new String(baos.toByteArray());
			// The record holds the time, the submitted order info, the full stack trace, then the
			// exception message and class.
			DebugUtils.write(time + "\n提交参数:" + orderInfo +"\n"+ "错误信息:\n" + error +"\n"+ "打印信息:\n" + e.getMessage()+","+e.getClass());
			Log.i("yuanchen", method+"获取数据异常===" + e.getMessage()+"=="+e.getClass());
		}
		// Callers receive null on any failure, so they must check for it before parsing.
		return result;
	}
	/**
	 * 添加网络店铺商品点赞
	 * @param group_goods_id
	 * @param user_id
	 * @return
	 */
	public static String addGroupGoodsGreat(String group_goods_id,String user_id)
	{
		 // Sends the goods id and the user id for one like on a shop item.
		 SoapObject soapObject=new SoapObject("http://tempuri.org/","AddGroupGoodsGreat");
		 soapObject.addProperty("group_goods_id", group_goods_id);
		 soapObject.addProperty("user_id", user_id);
		  

		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "AddGroupGoodsGreat");
		
	}
	/**
	 * 获取商品分类列表
	 * @param pid_str
	 */
	public static String getGroupClassList(String pid_str)
	{
		 // pid_str is sent as given; the service decides which category level it selects.
		 SoapObject soapObject=new SoapObject("http://tempuri.org/","GetGroupClassList");
		 soapObject.addProperty("pid_str", pid_str);
		  

		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupClassList");
	}
	
	/**
	 * 网络店铺分类
	 * @param typeStr
	 * @return
	 */
	public static String getNetookClass(String typeStr){
		// Unlike the other methods here, this sends to the Trade_WSDL address rather than
		// SALE_WSDL.
		SoapObject soapObject=new SoapObject("http://tempuri.org/", "NetookShopClassList");
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Trade_WSDL, "http://tempuri.org/", "NetookShopClassList");
	}
	/**
	 * 获取精品商品的列表
	 */
	public static String getIsRecommendGoodsList()
	{
		 // Takes no arguments; the operation is called with an empty body.
		 SoapObject soapObject=new SoapObject("http://tempuri.org/","GetIsRecommendGoodsList");

		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetIsRecommendGoodsList");
	}
	public static String getIsRecommendGoodsListByPage(int page)
	{
		SoapObject soapObject=new SoapObject("http://tempuri.org/","GetIsRecommendGoodsListByPage");
		 //添加参数
		soapObject.addProperty("pageSize", "5");
		// Page size is fixed at "5" and the int page is turned into text by concatenation, e.g.
		// page 2 is sent as "2".
		soapObject.addProperty("page", page+"");
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetIsRecommendGoodsListByPage");
	}
	/**
	 * 网络店铺列表
	 * @param pageStr
	 * @param areaIDstr
	 * @param classIDStr
	 * @param keyWord
	 * @param markStr
	 * @return
	 */
	public static String  getNetookShopGroupGoodsList(String pageStr,String areaIDstr,String classIDStr,String keyWord,String markStr)
	{
		 // Of all the filters, only the keyword is URL-encoded; the others are sent as given.
		 SoapObject soapObject=new SoapObject("http://tempuri.org/","GetNetookShopGroupGoodsList");
		 //添加参数
		 soapObject.addProperty("pageStr", pageStr);
		 soapObject.addProperty("areaIDstr", areaIDstr);
		 soapObject.addProperty("classIDStr", classIDStr);
		 // The single-argument URLEncoder.encode uses the platform default charset, so a space
		 // becomes "+", and a null keyWord throws NullPointerException before any request is made.
		 soapObject.addProperty("keyWord", URLEncoder.encode(keyWord));
		 soapObject.addProperty("markStr", markStr);
		 // Latitude and longitude come from static ConstantParam fields, so the request uses
		 // whatever position was last stored there.
		 soapObject.addProperty("laStr", ConstantParam.POSITION_LA+"");
		 soapObject.addProperty("loStr", ConstantParam.POSITION_LO+"");
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsList");
	}
	
	
	/**
	 * 获取网络店铺商品详情
	 * @param idStr
	 * @return
	 */
	public static String getNetookShopGroupGoodsDetails(String idStr)
	{
		 SoapObject soapObject=new SoapObject("http://tempuri.org/","GetNetookShopGroupGoodsDetails");
		 //添加参数
		 soapObject.addProperty("idStr", idStr);		
		 // Sends only the goods id; the detail format is whatever the service returns.
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsDetails");
	}
	/**
	 * 添加订单信息
	 * 
	 * @param goodsIDStr
	 * @param goodsPriceStr
	 * @param goodsNumStr
	 * @param totalPriceStr
	 * @param userIDstr
	 * @param integralStr
	 * @param paymentTotalPriceStr
	 * @return
	 */
	public static String addGroupOrderInfo(String goodsIDStr,String goodsPriceStr,String goodsNumStr,String totalPriceStr,String userIDstr,String integralStr,String paymentTotalPriceStr)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddGroupOrderInfo");
		// 添加参数
		soapObject.addProperty("goodsIDStr", goodsIDStr);
		// Both price strings are URL-encoded, while the ids, quantity, points and payment total
		// are sent as given.
		soapObject.addProperty("goodsPriceStr",
				URLEncoder.encode(goodsPriceStr));
		soapObject.addProperty("goodsNumStr", goodsNumStr);
		soapObject.addProperty("totalPriceStr",
				URLEncoder.encode(totalPriceStr));
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("integralStr", integralStr);
		soapObject.addProperty("paymentTotalPriceStr", paymentTotalPriceStr);

		// Creates the order on the service side; confirmation of payment happens later through
		// orderSuccess, orderSuccessByWeiXin or payOrder.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"AddGroupOrderInfo");
	}
	
	/**
	 * 网店订单列表
	 * @param pageStr 页码
	 * @param role 当前用户角色
	 * @param userIDStr 当前用户Id
	 * @param stateStr 订单状态
	 * @param startTime 开始时间
	 * @param endTime  结束时间
	 * @param goodsID 商品ID
	 * @return
	 */
	public static String getGroupOrderList(String pageStr, String role,
			String userIDStr, String stateStr, String startTime,
			String endTime,String goodsID)
	{
		// Logs each filter before the call; goodsID is sent but not logged.
		Log.i("chen", "pageStr==="+pageStr);
		Log.i("chen", "role==="+role);
		Log.i("chen", "userIDStr==="+userIDStr);
		Log.i("chen", "stateStr==="+stateStr);
		Log.i("chen", "startTime==="+startTime);
		Log.i("chen", "endTime==="+endTime);
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetGroupOrderList");
		// 添加参数
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("role", role);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("stateStr", stateStr);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		soapObject.addProperty("goodsID", goodsID);
		// role and stateStr are passed through untouched, so their allowed values are set by the
		// service.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"GetGroupOrderList");
	}
	/**
	 * 获取订单详情
	 * @param idStr 订单编号
	 * @return
	 */
	public static String getGroupOrderModel(String idStr)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetGroupOrderModel");
		// 添加参数
		soapObject.addProperty("idStr", idStr);
		// idStr is the order number, per the doc comment above.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"GetGroupOrderModel");
	}
	/**
	 * 删除订单
	 * @param idStr 订单编号
	 * @return
	 */
	public static String deleteGroupOrder(String idStr)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DeleteGroupOrder");
		// 添加参数
		soapObject.addProperty("idStr", idStr);
		// Sends only the order number; the reply string reports the outcome.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"DeleteGroupOrder");
	}
	
	/**
	 * 修改订单状态
	 * @param idStr 订单编号
	 * @param typeStr 状态类型
	 */
	public static String  editGroupOrderState(String idStr,String typeStr)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"EditGroupOrderState");
		// 添加参数
		soapObject.addProperty("idStr", idStr);
		soapObject.addProperty("typeStr", typeStr);
		// typeStr selects the new state; the values it may take are defined by the service.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"EditGroupOrderState");
	}
	/**
	 * 根据图片和团购编号查询订单状态
	 * @param qrCodePath 图片路径
	 * @param groupCode 团购编号
	 * @return
	 */
	public static String getSearchGroupOrderStateByQrCodePathOrgroupCode(String qrCodePath,String groupCode)
	{
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
		"SearchGroupOrderStateByQrCodePathOrgroupCode");
		// 添加参数
		soapObject.addProperty("qrCodePath", qrCodePath);
		soapObject.addProperty("groupCode", groupCode);
		// Both the image path and the group code are sent together in one request.
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"SearchGroupOrderStateByQrCodePathOrgroupCode");
	}
	
	
	/**
	 * 获取团购的评论列表
	 * @param pageStr
	 * @param goodsIDStr
	 * @return
	 */
	
	public static String getNetookShopGroupGoodsCommentList(String pageStr,String goodsIDStr)
	{
				SoapObject soapObject = new SoapObject("http://tempuri.org/",
						"GetNetookShopGroupGoodsCommentList");
				soapObject.addProperty("pageStr", pageStr);
				soapObject.addProperty("goodsIDStr", goodsIDStr);
			

				
				// Page number and goods id are sent unchanged to the comment-list operation.
				return WebServiceUtils.sendRequest(soapObject,
						ConstantParam.SALE_WSDL, "http://tempuri.org/",
						"GetNetookShopGroupGoodsCommentList");

	}
	/**
	 * 添加团购商品评论
	 * @param comment
	 * @param userIDStr
	 * @param goodsIDStr
	 * @param gradeStr
	 * @param typeStr
	 * @return
	 */
	
	public static String addNetookShopGroupGoodsComment(String comment,String userIDStr,String goodsIDStr,String gradeStr,String typeStr)
	{
           SoapObject soapObject=new SoapObject("http://tempuri.org/","AddNetookShopGroupGoodsComment");
           
           // Only the comment text is URL-encoded; a null comment throws NullPointerException
           // here.
           soapObject.addProperty("comment", URLEncoder.encode(comment));
           soapObject.addProperty("userIDStr", userIDStr);
           soapObject.addProperty("goodsIDStr", goodsIDStr);
           soapObject.addProperty("gradeStr", gradeStr);
           soapObject.addProperty("typeStr", typeStr);
           
   		return WebServiceUtils.sendRequest(soapObject,
   				ConstantParam.SALE_WSDL, "http://tempuri.org/",
   				"AddNetookShopGroupGoodsComment");

	}
	/**
	 * 支付成功之后修改订单的状态
	 * 
	 * @param orderNum
	 * @param payType
	 * @return
	 */
	public static String payOrder(String orderNum, String payType)
	{
		// Calls the same OrderSuccess operation as orderSuccess, but through WebServiceUtils, so
		// it writes no log line and no DebugUtils failure record.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"OrderSuccess");
		// 添加参数
		soapObject.addProperty("OrderNum", orderNum);
		soapObject.addProperty("payment_type", payType);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.SALE_WSDL, "http://tempuri.org/",
				"OrderSuccess");
	}

}
