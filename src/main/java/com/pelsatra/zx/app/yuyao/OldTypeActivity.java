/*
 * Hosts two tabs, goods and cars, each running its own category activity, with a radio group to
 * switch between them. The type flag tracks the selected tab, so the search button opens either
 * the car search or the goods search screen. The publish button shows a popup of the publish_list
 * entries. Picking an entry opens the car or goods publish screen if the user is logged in;
 * otherwise it shows a tip and opens the login screen.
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

import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旧货旧车
 * 
 */
public class OldTypeActivity extends TabActivity
{
	private RadioGroup tabGroup;
	private TextView backTextView;// 返回按钮
	private TextView searchTextView;// 搜索按钮
	private TextView publishTextView;// 闲置发布
	private TabHost tabHost;
	/** 判断当前页面是否为旧车页面 */
	private boolean type = false;
	private LinearLayout toplinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initValues adds tabs to the tabHost it finds and
		// initListeners attaches to its views.
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)
				{
				case R.id.rb_oldgoods:
					// The tags match those registered in initValues, and the search hint text
					// follows the selected tab.
					tabHost.setCurrentTabByTag("goods");
					searchTextView.setText(R.string.search_all_goods);
					type = false;
					break;
				case R.id.rb_oldcar:
					tabHost.setCurrentTabByTag("car");
					searchTextView.setText(R.string.search_all_type);
					type = true;
					break;
				default:
					break;
				}
			}
		});
		searchTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (type)
				{
					Intent intent = new Intent(OldTypeActivity.this, OldCarSearchActivity.class);
					startActivity(intent);
				}
				if (!type)
				{
					Intent intent = new Intent(OldTypeActivity.this, OldGoodsSearchActivity.class);
					startActivity(intent);
				}
				// The transition applies to whichever search screen was just started.
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
		backTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				list = Arrays.asList(getResources().getStringArray(R.array.publish_list));
				WindowUtils.showPublishWindow(toplinearLayout, list, new OnPublishItemClickListener()
				{
					@Override
					public void onPublishItemClick(int position) {
						if (UserInfoUtils.isLogin(getBaseContext()))
						{
							// Position 0 opens car publishing and position 1 goods publishing; any
							// other position does nothing.
							switch (position)
							{
							case 0:
								Intent intent = new Intent(OldTypeActivity.this, OldCarPublishActivity.class);
								startActivity(intent);
								break;
							case 1:
								Intent intentgoods = new Intent(OldTypeActivity.this, OldGoodsPublishActivity.class);
								startActivity(intentgoods);
								break;

							default:
								break;
							}

						} else
						{
							TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
							Intent intent = new Intent(getBaseContext(), LoginActivity.class);
							startActivity(intent);
						}
					}
				});

			}
		});

	}

	private void initValues()
	{
		// The goods tab is added first, so TabHost shows it at start, which matches type starting
		// as false.
		tabHost.addTab(tabHost.newTabSpec("goods").setIndicator("goods").setContent(new Intent(this, OldGoodsTypeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car").setIndicator("car").setContent(new Intent(this, OldCarTypeActivity.class)));
	}

	private void initView()
	{
		setContentView(R.layout.activity_tab_oldtype);
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab_old_type);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		publishTextView = (TextView) findViewById(R.id.tv_old_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_top_search);
		// Anchor view for the publish popup window.
		toplinearLayout=(LinearLayout)findViewById(R.id.ll_tab_type);
	}
}
