package com.pelsatra.zx.app.yuyao.data;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static request builders. Each property key string is the exact parameter name the
 * service receives, so renaming a key changes what the server sees even when the Java argument
 * stays the same.
 */
public class ShopDataManage {
	/**
	 * Both values are added as given, with no URL encoding, so the voice value reaches the service
	 * exactly as the caller built it.
	 */
	public static String updateShopVoice(String idstr,String shopVoice){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "UpdateShopVoice";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("idstr", idstr);

		request.addProperty("shopVoice", shopVoice);
		return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * Only errorMassage is URL-encoded, and its key keeps that spelling. The one-argument
	 * URLEncoder.encode uses the platform default charset and turns spaces into "+", so "bad
	 * phone" is sent as "bad+phone". A null message throws NullPointerException before any request
	 * is built.
	 */
	public static String shopCorrectionAdd(String errorMassage,String userIDstr,String shopIDstr){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "ShopCorrectionAdd";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("errorMassage", URLEncoder.encode(errorMassage));

		request.addProperty("userIDstr", userIDstr);

		request.addProperty("shopIDstr", shopIDstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", methodName);
	}
	
	
	/**
	 * Sends the shop id and user id unencoded, under snake_case keys rather than the "IDstr" style
	 * used by most other methods here.
	 */
	public static String updateGreatNum(String shop_id,String user_id){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "UpdateGreatNum";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("shop_id", shop_id);
		request.addProperty("user_id", user_id);
		return WebServiceUtils.sendRequest(request, ConstantParam.Trade_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * This is a single-property request. pid_str is passed through as given, and the result comes
	 * from the "GetShopClassList" operation.
	 */
	public static String getShopClassList(String pid_str) {
		String methodName = "GetShopClassList";
		SoapObject request = new SoapObject("http://tempuri.org/",
				methodName);
		request.addProperty("pid_str", pid_str);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	/**
	 * pageStr and keyWordStr are sent unencoded, unlike the keyword in addShop and shopEdit, which
	 * goes through URLEncoder.
	 */
	public static String getNetookShopTradeList(String pageStr,String keyWordStr){
		String methodName = "GetNetookShopTradeList";
		SoapObject request = new SoapObject("http://tempuri.org/",methodName);
		request.addProperty("pageStr", pageStr);
		request.addProperty("keyWordStr", keyWordStr);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	/**
	 * 输入参数：
	 * idstr 店铺的id
	 * lastr 纬度
	 * strlo 经度
	 * user_id 用户的id（游客为空）
	 * @param idstr 店铺的id
	 * @param user_id 用户的id
	 */
	public static String getShopInfoModel(String idstr,String user_id){
		
		// 创建一个对象
		SoapObject request = null;
		// The coordinates are not parameters. They are read from ConstantParam.POSITION_LA and
		// POSITION_LO while the request is built, so the call sends whatever position was last
		// stored there.
		String methodName = "GetShopInfoModel";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("idstr", idstr);
		//经纬度
		request.addProperty("lastr",ConstantParam.POSITION_LA+"");
		// Appending "" turns the stored value into its string form. Latitude goes under "lastr"
		// and longitude under "strlo", while getShoplist uses "strla" and "strlo", so the key
		// names are specific to each operation.
		request.addProperty("strlo", ConstantParam.POSITION_LO+"");
		//用户ID
		request.addProperty("user_id", user_id);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	/**
	 * shopName, message and contact are URL-encoded, and a null in any of them throws
	 * NullPointerException before sending. telphone, the coordinate strings, the ids and imagePath
	 * are sent raw.
	 */
	public static String addShopClaim(String shopName,String telphone,String lostr,String lastr,String shopIDstr,String message,String imagePath,String userIDstr,String contact){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "AddShopClaim";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("shopName", URLEncoder.encode(shopName));
		request.addProperty("telphone", telphone);
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		request.addProperty("shopIDstr", shopIDstr);
		request.addProperty("message", URLEncoder.encode(message));
		request.addProperty("imagePath", imagePath);
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("contact", URLEncoder.encode(contact));
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	
	
	/**
	 * Both arguments are passed as given. The page value is a string, so the caller must format
	 * the page number itself.
	 */
	public static String getShopCommentList(String pagestr,String shopIDstr){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "GetShopCommentList";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("pagestr", pagestr);
		request.addProperty("shopIDstr", shopIDstr);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	/**
	 * Unlike the other methods here that carry free text, comment is not URL-encoded, so its
	 * characters go out unchanged. The grade and type values are strings sent as given.
	 */
	public static String shopCommentAdd(String comment,String userIDstr,String shopIDstr,String gradestr,String typestr){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "ShopCommentAdd";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("comment", comment);
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("shopIDstr", shopIDstr);
		request.addProperty("gradestr", gradestr);
		request.addProperty("typestr", typestr);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	/**
	 * Combines the caller's filters with the current position from ConstantParam, putting
	 * longitude under "strlo" and latitude under "strla".
	 */
	public static String getShoplist(String pagestr,String keyWord,String strAreaID,String strClassID,String markstr,String userIDStr,String tradeIDstr) {
		// 创建一个对象
		SoapObject request = null;
		String methodName="GetShopList";
		request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("pagestr", pagestr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("strlo", ConstantParam.POSITION_LO+"");
		request.addProperty("strla", ConstantParam.POSITION_LA+"");
		request.addProperty("strAreaID", strAreaID);
		request.addProperty("strClassID", strClassID);
		request.addProperty("markstr", markstr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("tradeIDstr", tradeIDstr);
		// Logs every parameter at info level under the tag "chen" after the request is complete.
		// The logging does not change what is sent.
		Log.i("chen", "搜索店铺====pagestr===="+pagestr);
		Log.i("chen", "搜索店铺====keyWord===="+keyWord);
		Log.i("chen", "搜索店铺====strlo===="+ConstantParam.POSITION_LO);
	
		Log.i("chen", "搜索店铺====strla===="+ConstantParam.POSITION_LA);
		Log.i("chen", "搜索店铺====strAreaID===="+strAreaID);
		Log.i("chen", "搜索店铺====strClassID===="+strClassID);
		Log.i("chen", "搜索店铺====markstr===="+markstr);
		Log.i("chen", "搜索店铺====userIDStr===="+userIDStr);
		Log.i("chen", "搜索店铺====tradeIDstr===="+tradeIDstr);
		return WebServiceUtils.sendRequest(request,
				ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	/**
	 * Calls the remote "GetShopListByClass" operation. The keyword is sent under the lower-case
	 * key "keyword", even though the Java parameter is keyWord.
	 */
	public static String getServiceShoplist(String pagestr,String keyWord,String classIDstr) {
		// 创建一个对象
		SoapObject request = null;
		String methodName="GetShopListByClass";
		request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("pagestr", pagestr);
		request.addProperty("keyword", keyWord);
		request.addProperty("classIDstr", classIDstr);
		Log.i("chen", "pagestr===="+pagestr);
		Log.i("chen", "keyWord===="+keyWord);
		Log.i("chen", "classIDstr===="+classIDstr);
		
		return WebServiceUtils.sendRequest(request,
				ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Eight text fields go through URLEncoder.encode: shopName, shopAddress, shopPhone,
	 * shopContact, shopDetails, keyWord, photostr and openTime. A null in any of them throws
	 * NullPointerException before sending. publishUserIDstr, the coordinates, the flags, the ids
	 * and shopVoice are sent raw.
	 */
	public static String addShop(String shopName,String shopAddress,String shopPhone,String publishUserIDstr,String shopContact,String lostr,
			String lastr,String shopDetails,String openState,String istopstr,String topIDstr,String classIDstr,String areaIDstr,String keyWord,String tradeIDstr,
					String shopVoice,String photostr,String openTime){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "AddShop";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("shopName", URLEncoder.encode(shopName));
		request.addProperty("shopAddress", URLEncoder.encode(shopAddress));
		request.addProperty("shopPhone", URLEncoder.encode(shopPhone));
		request.addProperty("publishUserIDstr", publishUserIDstr);
		request.addProperty("shopContact", URLEncoder.encode(shopContact));
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		request.addProperty("shopDetails",URLEncoder.encode(shopDetails));
		request.addProperty("openState", openState);
		request.addProperty("istopstr", istopstr);
		request.addProperty("topIDstr", topIDstr);
		request.addProperty("classIDstr", classIDstr);
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("keyWord", URLEncoder.encode(keyWord));
		request.addProperty("tradeIDstr", tradeIDstr);
		//语音名称
		request.addProperty("shopVoice", shopVoice);
		//图片名称
		request.addProperty("photostr", URLEncoder.encode(photostr));
		//营业时间
		request.addProperty("openTime",URLEncoder.encode(openTime));
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	
	}
	
	
	/**
	 * Mirrors addShop, with idstr in place of publishUserIDstr. Seven fields are URL-encoded here,
	 * but photostr is sent raw, and the open time goes under the key "opentime" rather than
	 * "openTime".
	 */
	public static String shopEdit(String idstr,String shopName,String shopAddress,String shopPhone,String shopContact,String lostr,
			String lastr,String shopDetails,String openState,String istopstr,String topIDstr,String classIDstr,String areaIDstr,String keyWord,String tradeIDstr,
					String shopVoice,String photostr,String openTime){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "ShopEdit";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("shopName", URLEncoder.encode(shopName));
		request.addProperty("shopAddress", URLEncoder.encode(shopAddress));
		request.addProperty("shopPhone", URLEncoder.encode(shopPhone));
		request.addProperty("idstr", idstr);
		request.addProperty("shopContact", URLEncoder.encode(shopContact));
		request.addProperty("lostr", lostr);
		request.addProperty("lastr", lastr);
		request.addProperty("shopDetails",URLEncoder.encode(shopDetails));
		request.addProperty("openState", openState);
		request.addProperty("istopstr", istopstr);
		request.addProperty("topIDstr", topIDstr);
		request.addProperty("classIDstr", classIDstr);
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("keyWord", URLEncoder.encode(keyWord));
		request.addProperty("tradeIDstr", tradeIDstr);
		//语音名称
		request.addProperty("shopVoice", shopVoice);
		//图片名称
		request.addProperty("photostr", photostr);
		//营业时间
		request.addProperty("opentime",URLEncoder.encode(openTime));
		// Logs the values before encoding, under the tag "yuan". photostr is the only argument
		// that is not logged.
		Log.i("yuan", "shopName=="+shopName);
		Log.i("yuan", "shopAddress=="+shopAddress);
		Log.i("yuan", "shopPhone=="+shopPhone);
		Log.i("yuan", "idstr=="+idstr);
		Log.i("yuan", "shopContact=="+shopContact);
		Log.i("yuan", "lostr=="+lostr);
		Log.i("yuan", "lastr=="+lastr);
		Log.i("yuan", "shopDetails=="+shopDetails);
		Log.i("yuan", "openState=="+openState);
		Log.i("yuan", "istopstr=="+istopstr);
		Log.i("yuan", "topIDstr=="+topIDstr);
		Log.i("yuan", "classIDstr=="+classIDstr);
		Log.i("yuan", "areaIDstr=="+areaIDstr);
		Log.i("yuan", "keyWord=="+keyWord);
		Log.i("yuan", "tradeIDstr=="+tradeIDstr);
		Log.i("yuan", "shopVoice=="+shopVoice);
		Log.i("yuan", "openTime=="+openTime);
		 return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
	    				methodName);
	}
	
	
	/**
	 * goodsName, shopPricestr and goodsInfo are URL-encoded, while photostr is sent raw. A price
	 * such as "12.50" is sent unchanged because digits and "." are not escaped.
	 */
	public static String goodsInfoEdit(String idstr,String goodsName,String shopIDstr,String isrecommendstr,String shopPricestr,String goodsInfo,String photostr){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "GoodsInfoEdit";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("idstr", idstr);
		request.addProperty("goodsName", URLEncoder.encode(goodsName));
		request.addProperty("shopIDstr", shopIDstr);
		request.addProperty("isrecommendstr", isrecommendstr);
		request.addProperty("shopPricestr", URLEncoder.encode(shopPricestr));
		request.addProperty("goodsInfo", URLEncoder.encode(goodsInfo));
		request.addProperty("photostr", photostr);
		return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Same fields as goodsInfoEdit except idstr, and here photostr is URL-encoded as well.
	 */
	public static String addGoods(String goodsName,String shopIDstr,String isrecommendstr,String shopPricestr,String goodsInfo,String photostr){
		// 创建一个对象
		SoapObject request = null;
		String methodName = "AddGoods";
		request = new SoapObject("http://tempuri.org/", methodName);

		// 添加参数信息
		request.addProperty("goodsName", URLEncoder.encode(goodsName));
		request.addProperty("shopIDstr", shopIDstr);
		request.addProperty("isrecommendstr", isrecommendstr);
		request.addProperty("shopPricestr", URLEncoder.encode(shopPricestr));
		request.addProperty("goodsInfo", URLEncoder.encode(goodsInfo));
		request.addProperty("photostr", URLEncoder.encode(photostr));
		return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	/**
	 * Both values are sent raw, and the returned string is handed back without parsing.
	 */
	public static String getGoodsList(String pagestr,String  shopIDstr){
		String methodName="GetGoodsList";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("pagestr", pagestr);
		request.addProperty("shopIDstr", shopIDstr);
		return WebServiceUtils.sendRequest(request,
				ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Looks up one goods record by idstr alone.
	 */
	public static String getGoodInfoModel(String idstr){
		String methodName="GetGoodInfoModel";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("idstr", idstr);
		return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	/**
	 * Only the id is sent. The returned string is passed back without being checked here.
	 */
	public static String goodsInfoDelete(String idstr){
		
		String methodName="GoodsInfoDelete";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("idstr", idstr);
		return WebServiceUtils.sendRequest(request,ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}
	
	
	/**
	 * 物流电话
	 */
	public static String getEmsCalllist(){
		// The only call in this class that targets ConstantParam.EmsCalllist_WSDL. The request
		// carries no properties and uses the operation name "GetTransportList".
		String methodName="GetTransportList";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		return WebServiceUtils.sendRequest(request,
				ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/",
				methodName);
	}

	/**
	 * 得到店铺分类
	 * @param typeStr
	 */
	public static String getMainShopClassList(String typeStr){
		// Calls the "NetookShopClassList" operation on Trade_WSDL with typeStr as its only
		// property. getShopClassList above calls a different operation, keyed by pid_str.
		String methodName="NetookShopClassList";
		// 创建一个对象
		SoapObject request = new SoapObject("http://tempuri.org/", methodName);
		// 添加参数信息
		request.addProperty("typeStr", typeStr);
		return WebServiceUtils.sendRequest(request,
				ConstantParam.Trade_WSDL, "http://tempuri.org/",
				methodName);
	}

}
