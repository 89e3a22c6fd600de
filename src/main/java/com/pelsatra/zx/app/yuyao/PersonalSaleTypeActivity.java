/*
 * Shows a sales-order type screen with two choices, unpaid and paid. Tapping either one highlights
 * it, greys out the other and opens the matching order list, and the back button closes the
 * screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 买卖信息订单类型
 */
public class PersonalSaleTypeActivity extends MainBaseActivity implements View.OnClickListener {

	/**
	 * 已付款
	 */
	private TextView haveTextView;
	/**
	 * 未付款
	 */
	private TextView waitTextView;

	@Override
	protected void initListeners() {
		// These views are only assigned in initView, so this method relies on initView having run
		// first, or these calls hit null fields.
		waitTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_person_sale);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_sale_type, null);
		waitTextView = (TextView) view.findViewById(R.id.tv_my_sale_pay_wait);
		haveTextView = (TextView) view.findViewById(R.id.tv_my_sale_pay_have);
		containerBaseLayout.addView(view);
		// Nothing is fetched for this screen, so the base class's load-success hook is called as
		// soon as the layout is attached.
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			Log.i("chen", "执行了返回时间=====");
			finish();
			break;
		case R.id.tv_my_sale_pay_wait:// 未支付
			// The tapped option turns yellow and the other turns black, and the colours stay that
			// way when the user comes back from the list screen.
			waitTextView.setTextColor(getResources().getColor(R.color.sale_buy_success_yellow));
			haveTextView.setTextColor(getResources().getColor(R.color.black));
			Intent waitIntent = new Intent(this, PersonalSalePayWaitListActivity.class);
			startActivity(waitIntent);
			break;
		case R.id.tv_my_sale_pay_have:// 已支付
			haveTextView.setTextColor(getResources().getColor(R.color.sale_buy_success_yellow));
			waitTextView.setTextColor(getResources().getColor(R.color.black));
			Intent haveIntent = new Intent(PersonalSaleTypeActivity.this, PersonalSalePayHaveListActivity.class);
			// Only the paid list gets a "type" extra, with the value "2". The unpaid list is
			// started with no extras.
			haveIntent.putExtra("type", "2");
			startActivity(haveIntent);
			break;
		}
	}
}
