/*
 * Wraps the system-side SOAP operations and returns the String from WebServiceUtils.sendRequest
 * for each one. These cover info lists, adverts, top placements and their orders, sharing, the
 * push token, version checks and the start page, plus two group-order calls. Each static method
 * builds a tempuri.org SoapObject named after the remote operation, adds named properties and
 * sends it. Most methods target ConstantParam.System_WSDL, and the two group-order methods target
 * SALE_WSDL. No state is kept between calls, and the order methods are linked only through the
 * OrderNum value the caller passes to each.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class SystemDataManage {
    /**
     * Pages through system info entries. The keyword is sent without URL-encoding.
     */
    public static String getSystemInfolist(String pageStr, String keyWord, String userIDStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemInfolist");
        request.addProperty("pageStr", pageStr);
        request.addProperty("keyWord", keyWord);
        request.addProperty("userIDStr", userIDStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemInfolist");
    }

    /**
     * The operation name DaleteSystemInfo is used exactly as spelled, since the server resolves
     * the method by this string.
     */
    public static String daleteSystemInfo(String idStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "DaleteSystemInfo");
        request.addProperty("idStr", idStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "DaleteSystemInfo");
    }

    /**
     * Sends the same request as getAdverseDetail: GetSystemAdvertiseModel with idStr.
     */
    public static String getSystemAdvertiseModel(String idStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemAdvertiseModel");
        request.addProperty("idStr", idStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemAdvertiseModel");
    }

    public static String getSystemInfoModel(String idStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemInfoModel");
        request.addProperty("idStr", idStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemInfoModel");
    }

    /**
     * Despite its name, this method calls the GetTopList operation, passing only typeStr.
     */
    public static String getTimelist(String typeStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetTopList");
        request.addProperty("typeStr", typeStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetTopList");
    }

    /**
     * Requests an order number for the item keyIDStr of the given type.
     */
    public static String getTopOrderNum(String keyIDStr, String typeStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetTopOrderNum");
        request.addProperty("keyIDStr", keyIDStr);
        request.addProperty("typeStr", typeStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetTopOrderNum");
    }

    /**
     * Calls AddTopTime. Property names are case-sensitive, so OrderNum and TopIDStr keep their
     * capitals here.
     */
    public static String paySuccess(String userIDStr, String OrderNum, String TopIDStr, String paymentTypestr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "AddTopTime");
        request.addProperty("userIDStr", userIDStr);
        request.addProperty("OrderNum", OrderNum);
        request.addProperty("TopIDStr", TopIDStr);
        request.addProperty("paymentTypestr", paymentTypestr);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "AddTopTime");
    }

    /**
     * Asks GetTopOrderState for the state of one order number.
     */
    public static String getOrderState(String OrderNum) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetTopOrderState");
        request.addProperty("OrderNum", OrderNum);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetTopOrderState");
    }


    /**
     * The parameter pageType is sent under the property name "payment_type".
     */
    public static String topOrderSuccess(String orderNum, String pageType) {
        SoapObject request = new SoapObject("http://tempuri.org/", "TopOrderPaySuccess");
        request.addProperty("OrderNum", orderNum);
        request.addProperty("payment_type", pageType);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "TopOrderPaySuccess");
    }

    /**
     * Sends type_str unchanged alongside the user and content IDs.
     */
    public static String addShare(String user_id, String key_id, String type_str) {
        SoapObject request = new SoapObject("http://tempuri.org/", "AddShare");
        request.addProperty("user_id", user_id);//操作用户的ID
        request.addProperty("key_id", key_id);//分享内容id，具体的详情页
        request.addProperty("type_str", type_str);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "AddShare");
    }

    /**
     * Takes no properties.
     */
    public static String getSystemDescribeInfoList() {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemDescribeInfoList");
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemDescribeInfoList");
    }

    /**
     * The int is added directly and serialized by ksoap2 as its decimal text, so position 2 is
     * sent as "2" under the property name positionStr.
     */
    public static String getAdverseInfo(int position) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemAdvertiseList");
        request.addProperty("positionStr", position);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemAdvertiseList");
    }

    /**
     * Fetches one advert by ID through the same operation that getSystemAdvertiseModel uses.
     */
    public static String getAdverseDetail(String id) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSystemAdvertiseModel");
        request.addProperty("idStr", id);
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetSystemAdvertiseModel");
    }

    /**
     * 修改团购订单状态
     * "groupCode":String
     *
     * @param groupCode String
     * @return String
     */
    public static String updateGroupOrderState(String groupCode) {
        // Sent to SALE_WSDL rather than System_WSDL, unlike most methods here.
        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateGroupOrderStateByQrCodePathOrgroupCode");
        request.addProperty("groupCode", groupCode);
        return WebServiceUtils.sendRequest(request, ConstantParam.SALE_WSDL, "http://tempuri.org/", "UpdateGroupOrderStateByQrCodePathOrgroupCode");
    }

    /**
     * 查询订单状态
     * groupCode,shopID
     */
    public static String searchGroupOrderStateByQrCodePathOrgroupCode(String shopID, String groupCode) {
        SoapObject request = new SoapObject("http://tempuri.org/", "SearchGroupOrderStateByQrCodePathOrgroupCode");
        // groupCode is added before shopID, the reverse of the parameter order.
        request.addProperty("groupCode", groupCode);
        request.addProperty("shopID", shopID);
        return WebServiceUtils.sendRequest(request, ConstantParam.SALE_WSDL, "http://tempuri.org/", "SearchGroupOrderStateByQrCodePathOrgroupCode");
    }


    /**
     * Registers a device token for a user. deviceType is fixed at "0" for every call.
     */
    public static String uploadToken(String token, String userID) {
        SoapObject request = new SoapObject("http://tempuri.org/", "UploadToken");
        request.addProperty("deviceToken", token);
        request.addProperty("userID", userID);
        request.addProperty("deviceType", "0");
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "UploadToken");
    }

    public static String getNewVersion() {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetVersion");
        // category_str is fixed at "0", so callers cannot choose the category.
        request.addProperty("category_str", "0");
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetVersion");
    }

    /**
     * Takes no properties, and the start page model comes back as the raw reply string.
     */
    public static String getSplashImage() {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetStartPageModel");
        return WebServiceUtils.sendRequest(request, ConstantParam.System_WSDL, "http://tempuri.org/", "GetStartPageModel");
    }
}
