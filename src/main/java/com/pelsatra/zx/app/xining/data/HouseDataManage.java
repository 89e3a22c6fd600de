package com.pelsatra.zx.app.xining.data;

import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;

public class HouseDataManage {
	/**
	 * Requests one page of house listings, filtered by keyword, type, area and price range, in the
	 * given sort order. pageStr is an int and goes out as an integer property, while every other
	 * filter is sent as text.
	 */
	public static String getHouseList(int pageStr, String keyWord,
			String strHouseTypeID, String strAreaID, String strMaxPrice,
			String strMinPrice, String strOrder, String userIDStr) {
		// ksoap2 writes properties in the order they are added, so the request carries these eight
		// parameters in this sequence; note that strHouseTypeID travels under the wire name
		// supplyTypeIDStr.
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetHouseInfo");
		soapObject.addProperty("pageStr", pageStr);
		soapObject.addProperty("keyWord", keyWord);
		soapObject.addProperty("supplyTypeIDStr", strHouseTypeID);
		soapObject.addProperty("strAreaID", strAreaID);
		soapObject.addProperty("strMaxPrice", strMaxPrice);
		soapObject.addProperty("strMinPrice", strMinPrice);
		soapObject.addProperty("strOrder", strOrder);
		soapObject.addProperty("userIDStr", userIDStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"GetHouseInfo");
	}

	/**
	 * Calls the parameterless GetSupplyType operation; the GetHouseTypeList operation is reached
	 * through getHouseClassList instead.
	 */
	public static String getHouseTypeList() {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetSupplyType");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"GetSupplyType");
	}

	/**
	 * Fetches one listing through GetModel, sending the id unchanged as houseidstr.
	 */
	public static String getHouseDetail(String houseidstr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetModel");
		soapObject.addProperty("houseidstr", houseidstr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"GetModel");
	}

	/**
	 * The same kind of id is sent here under the property name houseID, not houseidstr as in
	 * getHouseDetail.
	 */
	public static String deleteHouseInfo(String houseidstr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"DeleteHouseInfo");
		soapObject.addProperty("houseID", houseidstr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"DeleteHouseInfo");
	}

	public static String getHouseClassList() {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetHouseTypeList");
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"GetHouseTypeList");
	}

	/**
	 * Publishes a new listing through AddHouseInfo. The free-text fields (title, address, area,
	 * floor, contact name and phone, description and photo string) are URL-encoded; ids, price and
	 * the top flags go out raw.
	 */
	public static String addHouseInfo(String title, String areaIDstr,
			String houseTypeIDstr, String supplyTypeIDstr,
			String houseAddress, String measureAreastr, String pricestr,
			String floorDesc, String contactsPerson, String contactsTel,
			String houseDesc, String isTopstr, String userIDstr,
			String topIDstr, String photoImgStr) {
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"AddHouseInfo");

		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into '+', e.g. "2 rooms" becomes "2+rooms". It cannot encode null, so each encoded
		// argument must be non-null.
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("areaIDstr", areaIDstr);
		soapObject.addProperty("houseTypeIDstr", houseTypeIDstr);
		soapObject.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		soapObject.addProperty("houseAddress", URLEncoder.encode(houseAddress));
		soapObject.addProperty("measureAreastr", URLEncoder.encode(measureAreastr));
		soapObject.addProperty("pricestr", pricestr);
		soapObject.addProperty("floorDesc", URLEncoder.encode(floorDesc));
		soapObject.addProperty("contactsPerson", URLEncoder.encode(contactsPerson));
		soapObject.addProperty("contactsTel", URLEncoder.encode(contactsTel));
		soapObject.addProperty("houseDesc", URLEncoder.encode(houseDesc));
		soapObject.addProperty("isTopstr", isTopstr);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("topIDstr", topIDstr);
		soapObject.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));

		// Logs the values before encoding, so the log shows the text as entered rather than as
		// sent.
		Log.i("anan",
				"title===" + title + "areaIDstr===" + areaIDstr
						+ "houseClassIDstr===" + houseTypeIDstr
						+ "supplyTypeIDstr===" + supplyTypeIDstr
						+ "houseAddress===" + houseAddress + "measureAreastr==="
						+ measureAreastr + "pricestr===" + pricestr
						+ "floorDesc===" + floorDesc + "contactsPerson==="
						+ contactsPerson + "contactsTel===" + contactsTel
						+ "houseDesc===" + houseDesc + "isTopstr===" + isTopstr
						+ "userIDstr===" + userIDstr + "topIDstr===" + topIDstr
						+ "photoImgStr===" + photoImgStr);
		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"AddHouseInfo");
	}

	/**
	 * Updates the listing identified by houseIDstr through EditHouseInfo. It carries the fields of
	 * addHouseInfo plus houseClassIDstr and addTimestr, and it URL-encodes the same free-text
	 * fields.
	 */
	public static String editHouseInfo(String houseIDstr,
			String houseClassIDstr, String addTimestr, String title,
			String areaIDstr, String houseTypeIDstr, String supplyTypeIDstr,
			String houseAddress, String measureAreastr, String pricestr,
			String floorDesc, String contactsPerson, String contactsTel,
			String houseDesc, String isTopstr, String userIDstr,
			String topIDstr, String photoImgStr) {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"EditHouseInfo");
		// The property order differs from the argument list (houseClassIDstr comes before
		// supplyTypeIDstr, and addTimestr comes near the end), and ksoap2 serializes the
		// properties in this order.
		soapObject.addProperty("houseIDstr", houseIDstr);
		soapObject.addProperty("title", URLEncoder.encode(title));
		soapObject.addProperty("areaIDstr", areaIDstr);
		soapObject.addProperty("houseClassIDstr", houseClassIDstr);
		soapObject.addProperty("supplyTypeIDstr", supplyTypeIDstr);
		soapObject.addProperty("houseTypeIDstr", houseTypeIDstr);
		soapObject.addProperty("houseAddress", URLEncoder.encode(houseAddress));
		soapObject.addProperty("measureAreastr", URLEncoder.encode(measureAreastr));
		soapObject.addProperty("pricestr", pricestr);
		soapObject.addProperty("floorDesc", URLEncoder.encode(floorDesc));
		soapObject.addProperty("contactsPerson", URLEncoder.encode(contactsPerson));
		soapObject.addProperty("contactsTel", URLEncoder.encode(contactsTel));
		soapObject.addProperty("houseDesc", URLEncoder.encode(houseDesc));
		soapObject.addProperty("isTopstr", isTopstr);
		soapObject.addProperty("userIDstr", userIDstr);
		soapObject.addProperty("topIDstr", topIDstr);
		soapObject.addProperty("addTimestr", addTimestr);
		soapObject.addProperty("photoImgStr", URLEncoder.encode(photoImgStr));

		Log.i("anan",
				"title===" + title + "areaIDstr===" + areaIDstr
						+ "houseClassIDstr===" + houseTypeIDstr
						+ "supplyTypeIDstr===" + supplyTypeIDstr
						+ "houseAddress===" + houseAddress + "measureAreastr==="
						+ measureAreastr + "pricestr===" + pricestr
						+ "floorDesc===" + floorDesc + "contactsPerson==="
						+ contactsPerson + "contactsTel===" + contactsTel
						+ "houseDesc===" + houseDesc + "isTopstr===" + isTopstr
						+ "userIDstr===" + userIDstr + "topIDstr===" + topIDstr
						+ "photoImgStr===" + photoImgStr);

		return WebServiceUtils.sendRequest(soapObject,
				ConstantParam.HOUSE_WSDL, "http://tempuri.org/",
				"EditHouseInfo");
	}
}
