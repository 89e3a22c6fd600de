/*
 * Hosts three activities in a TabHost: the query form, the saved-lookup list and
 * EmsCallListActivity. A RadioGroup of bottom buttons switches between them. onCreate runs
 * initView, initValues and initListeners in that order. tabHost and tabGroup must be assigned
 * before tabs are added and the listener is set. The tab tags "query", "mine" and "emscall" link
 * each radio id to its tab.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class EmsTabActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup tabGroup;

	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a tag; an unknown id leaves the current tab unchanged.
				switch (checkedId) {
				case R.id.rb_main_bottom_query:
					tabHost.setCurrentTabByTag("query");
					break;
				case R.id.rb_main_bottom_mine:
					tabHost.setCurrentTabByTag("mine");
					break;
				case R.id.rb_main_bottom_emscall:
					tabHost.setCurrentTabByTag("emscall");
					break;

				default:
					break;
				}
			}
		});
	}

	protected void initValues() {
		Log.i("ems_tab", "tabhost is==" + tabHost);
		// The first tab added is the one TabHost shows at start.
		tabHost.addTab(tabHost
				.newTabSpec("query")
				.setIndicator("query")
				.setContent(
						new Intent(this,
								EmsQueryActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("mine")
				.setIndicator("mine")
				.setContent(
						new Intent(this,
								EmsMyEmsActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("emscall")
				.setIndicator("emscall")
				.setContent(
						new Intent(this,
								EmsCallListActivity.class)));

	}

	protected void initView() {
		// The content view must be set before getTabHost, which looks the host up in this layout.
		setContentView(R.layout.activity_ems_main_tab);

		tabHost = getTabHost();
		Log.i("ems_tab", "tabhost is==" + tabHost);
		tabGroup = (RadioGroup) findViewById(R.id.rg_ems_main_ems);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}
}
