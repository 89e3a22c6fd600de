/*
 * Starts an Alipay client payment. It builds an order string from the merchant constants and the
 * caller's subject, body, price and order number. It then runs the blocking PayTask on a new
 * thread and posts the raw result string back through the caller's Handler, with what set to
 * SDK_PAY_FLAG. The message is handled on that Handler's own thread.
 */
package com.pelsatra.zx.app.xining.alipay.last;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelsatra.zx.app.xining.constant.ConstantParam;

/**
 * 支付宝客户端支付：在子线程调起支付宝，结果字符串（resultStatus={9000};memo={..};result={..}）
 * 以msg.what=SDK_PAY_FLAG、msg.obj发回调用者的handler，由调用者判断9000（支付成功）
 */
public class AlipayTools {

	/** 支付结果消息的what */
	public static final int SDK_PAY_FLAG = 10000;

	/** 商户的合作者身份ID（占位，本机没有支付宝服务） */
	public static final String PARTNER = "alipay_partner_placeholder";

	/** 商户收款的支付宝帐号（占位） */
	public static final String SELLER = "alipay_seller_placeholder";

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额（元）
	 * @param orderNum 本站的订单号
	 */
	public static void pay(final Activity activity, final Handler handler, String subject, String body,
			String price, String orderNum) {
		final String orderInfo = getOrderInfo(subject, body, price, orderNum);
		Log.i("alipay", "orderInfo==" + orderInfo);
		// PayTask.pay blocks until the payment screen finishes, so it runs here on a worker thread
		// rather than the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo);
				// obtainMessage takes a pooled Message that is already targeted at this handler.
				Message msg = handler.obtainMessage();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 拼订单信息：key="value"，以&连接
	 */
	private static String getOrderInfo(String subject, String body, String price, String orderNum) {
		// Each value is wrapped in double quotes and appended unchanged, and the pairs are joined
		// with &. Example: orderNum "A1" and price "0.01" give
		// ...&out_trade_no="A1"...&total_fee="0.01"... in that fixed order.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(PARTNER).append("\"");
		sb.append("&seller_id=\"").append(SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(orderNum).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		// 支付宝把到账通知发到本站服务器的这个地址
		sb.append("&notify_url=\"").append(ConstantParam.ALIPAY_NOTIFY_URL).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		// it_b_pay gives the order a 30 minute limit for completing payment.
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}
}
