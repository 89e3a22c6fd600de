/*
 * Fetches a transport list from the EmsCalllist_WSDL SOAP service and returns the raw reply
 * String. Both methods send the same argument-less GetTransportList request through
 * WebServiceUtils.sendRequest.
 */
package com.pelsatra.zx.app.yuyao.data;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class ServiceDataManage {
	
	
	/**
	 * 调用GetTransportList获取列表.
	 * 
	 * @return
	 */
	public static String getEmsCalllist() {
		
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTransportList");
		
		return WebServiceUtils.sendRequest(request,
				ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/",
				"GetTransportList");
	}
	
	
	/**
	 * 调用GetTransportList获取列表.
	 * 
	 * @return
	 */
	public static String getTransportList() {
		// Builds exactly the request getEmsCalllist builds, so the two calls are interchangeable.
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTransportList");
		return WebServiceUtils.sendRequest(request, ConstantParam.EmsCalllist_WSDL, "http://tempuri.org/", "GetTransportList");
	}

}
