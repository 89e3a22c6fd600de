/*
 * Wraps each operation of two SOAP web services, one for used cars and one for general second-hand
 * goods, as a static method that returns the service's reply as a String. Every method follows the
 * same path: build a ksoap2 SoapObject under the tempuri.org namespace named after the remote
 * operation, add the caller's values as named properties, then pass it to
 * WebServiceUtils.sendRequest with the matching WSDL constant, namespace and operation name. Car
 * calls go to ConstantParam.CAR_WSDL and goods calls go to ConstantParam.OldGoods_WSDL. The class
 * has no fields, so no state is carried from one call to the next.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

public class SecondHandDataManage {

	/**
	 * 增加二手车调用的网络请求的方法
	 * @param title
	 * @param userIDstr
	 * @param oldcarClassIDstr
	 * @param pricestr
	 * @param areaIDstr
	 * @param contactstr
	 * @param contactPhonestr
	 * @param brandModels
	 * @param colorstr
	 * @param isAutostr
	 * @param mileagestr
	 * @param carDescstr
	 * @param topIDstr
	 * @param isTopstr
	 * @param buyYearstr
	 * @param addTimestr
	 * @param photoImgStr
	 * @return
	 */
	
	public static String addOldCar(String title, String userIDstr,
			String oldcarClassIDstr, String pricestr, String areaIDstr,
			String contactstr, String contactPhonestr, String brandModels,
			String colorstr, String isAutostr, String mileagestr,
			String carDescstr, String topIDstr, String isTopstr,
			String buyYearstr, String addTimestr, String photoImgStr) {
		// The operation name appears twice as a literal, here and in the sendRequest call, so
		// renaming the operation means changing both strings.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddOldCarInfo");
		// Free-text fields (title, contact, phone, brand, colour, description, photo string) go
		// through the one-argument URLEncoder.encode, which uses the platform default charset and
		// turns spaces into '+', so "Red car" is sent as "Red+car"; ids, price, mileage and flags
		// are sent raw. A null in any encoded field throws NullPointerException inside URLEncoder
		// before any request is sent.
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("oldcarClassIDstr", oldcarClassIDstr);
		request.addProperty("pricestr", pricestr);
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("contactstr", URLEncoder.encode(contactstr));
		request.addProperty("contactPhonestr", URLEncoder.encode(contactPhonestr));
		request.addProperty("brandModels", URLEncoder.encode(brandModels));
		request.addProperty("colorstr", URLEncoder.encode(colorstr));
		request.addProperty("isAutostr", isAutostr);
		request.addProperty("mileagestr", mileagestr);
		request.addProperty("carDescstr", URLEncoder.encode(carDescstr));
		request.addProperty("topIDstr", topIDstr);
		request.addProperty("isTopstr", isTopstr);
		request.addProperty("buyYearstr", buyYearstr);
		// The value sent under addTimestr is the current device date from FormatUtils in
		// yyyy-MM-dd form.
		request.addProperty("addTimestr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		// The reply String from sendRequest is returned unparsed, so callers must interpret it
		// themselves.
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "AddOldCarInfo");
	}
	
	
	
	
	/**
	 * 网络请求更新二手车调用的网络请求的方法
	 * @param oldCarIDStr
	 * @param title
	 * @param userIDstr
	 * @param oldcarClassIDstr
	 * @param pricestr
	 * @param areaIDstr
	 * @param contactstr
	 * @param contactPhonestr
	 * @param brandModels
	 * @param colorstr
	 * @param isAutostr
	 * @param mileagestr
	 * @param carDescstr
	 * @param topIDstr
	 * @param isTopstr
	 * @param buyYearstr
	 * @param addTimestr
	 * @param photoImgStr
	 * @return
	 */
	public static String updateOldGoodsInfo(String oldCarIDStr, String title, String userIDstr,
			String oldcarClassIDstr, String pricestr, String areaIDstr,
			String contactstr, String contactPhonestr, String brandModels,
			String colorstr, String isAutostr, String mileagestr,
			String carDescstr, String topIDstr, String isTopstr,
			String buyYearstr, String addTimestr, String photoImgStr) {
		// This overloads the goods version of updateOldGoodsInfo further down, and Java picks
		// between them by argument count: 18 Strings here against 12 there. Adding or dropping a
		// parameter could therefore make a call bind to the other service. The fields and encoding
		// match addOldCar, with oldCarIDStr added first to identify the record.
		SoapObject request = new SoapObject("http://tempuri.org/", "EditOldCarInfo");
		request.addProperty("oldCarIDStr", oldCarIDStr);
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("userIDstr", userIDstr);
		request.addProperty("oldcarClassIDstr", oldcarClassIDstr);
		request.addProperty("pricestr", pricestr);
		request.addProperty("areaIDstr", areaIDstr);
		request.addProperty("contactstr", URLEncoder.encode(contactstr));
		request.addProperty("contactPhonestr", URLEncoder.encode(contactPhonestr));
		request.addProperty("brandModels", URLEncoder.encode(brandModels));
		request.addProperty("colorstr", URLEncoder.encode(colorstr));
		request.addProperty("isAutostr", isAutostr);
		request.addProperty("mileagestr", mileagestr);
		request.addProperty("carDescstr", URLEncoder.encode(carDescstr));
		request.addProperty("topIDstr", topIDstr);
		request.addProperty("isTopstr", isTopstr);
		request.addProperty("buyYearstr", buyYearstr);
		// As in addOldCar, the date is taken from the device clock at call time.
		request.addProperty("addTimestr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "EditOldCarInfo");
	}
	
	
	
	
	/**
	 * 获取二手车分类(二手车和大众交易综合起来调用网络请求的方法）
	 * @return
	 */
	public static String getOldCarClass() {
		// No properties are added because the operation takes no arguments.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldCarClass");
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetOldCarClass");
	}
	
	
	
	
	/**
	 * 获取二手车列表(二手车和大众交易综合起来调用网络请求的方法）
	 * @param pageStr
	 * @param oldcarClassIDStr
	 * @param areaStr
	 * @param autoStr
	 * @param mileageStr
	 * @param lowPriceStr
	 * @param highPriceStr
	 * @param strWhereStr
	 * @param strOrder
	 * @param userIDStr
	 * @return
	 */
	public static String getCarList(String pageStr, String oldcarClassIDStr,
			String areaStr, String autoStr, String mileageStr,
			String lowPriceStr, String highPriceStr, String strWhereStr,
			String strOrder, String userIDStr) {
		// Every filter, including strWhereStr and strOrder, is sent as given without URL encoding.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldCarList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("oldcarClassIDStr", oldcarClassIDStr);
		request.addProperty("areaStr", areaStr);
		request.addProperty("autoStr", autoStr);
		request.addProperty("mileageStr", mileageStr);
		request.addProperty("lowPriceStr", lowPriceStr);
		request.addProperty("highPriceStr", highPriceStr);
		request.addProperty("strWhereStr", strWhereStr);
		request.addProperty("strOrder", strOrder);
		request.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetOldCarList");
	}

	/**
	 *  获取详情(二手车和大众交易综合起来调用网络请求的方法）
	 * @param oldcaridstr
	 * @return
	 */
	public static String getCarDetail(String oldcaridstr) {
		// This builds the same GetModel request on CAR_WSDL as getCarModel at the end of the
		// class. getGoodsModel also uses the operation name GetModel, so only the WSDL constant
		// and the property name (oldcaridstr versus oldGoodsIDStr) separate the car request from
		// the goods one.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldcaridstr", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetModel");
	}
	
	/**
	 * 删除二手车(二手车和大众交易综合起来调用网络请求的方法）
	 * @param oldcaridstr
	 * @return
	 */
	public static String deleteOldCarInfo(String oldcaridstr) {
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldCarInfo");
		// The id is sent under the property name oldCarID, not the parameter's name. The service
		// receives this property name, so it cannot be renamed together with the Java parameter.
		request.addProperty("oldCarID", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "DeleteOldCarInfo");
	}
	
	
	/*************************  开始二手交易********************************/
	
	
	/**
	 * 发布二手信息(二手交易）
	 * @param userIDStr 用户ID
	 * @param title 标题
	 * @param areaIDStr 区域（省份、市区）
	 * @param oldClassIDStr 分类
	 * @param priceStr   价格
	 * @param contact 联系人
	 * @param contactPhone 联系电话
	 * @param goodsDesc 描述
	 * @param topIDStr 是否置顶
	 * @param isTopStr  是否置顶
	 * @param photoImgStr 照片
	 * @return
	 */
	public static String addOldGoodsInfo(String userIDStr,String title, String areaIDStr,
			String oldClassIDStr, String priceStr, String contact,
			String contactPhone, String goodsDesc, String topIDStr,
			String isTopStr, String photoImgStr) {
		// Goods requests go to OldGoods_WSDL. Encoding follows the same rule as addOldCar: free
		// text goes through URLEncoder, while ids, price and the top flags are sent raw. Unlike
		// the car methods, no add time is sent.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddOldGoodsInfo");
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("oldClassIDStr", oldClassIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("contact", URLEncoder.encode(contact));
		request.addProperty("contactPhone", URLEncoder.encode(contactPhone));
		request.addProperty("goodsDesc", URLEncoder.encode(goodsDesc));
		request.addProperty("topIDStr", topIDStr);
		request.addProperty("isTopStr", isTopStr);
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "AddOldGoodsInfo");
	}
	
	
	
	/**
	 * 编辑二手信息(二手交易）
	 * @param oldGoodsIDStr 编辑二手信息ID
	 * @param userIDStr 用户ID
	 * @param title 标题
	 * @param areaIDStr 区域ID
	 * @param oldClassIDStr 分类ID
	 * @param priceStr 价格
	 * @param contact 联系人
	 * @param contactPhone 联系电话
	 * @param goodsDesc 描述
	 * @param topIDStr 是否发布
	 * @param isTopStr 是否发布
	 * @param photoImgStr 照片
	 * @return
	 */
	public static String updateOldGoodsInfo(String oldGoodsIDStr,String userIDStr,
			String title, String areaIDStr, String oldClassIDStr,
			String priceStr, String contact, String contactPhone,
			String goodsDesc, String topIDStr, String isTopStr, String photoImgStr) {
		// Uses the same fields and encoding as addOldGoodsInfo, with oldGoodsIDStr added first to
		// identify the record. The remote operation is UpdateOldGoodsInfo.
		SoapObject request = new SoapObject("http://tempuri.org/", "UpdateOldGoodsInfo");
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("title", URLEncoder.encode(title));
		request.addProperty("areaIDStr", areaIDStr);
		request.addProperty("oldClassIDStr", oldClassIDStr);
		request.addProperty("priceStr", priceStr);
		request.addProperty("contact", URLEncoder.encode(contact));
		request.addProperty("contactPhone", URLEncoder.encode(contactPhone));
		request.addProperty("goodsDesc", URLEncoder.encode(goodsDesc));
		request.addProperty("topIDStr", topIDStr);
		request.addProperty("isTopStr", isTopStr);
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "UpdateOldGoodsInfo");
	}
	
	
	/**
	 * 获取二手分类(二手交易）
	 * @return
	 */
	public static String getOldGoodsClass() {
		// Takes no arguments, like getOldCarClass, but goes to the goods endpoint.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsClass");
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "GetOldGoodsClass");
	}
	
	
	/**
	 * 获取二手列表(二手交易）
	 * @param pageStr
	 * @param classIDStr
	 * @param areaIDSrt
	 * @param startPriceStr
	 * @param endPriceStr
	 * @param keyWord
	 * @param userIDStr
	 * @param markStr
	 * @return
	 */
	public static String getOldGoodsList(String pageStr, String classIDStr,
			String areaIDSrt, String startPriceStr, String endPriceStr,
			String keyWord, String userIDStr, String markStr) {
		// keyWord is sent without URL encoding, unlike the free-text fields of the add and update
		// methods. The property name areaIDSrt is sent exactly as spelled.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDSrt", areaIDSrt);
		request.addProperty("startPriceStr", startPriceStr);
		request.addProperty("endPriceStr", endPriceStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "GetOldGoodsList");
	}
	
	
	/**
	 * 获取二手货详情(二手交易）
	 * @param oldGoodsIDStr
	 * @return
	 */
	public static String getGoodsModel(String oldGoodsIDStr) {
		// Shares the GetModel operation name with the car detail calls. The OldGoods_WSDL endpoint
		// and the oldGoodsIDStr property send it to the goods service.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "GetModel");
	}
	
	/**
	 * 删除二手货
	 * @param oldGoodsIDStr
	 * @return
	 */
	public static String deleteOldGoodsInfo(String oldGoodsIDStr) {
		// Unlike deleteOldCarInfo, the property name here matches the parameter name.
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldGoodsInfo");
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,
				"http://tempuri.org/", "DeleteOldGoodsInfo");
	}
	
	
	/**
	 * 获取二手车详情(二手车和大众交易综合起来调用网络请求的方法）
	 * 
	 * @param oldcaridstr
	 * @return
	 */
	public static String getCarModel(String oldcaridstr) {
		// Builds exactly the request getCarDetail builds: GetModel with oldcaridstr on CAR_WSDL.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldcaridstr", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetModel");
	}
	
}
