/*
 * Wraps a transport call-list query; both methods send an argument-less GetTransportList SOAP
 * request to ConstantParam.EmsCalllist_WSDL and return the reply string unchanged.
 */
package com.pelsatra.zx.app.xining.data;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * EMS 数据操作类
 * 
 */
public class ServiceDataManage {


	/**
	 * 查询呼叫服务列表
	 */
	public static String getEmsCalllist() {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTransportList");
		return WebServiceUtils.sendRequest(request, ConstantParam.EmsCalllist_WSDL,
				"http://tempuri.org/", "GetTransportList");
	}

	/**
	 * Sends the same request as getEmsCalllist, so the two return the same reply.
	 */
	public static String getTransportList() {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetTransportList");
		return WebServiceUtils.sendRequest(request, ConstantParam.EmsCalllist_WSDL,
				"http://tempuri.org/", "GetTransportList");
	}



	
}
