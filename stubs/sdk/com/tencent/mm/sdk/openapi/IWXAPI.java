/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. The app's line to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * @return false when the request is not sent
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Reads WeChat's answer out of the intent that started the app's wxapi activity.
	 *
	 * @return false when the intent carries none
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
