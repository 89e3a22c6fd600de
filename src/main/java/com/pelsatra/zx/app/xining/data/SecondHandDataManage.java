/*
 * Wraps the used-car and second-hand-goods web service operations as static calls that each send
 * one SOAP request and return the reply as a String. Every method builds a SoapObject named for
 * one operation and adds its arguments as properties in call order. It then passes the request to
 * WebServiceUtils.sendRequest with a WSDL address, the same namespace and the same operation name.
 * Car operations go to ConstantParam.CAR_WSDL and goods operations go to
 * ConstantParam.OldGoods_WSDL. The class holds no fields, so the calls share no state and need no
 * order.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

/**
 * 二手数据操作类
 * 
 */
public class SecondHandDataManage {

	
	
	/**
	 * 添加二手车信息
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
		// The operation name given here and the last argument to sendRequest name the same call,
		// so a change to one has to be made to the other as well.
		SoapObject request = new SoapObject("http://tempuri.org/", "AddOldCarInfo");
		// Free-text fields pass through the one-argument URLEncoder.encode, which uses the
		// platform default charset, turns a space into "+" and writes other unsafe characters as
		// %XX bytes, so "red car" is sent as "red+car". IDs, price, mileage, year and the flag
		// fields go out unencoded. Each encoded argument has to be non-null, because encode reads
		// the string.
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
		// The add time is built on the device from the current date, formatted by FormatUtils with
		// the pattern yyyy-MM-dd, so it carries no time of day.
		request.addProperty("addTimestr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		// The reply string from sendRequest is returned unchanged, with no parsing or checking in
		// this class.
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "AddOldCarInfo");
	}

    /**
     * 修改二手车信息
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
	public static String updateOldGoodsInfo(String oldCarIDStr, String title,
			String userIDstr, String oldcarClassIDstr, String pricestr, String areaIDstr,
			String contactstr, String contactPhonestr, String brandModels,
			String colorstr, String isAutostr, String mileagestr, String carDescstr,
			String topIDstr, String isTopstr, String buyYearstr, String addTimestr,
			String photoImgStr) {
		// Java picks this overload of updateOldGoodsInfo by its 18 arguments, and the goods
		// version takes 12. It sends EditOldCarInfo to the car endpoint with the car ID first,
		// then the same fields, encoding and current-date rule as addOldCar.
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
		request.addProperty("addTimestr", FormatUtils.getNowFormatDateString("yyyy-MM-dd"));
		request.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "EditOldCarInfo");
	}

    /**
     * 查询二手车分类信息
     * @return
     */
	public static String getOldCarClass() {
		// The class query carries no properties, so the request is only the bare GetOldCarClass
		// element.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldCarClass");
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "GetOldCarClass");
	}

    /**
     * 查询二手车列表
     * @param pageStr
     * @param oldcarClassIDStr
     * @param areaStr
     * @param autoStr
     * @param mileageStr
     * @param lowPriceStr
     * @param highPriceStr
     * @param strWhereStr
     * @param strOrder
     * @return
     */
	public static String getCarList(String pageStr, String oldcarClassIDStr,
			String areaStr, String autoStr, String mileageStr,
			String lowPriceStr, String highPriceStr, String strWhereStr,
			String strOrder, String userIDStr) {
		// All ten list arguments, including the free-form strWhereStr and strOrder, are added
		// without URL encoding. The add and edit calls encode their text fields, but this call
		// does not.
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
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "GetOldCarList");
	}

    /**
     * 查询二手车明细
     * @param oldcaridstr
     * @return
     */
	public static String getCarDetail(String oldcaridstr) {
		// Sends GetModel with an oldcaridstr property to the car endpoint. getGoodsModel uses the
		// same operation name with a different property and the goods WSDL address, so only the
		// endpoint tells the two reads apart.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldcaridstr", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "GetModel");
	}

    /***
     * 删除二手车信息
     * @param oldcaridstr
     * @return
     */
	public static String deleteOldCarInfo(String oldcaridstr) {
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldCarInfo");
		// The ID goes out under the property name oldCarID rather than the parameter's name. The
		// property name is what the service receives, so it must not be renamed along with the
		// parameter.
		request.addProperty("oldCarID", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "DeleteOldCarInfo");
	}
	

	/********************************************二手物品*****************************************************/
	

	 /**
     * 添加二手物品信息
     * @param userIDStr
     * @param title
     * @param areaIDStr
     * @param oldClassIDStr
     * @param priceStr
     * @param contact
     * @param contactPhone
     * @param goodsDesc
     * @param topIDStr
     * @param isTopStr
     * @param photoImgStr
     * @return
     */
	public static String addOldGoodsInfo(String userIDStr, String title,
			String areaIDStr, String oldClassIDStr, String priceStr,
			String contact, String contactPhone, String goodsDesc,
			String topIDStr, String isTopStr, String photoImgStr) {
		// Goods requests follow the car pattern with fewer fields. The title, contact, phone,
		// description and photo string are URL-encoded, while the IDs, price and top flags are
		// sent raw. No add-time property is sent for goods.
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
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "AddOldGoodsInfo");
	}

    /**
     * 修改二手物品信息
     * @param oldGoodsIDStr
     * @param userIDStr
     * @param title
     * @param areaIDStr
     * @param oldClassIDStr
     * @param priceStr
     * @param contact
     * @param contactPhone
     * @param goodsDesc
     * @param topIDStr
     * @param isTopStr
     * @param photoImgStr
     * @return
     */
	public static String updateOldGoodsInfo(String oldGoodsIDStr,
			String userIDStr, String title, String areaIDStr, String oldClassIDStr, String priceStr,
			String contact, String contactPhone, String goodsDesc,
			String topIDStr, String isTopStr, String photoImgStr) {
		// This 12-argument overload is kept apart from the 18-argument car version of the same
		// name. It sends UpdateOldGoodsInfo to the goods endpoint with the goods ID first, then
		// the fields and encoding of addOldGoodsInfo.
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
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "UpdateOldGoodsInfo");
	}

    /**
     * 查询二手物品分类信息
     * @return
     */
	public static String getOldGoodsClass() {
		// Like getOldCarClass, this sends an empty request, here to the goods endpoint.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsClass");
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "GetOldGoodsClass");
	}

    /**
     * 查询二手物品列表信息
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
		// As with the car list, all eight list arguments, keyWord included, are sent without URL
		// encoding, in the order they are added below.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetOldGoodsList");
		request.addProperty("pageStr", pageStr);
		request.addProperty("classIDStr", classIDStr);
		request.addProperty("areaIDSrt", areaIDSrt);
		request.addProperty("startPriceStr", startPriceStr);
		request.addProperty("endPriceStr", endPriceStr);
		request.addProperty("keyWord", keyWord);
		request.addProperty("userIDStr", userIDStr);
		request.addProperty("markStr", markStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "GetOldGoodsList");
	}

    /**
     * 查询二手物品详情
     * @param oldGoodsIDStr
     * @return
     */
	public static String getGoodsModel(String oldGoodsIDStr) {
		// Shares the GetModel operation name with getCarDetail and getCarModel. The goods WSDL
		// address and the oldGoodsIDStr property are what mark this as a goods lookup.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "GetModel");
	}

    /**
     * 删除二手物品信息
     * @param oldGoodsIDStr
     * @return
     */
	public static String deleteOldGoodsInfo(String oldGoodsIDStr) {
		SoapObject request = new SoapObject("http://tempuri.org/", "DeleteOldGoodsInfo");
		// Unlike deleteOldCarInfo, the property name here is the same as the parameter name.
		request.addProperty("oldGoodsIDStr", oldGoodsIDStr);
		return WebServiceUtils.sendRequest(request, ConstantParam.OldGoods_WSDL,"http://tempuri.org/", "DeleteOldGoodsInfo");
	}

	/**
	 * Builds exactly the request getCarDetail builds, so for the same ID and the same server state
	 * both return the same reply.
	 */
	public static String getCarModel(String oldcaridstr) {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetModel");
		request.addProperty("oldcaridstr", oldcaridstr);
		return WebServiceUtils.sendRequest(request, ConstantParam.CAR_WSDL,"http://tempuri.org/", "GetModel");
	}
}
