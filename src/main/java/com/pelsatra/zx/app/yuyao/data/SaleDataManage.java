package com.pelsatra.zx.app.yuyao.data;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.utils.DebugUtils;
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
	/**
	 * Adds page, user ID and time window as string properties in this order and returns whatever
	 * WebServiceUtils.sendRequest yields for GetGroupGoodsList.
	 */
	public static String getGroupGoodsList(String pageStr, String userIDStr, String startTime, String endTime) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetGroupGoodsList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupGoodsList");
	}

	/**
	 * The keyword is sent as given here, whereas getNetookShopGroupGoodsList URL-encodes its
	 * keyword first.
	 */
	public static String getSecondBuyGoodsList(String pageStr, String keyword) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetSecondBuyGoodsList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyword", keyword);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetSecondBuyGoodsList");
	}

	public static String orderSuccess(String OrderNum, String payment_type) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "OrderSuccess");
		soapObject.addProperty("OrderNum", OrderNum);
		soapObject.addProperty("payment_type", payment_type);
		// The info text is used only by sendRequest's failure path, where it is written to
		// DebugUtils; for order A1 paid with type 2 it reads "orderNum:A1,payType:2".
		String info = "orderNum:" + OrderNum + ",payType:" + payment_type;
		Log.i("orderlog", "ordernum=" + OrderNum + ",paytype=" + payment_type);
		// Goes through this class's sendRequest with no decode type, so typeNum is 0. The result
		// is the decoded reply, or null if the call or decoding throws.
		return sendRequest(info, soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "OrderSuccess");
	}

	public static String orderSuccessByWeiXin(String orderNum, String payment_type) {
		// Sends the same two properties as orderSuccess but to the OrderSuccessWeiPay operation,
		// and writes no Log line before the call.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "OrderSuccessWeiPay");
		soapObject.addProperty("OrderNum", orderNum);
		soapObject.addProperty("payment_type", payment_type);
		String info = "orderNum:" + orderNum + ",payType:" + payment_type;
		return sendRequest(info, soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "OrderSuccessWeiPay");
	}

	/**
	 * Performs the SOAP call itself: url is the endpoint, nameSplace + method forms the
	 * SOAPAction, and the optional type argument selects the Base64Utils.decode mode. Returns the
	 * decoded response text, or null when anything in the call or the decoding throws.
	 */
	public static String sendRequest(String info, SoapObject rpc, String url, String nameSplace, String method, int... type) {
		String result = null;
		int typeNum = 0;
		// Only the first vararg is read. A call with no extra argument, such as those from
		// orderSuccess, leaves typeNum at 0.
		if (type != null && type.length > 0) {
			typeNum = type[0];
		}
		try {
			// SOAP 1.1 with the dotNet flag, so ksoap2 serializes the body the way .NET services
			// expect. rpc is set both as bodyOut and through setOutputSoapObject.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			// The second argument is the timeout in milliseconds, so a call that takes longer than
			// 5 seconds ends in the catch block and returns null.
			HttpTransportSE ht = new HttpTransportSE(url, 5000);
			ht.debug = true;
			ht.call(nameSplace + method, envelope);
			// The service's return value is Base64 text that is decoded here. A null response
			// makes toString throw, and that case is handled by the catch like any other failure.
			result = Base64Utils.decode(envelope.getResponse().toString(), typeNum);
		} catch (Exception e) {
			e.printStackTrace();
			String time = FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss");// 时间
			// The stack trace is rendered into memory so it can be stored as text together with
			// the timestamp and the caller's info string.
			ByteArrayOutputStream buf = new ByteArrayOutputStream();// 写入到内存中
			PrintWriter out = new PrintWriter(buf, true);
			e.printStackTrace(out);// 把错误信息在内存中输出
			out.flush();
			out.close();
			// new String uses the platform default charset, the same one PrintWriter used to write
			// the buffer.
			String errorInfo = new String(buf.toByteArray());
			DebugUtils.write(time + "\n提交参数:" + info + "\n错误信息:\n" + errorInfo + "\n打印信息:\n" + e.getMessage() + "," + e.getClass());
			Log.i("requestlog", method + "获取数据异常===" + e.getMessage() + "==" + e.getClass());
			// Callers must treat null as failure. There is no retry.
			result = null;
		}
		return result;
	}

	/**
	 * Sends the group-goods ID and user ID to AddGroupGoodsGreat.
	 */
	public static String addGroupGoodsGreat(String group_goods_id, String user_id) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "AddGroupGoodsGreat");
		soapObject.addProperty("group_goods_id", group_goods_id);
		soapObject.addProperty("user_id", user_id);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "AddGroupGoodsGreat");
	}

	/**
	 * @param pid_str
	 *            :父ID
	 * @return
	 */
	public static String getGroupClassList(String pid_str) {
		// Sends the parent ID to GetGroupClassList, on the sale endpoint.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetGroupClassList");
		soapObject.addProperty("pid_str", pid_str);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupClassList");
	}

	// 网络子
	public static String getNetookClass(String typeStr) {
		// Unlike every other call in this class, this one targets ConstantParam.Trade_WSDL. The
		// operation name NetookShopClassList differs from the method name.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "NetookShopClassList");
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.Trade_WSDL, "http://tempuri.org/", "NetookShopClassList");
	}

	/**
	 * 获取团购商品推荐列表
	 * */
	public static String getIsRecommendGoodsList() {
		// Sends no properties at all, so the server decides the contents of the recommended list.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetIsRecommendGoodsList");
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetIsRecommendGoodsList");
	}

	public static String getIsRecommendGoodsListByPage(int page) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetIsRecommendGoodsListByPage");
		// The page size is fixed at 5 and sent as text. The page number is turned into a string,
		// so page 3 is sent as "3".
		soapObject.addProperty("pageSize", "5");
		soapObject.addProperty("page", page + "");
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetIsRecommendGoodsListByPage");
	}

	/*
	 * 一卡通-->网络子 团购商品列表 pageStr 开始页码 areaIDstr 区域ID
	 * classIDStr 分类ID keyWord 关键词 markStr 排序类型
	 */
	public static String getNetookShopGroupGoodsList(String pageStr, String areaIDstr, String classIDStr, String keyWord, String markStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("areaIDstr", areaIDstr);
		soapObject.addProperty("classIDStr", classIDStr);
		// URLEncoder.encode uses the platform default charset, turning spaces into + and non-ASCII
		// characters into %XX escapes. A null keyWord throws NullPointerException before any
		// request is made.
		soapObject.addProperty("keyWord", URLEncoder.encode(keyWord));
		soapObject.addProperty("markStr", markStr);
		// Latitude and longitude are read from the static ConstantParam fields at call time, so
		// the position last stored there is the one sent.
		soapObject.addProperty("laStr", ConstantParam.POSITION_LA + "");
		soapObject.addProperty("loStr", ConstantParam.POSITION_LO + "");
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsList");
	}

	/**
	 * 一卡通-->网络子 点击列表项进入详情 idstr.团购商品ID
	 * */
	public static String getNetookShopGroupGoodsDetails(String idStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsDetails");
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsDetails");
	}

	/**
	 * @param goodsIDStr
	 *            :商品ID
	 * @param goodsPriceStr
	 *            :单价
	 * @param goodsNumStr
	 *            :下单数量
	 * @param totalPriceStr
	 *            :总价
	 * @param userIDstr
	 *            :下单用户ID
	 * @param integralStr
	 *            :使用积分值
	 * @return
	 */
	public static String addGroupOrderInfo(String goodsIDStr, String goodsPriceStr, String goodsNumStr, String totalPriceStr, String userIDstr, String integralStr,
			String paymentTotalPriceStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "AddGroupOrderInfo");
		soapObject.addProperty("goodsIDStr", goodsIDStr);
		// Both price strings are URL-encoded. The goods ID, quantity, user ID, points and
		// paymentTotalPriceStr are sent exactly as passed.
		soapObject.addProperty("goodsPriceStr", URLEncoder.encode(goodsPriceStr));
		soapObject.addProperty("goodsNumStr", goodsNumStr);
		soapObject.addProperty("totalPriceStr", URLEncoder.encode(totalPriceStr));
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("integralStr", integralStr);
		soapObject.addProperty("paymentTotalPriceStr", paymentTotalPriceStr);

		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "AddGroupOrderInfo");
	}

	/**
	 * @param pageStr
	 * @param role
	 *            值为buyer or seller
	 * @param stateStr
	 *            :付款状态 0未付款,1未消费，2交易成功,-1已取消
	 * @return
	 */
	public static String getGroupOrderList(String pageStr, String role, String userIDStr, String stateStr, String startTime, String endTime, String goodsID) {
		// Every query parameter except goodsID is logged under the orderlist tag before the
		// request is built.
		Log.i("orderlist", "pageStr===" + pageStr);
		Log.i("orderlist", "role===" + role);
		Log.i("orderlist", "userIDStr===" + userIDStr);
		Log.i("orderlist", "stateStr===" + stateStr);
		Log.i("orderlist", "startTime===" + startTime);
		Log.i("orderlist", "endTime===" + endTime);
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetGroupOrderList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("role", role);
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("stateStr", stateStr);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		// goodsID is sent as-is and narrows the order list in addition to the role, state and time
		// filters.
		soapObject.addProperty("goodsID", goodsID);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupOrderList");
	}

	/**
	 * @param idStr
	 *            :订单ID
	 * @return
	 */
	public static String getGroupOrderModel(String idStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetGroupOrderModel");
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetGroupOrderModel");
	}

	/**
	 * @param idStr
	 *            :订单ID
	 * @return
	 */
	public static String deleteGroupOrder(String idStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "DeleteGroupOrder");
		soapObject.addProperty("idStr", idStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "DeleteGroupOrder");
	}

	/**
	 * @param idStr
	 *            订单ID
	 * @param typeStr
	 *            取消0,完成1
	 * */
	public static String editGroupOrderState(String idStr, String typeStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "EditGroupOrderState");
		soapObject.addProperty("idStr", idStr);
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "EditGroupOrderState");
	}

	/**
	 * 扫描二维码的接口,并更改状态
	 * 
	 * @param qrCodePath
	 *            二维码路径
	 * @param groupCode
	 *            密码
	 * */
	public static String getSearchGroupOrderStateByQrCodePathOrgroupCode(String qrCodePath, String groupCode) {
		// Either a QR-code path or a group code is sent, and both properties are always added even
		// when one is null or empty.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "SearchGroupOrderStateByQrCodePathOrgroupCode");
		soapObject.addProperty("qrCodePath", qrCodePath);
		soapObject.addProperty("groupCode", groupCode);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "SearchGroupOrderStateByQrCodePathOrgroupCode");
	}

	/**
	 * @param pageStr
	 * @param goodsIDStr
	 *            商品ID
	 * @return
	 */
	public static String getNetookShopGroupGoodsCommentList(String pageStr, String goodsIDStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetNetookShopGroupGoodsCommentList");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("goodsIDStr", goodsIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "GetNetookShopGroupGoodsCommentList");
	}

	/**
	 * 评论内容
	 * 
	 * @param comment
	 *            :评论内容
	 * @param userIDStr
	 *            : 评论人ID
	 * @param goodsIDStr
	 *            :商品ID
	 * @param gradeStr
	 *            :评分数(0-5)
	 * @param typeStr
	 *            :团购商品类型（null,普通团购，Suning,苏宁）
	 * @return
	 */
	public static String addNetookShopGroupGoodsComment(String comment, String userIDStr, String goodsIDStr, String gradeStr, String typeStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "AddNetookShopGroupGoodsComment");
		// The comment text is URL-encoded, so a null comment throws before sending. The other four
		// values are sent unencoded.
		soapObject.addProperty("comment", URLEncoder.encode(comment));
		soapObject.addProperty("userIDStr", userIDStr);
		soapObject.addProperty("goodsIDStr", goodsIDStr);
		soapObject.addProperty("gradeStr", gradeStr);
		soapObject.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "AddNetookShopGroupGoodsComment");
	}

	public static String payOrder(String orderNum, String payType) {
		// Uses the same OrderSuccess operation and property names as orderSuccess, but goes
		// through WebServiceUtils.sendRequest rather than this class's sendRequest, so no info
		// string or orderlog entry is produced.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "OrderSuccess");
		soapObject.addProperty("OrderNum", orderNum);
		soapObject.addProperty("payment_type", payType);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.SALE_WSDL, "http://tempuri.org/", "OrderSuccess");
	}
}
