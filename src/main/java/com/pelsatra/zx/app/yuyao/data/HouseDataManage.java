/*
 * Builds one SOAP request for each house-listing operation on the house web service. Each static
 * method wraps its arguments in a SoapObject named after the remote operation. It sets properties
 * under the names the service expects and returns whatever string WebServiceUtils.sendRequest
 * yields for ConstantParam.HOUSE_WSDL. The class holds no state, so calls can come in any order,
 * and the caller parses the returned string. The add and edit calls URL-encode their free-text
 * fields, while identifiers, prices and flags go as given.
 */
package com.pelsatra.zx.app.yuyao.data;

import android.util.Log;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

public class HouseDataManage {
	/**
	 * 获取房源列表分页数据
	 * @param pageStr
	 * @return
	 */
	public static  String getHouseList(int pageStr,String keyWord,String strHouseTypeID,String strAreaID,String strMaxPrice,String strMinPrice,String strOrder,String userIDStr ) {
		// Parameter names and wire names differ here: strHouseTypeID goes out as supplyTypeIDStr,
		// while the other filters keep their own names. pageStr is the only int argument and is
		// added as a number, not as text.
		SoapObject object = new SoapObject("http://tempuri.org/","GetHouseInfo");
		object.addProperty("pageStr", pageStr);
		object.addProperty("keyWord", keyWord);
		object.addProperty("supplyTypeIDStr", strHouseTypeID);
		object.addProperty("strAreaID", strAreaID);
		object.addProperty("strMaxPrice", strMaxPrice);
		object.addProperty("strMinPrice", strMinPrice);
		object.addProperty("strOrder", strOrder);
		object.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(object,ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetHouseInfo");
	}
	
	/**
	 * Calls the GetSupplyType operation. The GetHouseTypeList operation is reached through
	 * getHouseClassList, so match on the operation name, not the Java method name, when changing
	 * either one.
	 */
	public static  String getHouseTypeList() { 
		SoapObject object = new SoapObject("http://tempuri.org/","GetSupplyType");
		return WebServiceUtils.sendRequest(object,ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetSupplyType");
	}
	/**
	 * Loads one house through GetModel, sending the id string unchanged under houseidstr.
	 */
	public static  String getHouseDetail(String houseidstr) { 
		SoapObject object = new SoapObject("http://tempuri.org/","GetModel");
		object.addProperty("houseidstr", houseidstr);
		return WebServiceUtils.sendRequest(object,ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "GetModel");
	}
	/**
	 * The argument named houseidstr is sent under the property name houseID, not houseidstr as in
	 * getHouseDetail.
	 */
	public static  String deleteHouseInfo(String houseidstr) { 
		SoapObject object = new SoapObject("http://tempuri.org/","DeleteHouseInfo");
		object.addProperty("houseID", houseidstr);
		return WebServiceUtils.sendRequest(object,ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "DeleteHouseInfo");
	}
	
	public static String getHouseClassList(){
		SoapObject object = new SoapObject("http://tempuri.org/","GetHouseTypeList");
		return  WebServiceUtils.sendRequest(object, ConstantParam.HOUSE_WSDL, "http://tempuri.org/","GetHouseTypeList");
	}
	/**
	 * Free-text fields go through URLEncoder.encode(String), which uses the platform default
	 * charset and turns spaces into '+', so a title of "Room 3" is sent as "Room+3". Area, type
	 * and supply ids, price, isTopstr, userIDstr and topIDstr are sent raw. A null free-text
	 * argument makes encode throw NullPointerException before any request goes out.
	 */
	public static String addHouseInfo(String title, String areaIDstr,String houseTypeIDstr,String supplyTypeIDstr,String houseAddress,String measureAreastr,
			String pricestr,String floorDesc,String contactsPerson,String contactsTel,String houseDesc,String isTopstr,String userIDstr,String topIDstr,String photoImgStr){
		SoapObject object = new SoapObject("http://tempuri.org/","AddHouseInfo");
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("areaIDstr", areaIDstr);
		object.addProperty("houseTypeIDstr", houseTypeIDstr);
		object.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		object.addProperty("houseAddress",URLEncoder.encode(houseAddress));
		object.addProperty("measureAreastr",URLEncoder.encode( measureAreastr));
		object.addProperty("pricestr",pricestr);
		object.addProperty("floorDesc",URLEncoder.encode( floorDesc));
		object.addProperty("contactsPerson",URLEncoder.encode(contactsPerson));
		object.addProperty("contactsTel",URLEncoder.encode(contactsTel));
		object.addProperty("houseDesc",URLEncoder.encode(houseDesc));
		object.addProperty("isTopstr", isTopstr);
		object.addProperty("userIDstr", userIDstr);
		object.addProperty("topIDstr", topIDstr);
		object.addProperty("photoImgStr",URLEncoder.encode(photoImgStr));
		
		// Logs the raw values from before encoding, so the log shows the entered text rather than
		// the encoded text that was sent.
		Log.i("anan", "title==="+title+"areaIDstr==="+areaIDstr+"houseClassIDstr==="+houseTypeIDstr+"supplyTypeIDstr==="+supplyTypeIDstr+
				"houseAddress==="+houseAddress+"measureAreastr==="+measureAreastr+"pricestr==="+pricestr+"floorDesc==="+floorDesc+"contactsPerson==="+contactsPerson+
				"contactsTel==="+contactsTel+"houseDesc==="+houseDesc+"isTopstr==="+isTopstr+"userIDstr==="+userIDstr+"topIDstr==="+topIDstr+"photoImgStr==="+photoImgStr);
		
		return WebServiceUtils.sendRequest(object,ConstantParam.HOUSE_WSDL, "http://tempuri.org/", "AddHouseInfo");
	}
	
	/**
	 * Uses the same split as addHouseInfo: free text is encoded and ids, price and flags are sent
	 * raw. The extra houseIDstr, houseClassIDstr and addTimestr values are also sent without
	 * encoding.
	 */
	public static  String editHouseInfo(String houseIDstr, String houseClassIDstr, String addTimestr, String title,
			String areaIDstr, String houseTypeIDstr, String supplyTypeIDstr, String houseAddress, String measureAreastr, String pricestr,
			String floorDesc, String contactsPerson, String contactsTel, String houseDesc, String isTopstr, String userIDstr, String topIDstr,String photoImgStr) { 
		SoapObject object = new SoapObject("http://tempuri.org/","EditHouseInfo");
		object.addProperty("houseIDstr", houseIDstr);
		object.addProperty("title", URLEncoder.encode(title));
		object.addProperty("areaIDstr", areaIDstr);
		object.addProperty("houseClassIDstr", houseClassIDstr);
		object.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		object.addProperty("houseTypeIDstr", houseTypeIDstr);
		object.addProperty("houseAddress", URLEncoder.encode(houseAddress));
		object.addProperty("measureAreastr", URLEncoder.encode( measureAreastr));
		object.addProperty("pricestr", pricestr);
		object.addProperty("floorDesc", URLEncoder.encode(floorDesc));
		object.addProperty("contactsPerson", URLEncoder.encode(contactsPerson));
		object.addProperty("contactsTel", URLEncoder.encode(contactsTel));
		object.addProperty("houseDesc", URLEncoder.encode(houseDesc));
		object.addProperty("isTopstr", isTopstr);
		object.addProperty("userIDstr", userIDstr);
		object.addProperty("topIDstr", topIDstr);
		object.addProperty("addTimestr", addTimestr);
		object.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));
		Log.i("anan",
				"title===" + title + "areaIDstr===" + areaIDstr
						+ "houseClassIDstr===" + houseTypeIDstr
						+ "supplyTypeIDstr===" + supplyTypeIDstr
						+ "houseAddress===" + houseAddress
						+ "measureAreastr===" + measureAreastr + "pricestr==="
						+ pricestr + "floorDesc===" + floorDesc
						+ "contactsPerson===" + contactsPerson
						+ "contactsTel===" + contactsTel + "houseDesc==="
						+ houseDesc + "isTopstr===" + isTopstr
						+ "userIDstr===" + userIDstr + "topIDstr==="
						+ topIDstr+ "photoImgStr===" + photoImgStr);
		// Goes to the same HOUSE_WSDL address as every other method here; only the operation name
		// changes.
		return WebServiceUtils.sendRequest(object,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"EditHouseInfo");
	}

}
