/*
 * Shows the payment-success screen: the content layout is inflated into the base container, the
 * title is set, and a tap on the back text opens TopPublishOrderSuccessActivity.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

public class TopPublishAlipaySuccessActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView paybackTextView;// 返回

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
		// 顶部布局适应
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// 中间显示内容布局
		View view = View.inflate(context,
				R.layout.activity_toppub_alipay_success, null);
		paybackTextView = (TextView) view.findViewById(R.id.tv_payback);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_payback:
			// Starts the order-success screen with no extras; finish is not called, so this screen
			// stays on the back stack.
			Intent intent_next = new Intent(
					TopPublishAlipaySuccessActivity.this,
					TopPublishOrderSuccessActivity.class);
			startActivity(intent_next);
			break;

		default:
			break;
		}

	}
}
