/*
 * Shows a static empty-state page whose publish button opens the screen for adding a recruitment
 * post.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 
 *招聘信息为空 
 *
 */
public class JobRecruitmemtNullActivity extends MainBaseActivity implements View.OnClickListener {

	private TextView publishTextView;

	@Override
	protected void initListeners() {
		// 点击发布招聘
		publishTextView.setOnClickListener(this);
	}

	/**
	 * Nothing is loaded; the page content is fixed.
	 */
	@Override
	protected void initValues() {

	}

	/**
	 * Marks the first load as done at once because there is no data to fetch, then fills the
	 * shared container with the empty layout and finds the publish button that initListeners wires
	 * up.
	 */
	@Override
	protected void initView() {
		//设置顶部背景
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		//第一次加载成功
		onFirstLoadSuccess();
		//填充空白文本界面
		View view = View.inflate(context, R.layout.activity_resume_null, null);
		//添加到容器
		containerBaseLayout.addView(view);
		//获取发布
		publishTextView = (TextView) view.findViewById(R.id.tv_publish);
	}

	@Override
	public void onClick(View v) {
		// 跳转到发布招聘界面
		switch (v.getId()) {

		// The publish button is the only view this listener is attached to.
		case R.id.tv_publish:

			Intent intent = new Intent(this, JobAddJobRecruitmentActivity.class);
			startActivity(intent);
			break;
		}
	}
}
