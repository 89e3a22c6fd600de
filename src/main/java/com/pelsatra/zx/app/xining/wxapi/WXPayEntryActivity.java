/*
 * Receives the WeChat payment result, turns it into one of two broadcast actions and closes at
 * once. onCreate builds an SDK handle and passes the launching intent to it, which calls back
 * onResp. Requests from WeChat reaching onReq are ignored.
 */
package com.pelsatra.zx.app.xining.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的结果页：微信支付完成后回调这里，结果以广播（ConstantParam.PAY_STATE_SUCCESS /
 * PAY_STATE_FAILED）告知支付页（SaleOrderCheckActivity、TopPublishPayCheckActivity），随即关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	/**
	 * 支付结果：errCode 0 成功，其他（取消、失败）都是失败
	 */
	@Override
	public void onResp(BaseResp arg0) {
		Log.i("chen", "微信支付结果errCode==" + arg0.errCode);
		// Only ERR_OK counts as success. A user cancel or any other error code sends the failure
		// action, and the broadcast carries no extras.
		Intent intent = new Intent(arg0.errCode == BaseResp.ErrCode.ERR_OK ? ConstantParam.PAY_STATE_SUCCESS
				: ConstantParam.PAY_STATE_FAILED);
		sendBroadcast(intent);
		finish();
	}
}
