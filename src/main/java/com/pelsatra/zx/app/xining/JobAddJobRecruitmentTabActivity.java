/*
 * Shows two child activities as tabs, a hot list and a full list of job posts, and switches
 * between them with a radio group. The top-bar labels depend on whether the user is logged in and
 * on the stored "user_class" value. The publish button sends a logged-in user to a resume screen
 * or a recruitment form, picked by that class, and sends anyone else to login. onCreate must call
 * initView first, because the later setup steps use the views it looks up.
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
import com.albetia.utils.tools.TipUtils;

public class JobAddJobRecruitmentTabActivity extends TabActivity implements View.OnClickListener {

	private TextView backTextView, publishTextView, searchTextView;
	private TabHost tabHost;
	private RadioGroup jobGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initValuse and initListeners use the views assigned here, so reordering these calls
		// would dereference null fields.
		initView();
		initValuse();
		initListeners();
	}

	private void initListeners() {
		publishTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		jobGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					// Each radio id maps to a tab tag, and these tags must match the ones
					// registered in initValuse or the switch has no effect.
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
		// Only "2" selects the business search label; every other stored value gets the personal
		// one.
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			// 2 = 企业
			searchTextView.setText(R.string.search_bus);
		} else {
			searchTextView.setText(R.string.search_per);
		}

		// Each tab's content is a separate activity started from an Intent, and the first tab
		// added, "hotPost", is the one shown at first.
		tabHost.addTab(tabHost.newTabSpec("hotPost").setIndicator("hotpost").setContent(new Intent(this, JobHotPostActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("allPost").setIndicator("allPost").setContent(new Intent(this, JobGetAllPositionListActivity.class)));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the publish label when the user returns, for example after logging in from
		// this screen.
		showPublish();
	}

	private void initView() {
		setContentView(R.layout.activity_tab_post_type);
		tabHost = getTabHost();
		jobGroup = (RadioGroup) findViewById(R.id.rg_tab_post_type);
		backTextView = (TextView) findViewById(R.id.tv_post_type_back);
		publishTextView = (TextView) findViewById(R.id.tv_post_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_search);
		Log.i("114225", "114225==" + "user_class");
		Log.i("114225", "114225==" + "user_id");
		showPublish();
	}

	private void showPublish() {
		// A logged-out user and any class other than "2" both see the resume label, so only a
		// logged-in class "2" user sees the publish-recruitment text.
		if (!UserInfoUtils.isLogin(this)) {
			publishTextView.setText(R.string.Wright_resume);
		} else if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			publishTextView.setText(R.string.publish_recuritment);
		} else {
			publishTextView.setText(R.string.Wright_resume);
		}
	}

	private void publish() {
		String type = UserInfoUtils.getUserParam(this, "user_class");
		Log.i("114225", "type" + "=========" + type);
		// Classes 1 and 3 both open the resume screen and 2 opens the recruitment form; any other
		// number starts nothing.
		switch (Integer.valueOf(type)) {
			case 1:
				Intent intent1 = new Intent(this, JobResumeInformationActivity.class);
				startActivity(intent1);
				break;
			case 2:
				// 2 = 企业
				Intent intent2 = new Intent(this, JobAddJobRecruitmentActivity.class);
				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(this, JobResumeInformationActivity.class);
				startActivity(intent3);
				break;

		}
	}

	@Override
	public void onClick(View v) {
		Log.i("chen", "%%%%%%%%%%%IDIDIDIIDIDIDIDIDIDID%%%%%%%%%%%%%%%%" + v.getId());
		switch (v.getId()) {
			case R.id.tv_search:
				Intent intent = new Intent(JobAddJobRecruitmentTabActivity.this, JobSearchActivity.class);//跳到搜素页面
				startActivity(intent);
				// Called right after startActivity so the custom slide animation applies to this
				// transition.
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
				Log.i("chen", "###############执行到这了，搜索搜索##################");
				break;
			case R.id.tv_post_type_back:
				finish();
				break;
			case R.id.tv_post_type_publish:
				if (UserInfoUtils.isLogin(this)) {
					Log.i("114225", "执行了这里已登录");
					publish();
				} else {
					Log.i("114225", "执行了这里wei登录");
					// After login the user comes back through onRestart, which updates the publish
					// label.
					TipUtils.showToast(this, R.string.unlogin_yet);
					Intent intentLogin = new Intent(JobAddJobRecruitmentTabActivity.this, LoginActivity.class);
					startActivity(intentLogin);
				}

				break;
		}
	}


}
