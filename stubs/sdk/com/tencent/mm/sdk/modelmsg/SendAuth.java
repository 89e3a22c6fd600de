/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. Sign-in with WeChat: the request and its answer (code to
 * exchange for a token when the user agreed).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {

		public String scope;

		public String state;
	}

	public static class Resp extends BaseResp {

		public String code;

		public String state;
	}
}
