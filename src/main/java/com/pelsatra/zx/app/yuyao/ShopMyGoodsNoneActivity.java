/*
 * Shows a fixed "no goods yet" screen with no data fetch. initView puts the empty-state layout
 * into the base container. initValues fills in the title, image and text and reports the load as
 * done. Tapping the image opens PublishShopActivity.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 
 * 我的商品,无商品
 * 
 */
public class ShopMyGoodsNoneActivity extends MainBaseActivity implements
		View.OnClickListener {
	private ImageView addshopImageView;
	private TextView noneTextView;

	/**
	 * 初始化事件
	 */
	@Override
	protected void initListeners() {
		addshopImageView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.mygood_none);
		addshopImageView.setImageResource(R.drawable.selector_img_addshop_none);
		noneTextView.setText(R.string.tv_mygood_none);
		// The content is static, so the base class is told the load succeeded right away.
		onFirstLoadSuccess();
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_myshop_none, null);
		addshopImageView = (ImageView) view.findViewById(R.id.img_addshop);
		noneTextView = (TextView) view.findViewById(R.id.tv_none);
		containerBaseLayout.addView(view);
	}

	// 点击事件
	@Override
	public void onClick(View view) {
		// Each tap starts a new publish screen and leaves this one in the back stack.
		Intent intent = new Intent(this, PublishShopActivity.class);
		startActivity(intent);

	}

}
