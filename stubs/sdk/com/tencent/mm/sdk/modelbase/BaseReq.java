/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. Base of a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

	public String transaction;
}
