/*
 * Shows the pin-to-top conditions screen: initView inflates the content layout into the base
 * container and keeps its three condition rows and next button, initListeners makes this activity
 * their click handler, and initValues sets the title and marks the load as done. Only the next
 * button leads on, opening TopPublishAlipaySuccessActivity.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 功能：置顶条件界面
 * */
public class TopPublishAlipayActivity extends MainBaseActivity implements View.OnClickListener{

	private TextView nextTextView;//下一步
	private RelativeLayout registLayout;//注册
	private RelativeLayout creditLayout;//认证
	private RelativeLayout depositLayout;//交纳保证金
	@Override
	protected void initListeners() {
		registLayout.setOnClickListener(this);
		creditLayout.setOnClickListener(this);
		depositLayout.setOnClickListener(this);
		nextTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_condition);
		// Marks the first load as successful at once, since this screen fetches no data.
		onFirstLoadSuccess();
	}


	@Override
	protected void initView() {
		// 顶部布局适应
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// 中间显示内容布局
		View view = View.inflate(context, R.layout.activity_toppub_alipay, null);
		nextTextView=(TextView) view.findViewById(R.id.tv_toppub_alipay_next);
		registLayout=(RelativeLayout) view.findViewById(R.id.toppub_alipay_regist);
		creditLayout=(RelativeLayout) view.findViewById(R.id.toppub_alipay_credit);
		depositLayout=(RelativeLayout) view.findViewById(R.id.toppub_alipay_deposit);
		containerBaseLayout.addView(view);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toppub_alipay_next://下一步按钮
			Intent intent_next=new Intent(TopPublishAlipayActivity.this, TopPublishAlipaySuccessActivity.class);
			startActivity(intent_next);
			break;

		default:
			break;
		}
	}
}
