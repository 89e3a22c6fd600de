/*
 * ksoap2-android 的小型替代品，为本项目编写（ksoap2 不在 Maven Central 上）。
 * 只有本项目调用到的成员。
 */
package org.ksoap2;

import java.io.IOException;

/**
 * 服务器应答中的 SOAP Fault。
 */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault(String faultcode, String faultstring, String faultactor) {
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.faultactor = faultactor;
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		// Leaves out the detail that ksoap2 appends to this text.
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
				+ "' faultactor: '" + faultactor + "'";
	}
}
