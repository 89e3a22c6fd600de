/*
 * Hosts the country lists as two tabs, hot and all, each running its own activity, and switches
 * between them from a radio group instead of the tab widget. The back button closes the screen,
 * and both the title and the search bar open the country search screen with a slide animation.
 */
package com.pelsatra.zx.app.xining;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class CountryActivity extends TabActivity {
	private RadioGroup tabGroup;
	private TabHost tabHost;
	private TextView backTextView;
	private TextView titleTextView;
	private LinearLayout searchLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first so the fields are set, and the tabs must exist before the radio
		// listener switches to them by tag.
		initView();
		initValues();
		initListeners();
	}

	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tags must match those registered in initValues; other ids leave the current tab
				// unchanged.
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

		titleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CountryActivity.this,
						CountrySearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,
						R.anim.translate_out);
			}
		});

		searchLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CountryActivity.this,
						CountrySearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,
						R.anim.translate_out);
			}
		});

	}

	private void initValues() {
		// The first tab added, hot, becomes the one shown initially.
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("hot")
				.setContent(new Intent(this, CountryHotActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator("all")
				.setContent(new Intent(this, CountryAllActivity.class)));
	}

	private void initView() {
		setContentView(R.layout.activity_country);
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_country);
		backTextView = (TextView) findViewById(R.id.tv_country_back);
		searchLinearLayout = (LinearLayout) findViewById(R.id.ll_country_search);
		titleTextView = (TextView) findViewById(R.id.tv_top_title);
	}

}
