/*
 * Menu screen linking to the user's published listings. initView inflates the layout and looks up
 * three rows and a separator; initValues and initListeners then dereference those fields, so
 * initView has to run first. Each row opens its own list screen, for used cars and goods, rental
 * houses, or recruitment. Users whose user_class is "2" get the recruitment row hidden.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;

public class MypublishActivity extends MainBaseActivity implements
		View.OnClickListener {

	private LinearLayout oldlayout, houseLayout, jobLayout;// 我发布的二手车货、二手房、招聘

	private TextView shortLineTextView;

	@Override
	protected void initListeners() {
		oldlayout.setOnClickListener(this);
		houseLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_publish);

		Log.i("225114",
				"用户类型====" + UserInfoUtils.getUserParam(context, "user_class"));
		// INVISIBLE rather than GONE, so the hidden job row and its separator still take up their
		// space.
		if (UserInfoUtils.getUserParam(context, "user_class")
				.equals("2")) {
			jobLayout.setVisibility(View.INVISIBLE);
			shortLineTextView.setVisibility(View.INVISIBLE);
		}

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
	}

	@Override
	protected void initView() {

		// Content is static, so the success state is shown at once without any fetch.
		onFirstLoadSuccess();

		View newView = View.inflate(context, R.layout.activity_my_publish, null);
		containerBaseLayout.addView(newView);

		shortLineTextView = (TextView) newView.findViewById(R.id.tv_job_short_line);
		jobLayout = (LinearLayout) newView.findViewById(R.id.ll_job);
		oldlayout = (LinearLayout) newView.findViewById(R.id.ll_old);
		houseLayout = (LinearLayout) newView.findViewById(R.id.ll_house);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped row's id; other ids do nothing.
		switch (v.getId()) {
		case R.id.ll_old:
			Intent oldIntent = new Intent(this, PersonPublishedOld.class);// 我发的二手车货
			startActivity(oldIntent);
			break;
		case R.id.ll_house:
			Intent houseIntent = new Intent(this,
					PersonalHouseListActivity.class);// 我发布的租房信息
			startActivity(houseIntent);
			break;
		case R.id.ll_job:
			Intent jobIntent = new Intent(this, JobGetResumeList.class);// 招聘信息
			startActivity(jobIntent);
			break;
		}
	}

}
