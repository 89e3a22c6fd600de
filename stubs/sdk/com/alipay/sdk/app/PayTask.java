package com.alipay.sdk.app;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;

import com.albetia.utils.tools.GetPostUtils;

/*
 * Stand-in for the Alipay SDK: billing cannot run here; it always answers unpaid unless a test calls
 * setPaidForTest(true). Written from the app's callers only (alipay.last.AlipayTools). The answer has the
 * SDK's form resultStatus={..};memo={..};result={..}, where 9000 means paid and 6001 that the user left
 * without paying. Paid, it first does what Alipay's servers do: post the notice of payment (out_trade_no,
 * total_fee, trade_status=TRADE_SUCCESS) to the order's notify_url, the merchant's server.
 */
public class PayTask {

	private static volatile boolean paidForTest = false;

	private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on a worker thread in the app, as the real SDK requires.
	 */
	public String pay(String orderInfo) {
		if (paidForTest) {
			notifyMerchant(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** Posts the notice of payment as a form to the order info's notify_url. */
	private static void notifyMerchant(String orderInfo) {
		Map<String, String> order = new LinkedHashMap<String, String>();
		Matcher field = FIELD.matcher(orderInfo);
		while (field.find()) {
			order.put(field.group(1), field.group(2));
		}
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("out_trade_no", order.get("out_trade_no"));
		form.put("total_fee", order.get("total_fee"));
		form.put("trade_status", "TRADE_SUCCESS");
		GetPostUtils.getDataByPost(order.get("notify_url"), form);
	}

	/**
	 * Test only: makes every later pay(...) answer paid. Nothing in the app calls it.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
