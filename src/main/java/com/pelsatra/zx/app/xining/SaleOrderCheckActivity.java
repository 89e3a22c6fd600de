/*
 * Shows an order confirmation screen from intent extras, lets the user pick Alipay or WeChat, and
 * starts payment with the chosen tool. Alipay results come back to the handler as message 10000.
 * Pay-state broadcasts come to PayStateChangeReceiver. Each success path goes through
 * orderSuccess: pageType 1 opens the success page directly, while pageType 2 reports the payment
 * on a worker thread and posts the server code back to the handler as message 0. The receivers
 * registered in initValues are unregistered in onDestroy, and isPause, kept by onPause and
 * onResume, gates the home-key receiver.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.alipay.last.AlipayTools;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.WXPayTools;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 订单确认页
 */
public class SaleOrderCheckActivity extends MainBaseActivity implements View.OnClickListener {
	/** 提交订单 */
	private Button checkButton;
	/** 商品名称 */
	private TextView goodsTextView, phoneTextView;
	/** 订单单价 */
	private TextView itemTextView;
	/** 商品数量 */
	private TextView numTextView;
	/** 订单总价 */
	private TextView allTextView;
	/** 支付宝客户端选项 */
	private LinearLayout clientLayout;
	/** 支付宝客户端图片 */
	private ImageView clientImageView;
	/** 微信选项 */
	private LinearLayout wechatLayout;
	/** 微信图片 */
	private ImageView wechatImageView;

	private int code;
	/**
	 * Unit price from the "price_item" extra, shown with the yuan suffix appended.
	 */
	private String price_item;
	/** 该商品的订单号 */
	private String OrderNum = "";
	// 支付方式 1支付宝 2微信支付
	private String payment_type = "1";
	/**
	 * Listens for the two pay-state actions and is created and registered in initValues.
	 */
	private PayStateChangeReceiver receiver;
	private HomeReceiver homeReceiver;
	/**
	 * True from onPause until the next onResume, and HomeReceiver acts only while it is true.
	 */
	private boolean isPause = false;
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
		// Kept in a field so HomeReceiver can forward it, and reread from the intent when the
		// server is notified.
		OrderNum = getIntent().getStringExtra("order_num");
		goodsTextView.setText(getIntent().getStringExtra("goods_name"));
		price_item = getIntent().getStringExtra("price_item");
		// For example, a "price_item" of 12 is shown as 12 followed by the price_yuan string.
		itemTextView.setText(price_item + getString(R.string.price_yuan));
		numTextView.setText(getIntent().getStringExtra("num"));
		allTextView.setText(getIntent().getStringExtra("price_all"));
        // 下划线资源文件
        phoneTextView.setText(Html.fromHtml(getString(R.string.pay_way_ask)));
        
        // Both receivers are registered here and must stay registered until onDestroy, which
        // unregisters them.
        receiver = new PayStateChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantParam.PAY_STATE_FAILED);
		filter.addAction(ConstantParam.PAY_STATE_SUCCESS);
		registerReceiver(receiver, filter);
        
		homeReceiver  = new HomeReceiver();
		// The system sends this action with a "reason" extra when the home or recent-apps key is
		// pressed, which HomeReceiver checks.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); 
		registerReceiver(homeReceiver, homeFilter);
	}

	@Override
	protected void initView() {
		// Stretches the base top bar to the full screen width at the fixed height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// The inflated layout goes into the base container, so every findViewById below must run
		// before initListeners and initValues touch these views.
		View view = View.inflate(context, R.layout.activity_special_sale_order_pay_way, null);
		checkButton = (Button) view.findViewById(R.id.btn_order_check_check);
		itemTextView = (TextView) view.findViewById(R.id.tv_order_check_price_item);
		allTextView = (TextView) view.findViewById(R.id.tv_order_check_price_all);

		clientImageView = (ImageView) view.findViewById(R.id.iv_pay_way_alipay_client);
		wechatImageView = (ImageView) view.findViewById(R.id.iv_pay_way_wechat);

		clientLayout = (LinearLayout) view.findViewById(R.id.ll_pay_way_alipay_client);
		wechatLayout = (LinearLayout) view.findViewById(R.id.ll_pay_way_wechat);

		goodsTextView = (TextView) view.findViewById(R.id.tv_order_check_goodsname);
		phoneTextView = (TextView) view.findViewById(R.id.tv_pay_way_phone);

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
		case R.id.btn_order_check_check:// 提交支付
			// The amount comes from the intent extra rather than the text view, and only one
			// trailing character is cut, so "25.00" followed by a one-character rmb suffix becomes
			// "25.00".
			String money = getIntent().getStringExtra("price_all");
			if (money.endsWith(getString(R.string.rmb))) {
				money = money.substring(0, money.length() - 1);
			}
			if (payment_type.equals("1")) {// 支付宝支付
				// The goods name is passed for both the subject and the body, and the outcome
				// comes back through handler as message 10000.
				AlipayTools.pay(this, handler, getIntent().getStringExtra("goods_name"), getIntent().getStringExtra("goods_name"), money, getIntent().getStringExtra("order_num"));
			} else if (payment_type.equals("2")) {// 微信支付参数
				// This call gets no handler, so its result reaches this screen only through the
				// pay-state broadcasts.
				WXPayTools.getInstance(context).pay(context, getIntent().getStringExtra("order_num"), money, getIntent().getStringExtra("goods_name"));
			}else{
				TipUtils.showToast(context, R.string.pay_way_select);
			}
			break;
		// Clicking the option that is already selected changes nothing, and otherwise the two
		// check images swap and payment_type flips.
		case R.id.ll_pay_way_alipay_client:
			if (payment_type.equals("2")) {
				clientImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way);
				payment_type = "1";
			}
			break;
		case R.id.ll_pay_way_wechat:
			if (payment_type.equals("1")) {
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				clientImageView.setBackgroundResource(R.drawable.order_pay_way);
				payment_type = "2";
			}
			break;
		case R.id.tv_pay_way_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse(("tel:" + getString(R.string.default_phone))));
			startActivity(callIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转去安装支付宝的对话框
	 */
	@SuppressWarnings("unused")
	private void showSelectSetupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alipay_client);
		builder.setMessage(R.string.alipay_client_setup);
		builder.setPositiveButton(R.string.setup, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton(R.string.no_setup, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Created on the activity's thread, so every message, including ones posted from the worker
	 * thread in orderSuccess, runs here where views can be touched, and each one closes any
	 * progress dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 10000:
				String rs = (String) msg.obj;
				Log.i("chen", "获取数据" + "===" + rs);
				// The Alipay result is a ';'-separated list, so a field resultStatus={9000} is
				// split at '=' and its first and last characters are removed to give 9000, and if
				// no such field exists the status stays empty and is treated as a failure.
				String rsArr[] = rs.split(";");
				String resultrs = "";
				for (int i = 0; i < rsArr.length; i++) {
					if (rsArr[i].startsWith("resultStatus=")) {
						resultrs = rsArr[i].split("=")[1];
						resultrs = resultrs.substring(1, resultrs.length() - 1);
						break;
					}
				}
				// 9000 订单支付成功
				if (!resultrs.equals("9000")) {
					// 支付失败
					TipUtils.showToast(context, R.string.pay_order_fa);
				} else {
					// 支付成功
					TipUtils.showToast(context, R.string.pay_order_su);
					// Alipay success skips the server notice and opens the success page at once.
					orderSuccess(1);
				}
				break;

			// 通知服务器订单状态的结果
			case 0:
				// arg1 holds the code parsed from the server's reply: 100 opens the success page,
				// and any other value shows a dialog with the order number whose retry button
				// sends the notice again.
				switch (msg.arg1) {
				case 100:
					jumpToSuccess();
					break;
				default:
					DialogUtils.showOptionDialog(context, String.format(getString(R.string.order_failed_tip), getIntent().getStringExtra("order_num")), getString(R.string.sure), getString(R.string.try_again), new OnOptionDialogClickListener() {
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
			default:
				break;
			}
		};
	};
	
	/**
	 * 支付成功，通知服务器订单状态
	 */
	private void orderSuccess(int pageType) {
		// pageType 1 goes straight to the result page, and any other value notifies the server
		// first.
		if (pageType == 1) {
			jumpToSuccess();
		} else {
			// The progress dialog stays up until the handler receives the message posted below.
			showProgressDialog(R.string.change_order_state);
			// The network call runs off the main thread, and its only way back is the message sent
			// through handler.
			new Thread(new Runnable() {

				@Override
				public void run() {

					OrderNum = getIntent().getStringExtra("order_num");
					Log.i("chen", "OrderNum==" + OrderNum + "==payment_type==" + payment_type);
					// payment_type is read when the thread runs, so it reports the option selected
					// at that moment.
					String result_orderResult = SaleDataManage.orderSuccessByWeiXin(OrderNum, payment_type);
					int org_code = JsonParse.getResponceCode(result_orderResult);

					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.arg1 = org_code;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 跳转到支付成功结果的页面
	 */
	private void jumpToSuccess() {
		// The total and group code are forwarded from the intent, and finish removes this page so
		// back does not return to a paid order.
		String price_all = getIntent().getStringExtra("price_all");
		String group_code = getIntent().getStringExtra("group_code");
		TipUtils.showToast(context, R.string.submit_success);
		Intent intent = new Intent();
		intent.setClass(SaleOrderCheckActivity.this, SaleBuySuccessActivity.class);
		intent.putExtra("type", getIntent().getStringExtra("type"));
		intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
		intent.putExtra("price_all", price_all);
		intent.putExtra("group_code", group_code);
		startActivity(intent);
		SaleOrderCheckActivity.this.finish();
	}
	
	private class PayStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any action other than PAY_STATE_FAILED is taken as success and triggers the server
			// notice through orderSuccess(2).
			if(action.equals(ConstantParam.PAY_STATE_FAILED)){
				showToast(R.string.pay_failed);
			}else{
				orderSuccess(2);
			}
		}
		
	}
	
	public class HomeReceiver extends BroadcastReceiver{
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";//home key  
		String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key  
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(isPause){
				String action = intent.getAction();  
				if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){  
					String reason = intent.getStringExtra(SYSTEM_REASON);  
					// Both a home press ("homekey") and a recent-apps press ("recentapps") count,
					// and any other reason is ignored.
					if(TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
						// Passes the order number, the currently selected payment type and the
						// original order extras on to HomeOutActivity.
						Intent i = new Intent(SaleOrderCheckActivity.this, HomeOutActivity.class);
						i.putExtra("order_num", OrderNum);
						i.putExtra("pay_type", payment_type);
						i.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
						i.putExtra("group_code", getIntent().getStringExtra("group_code"));
						i.putExtra("price_all", getIntent().getStringExtra("price_all"));
						i.putExtra("type", getIntent().getStringExtra("type"));
						startActivity(i);
					}
				}  
			}
		}
		
	}

}
