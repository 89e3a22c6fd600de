/*
 * Hosts three tabs, each an embedded NewsArticleActivity that gets the launching intent's typeStr
 * plus a markStr of "0", "1" or "2" for the "hot", "new" and "any" tabs. A RadioGroup switches
 * tabs by tag, and the title depends on whether typeStr is "0". onCreate calls initView,
 * initValues and initListeners in that order: initValues needs the TabHost and title view found by
 * initView, and the listeners need the views. The top-right button opens a publish window whose
 * first three positions start three contribute screens.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻文章分页
 * 
 */
@SuppressWarnings("deprecation")
public class NewsArticleTabActivity extends TabActivity implements View.OnClickListener
{

	private TextView toptitleTextView, backTextView, righTextView;
	private RelativeLayout relativeLayout;
	private RadioGroup tabGroup;
	private TabHost tabHost;
	private String typeStr;

	protected void initListeners()
	{
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Each radio button id maps to a tag added in initValues; an id with no case
				// leaves the current tab as it is.
				switch (checkedId)
				{
				case R.id.rb_news_ar_tab_hot:
					tabHost.setCurrentTabByTag("hot");
					break;
				case R.id.rb_news_ar_tab_new:
					tabHost.setCurrentTabByTag("new");
					break;
				case R.id.rb_news_ar_tab_any:
					tabHost.setCurrentTabByTag("any");
					break;
				}
			}
		});
		backTextView.setOnClickListener(this);
		righTextView.setOnClickListener(this);
	}

	protected void initValues()
	{
		Log.i("kestrel", "tabhost is==" + tabHost);
		// The launching intent must carry a typeStr extra, because it is compared with equals
		// further down and is copied onto every tab's intent.
		typeStr = getIntent().getStringExtra("typeStr");
		Intent hotIntent = new Intent(this, NewsArticleActivity.class);
		Intent newIntent = new Intent(this, NewsArticleActivity.class);
		Intent anyIntent = new Intent(this, NewsArticleActivity.class);

		// All three tabs run the same activity class, so markStr is what tells them apart: hot is
		// "0", new is "1", any is "2".
		hotIntent.putExtra("markStr", "0");
		hotIntent.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("hot")
				.setContent(hotIntent));

		newIntent.putExtra("markStr", "1");
		newIntent.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("new").setIndicator("new")
				.setContent(newIntent));

		anyIntent.putExtra("markStr", "2");
		anyIntent.putExtra("typeStr", typeStr);
		tabHost.addTab(tabHost.newTabSpec("any").setIndicator("any")
				.setContent(anyIntent));
		// Only the exact value "0" gives the news_tab_ar title; any other value gives news_tab_vo.
		if (typeStr.equals("0"))
		{
			toptitleTextView.setText(R.string.news_tab_ar);
		} else
		{
			toptitleTextView.setText(R.string.news_tab_vo);
		}
	}

	protected void initView()
	{
		setContentView(R.layout.activity_news_article_tab);
		// Called after setContentView, so the TabHost comes from this layout.
		tabHost = getTabHost();
		Log.i("kestrel", "tabhost is==" + tabHost);
		tabGroup = (RadioGroup) findViewById(R.id.rg_news_ar_tab_type);
		toptitleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		righTextView = (TextView) findViewById(R.id.tv_base_top_right);
		// The publish window opened from the right button is anchored to this top bar.
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_base_top);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_right:
			// 显示发布信息布局
			List<String> publishList = new ArrayList<String>();
			// The array order fixes the positions handled in the switch below; a tap on an entry
			// past index 2 does nothing.
			publishList = Arrays.asList(getResources().getStringArray(
					R.array.news_publish_list));
			WindowUtils.showPublishWindow(relativeLayout, publishList,
					new OnPublishItemClickListener()
					{

						@Override
						public void onPublishItemClick(int position)
						{
							Intent intent;
							switch (position)
							{
							case 0: // 投稿
								intent = new Intent(
										NewsArticleTabActivity.this,
										NewsContributeActivity.class);
								startActivity(intent);
								break;
							case 1:
								// 文章
								intent = new Intent(
										NewsArticleTabActivity.this,
										NewsArticleContributeActivity.class);
								startActivity(intent);
								break;
							case 2:
								// 听一听
								intent = new Intent(
										NewsArticleTabActivity.this,
										NewsVoiceContributeActivity.class);
								startActivity(intent);
								break;
							}

						}
					});
			break;
		}
	}

}
