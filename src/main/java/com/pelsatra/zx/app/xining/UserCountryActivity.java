/*
 * A static menu screen with two text entries that open the list of specials and the list of famous
 * people; it loads nothing.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

public class UserCountryActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView manTextView;
	private TextView specailTextView;

	@Override
	protected void initListeners() {

		manTextView.setOnClickListener(this);
		specailTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.county_sight);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// Nothing is fetched here, so the loaded state is set at once.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_user_country, null);
		manTextView = (TextView) view.findViewById(R.id.tv_country_man);
		specailTextView = (TextView) view.findViewById(R.id.tv_country_specail);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// The choice is made by the id of the tapped view; any other view id starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_country_specail:
			intent = new Intent(UserCountryActivity.this,
					UserSpecaliListActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_country_man:
			intent = new Intent(UserCountryActivity.this,
					UserFamousManlistActivity.class);
			startActivity(intent);
			break;

		}

	}
}
