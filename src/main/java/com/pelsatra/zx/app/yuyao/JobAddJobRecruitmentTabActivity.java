/*
 * Shows two job-list screens, hot posts and all positions, as tabs of a TabHost that a RadioGroup
 * switches by tag. The top bar offers back, publish and search. The stored "user_class" and login
 * state decide the publish and search labels and where publish leads. onCreate runs initView
 * first, because initValuse and initListeners use the views and TabHost it looks up. The publish
 * label is set again in onRestart, so coming back from LoginActivity shows the label for the new
 * login state.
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
import com.albetia.utils.tools.TipUtils;

public class JobAddJobRecruitmentTabActivity extends TabActivity implements
		View.OnClickListener {

	private TabHost tabHost;
	private TextView backTextView;
	private TextView publishTextView;
	private TextView searchTextView;
	private RadioGroup jobGroup;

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
		jobGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each radio id maps to a tab tag. The tags must match the "hotPost" and
						// "allPost" specs added in initValuse, or setCurrentTabByTag finds no tab.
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
		// 根据用户类型显示搜索文字
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			searchTextView.setText(R.string.search_bus);
		} else {
			searchTextView.setText(R.string.search_per);
		}

		/** 把要显示的内容放到这里 */
		tabHost.addTab(tabHost.newTabSpec("hotPost")
				.setIndicator("hotpost")
				.setContent(
						new Intent(JobAddJobRecruitmentTabActivity.this,
								JobHotPostActivity.class)));
		// "hotPost" is added first, so the TabHost shows it as the current tab until a radio
		// button changes it.
		tabHost.addTab(tabHost.newTabSpec("allPost")
				.setIndicator("allPost")
				.setContent(
						new Intent(JobAddJobRecruitmentTabActivity.this,
								JobGetAllPositionListActivity.class)));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the publish label after another screen, such as login, may have changed the
		// login state.
		showPublish();
	}

	private void initView() {
		setContentView(R.layout.activity_tab_post_type);
		tabHost = getTabHost();
		jobGroup = (RadioGroup) findViewById(R.id.rg_tab_post_type);
		backTextView = (TextView) findViewById(R.id.tv_post_type_back);
		publishTextView = (TextView) findViewById(R.id.tv_post_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_search);
		Log.i("114225", "114225==user_class");
		Log.i("114225", "114225==user_id");
		// 判断是否登录，登录显示相对应的（招聘，写简历）
		showPublish();

	}

	/**
	 * A user who is not logged in always sees the write-resume label. A logged-in user of class
	 * "2" sees publish-recruitment, and every other class sees write-resume.
	 */
	private void showPublish() {
		// 判断是否登录，登录显示相对应的（招聘，写简历）
		boolean isLogin = UserInfoUtils.isLogin(this);
		if (!isLogin) {
			publishTextView.setText(R.string.Wright_resume);
			return;
		}
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			publishTextView.setText(R.string.publish_recuritment);
		} else {
			publishTextView.setText(R.string.Wright_resume);
		}

	}

	private void publish() {
		String type = UserInfoUtils.getUserParam(this, "user_class");
		Log.i("114225", "type=========" + type);
		Intent intent = null;
		// The class string is parsed as an int. Classes 1 and 3 open the resume editor, 2 opens
		// the recruitment form, and any other number starts nothing.
		switch (Integer.valueOf(type)) {
		case 1:
			// 个人（转到求职的写简历页面）
			 intent = new Intent(this, JobResumeInformationActivity.class);
			 startActivity(intent);
			break;
		case 2:
			// 企业
			intent = new Intent(this, JobAddJobRecruitmentActivity.class);
			 startActivity(intent);
			break;
		case 3:
			// 中介（写简历）
			 intent = new Intent(this, JobResumeInformationActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Log.i("chen", "%%%%%%%%%%%" + "IDIDIDIIDIDIDIDIDIDID" + "%%%%%%%%%%%%%%%%"+v.getId());
		switch (v.getId()) {
		case R.id.tv_post_type_back:
			finish();
			break;
		case R.id.tv_post_type_publish:
			// 判断是否登录
			if (UserInfoUtils.isLogin(this)) {
				Log.i("114225","执行了这里已登录");
				publish();
			} else {
				Log.i("114225","执行了这里wei登录");
				TipUtils.showToast(this, R.string.unlogin_yet);
				Intent intent1 = new Intent(this, LoginActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.tv_search:
			Intent intent = new Intent(this,JobSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			Log.i("chen", "###############执行到这了，搜索搜索##################");
		default:
			break;
		}

	}

}
