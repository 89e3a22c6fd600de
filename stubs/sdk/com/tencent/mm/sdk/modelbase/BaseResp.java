/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. Base of WeChat's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;

	public String errStr;

	public String transaction;

	public String openId;

	/**
	 * Values of errCode.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
