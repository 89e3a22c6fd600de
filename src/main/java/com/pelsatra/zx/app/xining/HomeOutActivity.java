/*
 * Payment result screen that asks the server whether an order was paid, then opens a success
 * screen or shows a failure dialog. Both buttons run the same check, and whether topid is empty
 * picks the endpoint and the success screen. The network call runs on a worker thread and posts
 * only the parsed response code to the handler. The handler acts on that code on the thread that
 * created the activity. The back key is swallowed, so the screen closes only through a success, an
 * error toast or the dialog's button.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

/**
 * 功	能:支付
 */
public class HomeOutActivity extends BaseActivity implements View.OnClickListener {
	private TextView successTextView, faildTextView;
	/**
	 * Only orderNum and payType survive instance-state saving; the other fields are filled from
	 * the launching intent alone.
	 */
	private String orderNum = "", payType = "";
	private String goods_name = "", group_code = "";
	/**
	 * An empty or null topid means a sale order; any other value means a top-publish order.
	 */
	private String topid = "", typestr = "", title="", fees="";

	/**
	 * Built with no looper argument, so it handles messages on the thread that created the
	 * activity. It dismisses the progress dialog before acting on any message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// 获取返回值
				int code = msg.arg1;
				// Example: code 100 with an empty topid opens SaleBuySuccessActivity. Any code not
				// listed falls to default and shows the same retry dialog as 101.
				switch (code) {
				case -1:
					// 服务器异常
					TipUtils.showToast(context, R.string.net_error);
					finish();
					break;
				case 100:
					// 成功
					Intent intent = new Intent();
					if(TextUtils.isEmpty(topid))
					{
						intent.setClass(HomeOutActivity.this, SaleBuySuccessActivity.class);
						intent.putExtra("goods_name", goods_name);
						intent.putExtra("group_code", group_code);
						// price_all and type are read again from the launching intent because they
						// are not kept in fields.
						intent.putExtra("price_all", getIntent().getStringExtra("price_all"));
						intent.putExtra("type", getIntent().getStringExtra("type"));
					}
					else{
						intent.setClass(HomeOutActivity.this, TopPublishOrderSuccessActivity.class);
						intent.putExtra("typestr", typestr);
						intent.putExtra("title", title);
						intent.putExtra("fees", fees);
					}
					startActivity(intent);
					// Finishing here keeps the user from coming back to this screen from the
					// success screen.
					finish();
					break;
				case 101:
					// 失败
					showCodeTipDialog();
					break;
				case 103:
					// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					finish();
					break;

				default:
					showCodeTipDialog();
					break;
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_home_out, null);
		successTextView = (TextView) getView(view, R.id.tv_pay_su);
		faildTextView = (TextView) getView(view, R.id.tv_pay_fa);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValues() {
		// The back arrow is hidden and onKeyDown blocks the hardware back key, so the user can't
		// leave while the payment is unresolved.
		backBaseTextView.setVisibility(View.GONE);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.pay_result);
		// getStringExtra gives null for a missing extra, so these fields can become null.
		orderNum = getIntent().getStringExtra("order_num");
		payType = getIntent().getStringExtra("pay_type");
		goods_name = getIntent().getStringExtra("goods_name");
		group_code = getIntent().getStringExtra("group_code");
		topid = getIntent().getStringExtra("topid");
		typestr = getIntent().getStringExtra("typestr");
		title = getIntent().getStringExtra("title");
		fees = getIntent().getStringExtra("fees");
	}

	@Override
	protected void initListeners() {
		successTextView.setOnClickListener(this);
		faildTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay_su:// 付款成功
		case R.id.tv_pay_fa:// 付款失败
			// Both labels lead to the same server check, because only the server's answer decides
			// the result.
			if(TextUtils.isEmpty(topid))
			{
				checkOrderState(true);
			}
			else {
				checkOrderState(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only these two values are written; the other extras come from the intent.
		outState.putString("order_num", orderNum);
		outState.putString("pay_type", payType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		orderNum = savedInstanceState.getString("order_num");
		payType = savedInstanceState.getString("pay_type");
	}

	/**
	 * 判断是否成功支付
	 */
	private void checkOrderState(final boolean isSale) {
		// The handler dismisses this progress dialog whatever code comes back.
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = "";
				if (isSale) {
					result = SaleDataManage.orderSuccess(orderNum, payType);
				} else {
					// The user id is sent only on the top-publish path; the sale path needs just
					// the order number and pay type.
					String userID = UserInfoUtils.getUserParam(HomeOutActivity.this.context, "user_id");
					result = SystemDataManage.paySuccess(userID, orderNum, topid, payType);
				}
				Log.i("chen", "修改状态===" + result);
				// The response is reduced to an int here so that only the code reaches the UI
				// thread in arg1.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the event, so the activity is not closed by the back key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 支付失败提示对话框
	 */
	protected void showCodeTipDialog() {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		// Not cancelable, so the sure button is the only way out, and it also finishes the
		// activity.
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_code_tip, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 30dp, for example 1080 - 90 = 990 px at triple
		// density.
		attributes.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		TextView contentTextView = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		contentTextView.setText(R.string.pay_failed_repay);
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		}

		);
		dialog.show();
	}

}
