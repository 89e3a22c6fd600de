/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. Told what WeChat sent back to the app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
