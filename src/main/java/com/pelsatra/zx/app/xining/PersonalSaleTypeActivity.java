/*
 * Shows a screen with two choices inside the base layout. Tapping a choice colours that label
 * yellow, resets the other label to black, and opens the matching list screen; the top back
 * control closes the screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

public class PersonalSaleTypeActivity extends MainBaseActivity implements View.OnClickListener{

	private TextView waitTextView,haveTextView;
	@Override
	protected void initListeners() {
		waitTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		// The back control is routed through this class's onClick, where the tv_base_top_back case
		// finishes the activity.
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_person_sale);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_sale_type, null);
		waitTextView = (TextView) view.findViewById(R.id.tv_my_sale_pay_wait);
		haveTextView = (TextView) view.findViewById(R.id.tv_my_sale_pay_have);
		containerBaseLayout.addView(view);
		// Reports the first load as done as soon as the view is added, because this screen fetches
		// nothing.
		onFirstLoadSuccess();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_sale_pay_wait:	//代付款
			waitTextView.setTextColor(getResources().getColor(R.color.sale_buy_success_yellow));
			haveTextView.setTextColor(getResources().getColor(R.color.black));
			// This branch starts its list screen with no extras, while the other branch passes
			// type "2".
			Intent waitIntent = new Intent(this,PersonalSalePayWaitListActivity.class);
			startActivity(waitIntent);
			break;
			
		case R.id.tv_my_sale_pay_have:	//已代付
			haveTextView.setTextColor(getResources().getColor(R.color.sale_buy_success_yellow));
			waitTextView.setTextColor(getResources().getColor(R.color.black));
			Intent haveIntent = new Intent(this,PersonalSalePayHaveListActivity.class);
			haveIntent.putExtra("type", "2"); //2：已代付
			startActivity(haveIntent);
			break;
			
		case R.id.tv_base_top_back:
			Log.i("chen", "执行了返回时间=====");
			finish();
			break;

		default:
			break;
		}
	}
}
