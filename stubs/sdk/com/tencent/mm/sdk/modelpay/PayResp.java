package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/*
 * Stand-in for the WeChat open SDK: the WeChat app and its pay service cannot be had here; written from
 * the app's callers only (wxapi.WXPayEntryActivity). WeChat's answer to a pay request; errCode 0 is paid.
 */
public class PayResp extends BaseResp {

	public String prepayId;

	public String extData;
}
