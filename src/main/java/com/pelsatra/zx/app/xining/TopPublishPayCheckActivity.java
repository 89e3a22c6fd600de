/*
 * Lets the user pay for a pin-to-top order by Alipay or WeChat, then moves to the order-success
 * screen. initValues reads the order details from the launching intent, shows them, and registers
 * two receivers, one for pay-state broadcasts and one for system-dialog closes. Alipay results
 * come back through the handler as message 10000, and WeChat results arrive as broadcasts. A
 * WeChat success or a retry reports the order state to the server on a worker thread, whose reply
 * returns as message 0. The isPause flag, kept by onPause and onResume, limits the home-key
 * receiver to a paused screen.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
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

import com.pelsatra.zx.app.xining.alipay.last.AlipayTools;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WXPayTools;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 功能：订单支付界面
 */
public class TopPublishPayCheckActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView infoTextView;// 订单详情
	private TextView typeTextView;// 类型
	private TextView timeTextView;// 时间
	private TextView priceTextView;// 价格
	private TextView payTextView;// 确认支付
	private TextView phoneTextView; // 支付问题
	private LinearLayout weipayLayout;
	private LinearLayout alipaywebLayout;
	private RadioButton weipayButton;
	private RadioButton alipaywebButton;

	private PayStateChangeReceiver receiver;
	private HomeReceiver homeReceiver;

	private String time = "";
	private String fees = "";
	private String tittle = "";
	private String type = "";
	private String typestr = "";
	private String userIDStr = "";
	private String topid = "";
	private String order_num = "";

	private int code;

	/**
	 * Changed only by taps on the two payment rows and read when the pay button is pressed; it is
	 * also sent to HomeOutActivity as pay_type.
	 */
	private String paymentType = "1"; // 1：支付宝网页支付； 2：微信支付

	/**
	 * True between onPause and onResume; HomeReceiver ignores broadcasts while it is false.
	 */
	private boolean isPause = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, closing the progress dialog that orderSuccess(2) opens
			// before its server call.
			dismissProgressDialog();
			switch (msg.what) {
			case 0: // 改变订单状态之后返回结果
				switch (msg.arg1) {
				// A response code of 100 means the server accepted the state change; any other
				// code shows a dialog naming the order number.
				case 100:
					jumpToSuccess();
					break;
				default:
					DialogUtils.showOptionDialog(
							context,
							String.format(
									getString(R.string.order_failed_tip),
									order_num), getString(R.string.sure),
							getString(R.string.try_again),
							new OnOptionDialogClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									dialog.dismiss();
								}
							}, new OnOptionDialogClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									dialog.dismiss();
									// Retries the same server call, which opens the progress
									// dialog again and posts another message 0.
									orderSuccess(2);
								}
							}, true);
					break;
				}
				break;

			case 10000: { // 支付宝支付结果
				String result = msg.obj.toString();

				// 同步返回需要验证的信息
				String[] infos = result.split(";");
				String resultInfo = "";

				for (int i = 0; i < infos.length; i++) {
					if (infos[i].startsWith("resultStatus=")) {
						String mid_info = infos[i].split("=")[1];
						resultInfo = mid_info.substring(1, mid_info.length() - 1);
						break;
					}
				}

				// Any status other than 9000 counts as a failure; only 9000 shows the success
				// toast and goes on to the success screen.
				if (!resultInfo.equals("9000")) {
					TipUtils.showToast(context, R.string.pay_order_fa);
				} else {
					TipUtils.showToast(context, R.string.pay_order_su);

					// Type 1 skips the server update and jumps straight to the success screen.
					orderSuccess(1);
				}

			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initValues() {
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		titleBaseTextView.setText(R.string.toppub_ordercheck);
		// 数据取得
		time = (String) getIntent().getStringExtra("time");
		fees = (String) getIntent().getStringExtra("fees");
		Log.i("dyx", "fees====" + fees);
		type = (String) getIntent().getStringExtra("type");
		typestr = (String) getIntent().getStringExtra("typestr");
		tittle = (String) getIntent().getStringExtra("title");
		topid = (String) getIntent().getStringExtra("topid");
		order_num = (String) getIntent().getStringExtra("order_num");
		// 数据赋值
		infoTextView.setText(tittle);
		timeTextView.setText(time);
		typeTextView.setText(type);
		// The price is formatted with fees and passed through Html.fromHtml, so markup in the
		// resource string is rendered as styled text.
		String pri = String.format(context.getString(R.string.toppub_price),
				fees);
		priceTextView.setText(Html.fromHtml(pri));

		phoneTextView.setText(Html.fromHtml(getString(R.string.pay_way_ask)));

		receiver = new PayStateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantParam.PAY_STATE_FAILED);
		filter.addAction(ConstantParam.PAY_STATE_SUCCESS);
		// Paired with unregisterReceiver in onDestroy; the filter admits only the failed and
		// success actions, which PayStateChangeReceiver relies on.
		registerReceiver(receiver, filter);

		homeReceiver = new HomeReceiver();
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, homeFilter);

		// Matches the default paymentType of 1, so the checked button and the chosen method agree
		// from the start.
		alipaywebButton.setChecked(true);
		weipayButton.setChecked(false);

		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 顶部布局适应
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// 中间显示内容布局
		View view = View.inflate(context, R.layout.activity_toppub_order_checked, null);
		infoTextView = (TextView) view.findViewById(R.id.tv_toppub_ordersure_info);
		typeTextView = (TextView) view.findViewById(R.id.tv_toppub_ordersure_type);
		timeTextView = (TextView) view.findViewById(R.id.tv_toppub_ordersure_time);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(homeReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_way_phone:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent
					.setData(Uri.parse("tel:" + getString(R.string.default_phone)));

			startActivity(callIntent);
			break;
		case R.id.alipay_web:
			// The radio buttons are kept exclusive by hand, so each row tap sets both buttons and
			// paymentType together.
			alipaywebButton.setChecked(true);
			weipayButton.setChecked(false);
			paymentType = "1";
			break;
		case R.id.weipay:
			alipaywebButton.setChecked(false);
			weipayButton.setChecked(true);
			paymentType = "2";
			break;
		case R.id.tv_toppub_order_sure:// 确认订单并付款
			// Any value but 1 goes to WeChat. Alipay reports back through handler as message
			// 10000; the WeChat path reports through the pay-state broadcast.
			if (paymentType.equals("1")) {
				AlipayTools.pay(TopPublishPayCheckActivity.this, handler,
						tittle, tittle, fees, order_num);
			} else {
				WXPayTools.getInstance(context).pay(context, order_num, fees, tittle);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * pageType 1 means the payment is already confirmed. Any other value first asks the server to
	 * update the order, passing "2" as the state argument, on a worker thread, then hands the
	 * response code to the handler as arg1 of message 0.
	 */
	private void orderSuccess(int pageType) {
		if (pageType == 1) {
			jumpToSuccess();
		} else {
			showProgressDialog(R.string.change_order_state);

			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = SystemDataManage.topOrderSuccess(order_num,
							"2");
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = code;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * finish closes this screen after starting the success screen, so back does not return to the
	 * payment page.
	 */
	private void jumpToSuccess() {
		TipUtils.showToast(context, R.string.submit_success);

		Intent intent_goods = new Intent(this, TopPublishOrderSuccessActivity.class);

		intent_goods.putExtra("typestr", typestr);
		intent_goods.putExtra("title", tittle); // 标题
		intent_goods.putExtra("fees", fees); // 费用()
		intent_goods.putExtra("state", "1");
		startActivity(intent_goods);

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	/**
	 * 监听Home键：界面暂停时，reason 为 homekey（Home键）或 recentapps（长按Home键）则跳转
	 * */
	public class HomeReceiver extends BroadcastReceiver {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while the screen is paused and only for the home or recent-apps reasons;
			// other close-system-dialogs broadcasts are ignored.
			if (isPause
					&& intent.getAction().equals(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)
						|| TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 点击home键跳转至提示提交成功界面
					Intent dataIntent = new Intent(TopPublishPayCheckActivity.this, HomeOutActivity.class);
					dataIntent.putExtra("order_num", order_num);
					dataIntent.putExtra("pay_type", paymentType);
					dataIntent.putExtra("topid", topid);
					dataIntent.putExtra("typestr", typestr);
					dataIntent.putExtra("title", tittle);
					dataIntent.putExtra("fees", fees);
					startActivity(dataIntent);
				}
			}
		}
	}

	/**
	 * 功能：获取支付状态广播
	 */
	private class PayStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only two actions, so anything but the failed action is the success
			// action, which goes through the server update path.
			if (action.equals(ConstantParam.PAY_STATE_FAILED)) {
				showToast(R.string.pay_failed);
			} else {
				orderSuccess(2);
			}
		}

	}
}
