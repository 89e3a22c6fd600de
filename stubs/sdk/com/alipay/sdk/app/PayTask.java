package com.alipay.sdk.app;

import android.app.Activity;

/*
 * Stand-in for the Alipay SDK: billing cannot run here; it always answers unpaid unless a test calls
 * setPaidForTest(true). Written from the app's callers only (alipay.last.AlipayTools). The answer has the
 * SDK's form resultStatus={..};memo={..};result={..}, where 9000 means paid and 6001 that the user left
 * without paying.
 */
public class PayTask {

	private static volatile boolean paidForTest = false;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on a worker thread in the app, as the real SDK requires.
	 */
	public String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/**
	 * Test only: makes every later pay(...) answer paid. Nothing in the app calls it.
	 */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
