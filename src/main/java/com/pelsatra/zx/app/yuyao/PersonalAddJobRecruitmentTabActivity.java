/*
 * Hosts two position lists as tabs, hot posts and all posts, inside a TabActivity, and switches
 * between them from a radio group. Top-bar buttons go back, open resume search or open the
 * recruitment publishing screen. onCreate runs initView first, because initValuse adds tabs to the
 * TabHost and initListeners attaches to the views that initView looks up.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;

/**
 * 职位名称列表标签的tab窗
 */
public class PersonalAddJobRecruitmentTabActivity extends TabActivity implements
		android.view.View.OnClickListener {
	private TabHost tabHost;
	private RadioGroup jobGroup;
	private TextView backTextView;
	private TextView publishTextView;
	private TextView searchTextView;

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
		// Radio checks pick a tab by tag, so these tags must match the ones given to newTabSpec in
		// initValuse.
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
				}

			}
		});

	}

	private void initValuse() {
		// 根据用户类型设置搜索按钮的文字
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			searchTextView.setText(R.string.search_bus);
		} else {
			searchTextView.setText(R.string.search_per);
		}

		// Each tab's content is an activity launched from its Intent, and the first tab added is
		// shown initially.
		tabHost.addTab(tabHost.newTabSpec("hotPost").setIndicator("hotpost")
				.setContent(new Intent(this, PersonalHotPostActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("allPost")
				.setIndicator("allPost")
				.setContent(
						new Intent(this,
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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_search:
			// 搜索简历
			intent = new Intent(PersonalAddJobRecruitmentTabActivity.this,
					JobSearchResuemActivity.class);
			startActivity(intent);
			// Called right after startActivity so the translate animations apply to this
			// transition.
			overridePendingTransition(R.anim.translate_in,
					R.anim.translate_out);
			Log.i("chen", "###############执行到这了，搜索搜索##################");
			break;
		case R.id.tv_post_type_back:
			finish();
			break;
		case R.id.tv_post_type_publish:
			// 发布招聘
			intent = new Intent();
			intent.setClass(this, JobAddJobRecruitmentActivity.class);
			startActivity(intent);
			break;
		}
	}
}
