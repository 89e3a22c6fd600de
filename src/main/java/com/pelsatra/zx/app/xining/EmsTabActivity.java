/*
 * Hosts three child activities as tabs tagged "query", "mine" and "emscall", switched by a bottom
 * RadioGroup. onCreate calls initView, initValues and initListeners in that order. The latter two
 * use tabHost and tabGroup, which are only assigned in initView.
 */
package com.pelsatra.zx.app.xining;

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
				switch (checkedId) {
				case R.id.rb_main_bottom_query:
					// Tags must match those given to newTabSpec in initValues. An unmatched id
					// leaves the current tab showing.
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
		Log.i("rroe", "tabhost is==" + tabHost);
		// TabHost shows the first tab added, so the query screen opens first.
		tabHost.addTab(tabHost
				.newTabSpec("query")
				.setIndicator("query")
				.setContent(new Intent(this, EmsQueryActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine")
				.setContent(new Intent(this, EmsMyEmsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("emscall").setIndicator("emscall")
				.setContent(new Intent(this, EmsCallListActivity.class)));
	}

	protected void initView() {
		setContentView(R.layout.activity_ems_main_tab);
		// Called after setContentView, so the TabHost comes from activity_ems_main_tab.
		tabHost = this.getTabHost();
		Log.i("rroe", "tabhost is==" + tabHost);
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
