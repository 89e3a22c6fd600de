/*
 * Hosts three child screens as tabs for one country: chat, the specialty list and the people list.
 * Each child gets the country id as its "id" extra. onCreate runs initView, then initValues, then
 * initListeners, because the later two use the views found first. The radio group switches tabs by
 * tag, and back closes the screen. A publish button is shown only when the country matches the
 * logged-in user's stored country. It opens a popup whose choices lead to a publish screen, or to
 * login when the user is not signed in.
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
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryTipsActivity extends TabActivity {
	private TabHost tabHost;
	private TextView countrynameTextView;

	private RadioGroup tabGroup;

	private RelativeLayout tabliinearLayout;

	private TextView backTextView, publishTextView;
	
	private String countryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initListeners() {

		// Maps each radio button to a tab tag. Any other checked id leaves the current tab
		// unchanged.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.rb_message_online:
					Log.i("anan", "message start");
					tabHost.setCurrentTabByTag(MESSAGE);
					break;

				case R.id.rb_country_special:
					Log.i("anan", "special start");
					tabHost.setCurrentTabByTag(SPECIAL);
					break;

				case R.id.rb_country_man:
					Log.i("anan", "man start");
					tabHost.setCurrentTabByTag(MAN);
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
				// The popup entries come from the publish_country_list array in order. Position 0
				// opens the person publish screen and position 1 the specialty publish screen.
				List<String> list = new ArrayList<String>();
				list = Arrays.asList(getResources().getStringArray(
						R.array.publish_country_list));
				WindowUtils.showPublishWindow(tabliinearLayout, list,
						new OnPublishItemClickListener() {

							@Override
							public void onPublishItemClick(int position) {
								// Login is checked on every choice, not when the button is shown.
								// A signed-out user gets a toast and is sent to LoginActivity
								// instead.
								if (UserInfoUtils.isLogin(getBaseContext())) {
									switch (position) {
									case 0:
										Intent intent = new Intent(
												CountryTipsActivity.this,
												UserPublishManinfoActivity.class);
										intent.putExtra("id",countryid);
										startActivity(intent);
										break;
									case 1:
										Intent speciallntent = new Intent(
												CountryTipsActivity.this,
												UserPublishSpecailinfoActivity.class);
										speciallntent.putExtra("id",countryid);
										startActivity(speciallntent);
										break;
									default:
										break;
									}
								} else {
									TipUtils.showToast(getBaseContext(),
											R.string.unlogin_yet);
									Intent intent = new Intent(
											getBaseContext(), LoginActivity.class);
									startActivity(intent);
								}
							}
						});

			}
		});
	}

	/**
	 * Each tag is used both as the tab's key and as its indicator text, and the radio listener
	 * switches tabs by these keys.
	 */
	private static final String MESSAGE = "message";
	private static final String SPECIAL = "special";
	private static final String MAN = "man";

	private void initValues() {

		// The displayed country name is passed through DecodeUtils.decode before it is shown.
		countrynameTextView.setText(DecodeUtils.decode(getIntent().getStringExtra("countryname")));
		
		// 国家的id
		countryid = getIntent().getStringExtra("countryID");
		
		Log.i("anan", "countryid==" + countryid);
		
		tabHost.setCurrentTabByTag(MESSAGE);
		
		Intent messageintent = new Intent(this, CountryChatActivity.class);
		messageintent.putExtra("id", countryid);
		// The chat tab also receives a "type" extra of "4".
		messageintent.putExtra("type", "4");
		tabHost.addTab(tabHost.newTabSpec(MESSAGE).setIndicator(MESSAGE)
				.setContent(messageintent));

		Intent specialintent = new Intent(this, CountrySpecialListActivity.class);
		specialintent.putExtra("id", countryid);
		tabHost.addTab(tabHost.newTabSpec(SPECIAL).setIndicator(SPECIAL)
				.setContent(specialintent));

		Intent manintent = new Intent(this, CountryManListActivity.class);
		manintent.putExtra("id", countryid);
		tabHost.addTab(tabHost.newTabSpec(MAN).setIndicator(MAN)
				.setContent(manintent));
		
		// The publish button is visible only when countryid string-equals the stored
		// user_country_id. Otherwise it is removed from the layout with GONE.
		String userCountryID = UserInfoUtils.getUserParam(CountryTipsActivity.this,"user_country_id");
		
		//若国家ID与用户所属国家ID匹配，则显示发布按钮
		if(countryid.equals(userCountryID)){
			publishTextView.setVisibility(View.VISIBLE);
		}else{
			publishTextView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		Log.i("anan", "tips start");
		setContentView(R.layout.activity_country_tips);
		tabHost = this.getTabHost();
		tabGroup = (RadioGroup) this.findViewById(R.id.rg_country_tips);
		backTextView = (TextView) findViewById(R.id.tv_country_tips_back);
		publishTextView = (TextView) findViewById(R.id.tv_country_tips_publish);
		countrynameTextView = (TextView) findViewById(R.id.tv_country_tabname);
		tabliinearLayout=(RelativeLayout) findViewById(R.id.ll_tab_country_tips);
	}
}
