/*
 * Shows the Alipay top-placement conditions screen inside the base activity's container and moves
 * on to the Alipay payment success screen. initView inflates the layout and binds the views.
 * initListeners then makes this activity the click listener of those views, so the views must be
 * bound before it runs. initValues sets the title and reports the first load as done.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 支付宝置顶过程
 */
public class TopPublishAlipayActivity extends MainBaseActivity implements
		View.OnClickListener {

	private RelativeLayout registLayout, creditLayout, depositLayout;// 注册,信用,保证金的点击事件
	private TextView nextTextView;// 下一步

	@Override
	protected void initListeners() {
		creditLayout.setOnClickListener(this);
		depositLayout.setOnClickListener(this);
		registLayout.setOnClickListener(this);
		nextTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// 设置头部标题
		titleBaseTextView.setText(R.string.toppub_condition);
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 设置基布局头部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), //
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// The layout is inflated with no parent, so it only shows once it is added to
		// containerBaseLayout below.
		View view = View.inflate(context, R.layout.activity_toppub_alipay,
				null);
		nextTextView = (TextView) view.findViewById(R.id.tv_toppub_alipay_next);
		registLayout = (RelativeLayout) view
				.findViewById(R.id.toppub_alipay_regist);
		creditLayout = (RelativeLayout) view
				.findViewById(R.id.toppub_alipay_credit);
		depositLayout = (RelativeLayout) view
				.findViewById(R.id.toppub_alipay_deposit);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the next button starts a new screen; clicks on the three condition rows fall to the
		// default branch and do nothing.
		case R.id.tv_toppub_alipay_next:
			Intent intent = new Intent(this,
					TopPublishAlipaySuccessActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
