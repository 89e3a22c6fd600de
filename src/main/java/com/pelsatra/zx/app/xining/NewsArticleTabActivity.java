/*
 * Shows three tabs that each embed NewsArticleActivity, all given this activity's incoming typeStr
 * and told apart by a markStr of "0", "1" or "2" for the hot, new and any tabs. onCreate runs
 * initView, initValues and initListeners in that order, because the tabs need the TabHost that
 * initView fetches and the listeners need the views it finds. A RadioGroup switches tabs by tag.
 * The top back view closes the screen, and the top right view opens a publish menu whose first
 * three items start the contribute screens.
 */
package com.pelsatra.zx.app.xining;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsArticleTabActivity extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
	private RadioGroup tabGroup;
	private TextView toptitleTextView;
	private TextView backTextView;
	private TextView righTextView;
	private RelativeLayout relativeLayout;
	private String typeStr;
	
	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a tag given to addTab in initValues, so the tag strings
				// here and there must stay identical.
				switch (checkedId) {
				case R.id.rb_news_ar_tab_hot:
					tabHost.setCurrentTabByTag("hot");
					break;
				case R.id.rb_news_ar_tab_new:
					tabHost.setCurrentTabByTag("new");
					break;
				case R.id.rb_news_ar_tab_any:
					tabHost.setCurrentTabByTag("any");
					break;
				default:
					break;
				}
			}
		});
		
		backTextView.setOnClickListener(this);
		righTextView.setOnClickListener(this);
	}

	protected void initValues() {
		Log.i("chen", "tabhost is=="+tabHost);
		// typeStr from the launching intent is passed unchanged to every tab and also picks the
		// title: exactly "0" selects news_tab_ar, and any other value selects news_tab_vo.
		typeStr = getIntent().getStringExtra("typeStr");
		// The three intents target the same activity class and differ only by markStr: hot gets
		// "0", new gets "1" and any gets "2".
		Intent intent2 = new Intent(this, NewsArticleActivity.class);
		Intent intent1 = new Intent(this, NewsArticleActivity.class);
		Intent intent3 = new Intent(this, NewsArticleActivity.class);
		intent2.putExtra("markStr", "0");
		intent2.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("hot")
				.setIndicator("hot").setContent(intent2));
		
		intent1.putExtra("markStr", "1");
		intent1.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("new")
				.setIndicator("new").setContent(intent1));
		
		intent3.putExtra("markStr", "2");
		intent3.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("any")
				.setIndicator("any").setContent(intent3));
		if(typeStr.equals("0")){
			toptitleTextView.setText(R.string.news_tab_ar);
		}else {
			toptitleTextView.setText(R.string.news_tab_vo);
		}
	}

	protected void initView() {
		setContentView(R.layout.activity_news_article_tab);
		tabHost = getTabHost();
		Log.i("chen", "tabhost is=="+tabHost);
		tabGroup = (RadioGroup) findViewById(R.id.rg_news_ar_tab_type);
		toptitleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		righTextView = (TextView) findViewById(R.id.tv_base_top_right);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_base_top);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_right:
			List<String> typelist = new ArrayList<String>();
			// Menu entries come from the news_publish_list array. Positions 0, 1 and 2 open
			// NewsContributeActivity, NewsArticleContributeActivity and
			// NewsVoiceContributeActivity, and any further position does nothing.
			typelist = Arrays.asList(getResources().getStringArray(R.array.news_publish_list));
			WindowUtils.showPublishWindow(relativeLayout, typelist, new OnPublishItemClickListener() {
				
				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						Intent intent = new Intent(NewsArticleTabActivity.this,NewsContributeActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent arIntent = new Intent(NewsArticleTabActivity.this, NewsArticleContributeActivity.class);
						startActivity(arIntent);
						break;
					case 2:
						Intent voIntent = new Intent(NewsArticleTabActivity.this, NewsVoiceContributeActivity.class);
						startActivity(voIntent);
						break;

					default:
						break;
					}
				}
			});
			break;

		default:
			break;
		}
	}

}
