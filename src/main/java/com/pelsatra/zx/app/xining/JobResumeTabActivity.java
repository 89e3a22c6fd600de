/*
 * Hosts two tabs switched by a radio group: "resume" runs JobMyResumeActivity with this screen's
 * "id" extra forwarded, and "record" runs GetJobApplyInterviewListActivity. The back button
 * finishes the activity.
 */
package com.pelsatra.zx.app.xining;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class JobResumeTabActivity extends TabActivity implements View.OnClickListener {
	private RadioGroup resumeGroup;
	private TextView backTextView;
	private TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it sets the layout and the tabHost, resumeGroup and
		// backTextView fields the next two steps use.
		initView();
		initValuse();
		initListeners();
	}
	private void initListeners() {
		backTextView.setOnClickListener(this);
		resumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button to a tab tag registered in initValuse; other IDs leave
				// the current tab.
				switch (checkedId) {
				case R.id.rb_my_resume:
					tabHost.setCurrentTabByTag("resume");
					break;
				case R.id.rb_record:
					tabHost.setCurrentTabByTag("record");
					break;
				}
			}
		});
	}
	private void initValuse() {
		Intent intent1 = new Intent(this, JobMyResumeActivity.class);
		// The extra is forwarded as read, null included when it is absent.
		idStr = getIntent().getStringExtra("id");
		intent1.putExtra("id", idStr);
		
		tabHost.addTab(tabHost.newTabSpec("resume")
				.setIndicator("resume").setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("record")
				.setIndicator("record").setContent(new Intent(this,GetJobApplyInterviewListActivity.class)));
	}
	private void initView() {
		setContentView(R.layout.activity_tabl_resume);
		tabHost = getTabHost();
		resumeGroup = (RadioGroup) findViewById(R.id.rg_tab_resume);
		backTextView = (TextView) findViewById(R.id.tv_back);
	}
	private String idStr;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
