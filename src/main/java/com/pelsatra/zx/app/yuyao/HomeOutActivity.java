/*
 * Shows the result screen reached after a payment and confirms the order with the server before
 * going on. initValues copies the order and display fields from the launching Intent. Either of
 * its two buttons starts checkOrderState on a worker thread: an empty topid means a sale order,
 * confirmed by order number and pay type, and otherwise a pin-to-top payment, confirmed with the
 * user id as well. The response code reaches the handler as arg1 of message 0. Code 100 opens the
 * matching success screen, 103 and -1 toast and close, and any other code shows a dialog whose
 * only button closes the screen. The back key is consumed, so every exit goes through one of these
 * paths.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

/**
 * 支付完成之后的页面
 * 
 */
public class HomeOutActivity extends BaseActivity implements View.OnClickListener {
	private TextView successTextView, faildTextView;
	private String orderNum = "", payType = "";
	private String goods_name="",group_code="";
	/**
	 * topid picks the flow: null or empty means a sale purchase, anything else a pin-to-top order
	 * whose typestr, title and fees go to its success screen.
	 */
	private String topid="",typestr="",title="",fees="";
	

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_home_out, null);
		successTextView = (TextView) getView(view, R.id.tv_pay_su);
		faildTextView = (TextView) getView(view, R.id.tv_pay_fa);
		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		// With the back button hidden and the back key consumed, the screen can only close through
		// the finish calls below.
		backBaseTextView.setVisibility(View.GONE);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.pay_result);
		orderNum = getIntent().getStringExtra("order_num");
		payType = getIntent().getStringExtra("pay_type");
		goods_name= getIntent().getStringExtra("goods_name");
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
		case R.id.tv_pay_su:
		// Both buttons run the same check, so which one is tapped does not change the outcome.
		case R.id.tv_pay_fa:
			if(TextUtils.isEmpty(topid)){
				checkOrderState(true);
			}else{
				checkOrderState(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the order number and pay type go into the bundle; the other fields are not saved
		// here.
		outState.putString("order_num", orderNum);
		outState.putString("pay_type", payType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after super and overwrites the values read from the Intent.
		orderNum = savedInstanceState.getString("order_num");
		payType = savedInstanceState.getString("pay_type");
	}

	/**
	 * 进入之前先查询订单状态
	 * 
	 * 
	 */
	private void checkOrderState(final boolean isSale) {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result;
				if(isSale){
					result = SaleDataManage.orderSuccess(orderNum, payType);
				}else{
					// The user id is read only for the pin-to-top call, which needs it along with
					// topid.
					String userID = UserInfoUtils.getUserParam(context, "user_id") ;
					result = SystemDataManage.paySuccess(userID, orderNum, topid, payType);
				}
				Log.i("chen", "修改状态===" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// The raw code travels in arg1, and the handler on the UI thread decides what to
				// do with it.
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				switch (code) {
				case 100:
					Intent intent = new Intent();
					// topid is tested the same way as in onClick, so the success screen always
					// matches the server call that was made.
					if(TextUtils.isEmpty(topid)){
						intent.setClass(HomeOutActivity.this, SaleBuySuccessActivity.class);
						intent.putExtra("goods_name", goods_name);
						intent.putExtra("group_code", group_code);
					}else{
						//置顶
						intent.setClass(HomeOutActivity.this, TopPublishOrderSuccessActivity.class);
						intent.putExtra("typestr", typestr);
						intent.putExtra("title", title);
						intent.putExtra("fees", fees);
					}
					
					startActivity(intent);
					finish();
					break;
				// For 101 and for any unlisted code the screen stays open behind the retry dialog
				// until the user confirms it.
				case 101:
					showCodeTipDialog();
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					finish();
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					finish();
					break;

				default:// 其他错误
					showCodeTipDialog();
					break;
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so the user cannot leave before the order check
			// is done.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示支付失败提示框
	 * 
	 */
	protected void showCodeTipDialog() {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog); // 创建对话框对象
		// Non-cancelable, so back or an outside touch cannot dismiss it; only the confirm button
		// closes both the dialog and the activity.
		dialog.setCancelable(false);
		View dialogView = View.inflate(context, R.layout.dialog_code_tip, null); // 将布局文件转成view结构
		dialog.setContentView(dialogView); // 将对话框中的内容放到view中
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Screen width minus 30 dp; e.g. 1080 px at 3x density gives 1080 - 90 = 990 px.
		attributes.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 30); // 设置对话框的宽
		dialog.getWindow().setAttributes(attributes);
		TextView tipTextView = (TextView) ViewHelper.getView(dialogView,
				R.id.tv_tip_content);
		tipTextView.setText(R.string.pay_failed_repay);
		// 声明确定按钮，并注册监听器
		TextView sureTextView = (TextView) ViewHelper
				.getView(dialogView, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

}
