/*
 * Shows an order's goods, unit price, quantity and total from the launching intent, lets the user
 * pick Alipay or WeChat, and starts that payment. An Alipay result comes back on the handler as
 * message 10000, and a status of 9000 opens the success page directly. A PAY_STATE_SUCCESS
 * broadcast instead runs a background call to SaleDataManage.orderSuccessByWeiXin, whose response
 * code returns on the handler as message 0. There, 100 opens the success page and any other code
 * offers a retry. While paused, a Home or recent-apps press opens HomeOutActivity with the order
 * details.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.alipay.last.AlipayTools;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.WXPayTools;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 特销总页面的报名方式页面
 * 
 */
public class SaleOrderCheckActivity extends MainBaseActivity implements View.OnClickListener {

	private TextView goodsTextView, itemTextView, allTextView, numTextView;
	private ImageView clientImageView, wechatImageView;
	private LinearLayout clientLayout, wechatLayout;
	private Button checkButton;
	private TextView phoneTextView;
	/**
	 * Read from the "order_num" extra in initValues and read again on the worker thread in
	 * orderSuccess; forwarded to HomeOutActivity.
	 */
	private String OrderNum = "";
	/**
	 * "1" means Alipay and "2" means WeChat; only the two pay-way layout clicks change it, and it
	 * is sent to the server and to HomeOutActivity.
	 */
	private String payment_type = "1";// 默认支付宝
	/**
	 * Set true in onPause and false in onResume, so HomeReceiver acts only while this screen is
	 * not in the foreground.
	 */
	private boolean isPause = false;
	private String price_item;
	private HomeReceiver homeReceiver;
	private PayStateChangeReceiver receiver;
	@Override
	protected void initListeners() {
		checkButton.setOnClickListener(this);
		clientLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_check);
		OrderNum = getIntent().getStringExtra("order_num");
		goodsTextView.setText(getIntent().getStringExtra("goods_name"));
		price_item = getIntent().getStringExtra("price_item");
		itemTextView.setText(price_item + getString(R.string.price_yuan));
		numTextView.setText( getIntent().getStringExtra("num"));
		allTextView.setText( getIntent().getStringExtra("price_all"));
		phoneTextView.setText(Html.fromHtml(getString(R.string.pay_way_ask)));
		// 支付成功和支付失败时的广播
		receiver = new PayStateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantParam.PAY_STATE_FAILED);
		filter.addAction(ConstantParam.PAY_STATE_SUCCESS);
		// Both receivers are registered here and unregistered in onDestroy, so initValues must
		// have run before the activity is destroyed.
		registerReceiver(receiver, filter);
		// 监听Home的动作
		homeReceiver = new HomeReceiver();
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeReceiver, homeFilter);
	}

	/**
	 * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends with a "reason" extra when the
	 * user presses Home or opens recent apps.
	 */
	public class HomeReceiver extends BroadcastReceiver {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey"; // home key
		String SYSTEM_HOME_KEY_LONG = "recentapps"; // long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closing system dialogs while this screen is in the foreground is ignored.
			if (isPause) {
				if (intent.getAction()
						.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
					String reason = intent.getStringExtra(SYSTEM_REASON);
					if (TextUtils.equals(reason, SYSTEM_HOME_KEY)
							|| TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
						// Hands the pending order to HomeOutActivity, passing the pay type the
						// user has currently chosen.
						Intent dataIntent = new Intent(
								SaleOrderCheckActivity.this,
								HomeOutActivity.class);
						dataIntent.putExtra("order_num", OrderNum);
						dataIntent.putExtra("pay_type", payment_type);
						dataIntent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
						dataIntent.putExtra("group_code", getIntent().getStringExtra("group_code"));
						startActivity(dataIntent);
					}

				}
			}
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_special_sale_order_pay_way, null);
		checkButton = (Button) view.findViewById(R.id.btn_order_check_check);
		itemTextView = (TextView) view
				.findViewById(R.id.tv_order_check_price_item);
		allTextView = (TextView) view
				.findViewById(R.id.tv_order_check_price_all);
		clientImageView = (ImageView) view
				.findViewById(R.id.iv_pay_way_alipay_client);
		wechatImageView = (ImageView) view
				.findViewById(R.id.iv_pay_way_wechat);
		clientLayout = (LinearLayout) view
				.findViewById(R.id.ll_pay_way_alipay_client);
		wechatLayout = (LinearLayout) view.findViewById(R.id.ll_pay_way_wechat);
		goodsTextView = (TextView) view
				.findViewById(R.id.tv_order_check_goodsname);
		phoneTextView = (TextView)view.findViewById(R.id.tv_pay_way_phone);
		numTextView = (TextView) view.findViewById(R.id.et_order_submit_num);
		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("chen", "关闭当前的activity");
		unregisterReceiver(receiver);
		unregisterReceiver(homeReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_check_check:
			String money = getIntent().getStringExtra("price_all");
			// 去掉最后一个￥
			if (money.endsWith(getString(R.string.rmb))) {
				money = money.substring(0, money.length() - 1);
			}
			if (payment_type.equals("1")) {
				// The goods name is passed twice, apparently as both subject and body; Alipay's
				// result arrives later on handler with what 10000.
				AlipayTools.pay(this, handler, getIntent().getStringExtra("goods_name"), getIntent().getStringExtra("goods_name"),
						money, getIntent().getStringExtra("order_num"));
			} else if (payment_type.equals("2")) {
				// 微信支付
				WXPayTools.getInstance(context).pay(context, getIntent().getStringExtra("order_num"), money, getIntent().getStringExtra("goods_name"));

			}
			else {
				TipUtils.showToast(context, R.string.pay_way_select);
			}
			break;
		case R.id.ll_pay_way_alipay_client:
			// 支付宝支付方式
			if (payment_type.equals("2")) {
				clientImageView
						.setBackgroundResource(R.drawable.order_pay_way_click);
				wechatImageView
						.setBackgroundResource(R.drawable.order_pay_way);
				payment_type = "1";
			}
			break;
		case R.id.ll_pay_way_wechat:
			// 微信支付方式
			if (payment_type.equals("1")) {
				wechatImageView
						.setBackgroundResource(R.drawable.order_pay_way_click);
				clientImageView
						.setBackgroundResource(R.drawable.order_pay_way);
				payment_type = "2";
			}
			break;
			// 拨打电话
		case  R.id.tv_pay_way_phone:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			Uri callUri = Uri.parse("tel:"+getString(R.string.default_phone));
			callIntent.setData(callUri);
			startActivity(callIntent);
			break;
		}
	}

	/**
	 * Only the failed and success actions are registered, so any action other than
	 * PAY_STATE_FAILED is treated as success.
	 */
	private class PayStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConstantParam.PAY_STATE_FAILED)) {
				showToast(R.string.pay_failed);
			} else {
				orderSuccess(2);
			}
		}
	}

	private int code;
	// 手机支付宝
	private void showSelectSetupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alipay_client);
		builder.setMessage(R.string.alipay_client_setup);
		builder.setPositiveButton(R.string.setup,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton(R.string.no_setup,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * pageType 1 trusts the client-side Alipay result and jumps straight to success; any other
	 * value confirms the order with the server first.
	 */
	private void orderSuccess(final int pageType) {
		if (pageType == 1) {
			jumpToSuccess();
		} else {
			showProgressDialog(R.string.change_order_state);
			// 网络请求支付结果
			new Thread(new Runnable() {
				@Override
				public void run() {
					OrderNum = getIntent().getStringExtra("order_num");
					Log.i("chen", "OrderNum=="+OrderNum+"==payment_type=="+payment_type);
					// Network call made off the main thread; the result code is posted back
					// through handler rather than touching views here.
					String result = SaleDataManage.orderSuccessByWeiXin(OrderNum, payment_type);
					int code = JsonParse.getResponceCode(result);
					// handler is created with the activity, so handleMessage runs on the main
					// thread, where dialogs and activity starts are allowed.
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = code;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	// 跳到送成功的页面
	private void jumpToSuccess() {
		// Forwards the order extras to SaleBuySuccessActivity, then finishes so Back does not
		// return to this payment page.
		String price_all = getIntent().getStringExtra("price_all");
		String group_code = getIntent().getStringExtra("group_code");
		TipUtils.showToast(context, R.string.submit_success);
		Intent intent = new Intent();
		intent.setClass(this, SaleBuySuccessActivity.class);
		intent.putExtra("type", getIntent().getStringExtra("type"));
		intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
		intent.putExtra("price_all", price_all);	
		intent.putExtra("group_code", group_code);	
		startActivity(intent);
		finish();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, which closes the progress dialog that orderSuccess(2)
			// opened.
			dismissProgressDialog();
			switch (msg.what) {
			// 支付宝支付和微信支付成功与否后改变订单状态
			case 0:
				switch (msg.arg1) {
				// 100 is the only response code accepted as a confirmed order.
				case 100:
					jumpToSuccess();
					break;
				default:
					DialogUtils.showOptionDialog(
							context,
							String.format(
									getString(R.string.order_failed_tip),
									getIntent().getStringExtra("order_num")),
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
									// Retrying repeats the same server confirmation for the same
									// order number and payment type.
									orderSuccess(2);
								}
							}, true);
					break;
				}
				break;
			// 支付宝支付返回数据
			case 10000:
				String result = (String) msg.obj;
				Log.i("chen", "获取数据===" + result);
				// The Alipay result is a ';'-separated list of key=value pairs, and only
				// resultStatus is used.
				String[] infos = result.split(";");
				String code = "";
				// 取出resultStatus的值
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].startsWith("resultStatus=")) {
						String info = infos[i].split("=")[1];
						// Drops the first and last character of the value, e.g. "{9000}" becomes
						// "9000".
						code = info.substring(1, info.length() - 1);
						break;
					}
				}
				// 对支付的结果返回
				if (!code.equals("9000")) {
					TipUtils.showToast(context, R.string.pay_order_fa);
				} else {
					TipUtils.showToast(context, R.string.pay_order_su);
					orderSuccess(1);// 1代表支付宝支付成功
				}
				break;
			default:
				break;
			}
		}
	};

}
