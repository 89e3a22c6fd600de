package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/*
 * Stand-in for the WeChat open SDK: the WeChat app and its pay service cannot be had here; written from
 * the app's callers only (utils.WXPayTools). A pay request to WeChat, plain fields; the stand-in IWXAPI
 * answers it cancelled unless a test set it paid (LocalWXAPI.setPaidForTest).
 */
public class PayReq extends BaseReq {

	public String appId;

	public String partnerId;

	public String prepayId;

	public String nonceStr;

	public String timeStamp;

	public String packageValue;

	public String sign;

	public String extData;
}
