/*
 * Tells the user they have no shop yet, using the same empty-state layout as the no-goods screen.
 * It sets the title and reports the load as finished without any network call. A tap on the image
 * opens PublishShopActivity.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 
 * 未开通店铺(加载成功后显示)
 * 
 */
public class ShopMyShopNoneActivity extends MainBaseActivity implements
		View.OnClickListener {
	// 点击图片
	private ImageView addshopImageView;

	// 点击事件
	@Override
	protected void initListeners() {
		addshopImageView.setOnClickListener(this);

	}

	// 数据加载
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.myshop_tittle);
		// Nothing is fetched, so the base class is switched straight to its loaded state.
		onFirstLoadSuccess();
	}

	// 关联布局文件
	@Override
	protected void initView() {
		// The top bar spans the full screen width at the base top height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_myshop_none, null);
		addshopImageView = (ImageView) view.findViewById(R.id.img_addshop);
		containerBaseLayout.addView(view);
	}

	// 点击后打开开通店铺页
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, PublishShopActivity.class);
		startActivity(intent);
	}
}
