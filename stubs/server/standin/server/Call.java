package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 一次 SOAP 调用：服务名（地址里 WebService/ 与 .asmx 之间的部分）、方法名和参数（按发送顺序）。
 */
public class Call {
	public final String service;
	public final String method;
	public final Map<String, String> params;
	/** 服务器的数据 */
	public final Store store;

	public Call(String service, String method, Map<String, String> params, Store store) {
		this.service = service;
		this.method = method;
		this.params = params;
		this.store = store;
	}

	/** 参数值，没有或为 null 时 "" */
	public String p(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** 应用用 URLEncoder.encode 发送的参数，解码后的值 */
	public String dec(String name) {
		return decode(p(name));
	}

	public static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}

	@Override
	public String toString() {
		return service + "/" + method + " " + params;
	}
}
