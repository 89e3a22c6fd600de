/*
 * Shows the Alipay payment success screen and sends the user on to the top-placement order success
 * screen. initView inflates the layout into the base container and binds the payback text, which
 * initListeners needs to be set already.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 置顶支付宝支付成功
 */
public class TopPublishAlipaySuccessActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView paybackTextView;// 支付返回成功到我的发布

	@Override
	protected void initListeners() {
		paybackTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_paysuccess);
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 设置基布局头部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), //
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_toppub_alipay_success, null);
		paybackTextView = (TextView) view.findViewById(R.id.tv_payback);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payback:
			// Starts the order success screen with no extras, whereas the pay check screen passes
			// title, fees and state to the same screen.
			Intent intent = new Intent(this,
					TopPublishOrderSuccessActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
