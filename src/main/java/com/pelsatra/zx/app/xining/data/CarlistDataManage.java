/*
 * Builds SOAP requests for a used-car web service and returns each raw string reply. Each static
 * method creates a SoapObject in the tempuri.org namespace, named after the remote operation. It
 * attaches the arguments as properties and passes the object with ConstantParam.CAR_WSDL to
 * WebServiceUtils.sendRequest. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 二手车webservice接口
 *
 */
public class CarlistDataManage {
	/**
	 * 获取汽车列表
	 * @param pageStr 分页
	 * @param oldcarClassIDStr 车型ID
	 * @param areaStr 区域ID
	 * @param autoStr 车辆状态
	 * @param mileageStr 行驶里程
	 * @param lowPriceStr 低价格
	 * @param highPriceStr 高价格
	 * @param strWhereStr 车名
	 * @param strOrder 排序
	 * @param userIDStr 用户ID
	 * @return
	 */
	public static String getCarList(String pageStr ,String oldcarClassIDStr,String areaStr,String autoStr,
			String mileageStr,String lowPriceStr, String highPriceStr, String strWhereStr,String strOrder ,String userIDStr) {
		// The same string is the SOAP element name and the operation name passed to sendRequest,
		// so it must match the service's operation exactly.
		String methodName = "GetOldCarList";
		 SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		 soapObject.addProperty("pageStr", pageStr);
		 soapObject.addProperty("oldcarClassIDStr", oldcarClassIDStr);
		 soapObject.addProperty("areaStr", areaStr);
		 soapObject.addProperty("autoStr", autoStr);
		 soapObject.addProperty("mileageStr", mileageStr);
		 // The high price is added before the low price, the reverse of the parameter order;
		 // ksoap2 writes properties in insertion order, so this is the element order on the wire.
		 soapObject.addProperty("highPriceStr", highPriceStr);
		 soapObject.addProperty("lowPriceStr", lowPriceStr);
		 soapObject.addProperty("strWhereStr", strWhereStr);
		 soapObject.addProperty("strOrder", strOrder);
		 soapObject.addProperty("userIDStr", userIDStr);
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * 获取汽车品牌
	 * @return
	 */
	public static String getOldCarClass() {
		String methodName = "GetOldCarClass";
		 SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		 // No properties are added, so the request body is an empty GetOldCarClass element.
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL, "http://tempuri.org/", methodName);
	}
	
	/**
	 * 获取车辆详情
	 * @param caridstr 车辆id
	 * @return
	 */
	public static String getCarDetail(String caridstr) {
		String methodName = "GetModel";
		 SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
		 soapObject.addProperty("caridstr", caridstr);
		 return WebServiceUtils.sendRequest(soapObject, ConstantParam.CAR_WSDL, "http://tempuri.org/", methodName);
	}
}
