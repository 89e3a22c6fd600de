/*
 * A static placeholder screen shown when there are no job posts; its publish button opens the
 * add-recruitment page.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 招聘信息为空的页面
 * 
 */
public class JobRecruitmemtNullActivity extends MainBaseActivity implements View.OnClickListener {


	private TextView publishTextView;

	@Override
	protected void initListeners() {
		publishTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

	}

	@Override
	protected void initView() {
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
						.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// The content is static, so the screen is marked loaded right away without fetching
		// anything.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_resume_null, null);
		containerBaseLayout.addView(view);
		// Assigned here because initListeners attaches the click handler to it.
		publishTextView = (TextView) view.findViewById(R.id.tv_publish);
	}

	@Override
	public void onClick(View v) {
		// Only tv_publish is registered with this listener.
		switch (v.getId()) {
		case R.id.tv_publish:
				Intent intent = new Intent(this, JobAddJobRecruitmentActivity.class); 
				startActivity(intent); 
			break;
		default:
			break;
		}
	}

}
