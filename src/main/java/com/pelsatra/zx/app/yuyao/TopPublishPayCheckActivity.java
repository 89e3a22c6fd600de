/*
 * Confirms a top-placement order, pays for it with Alipay or WeChat Pay, then marks the order as
 * paid and opens the order success screen. initValues reads the order details from the launching
 * intent, fills the views and registers two receivers: one for pay state broadcasts and one for
 * system dialog closes. Results come back on the main thread through handler, either as an Alipay
 * result string or as the server's reply to the paid-state update that orderSuccess(2) sends on a
 * background thread. isPause, set in onPause and cleared in onResume, lets the home key receiver
 * react only while this screen is hidden.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.alipay.last.AlipayTools;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WXPayTools;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class TopPublishPayCheckActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView infoTextView, typeTextView, timeTextView, priceTextView;// 用户置顶所选类型时间价格信息
	private TextView payTextView;
	private RadioButton alipaywebButton, weipayButton;// 支付宝网页,微信支付

	private LinearLayout alipaywebLayout, weipayLayout;
	private PayStateChangeReceiver receiver;// 支付宝页面切换之后支付状态改变的监听接收器
	private HomeReceiver homeReceiver;
	private int code;
	private TextView phoneTextView;

	/**
	 * Filled from the launching intent in initValues; getStringExtra returns null for an absent
	 * key, so a missing extra replaces the empty default with null. order_num identifies the order
	 * in both payment calls and in the paid-state update.
	 */
	private String time = "", fees = "", tittle = "", type = "", typestr = "",
			userIDStr = "", topid = "", order_num = "";
	// 支付类型 1为支付宝网页支付 2为微信支付
	private String paymentType = "1";

	/**
	 * True between onPause and onResume; HomeReceiver acts only while it is true, that is, while
	 * the screen is not in the foreground.
	 */
	private boolean isPause = false;

	@Override
	protected void initValues() {
		userIDStr = UserInfoUtils.getUserParam(context,
				"user_id");
		titleBaseTextView.setText(R.string.toppub_ordercheck);
		time = getIntent().getStringExtra("time");
		fees = getIntent().getStringExtra("fees");
		Log.i("dyx", "fees====" + fees);
		type = getIntent().getStringExtra("type");
		typestr = getIntent().getStringExtra("typestr");
		tittle = getIntent().getStringExtra("title");

		topid = getIntent().getStringExtra("topid");
		order_num = getIntent().getStringExtra("order_num");
		infoTextView.setText(tittle);
		timeTextView.setText(time);
		typeTextView.setText(type);
		// The price string resource is used as a format pattern with fees filled in, and the
		// result is rendered as HTML, so the resource can carry markup.
		String pri = String.format(context.getString(R.string.toppub_price),
				fees);
		priceTextView.setText(Html.fromHtml(pri));
		phoneTextView.setText(Html.fromHtml(getString(R.string.pay_way_ask)));
		receiver = new PayStateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		// 支付过程中取消或者支付失败
		filter.addAction(ConstantParam.PAY_STATE_FAILED);
		// 支付成功
		filter.addAction(ConstantParam.PAY_STATE_SUCCESS);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregisterReceiver throws for a receiver that was never registered.
		registerReceiver(receiver, filter);
		homeReceiver = new HomeReceiver();
		IntentFilter intentfilter = new IntentFilter();
		// Action for launching system dialog
		intentfilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, intentfilter);

		// Alipay starts out selected, which matches the default paymentType of "1".
		alipaywebButton.setChecked(true);
		weipayButton.setChecked(false);
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 设置基布局头部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_toppub_order_checked, null);
		infoTextView = (TextView) view
				.findViewById(R.id.tv_toppub_ordersure_info);
		typeTextView = (TextView) view
				.findViewById(R.id.tv_toppub_ordersure_type);
		timeTextView = (TextView) view
				.findViewById(R.id.tv_toppub_ordersure_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_toppub_ordersure_price);
		payTextView = (TextView) view.findViewById(R.id.tv_toppub_order_sure);
		alipaywebButton = (RadioButton) view.findViewById(R.id.rb_alipay_web);
		weipayButton = (RadioButton) view.findViewById(R.id.rb_weipay);
		alipaywebLayout = (LinearLayout) view.findViewById(R.id.alipay_web);
		weipayLayout = (LinearLayout) view.findViewById(R.id.weipay);
		phoneTextView = (TextView) getView(view, R.id.tv_pay_way_phone);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initListeners() {
		payTextView.setOnClickListener(this);
		alipaywebLayout.setOnClickListener(this);
		weipayLayout.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	/**
	 * 支付状态改变的接收器
	 */
	private class PayStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any action other than the failure action is taken as success, because the filter
			// admits only the two pay state actions.
			if (action.equals(ConstantParam.PAY_STATE_FAILED))
				showToast(R.string.pay_failed);
			else// 支付成功跳转,2->代表是支付确认订单页面跳转
				// 修改这里的订单状态
				orderSuccess(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(homeReceiver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay_way_phone:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + getString(R.string.default_phone));
			callIntent.setData(data);
			startActivity(callIntent);
			break;
		// The two radio buttons are kept exclusive by hand: each row click checks one button,
		// unchecks the other and sets paymentType to match.
		case R.id.alipay_web:
			alipaywebButton.setChecked(true);
			weipayButton.setChecked(false);
			paymentType = "1";
			break;
		case R.id.weipay:
			alipaywebButton.setChecked(false);
			weipayButton.setChecked(true);
			paymentType = "2";
			break;
		case R.id.tv_toppub_order_sure:
			// Alipay receives this activity's handler and uses the order title as both subject and
			// body; the WeChat call receives no handler from this class.
			if (paymentType.equals("1")) {
				AlipayTools.pay(this, handler, tittle, tittle, fees, order_num);
			} else {
				WXPayTools.getInstance(context).pay(context, order_num, fees,
						tittle);
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both message types end a wait, so the progress dialog shown by orderSuccess(2) is
			// dismissed before the result is handled.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (msg.arg1) {
				// A response code of 100 from the paid-state update means success. Any other code
				// shows a dialog whose retry button runs orderSuccess(2) again.
				case 100:
					jumpToSuccess();
					break;
				default:
					DialogUtils.showOptionDialog(context, String.format(
							getString(R.string.order_failed_tip), order_num),
							getString(R.string.sure),
							getString(R.string.try_again),
							new OnOptionDialogClickListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							}, new OnOptionDialogClickListener() {
								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
									orderSuccess(2);
								}
							}, true);
					break;
				}
				break;
			case 10000:
				// 支付宝返回结果
				String resultinfo = msg.obj.toString();
				// The result string is split into semicolon-separated fields, and the resultStatus
				// value loses its first and last characters, so a field "resultStatus={9000}"
				// yields 9000.
				String[] list = resultinfo.split(";");
				String resultStatus = "";
				for (int i = 0; i < list.length; i++) {
					if (list[i].startsWith("resultStatus=")) {
						String[] statusParts = list[i].split("=");
						resultStatus = statusParts[1].substring(1, statusParts[1].length() - 1);
						break;
					}
				}
				// Only status 9000 counts as paid. When no resultStatus field is present, the
				// status stays an empty string and is reported as failure. On Alipay success the
				// code goes straight to the success screen without the server update.
				if (!resultStatus.equals("9000")) {
					TipUtils.showToast(context, R.string.pay_order_fa);
				} else {
					TipUtils.showToast(context, R.string.pay_order_su);
					orderSuccess(1);
				}
				break;
			}
		}
	};

	// 修改这里的订单状态
	/**
	 * @param pageType
	 *            1为在线支付,显示订单跳转,2为支付成功显示订单状态跳转
	 */
	private void orderSuccess(final int pageType) {
		// pageType 1 jumps to the success screen at once. pageType 2 first tells the server the
		// order is paid (state "2") off the main thread, then posts the parsed response code as
		// what 0 to handler, which decides whether to jump.
		if (pageType == 1) {
			jumpToSuccess();
		} else {
			showProgressDialog(R.string.change_order_state);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 2代表已支付
					String jsonString = SystemDataManage.topOrderSuccess(
							order_num, "2");
					int responceCode = JsonParse.getResponceCode(jsonString);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = responceCode;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 
	 * @Description 跳转到成功页面
	 */
	private void jumpToSuccess() {
		TipUtils.showToast(context, R.string.submit_success);
		// Passes state "1" with typestr, title and fees to the success screen, then finishes so
		// that back does not return to this payment page.
		Intent intent = new Intent(this, TopPublishOrderSuccessActivity.class);
		intent.putExtra("typestr", typestr);
		intent.putExtra("title", tittle);
		intent.putExtra("fees", fees);
		// 成功
		intent.putExtra("state", "1");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	/**
	 * 监听home键
	 */
	public class HomeReceiver extends BroadcastReceiver {
		/**
		 * The extra key and the two reason values that mark home key and recent apps presses.
		 */
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only while paused: a close-system-dialogs broadcast whose reason is homekey or
			// recentapps opens HomeOutActivity with the order number, the chosen payment type and
			// the order details.
			if (isPause) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
					String reason = intent.getStringExtra(SYSTEM_REASON);
					if (TextUtils.equals(reason, SYSTEM_HOME_KEY)
							|| TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
						Intent intent2 = new Intent(TopPublishPayCheckActivity.this,
								HomeOutActivity.class);
						// 订单号
						intent2.putExtra("order_num", order_num);
						// 1支付宝 2微信
						intent2.putExtra("pay_type", paymentType);
						intent2.putExtra("topid", topid);
						intent2.putExtra("typestr", typestr);
						intent2.putExtra("title", tittle);
						intent2.putExtra("fees", fees);
						startActivity(intent2);
					}
				}
			}
		}
	}

}
