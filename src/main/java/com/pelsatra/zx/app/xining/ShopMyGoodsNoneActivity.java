/*
 * Shows an empty-state screen for a user with no goods: the title, image and message are filled
 * in, and tapping the image opens PublishShopActivity. initValues and initListeners use views
 * assigned in initView, so initView must run before them.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

public class ShopMyGoodsNoneActivity extends MainBaseActivity implements
		OnClickListener {
	private ImageView addshopImageView;
	private TextView noneTextView;

	@Override
	protected void initListeners() {
		addshopImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.mygood_none);
		addshopImageView.setImageResource(R.drawable.selector_img_addshop_none);
		noneTextView.setText(R.string.tv_mygood_none);
		// Nothing is fetched here, so the loaded state is set directly.
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context),getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// Reuses the shop-empty layout; its image and text are replaced in initValues.
		View view = View.inflate(context, R.layout.activity_myshop_none, null);
		addshopImageView = (ImageView) view.findViewById(R.id.img_addshop);
		noneTextView = (TextView) view.findViewById(R.id.tv_none);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Only the image has this listener, so every click here opens the publish screen.
		Intent intent = new Intent(this, PublishShopActivity.class);
		startActivity(intent);
		
	}

}
