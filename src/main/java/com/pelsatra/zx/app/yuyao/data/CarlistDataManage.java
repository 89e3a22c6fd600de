/*
 * Builds SOAP requests for the used-car web service and returns the raw string from
 * WebServiceUtils.sendRequest, with no parsing here. Each static method creates a SoapObject for
 * one operation, adds its arguments as named properties, and sends it to ConstantParam.CAR_WSDL.
 * The operation name given to the SoapObject and the one passed to sendRequest must be the same.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 二手车数据接口
 */
public class CarlistDataManage {

	/**
	 * 获取二手车列表
	 */
	public static String getCarList(String pageStr,String oldcarClassIDStr,String areaStr,String autoStr,String mileageStr,
			String lowPriceStr,String highPriceStr,String strWhereStr,String strOrder,String userIDStr) {
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetOldCarList");
		// Page, filter, sort and user strings are forwarded unchanged, with no encoding or range
		// checks on the client.
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("oldcarClassIDStr", oldcarClassIDStr);
		soapObject.addProperty("areaStr", areaStr);
		soapObject.addProperty("autoStr", autoStr);
		soapObject.addProperty("mileageStr", mileageStr);
		// High price is added before low price, so the properties reach the request in a different
		// order than the method's parameters.
		soapObject.addProperty("highPriceStr", highPriceStr);
		soapObject.addProperty("lowPriceStr", lowPriceStr);
		soapObject.addProperty("strWhereStr", strWhereStr);
		soapObject.addProperty("strOrder", strOrder);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetOldCarList");
	}

	/**
	 * 获取二手车类型
	 */
	public static String getOldCarClass() {
		// The type list takes no properties: an empty request for the named operation is enough.
		SoapObject soapObject = new SoapObject(
				"http://tempuri.org/", "GetOldCarClass");
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetOldCarClass");
	}

	public static String getCarDetail(String caridstr){
		// One car's details come from the operation named GetModel on the car endpoint, keyed by
		// caridstr.
		SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetModel");
		soapObject.addProperty("caridstr", caridstr);
		return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL,
				"http://tempuri.org/", "GetModel");
	}

}
