/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2;

/**
 * SOAP 信封：bodyOut 是要发送的请求体，bodyIn 是解析后的应答体。
 */
public class SoapEnvelope {
	/** SOAP 1.0（与 1.1 同样的信封命名空间） */
	public static final int VER10 = 100;
	/** SOAP 1.1 */
	public static final int VER11 = 110;
	/** SOAP 1.2 */
	public static final int VER12 = 120;

	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** 应答体：SoapObject，出错时是 SoapFault */
	public Object bodyIn;
	/** 请求体 */
	public Object bodyOut;
	public int version;
	public String env;
	public String enc;
	public String xsd;
	public String xsi;

	public SoapEnvelope(int version) {
		this.version = version;
		if (version == VER12) {
			env = ENV2003;
			enc = ENC2003;
		} else {
			env = ENV;
			enc = ENC;
		}
		// VER10 also gets the 2001 XSD and XSI namespaces here, unlike ksoap2, which gives VER10
		// the 1999 schema namespaces.
		xsd = XSD;
		xsi = XSI;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
