/*
 * Job recruitment screen built on TabActivity. Each of its two tabs, hot posts and all positions,
 * hosts its own activity through an intent. A radio group switches tabs by tag, while header
 * buttons go back, open the job search screen or open the screen for adding a recruitment.
 */
package com.pelsatra.zx.app.xining;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

/**
 * 功能：招聘的主界面
 */
public class PersonalAddJobRecruitmentTabActivity extends TabActivity implements
		View.OnClickListener {
	private TabHost tabHost;
	private RadioGroup jobGroup;
	private TextView backTextView, publishTextView, searchTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValuse();
		initListeners();
	}

	private void initListeners() {
		publishTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		publishTextView.setOnClickListener(this);
		// Maps each radio button id to a tab tag. The strings must match the tags given to
		// newTabSpec in initValuse, and an unknown id leaves the current tab unchanged.
		jobGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rb_hotpost:
					tabHost.setCurrentTabByTag("hotPost");
					break;
				case R.id.rb_allPost:
					tabHost.setCurrentTabByTag("allPost");
					break;
				default:
					break;
				}
			}
		});
	}

	private void initValuse() {
		// A user_class of "2" gets the search_bus label, and any other value gets search_per. Only
		// the label changes; the search click opens the same screen either way.
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			searchTextView.setText(R.string.search_bus);
		} else {
			searchTextView.setText(R.string.search_per);
		}
		// The tab added first becomes the current one, so the hot posts tab is shown when the
		// screen opens.
		tabHost.addTab(tabHost
				.newTabSpec("hotPost")
				.setIndicator("hotpost")
				.setContent(
						new Intent(PersonalAddJobRecruitmentTabActivity.this,
								PersonalHotPostActivity.class)));
		tabHost
				.addTab(tabHost
						.newTabSpec("allPost")
						.setIndicator("allPost")
						.setContent(
								new Intent(
										PersonalAddJobRecruitmentTabActivity.this,
										PersonalGetAllPositionListActivity.class)));

	}

	private void initView() {
		setContentView(R.layout.activity_tab_post_type);
		tabHost = getTabHost();
		jobGroup = (RadioGroup) findViewById(R.id.rg_tab_post_type);
		backTextView = (TextView) findViewById(R.id.tv_post_type_back);
		publishTextView = (TextView) findViewById(R.id.tv_post_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			Intent searchIntent = new Intent(
					PersonalAddJobRecruitmentTabActivity.this,
					JobSearchResuemActivity.class);
			startActivity(searchIntent);
			// Called right after startActivity, so the new screen uses the translate animations
			// instead of the default transition.
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			Log.i("chen", "###############执行到这了，搜索搜索##################");
			break;
		case R.id.tv_post_type_back:
			finish();
			break;
		case R.id.tv_post_type_publish:
			Intent publishIntent = new Intent();
			publishIntent
					.setClass(this, JobAddJobRecruitmentActivity.class);
			startActivity(publishIntent);
			break;
		}
	}
}
