/*
 * Shows a small menu with two rows, cars and goods, inside the base activity's container, and each
 * row opens its own list screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

public class PersonPublishedOld extends BaseActivity implements View.OnClickListener{

	private LinearLayout carLayout,goodsLayout;
	@Override
	protected void initView() {
		// Stretches the inherited top bar to the full screen width, with the height taken from the
		// height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View oldView = View.inflate(context, R.layout.activity_my_publish_old, null);
		carLayout = (LinearLayout) oldView.findViewById(R.id.ll_car);
		goodsLayout = (LinearLayout) oldView.findViewById(R.id.ll_goods);
		containerBaseLayout.addView(oldView);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_old);
	}

	@Override
	protected void initListeners() {
		// carLayout and goodsLayout are only set inside initView, so this must run after initView
		// or the calls fail on null fields.
		carLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_car:
			Intent carIntent = new Intent(this,PersonalOldCarListActivity.class);
			startActivity(carIntent);
			break;
		case R.id.ll_goods:
			Intent goodsIntent = new Intent(this,PersonalOldGoodsListActivity.class);
			startActivity(goodsIntent);
			break;
		}
	}

}
