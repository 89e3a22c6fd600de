/*
 * Hands a payment request to the WeChat client through one SDK instance registered with the app
 * ID. getInstance creates it once from the application context, so the Context passed in later
 * calls is not used for it. pay checks that the client is installed and fills a PayReq with a
 * random nonce and a seconds timestamp. It shows a toast when the client is missing or the request
 * cannot be sent.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.util.Log;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.tools.TipUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：把订单交给微信客户端。支付结果由微信回调页以广播（ConstantParam.PAY_STATE_SUCCESS /
 * PAY_STATE_FAILED）告知支付页
 */
public class WXPayTools {

	private static WXPayTools instance;

	private IWXAPI api;

	private WXPayTools(Context context) {
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), ConstantParam.WX_APP_ID, false);
		api.registerApp(ConstantParam.WX_APP_ID);
	}

	public static synchronized WXPayTools getInstance(Context context) {
		if (instance == null) {
			instance = new WXPayTools(context);
		}
		return instance;
	}

	/**
	 * 金额和商品描述属于统一下单（在商户服务器上生成预支付id），这里的请求只带订单号（extData）
	 * 
	 * @param orderNum 本站的订单号
	 * @param money 金额（元）
	 * @param body 商品描述
	 */
	public void pay(Context context, String orderNum, String money, String body) {
		Log.i("wxpay", "order==" + orderNum + ",money==" + money + ",body==" + body);
		if (!api.isWXAppInstalled()) {
			TipUtils.showToast(context, R.string.wx_pay_not_support);
			return;
		}
		PayReq req = new PayReq();
		req.appId = ConstantParam.WX_APP_ID;
		// The nonce is a UUID with its hyphens removed, which leaves 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// The timestamp is in whole seconds, for example 12345678 ms becomes "12345".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = orderNum;
		if (!api.sendReq(req)) {
			TipUtils.showToast(context, R.string.start_wx_failed);
		}
	}
}
