package com.pelsatra.zx.app.yuyao.model;

/**
 * Result of a local request: success, a network failure, a server response that could not be
 * parsed, or any other error.
 */
public enum LocalRetCode {
	ERR_OK,		//成功
	ERR_HTTP,	//网络失败
	ERR_JSON,	//服务器问题
	ERR_OTHER,  //其它
}
