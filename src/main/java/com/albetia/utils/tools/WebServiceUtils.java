/*
 * Calls one SOAP 1.1 service method through ksoap2 and returns its response as text, logging the
 * error and returning null on any failure.
 */
package com.albetia.utils.tools;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用服务器WebService（SOAP 1.1，服务端为.Net）的工具类
 * 
 */
public class WebServiceUtils {

	// 日志标签
	public final static String tag = "WebServiceUtils";

	/**
	 * 调用一个WebService方法
	 * 
	 * @param soapObject
	 *            请求对象（方法名和参数）
	 * @param url
	 *            服务地址
	 * @param nameSpace
	 *            命名空间
	 * @param method
	 *            方法名
	 * @return 方法返回的字符串（一般是json）；请求失败时返回null
	 */
	public static String sendRequest(SoapObject soapObject, String url,
			String nameSpace, String method) {
		try {
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			// 服务端为.Net开发
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE transport = new HttpTransportSE(url);
			// The SOAPAction is built by plain concatenation, so nameSpace must already end with
			// its separator.
			transport.call(nameSpace + method, envelope);
			Object response = envelope.getResponse();
			// getResponse gives the first returned value; for a simple string result, toString
			// yields its content.
			return response == null ? null : response.toString();
		} catch (Exception e) {
			LoggerUtils.iE(tag, method, e);
		}
		return null;
	}
}
