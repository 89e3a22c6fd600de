package com.pelsatra.zx.app.xining.model;

/**
 * 客户端错误代码:
 */
public enum LocalRetCode
{ 
	/**
	 * ERR_OK: 网络通信成功 
	 * ERR_HTTP: 请求的URL不存在(服务器返回代码是404或500),服务器异常 
	 * ERR_JSON: 服务器正常返回但是json数据格式不对 
	 * ERR_OTHER: 其他错误代码:new exception()
	 */
	ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER;
}
