/*
 * Shows a screen with two entries, used cars and used goods, each opening its own list activity.
 * It fills the BaseActivity top bar, container and title fields with its own layout and title.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

/** 个人发布 二手 */
public class PersonPublishedOld extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout carLayout;
	private LinearLayout goodsLayout;

	/**
	 * 初始化布局
	 */
	@Override
	protected void initView() {
		// The top bar spans the screen width, and its height comes from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// The layout is inflated without a parent, and its two rows are looked up in it before it
		// is added to the container and made visible.
		View view = View.inflate(context, R.layout.activity_my_publish_old,
				null);
		carLayout = (LinearLayout) view.findViewById(R.id.ll_car);
		goodsLayout = (LinearLayout) view.findViewById(R.id.ll_goods);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化值
	 */
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_old);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		carLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
	}

	/**
	 * 点击事件的操作
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_car:
			intent = new Intent(this, PersonalOldCarListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_goods:
			intent = new Intent(this, PersonalOldGoodsListActivity.class);
			startActivity(intent);
			break;
		}

	}
}
