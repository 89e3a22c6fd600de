/*
 * Shows an empty-state screen for a user with no shop: it sets the title and opens
 * PublishShopActivity when the image is tapped. initListeners uses the image view found in
 * initView, so initView must run first.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;

public class ShopMyShopNoneActivity extends MainBaseActivity implements
		OnClickListener {
	private ImageView addshopImageView;

	@Override
	protected void initListeners() {
		addshopImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.myshop_tittle);
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context),getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_myshop_none, null);
		addshopImageView = (ImageView) view.findViewById(R.id.img_addshop);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// The image is the only view with this listener, so no id check is needed.
		Intent intent = new Intent(this, PublishShopActivity.class);
		startActivity(intent);

	}
}
