/*
 * Hosts two tabs, tagged "hot" and "all", each running its own activity, and switches between them
 * through a radio group. The back text finishes the screen, and the title and the search bar both
 * open CountrySearchActivity with a slide transition.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 本地区activity
 * 
 */
public class CountryActivity extends TabActivity {

	private TabHost tabHost;

	/** 选项组 */
	private RadioGroup tabGroup;

	/** 返回键 */
	private TextView backTextView;

	/** 搜索键 */
	private LinearLayout searchLinearLayout;
	
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initValues and initListeners use the tab host and views
		// it assigns.
		initView();
		initValues();
		initListeners();
	}

	/**
	 * 添加事件
	 */
	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The radio button ids map to the tag strings given to the tabs in initValues, so
				// the two must match.
				switch (checkedId) {
				case R.id.rb_hot_country:
					tabHost.setCurrentTabByTag("hot");
					break;

				case R.id.rb_all_country:
					tabHost.setCurrentTabByTag("all");
					break;
				}
			}
		});
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title and the search bar start the same search screen with the same animation.
		titleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CountryActivity.this,CountrySearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
			}
		});
		searchLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CountryActivity.this,CountrySearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void initValues() {
		// setContent with an Intent runs the activity inside the tab. "hot" is added first, so the
		// TabHost shows it first.
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("hot")
				.setContent(new Intent(this, CountryHotActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator("all")
				.setContent(new Intent(this, CountryAllActivity.class)));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setContentView(R.layout.activity_country);
		// getTabHost requires activity_country to contain a TabHost with the id
		// android:id/tabhost.
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_country);
		backTextView = (TextView) findViewById(R.id.tv_country_back);
		searchLinearLayout = (LinearLayout) findViewById(R.id.ll_country_search);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
	}
}
