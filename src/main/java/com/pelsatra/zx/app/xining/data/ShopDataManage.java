/*
 * Builds SOAP requests for shop, goods, comment, claim and shop-class operations and returns the
 * String that WebServiceUtils.sendRequest gives back, unchanged. Each method creates a SoapObject
 * in the tempuri.org namespace named after one remote operation, adds named properties, and sends
 * it to ConstantParam.Trade_WSDL; getEmsCalllist is the exception and uses EmsCalllist_WSDL.
 * getShopInfoModel and getShoplist also read the current position from the shared static fields
 * ConstantParam.POSITION_LA and POSITION_LO, so those fields must be set before these calls if the
 * query is to carry a real location. Several methods URL-encode their text fields before adding
 * them, while identifiers and flags are passed as given.
 */
package com.pelsatra.zx.app.xining.data;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * Has no fields, so ConstantParam is the only state that calls share.
 */
public class ShopDataManage {
    /**
     * Sends idstr and shopVoice without encoding.
     */
    public static String updateShopVoice(String idstr, String shopVoice) {
        // The operation name in the SoapObject and the SOAP method name given to sendRequest are
        // separate literals, so renaming an operation means changing both.
        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateShopVoice");
        request.addProperty("idstr", idstr);
        request.addProperty("shopVoice", shopVoice);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "UpdateShopVoice");
    }

    public static String shopCorrectionAdd(String errorMassage, String userIDstr, String shopIDstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "ShopCorrectionAdd");
        // URLEncoder.encode(String) uses the platform default charset, which is UTF-8 on Android.
        // A space becomes "+" and each Chinese character becomes three %XX escapes. A null message
        // throws NullPointerException before any request is built.
        request.addProperty("errorMassage", URLEncoder.encode(errorMassage));
        request.addProperty("userIDstr", userIDstr);
        request.addProperty("shopIDstr", shopIDstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "ShopCorrectionAdd");
    }

    /**
     * Sends the shop and user IDs as a pair, both unencoded.
     */
    public static String updateGreatNum(String shop_id, String user_id) {
        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateGreatNum");
        request.addProperty("shop_id", shop_id);
        request.addProperty("user_id", user_id);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "UpdateGreatNum");
    }

    /**
     * Asks for the shop classes under the parent ID in pid_str.
     */
    public static String getShopClassList(String pid_str) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetShopClassList");
        request.addProperty("pid_str", pid_str);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetShopClassList");
    }

    /**
     * The page number goes as a string, and keyWordStr is sent without encoding.
     */
    public static String getNetookShopTradeList(String pageStr, String keyWordStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetNetookShopTradeList");
        request.addProperty("pageStr", pageStr);
        request.addProperty("keyWordStr", keyWordStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetNetookShopTradeList");
    }

    public static String getShopInfoModel(String idstr, String user_id) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetShopInfoModel");
        request.addProperty("idstr", idstr);
        // POSITION_LA + "" converts the field's value at call time to its string form, so a double
        // 36.6 is sent as "36.6". This operation names the properties lastr and strlo, while
        // getShoplist uses strlo and strla. The server matches each operation's properties by
        // these exact names.
        request.addProperty("lastr", ConstantParam.POSITION_LA + "");
        request.addProperty("strlo", ConstantParam.POSITION_LO + "");
        request.addProperty("user_id", user_id);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetShopInfoModel");
    }

    /**
     * Unlike getShopInfoModel, this method takes its coordinates from the caller as strings rather
     * than reading ConstantParam.
     */
    public static String addShopClaim(String shopName, String telphone, String lostr, String lastr,
                                      String shopIDstr, String message, String imagePath, String userIDstr, String contact) {
        SoapObject request = new SoapObject("http://tempuri.org/", "AddShopClaim");
        // Only shopName, message and contact are URL-encoded. telphone, the coordinates, the IDs
        // and imagePath go as given, and a null in any encoded field throws NullPointerException.
        request.addProperty("shopName", URLEncoder.encode(shopName));
        request.addProperty("telphone", telphone);
        request.addProperty("lostr", lostr);
        request.addProperty("lastr", lastr);
        request.addProperty("shopIDstr", shopIDstr);
        request.addProperty("message", URLEncoder.encode(message));
        request.addProperty("imagePath", imagePath);
        request.addProperty("userIDstr", userIDstr);
        request.addProperty("contact",URLEncoder.encode(contact));
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "AddShopClaim");
    }

    /**
     * Lists comments for one shop, one page at a time.
     */
    public static String getShopCommentList(String pagestr, String shopIDstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetShopCommentList");
        request.addProperty("pagestr", pagestr);
        request.addProperty("shopIDstr", shopIDstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetShopCommentList");
    }

    /**
     * All five values, including the comment text, are added without encoding.
     */
    public static String shopCommentAdd(String comment, String userIDstr, String shopIDstr, String gradestr, String typestr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "ShopCommentAdd");
        request.addProperty("comment", comment);
        request.addProperty("userIDstr", userIDstr);
        request.addProperty("shopIDstr", shopIDstr);
        request.addProperty("gradestr", gradestr);
        request.addProperty("typestr", typestr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "ShopCommentAdd");
    }

    /**
     * Searches shops by keyword, area, class, mark, user and trade ID. The device position from
     * ConstantParam is added between the keyword and the filters.
     */
    public static String getShoplist(String pagestr, String keyWord, String strAreaID, String strClassID, String markstr, String userIDStr, String tradeIDstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetShopList");
        request.addProperty("pagestr", pagestr);
        request.addProperty("keyWord", keyWord);
        // Properties are serialized in the order they are added, so here longitude comes before
        // latitude.
        request.addProperty("strlo", ConstantParam.POSITION_LO + "");
        request.addProperty("strla", ConstantParam.POSITION_LA + "");
        request.addProperty("strAreaID", strAreaID);
        request.addProperty("strClassID", strClassID);
        request.addProperty("markstr", markstr);
        request.addProperty("userIDStr", userIDStr);
        request.addProperty("tradeIDstr", tradeIDstr);

        // Writes each parameter at info level under the tag "chen". The raw keyword is logged, and
        // the request itself is unaffected.
        Log.i("chen", "搜索店铺====pagestr====" + pagestr);
        Log.i("chen", "搜索店铺====keyWord====" + keyWord);
        Log.i("chen", "搜索店铺====strlo====" + ConstantParam.POSITION_LO);
        Log.i("chen", "搜索店铺====strla====" + ConstantParam.POSITION_LA);
        Log.i("chen", "搜索店铺====strAreaID====" + strAreaID);
        Log.i("chen", "搜索店铺====strClassID====" + strClassID);
        Log.i("chen", "搜索店铺====markstr====" + markstr);
        Log.i("chen", "搜索店铺====userIDStr====" + userIDStr);
        Log.i("chen", "搜索店铺====tradeIDstr====" + tradeIDstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetShopList");
    }

    /**
     * Calls GetShopListByClass. The Java parameter keyWord is sent under the lowercase property
     * name "keyword", which the server matches by name.
     */
    public static String getServiceShoplist(String pagestr, String keyWord, String classIDstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetShopListByClass");
        request.addProperty("pagestr", pagestr);
        // Sent without URL-encoding.
        request.addProperty("keyword", keyWord);
        request.addProperty("classIDstr", classIDstr);
        Log.i("chen", "pagestr====" + pagestr);
        Log.i("chen", "keyWord====" + keyWord);
        Log.i("chen", "classIDstr====" + classIDstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetShopListByClass");
    }

    /**
     * Takes eighteen string parameters. Eight of them are URL-encoded: shopName, shopAddress,
     * shopPhone, shopContact, shopDetails, keyWord, photostr and openTime. A null in any of those
     * eight throws NullPointerException before the call reaches the server.
     */
    public static String addShop(String shopName, String shopAddress, String shopPhone,
                                 String publishUserIDstr, String shopContact, String lostr, String lastr,
                                 String shopDetails, String openState, String istopstr, String topIDstr,
                                 String classIDstr, String areaIDstr, String keyWord, String tradeIDstr,
                                 String shopVoice, String photostr, String openTime) {
        SoapObject request = new SoapObject("http://tempuri.org/", "AddShop");
        request.addProperty("shopName", URLEncoder.encode(shopName));
        request.addProperty("shopAddress", URLEncoder.encode(shopAddress));
        request.addProperty("shopPhone", URLEncoder.encode(shopPhone));
        // The IDs, coordinates, openState, istopstr, topIDstr and shopVoice are added unencoded.
        request.addProperty("publishUserIDstr", publishUserIDstr);
        request.addProperty("shopContact", URLEncoder.encode(shopContact));
        request.addProperty("lostr", lostr);
        request.addProperty("lastr", lastr);
        request.addProperty("shopDetails", URLEncoder.encode(shopDetails));
        request.addProperty("openState", openState);
        request.addProperty("istopstr", istopstr);
        request.addProperty("topIDstr", topIDstr);
        request.addProperty("classIDstr", classIDstr);
        request.addProperty("areaIDstr", areaIDstr);
        request.addProperty("keyWord", URLEncoder.encode(keyWord));
        request.addProperty("tradeIDstr", tradeIDstr);
        request.addProperty("shopVoice", shopVoice);
        request.addProperty("photostr", URLEncoder.encode(photostr));
        request.addProperty("openTime", URLEncoder.encode(openTime));
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "AddShop");
    }

    /**
     * Carries the same fields as addShop, except that idstr takes the place of publishUserIDstr.
     * idstr is added after shopPhone, so the property order differs from the parameter order.
     */
    public static String shopEdit(String idstr, String shopName, String shopAddress, String shopPhone,
                                  String shopContact, String lostr, String lastr,
                                  String shopDetails, String openState, String istopstr, String topIDstr,
                                  String classIDstr, String areaIDstr, String keyWord, String tradeIDstr,
                                  String shopVoice, String photostr, String openTime) {
        SoapObject request = new SoapObject("http://tempuri.org/", "ShopEdit");
        request.addProperty("shopName", URLEncoder.encode(shopName));
        request.addProperty("shopAddress", URLEncoder.encode(shopAddress));
        request.addProperty("shopPhone", URLEncoder.encode(shopPhone));
        request.addProperty("idstr", idstr);
        request.addProperty("shopContact", URLEncoder.encode(shopContact));
        request.addProperty("lostr", lostr);
        request.addProperty("lastr", lastr);
        request.addProperty("shopDetails", URLEncoder.encode(shopDetails));
        request.addProperty("openState", openState);
        request.addProperty("istopstr", istopstr);
        request.addProperty("topIDstr", topIDstr);
        request.addProperty("classIDstr", classIDstr);
        request.addProperty("areaIDstr", areaIDstr);
        request.addProperty("keyWord", URLEncoder.encode(keyWord));
        request.addProperty("tradeIDstr", tradeIDstr);
        request.addProperty("shopVoice", shopVoice);
        // Here photostr is added as given, and openTime goes under the lowercase property name
        // "opentime".
        request.addProperty("photostr", photostr);
        request.addProperty("opentime", URLEncoder.encode(openTime));


        // Logs the pre-encoding values under the tag "yuan", one line per parameter except
        // photostr. This happens after the request is built and before it is sent.
        Log.i("yuan", "shopName==" + shopName);
        Log.i("yuan", "shopAddress==" + shopAddress);
        Log.i("yuan", "shopPhone==" + shopPhone);
        Log.i("yuan", "idstr==" + idstr);
        Log.i("yuan", "shopContact==" + shopContact);
        Log.i("yuan", "lostr==" + lostr);
        Log.i("yuan", "lastr==" + lastr);
        Log.i("yuan", "shopDetails==" + shopDetails);
        Log.i("yuan", "openState==" + openState);
        Log.i("yuan", "istopstr==" + istopstr);
        Log.i("yuan", "topIDstr==" + topIDstr);
        Log.i("yuan", "classIDstr==" + classIDstr);
        Log.i("yuan", "areaIDstr==" + areaIDstr);
        Log.i("yuan", "keyWord==" + keyWord);
        Log.i("yuan", "tradeIDstr==" + tradeIDstr);
        Log.i("yuan", "shopVoice==" + shopVoice);

        Log.i("yuan", "openTime==" + openTime);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "ShopEdit");
    }

    /**
     * Updates one goods record by idstr. goodsName, shopPricestr and goodsInfo are URL-encoded;
     * idstr, shopIDstr, isrecommendstr and photostr are not.
     */
    public static String goodsInfoEdit(String idstr, String goodsName, String shopIDstr, String isrecommendstr, String shopPricestr, String goodsInfo, String photostr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GoodsInfoEdit");
        request.addProperty("idstr", idstr);
        request.addProperty("goodsName", URLEncoder.encode(goodsName));
        request.addProperty("shopIDstr", shopIDstr);
        request.addProperty("isrecommendstr", isrecommendstr);
        request.addProperty("shopPricestr", URLEncoder.encode(shopPricestr));
        request.addProperty("goodsInfo", URLEncoder.encode(goodsInfo));
        request.addProperty("photostr", photostr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GoodsInfoEdit");
    }

    /**
     * Builds the same fields as goodsInfoEdit without idstr, and here photostr is URL-encoded as
     * well.
     */
    public static String addGoods(String goodsName, String shopIDstr, String isrecommendstr,
                                  String shopPricestr, String goodsInfo, String photostr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "AddGoods");
        request.addProperty("goodsName", URLEncoder.encode(goodsName));
        request.addProperty("shopIDstr", shopIDstr);
        request.addProperty("isrecommendstr", isrecommendstr);
        request.addProperty("shopPricestr", URLEncoder.encode(shopPricestr));
        request.addProperty("goodsInfo", URLEncoder.encode(goodsInfo));
        request.addProperty("photostr", URLEncoder.encode(photostr));
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "AddGoods");
    }

    /**
     * Pages through the goods of one shop.
     */
    public static String getGoodsList(String pagestr, String shopIDstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetGoodsList");
        request.addProperty("pagestr", pagestr);
        request.addProperty("shopIDstr", shopIDstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetGoodsList");
    }

    /**
     * Fetches one goods record by ID.
     */
    public static String getGoodInfoModel(String idstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetGoodInfoModel");
        request.addProperty("idstr", idstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GetGoodInfoModel");
    }

    /**
     * Deletes one goods record by ID and returns the server's reply string.
     */
    public static String goodsInfoDelete(String idstr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "GoodsInfoDelete");
        request.addProperty("idstr", idstr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "GoodsInfoDelete");
    }

    /**
     * Sends GetTransportList with no properties to the separate EmsCalllist_WSDL endpoint.
     */
    public static String getEmsCalllist() {
        SoapObject request = new SoapObject("http://tempuri.org/", "GetTransportList");
        return WebServiceUtils.sendRequest(request, ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/", "GetTransportList");
    }

    /**
     * Calls NetookShopClassList, filtered only by typeStr.
     */
    public static String getMainShopClassList(String typeStr) {
        SoapObject request = new SoapObject("http://tempuri.org/", "NetookShopClassList");
        request.addProperty("typeStr", typeStr);
        return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", "NetookShopClassList");
    }
}
