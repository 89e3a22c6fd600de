/*
 * Hosts four tabs, each running its own activity inside a TabHost backed by a
 * LocalActivityManager. onCreate creates the manager and dispatches create to it before initView,
 * because TabHost.setup needs the manager. A RadioGroup switches tabs by tag, and each lifecycle
 * callback forwards to the manager so the embedded activities pause, resume, stop and are
 * destroyed with this one.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.pelsatra.zx.app.xining.constant.Config;

public class NewsTabActivity extends Activity {
	LocalActivityManager lam;
	private TabHost tabHost;
	private RadioGroup tabGroup;
	
	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_news_tab_re:
					
					tabHost.setCurrentTabByTag("recommend");
					break;
				case R.id.rb_news_tab_xc:
					tabHost.setCurrentTabByTag("xinchang");
					break;
				case R.id.rb_news_tab_ar:
					tabHost.setCurrentTabByTag("article");
					break;
				case R.id.rb_news_tab_vo:
					tabHost.setCurrentTabByTag("voice");
					break;
				default:
					break;
				}
			}
		});
	}

	protected void initValues() {
		Log.i("chen", "tabhost is=="+tabHost);
		Intent arIntent = new Intent(this,NewsArticleTabActivity.class);
		// The article and voice tabs both start NewsArticleTabActivity and differ only by the
		// typeStr extra, "0" or "1".
		Intent voIntent = new Intent(this,NewsArticleTabActivity.class);
		tabHost.addTab(tabHost.newTabSpec("recommend").setIndicator("recommend").setContent(new Intent(this, NewsRecommendActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("xinchang").setIndicator("xinchang").setContent(new Intent(this, NewsXinchangActivity.class)));
		arIntent.putExtra("typeStr", "0");
		tabHost.addTab(tabHost.newTabSpec("article").setIndicator("article").setContent(arIntent));
		voIntent.putExtra("typeStr", "1");
		tabHost.addTab(tabHost.newTabSpec("voice").setIndicator("voice").setContent(voIntent));
	}

	protected void initView() {
		setContentView(R.layout.activity_news_tab);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Intent-based tab content needs this manager; without it the addTab calls in initValues
        // cannot start the tab activities.
        tabHost.setup(lam);
        Log.i("chen", "tabhost is=="+tabHost);
        tabGroup = (RadioGroup) findViewById(R.id.rg_news_type);
        RadioButton wholeButton = (RadioButton) findViewById(R.id.rb_news_tab_xc);
        // The xinchang radio button shows the login name from Config rather than a fixed label.
        wholeButton.setText(Config.getLoginName());
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument is singleMode, passed as false.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lam.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		lam.dispatchResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		lam.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lam.dispatchDestroy(isFinishing());
	}
	
	
}
