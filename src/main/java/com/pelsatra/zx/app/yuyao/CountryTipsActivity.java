/*
 * Hosts one country's three tabs (message chat, specials list and people list) in a TabHost,
 * switched by a RadioGroup, under a title showing the decoded country name. onCreate calls
 * initView, initValues and initListeners in that order, because the later two use the views that
 * initView looks up. Each tab activity gets the country ID as its "id" extra. The publish button
 * shows only when that ID equals the user's stored country, and its popup opens a publishing
 * screen or, when logged out, the login screen.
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
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//国家首页，提示
public class CountryTipsActivity extends TabActivity{
	
	private TabHost tabHost;
	private RadioGroup tabGroup;
	private TextView backTextView,publishTextView,countrynameTextView;
	private RelativeLayout tabliinearLayout;
	/**
	 * Taken from the "countryID" extra and passed on to tabs and publishing screens as "id".
	 */
	private String countryid;
	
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
				// Radio button IDs map to the tab tags that initValues registers.
				switch (checkedId) {
				case R.id.rb_message_online:
					Log.i("anan","message start");
					tabHost.setCurrentTabByTag("message");
					break;
				case R.id.rb_country_special:
					Log.i("anan","special start");
					tabHost.setCurrentTabByTag("special");
					break;
				case R.id.rb_country_man:
					Log.i("anan","man start");
					tabHost.setCurrentTabByTag("man");
					break;
				default:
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
		
		publishTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> itemList = new ArrayList<String>();
				// Popup items come from this string array; positions 0 and 1 open the people and
				// special publishing screens, and other positions do nothing.
				String[] array = getResources().getStringArray(R.array.publish_country_list);
				List<String> publishList = Arrays.asList(array);
				WindowUtils.showPublishWindow(tabliinearLayout, publishList, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int position) {
						// Login is checked on each tap, so a user who logs in later can publish
						// without reopening this screen.
						if(UserInfoUtils.isLogin(getBaseContext()))
						{
							switch (position) {
							case 0:
								Intent man = new Intent(CountryTipsActivity.this, UserPublishManinfoActivity.class);
								man.putExtra("id", countryid);
								startActivity(man);
								break;
							case 1:
								Intent specail = new Intent(CountryTipsActivity.this, UserPublishSpecailinfoActivity.class);
								specail.putExtra("id", countryid);
								startActivity(specail);
								break;		
							default:
								break;
							}
						}	
							else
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

	private void initValues() {
		
		String name = getIntent().getStringExtra("countryname");
		// The "countryname" extra is passed through DecodeUtils before it is shown.
		String countryname = DecodeUtils.decode(name);
		countrynameTextView.setText(countryname);
		countryid = getIntent().getStringExtra("countryID");
		Log.i("anan", "countryid=="+countryid);
		tabHost.setCurrentTabByTag("message");
		Intent message = new Intent(CountryTipsActivity.this, CountryChatActivity.class);
		message.putExtra("id", countryid);
		message.putExtra("type", "4");
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator("message")
				.setContent(message));

		// The specials tab receives the ID as "id", which CountrySpecialListActivity reads and
		// replaces with "0" when empty.
		Intent specail = new Intent(CountryTipsActivity.this, CountrySpecialListActivity.class);
		specail.putExtra("id", countryid);
		tabHost.addTab(tabHost.newTabSpec("special").setIndicator("special")
				.setContent(specail));

		Intent man = new Intent(CountryTipsActivity.this, CountryManListActivity.class);
		man.putExtra("id", countryid);
		tabHost.addTab(tabHost.newTabSpec("man").setIndicator("man")
				.setContent(man));
		
		String userCountryID = UserInfoUtils.getUserParam(this, "user_country_id");
		// A missing "countryID" extra leaves countryid null, and this call then throws
		// NullPointerException.
		if (countryid.equals(userCountryID)) {
			publishTextView.setVisibility(View.VISIBLE);
		} else {
			publishTextView.setVisibility(View.GONE);
		}
		
	}

	private void initView() {
		Log.i("anan", "tips start");
		setContentView(R.layout.activity_country_tips);
		// TabActivity requires the layout to contain a TabHost with the android tabhost ID for
		// this call to find it.
		tabHost = getTabHost();
	
		tabGroup = (RadioGroup)findViewById(R.id.rg_country_tips);
		
		backTextView = (TextView)findViewById(R.id.tv_country_tips_back);
		
		publishTextView = (TextView)findViewById(R.id.tv_country_tips_publish);
		
		countrynameTextView = (TextView)findViewById(R.id.tv_country_tabname);
		
		tabliinearLayout = (RelativeLayout)findViewById(R.id.ll_tab_country_tips);
	}
}
