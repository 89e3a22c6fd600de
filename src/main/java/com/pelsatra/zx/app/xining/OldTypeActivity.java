/*
 * Hosts the goods and car category screens as two tabs, switched by a radio group rather than the
 * tab widget's own indicators. The checked radio button sets the current tab, the search hint text
 * and the type flag, and the search button reads that flag to open the matching search screen. The
 * publish button opens a popup of choices. For a logged-in user it starts the car or goods publish
 * screen; otherwise it shows a toast and opens the login screen. onCreate must build the views
 * before adding tabs and listeners, since both use the fields that initView fills.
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

import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OldTypeActivity extends TabActivity {
	private RadioGroup tabGroup;
	private TabHost tabHost;
	/**
	 * false while the goods tab is selected and true for the car tab; it starts false to match the
	 * goods tab, which is added first.
	 */
	private boolean type = false;
	private TextView backTextView,publishTextView,searchTextView;
	private LinearLayout toplinearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// These tab tags must match the tags given to the tab specs in initValues.
				case R.id.rb_oldgoods:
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
		searchTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two checks cover both values of type, so each click opens exactly one search
				// screen.
				if(type){
					Intent intent = new Intent(OldTypeActivity.this,OldCarSearchActivity.class);
					startActivity(intent);
				}
				if(!type){
					Intent intent = new Intent(OldTypeActivity.this,OldGoodsSearchActivity.class);
					startActivity(intent);
				}
			
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		}
		});
		backTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> list=new ArrayList<String>();
				// The popup items come from a string array resource, and positions 0 and 1 below
				// map to car and goods publishing, so the array order must match.
				list = Arrays.asList(getResources().getStringArray(R.array.publish_list));
				WindowUtils.showPublishWindow(toplinearLayout, list, new OnPublishItemClickListener() {
					
					@Override
					public void onPublishItemClick(int position) {
						// Login is checked when an item is chosen, not when the popup opens.
						if(UserInfoUtils.isLogin(getBaseContext())){
							switch (position) {
							case 0:
								Intent intent = new Intent(OldTypeActivity.this,OldCarPublishActivity.class);
								startActivity(intent);
								break;
							case 1:
								Intent intent1 = new Intent(OldTypeActivity.this,OldGoodsPublishActivity.class);
								startActivity(intent1);
								break;

							default:
								break;
							}
						}else{
							TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
							Intent intent = new Intent(getBaseContext(), LoginActivity.class);
							startActivity(intent);
						}

					}
				});
			}
		});
		

	}

	private void initValues() {
		// The goods tab is added first, so it is the one shown when the screen opens.
		tabHost.addTab(tabHost.newTabSpec("goods").setIndicator("goods")
				.setContent(new Intent(this, OldGoodsTypeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car").setIndicator("car")
				.setContent(new Intent(this, OldCarTypeActivity.class)));

	}

	private void initView() {
		setContentView(R.layout.activity_tab_oldtype);
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab_old_type);
		backTextView=(TextView) findViewById(R.id.tv_old_type_back);
		publishTextView=(TextView) findViewById(R.id.tv_old_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_top_search);
		toplinearLayout = (LinearLayout) findViewById(R.id.ll_tab_type);
	}
}
