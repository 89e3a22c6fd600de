/*
 * Hosts two tabs for a user's resumes. The "resume" tab runs JobMyResumeActivity with this
 * activity's "id" extra passed on, and the "record" tab runs GetJobApplyInterviewListActivity. A
 * radio group switches between them by tag, and the back view closes the activity.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class JobResumeTabActivity extends TabActivity implements View.OnClickListener{

	private TabHost tabHost;

	private TextView backTextView;
	private String idStr;
	private RadioGroup resumeGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because the other two calls use tabHost, resumeGroup and
		// backTextView, which it sets.
		initView();
		initValuse();
		initListeners();
	}
    private void initListeners(){
    	backTextView.setOnClickListener(this);
    	resumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to the tab tags added in initValuse. Any other id leaves the
				// current tab unchanged.
				switch (checkedId) {
				case R.id.rb_my_resume:
					tabHost.setCurrentTabByTag("resume");
					break;
				case R.id.rb_record:
					tabHost.setCurrentTabByTag("record");
					break;
				default:
					break;
				}
			}
		});
    }
	private void initValuse() {
		Intent intent1 = new Intent(this,JobMyResumeActivity.class);
		idStr = getIntent().getStringExtra("id");
		intent1.putExtra("id", idStr);
		tabHost.addTab(tabHost.newTabSpec("resume").setIndicator("resume")
				.setContent(intent1));
		Intent intent2 = new Intent(this, GetJobApplyInterviewListActivity.class);
		tabHost.addTab(tabHost.newTabSpec("record").setIndicator("record")
				.setContent(intent2));
	}
			
	private void initView() {
		setContentView(R.layout.activity_tabl_resume);
		tabHost = getTabHost();
		resumeGroup = (RadioGroup) findViewById(R.id.rg_tab_resume);
		backTextView = (TextView) findViewById(R.id.tv_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
