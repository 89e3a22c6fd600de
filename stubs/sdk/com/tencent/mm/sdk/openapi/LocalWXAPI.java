/*
 * Stand-in for the WeChat open SDK: the WeChat app and its sign-in and share services cannot be had here;
 * written from the app's callers only. WeChat answers the app by starting the app's
 * <package>.wxapi.WXEntryActivity with its answer in the intent; here the user never agrees: a sign-in
 * request (SendAuth.Req) is answered at once that way with ERR_USER_CANCEL, unless a test called
 * setSignedInForTest(nickname): then the WeChat user of that nickname agrees, and the answer is ERR_OK
 * with the code that WeChat's server (the server stand-in, setting xining.weixin as the app's
 * ConstantParam.WX_API_URL) issues for that user at connect/oauth2/authorize. A pay request (PayReq) is
 * answered through <package>.wxapi.WXPayEntryActivity: cancelled, unless a test called setPaidForTest(true);
 * then WeChat's servers first post their notice of payment for the order (extData) to the merchant's notify
 * page. Other requests (share) are not sent.
 */
package com.tencent.mm.sdk.openapi;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.albetia.utils.tools.GetPostUtils;
import com.pelsatra.zx.app.xining.constant.ConstantParam;

import org.json.JSONObject;

public class LocalWXAPI implements IWXAPI {

	private static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";
	private static final String PAY_ENTRY_ACTIVITY = ".wxapi.WXPayEntryActivity";

	private static final String KEY_TYPE = "_wxapi_resp_type";
	private static final String KEY_ERR_CODE = "_wxapi_resp_errcode";
	private static final String KEY_ERR_STR = "_wxapi_resp_errstr";
	private static final String KEY_TRANSACTION = "_wxapi_resp_transaction";
	private static final String KEY_OPEN_ID = "_wxapi_resp_openid";
	private static final String KEY_CODE = "_wxapi_sendauth_resp_code";
	private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

	private static final String KEY_EXT_DATA = "_wxapi_payresp_extdata";

	private static final String TYPE_SEND_AUTH = "sendauth";
	private static final String TYPE_PAY = "pay";

	private static volatile boolean paidForTest = false;

	private static volatile String nicknameForTest;

	private final Context context;

	private String appId;

	LocalWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/**
	 * Always true here; the SDK answers false when WeChat is not installed.
	 */
	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/**
	 * Always true here; the SDK checks whether WeChat is installed.
	 */
	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req instanceof PayReq) {
			return pay((PayReq) req);
		}
		if (!(req instanceof SendAuth.Req)) {
			return false;
		}
		SendAuth.Req authReq = (SendAuth.Req) req;
		String packageName = context.getPackageName();
		final Intent intent = new Intent();
		intent.setClassName(packageName, packageName + ENTRY_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_TYPE, TYPE_SEND_AUTH);
		intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		intent.putExtra(KEY_TRANSACTION, authReq.transaction);
		intent.putExtra(KEY_STATE, authReq.state);
		final String nickname = nicknameForTest;
		if (nickname == null) {
			context.startActivity(intent);
			return true;
		}
		final String authorize = ConstantParam.WX_API_URL
				+ "connect/oauth2/authorize?appid=" + appId + "&scope=" + authReq.scope + "&nickname=";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(authorize + URLEncoder.encode(nickname, "UTF-8")).openStream()) {
					intent.putExtra(KEY_CODE, new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code"));
					intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				} catch (Exception e) {
					intent.putExtra(KEY_ERR_STR, e.toString());
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(intent);
					}
				});
			}
		}).start();
		return true;
	}

	/**
	 * Test only: makes every later sign-in request answer signed in as the WeChat user of this nickname
	 * (null: cancelled again). Nothing in the app calls it.
	 */
	public static void setSignedInForTest(String nickname) {
		nicknameForTest = nickname;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null && TYPE_PAY.equals(extras.getString(KEY_TYPE))) {
			PayResp resp = new PayResp();
			resp.errCode = extras.getInt(KEY_ERR_CODE);
			resp.extData = extras.getString(KEY_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
		if (extras == null || !TYPE_SEND_AUTH.equals(extras.getString(KEY_TYPE))) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = extras.getInt(KEY_ERR_CODE);
		resp.errStr = extras.getString(KEY_ERR_STR);
		resp.transaction = extras.getString(KEY_TRANSACTION);
		resp.openId = extras.getString(KEY_OPEN_ID);
		resp.code = extras.getString(KEY_CODE);
		resp.state = extras.getString(KEY_STATE);
		handler.onResp(resp);
		return true;
	}

	/** WeChat's pay page; its answer goes to the app's WXPayEntryActivity. */
	private boolean pay(PayReq req) {
		if (paidForTest) {
			notifyMerchant(req.extData);
		}
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + PAY_ENTRY_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_TYPE, TYPE_PAY);
		intent.putExtra(KEY_ERR_CODE, paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
		intent.putExtra(KEY_EXT_DATA, req.extData);
		context.startActivity(intent);
		return true;
	}

	/**
	 * WeChat's servers post the notice of payment (out_trade_no, result_code=SUCCESS) to the notify address
	 * the merchant gave with its order: the app's setting.
	 */
	private static void notifyMerchant(String orderNum) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("out_trade_no", orderNum);
		form.put("result_code", "SUCCESS");
		GetPostUtils.getDataByPost(ConstantParam.WX_PAY_NOTIFY_URL, form);
	}

	/**
	 * Test only: makes every later pay request answer paid. Nothing in the app calls it.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
