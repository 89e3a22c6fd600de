/*
 * Hosts four news tabs, each running its own activity inside a TabHost, and switches between them
 * from a RadioGroup. onCreate creates the LocalActivityManager before initView calls
 * tabHost.setup(lam), then initValues adds the tabs and initListeners wires the radio group.
 * onPause and onResume forward the lifecycle to the embedded activities.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.pelsatra.zx.app.yuyao.constant.Config;

public class NewsTabActivity extends Activity {
	private TabHost tabHost;
	private RadioGroup tabGroup;
	LocalActivityManager lam;

	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button id maps to the tag of one tab added in initValues; an unknown
				// id leaves the current tab unchanged.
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
		Log.i("chen", "tabhost is==" + tabHost);
		Intent arIntent = new Intent(this, NewsArticleTabActivity.class);
		Intent voIntent = new Intent(this, NewsArticleTabActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("recommend")
				.setIndicator("recommend")
				.setContent(new Intent(this, NewsRecommendActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("xinchang")
				.setIndicator("xinchang")
				.setContent(new Intent(this, NewsXinchangActivity.class)));
		// The article and voice tabs start the same activity class and differ only by the typeStr
		// extra, "0" or "1".
		arIntent.putExtra("typeStr", "0");
		tabHost.addTab(tabHost.newTabSpec("article").setIndicator("article")
				.setContent(arIntent));
		voIntent.putExtra("typeStr", "1");
		tabHost.addTab(tabHost.newTabSpec("voice").setIndicator("voice")
				.setContent(voIntent));

	}

	protected void initView() {
		this.setContentView(R.layout.activity_news_tab);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Tabs whose content is an Intent need a TabHost set up with a LocalActivityManager to
		// start their child activities.
		tabHost.setup(lam);
		Log.i("chen", "tabhost is==" + tabHost);
		tabGroup = (RadioGroup) findViewById(R.id.rg_news_type);

		RadioButton wholeButton = (RadioButton) findViewById(R.id.rb_news_tab_xc);
		// The xinchang tab button shows the login name from Config instead of a fixed label.
		wholeButton.setText(Config.getLoginName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing the saved state lets the embedded activities restore themselves.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing() lets the embedded activities finish along with this one.
		lam.dispatchPause(isFinishing());
	}

	@Override
	protected void onResume() {
		super.onResume();
		lam.dispatchResume();
	}
}
