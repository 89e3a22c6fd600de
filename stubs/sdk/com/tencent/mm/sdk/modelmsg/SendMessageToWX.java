/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. Share to WeChat: the request and its answer.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
	}

	public static class Resp extends BaseResp {
	}
}
