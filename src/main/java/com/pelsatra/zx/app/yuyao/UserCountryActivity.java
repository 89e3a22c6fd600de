/*
 * Shows the county menu with two entries, one opening the famous people list and one the special
 * list. initView inflates the layout and shows it at once without any fetch. initListeners wires
 * both text views to onClick, which chooses the target screen by view id.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

public class UserCountryActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView manTextView, specailTextView;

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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// Nothing is loaded from the network here, so the content state is set to success
		// directly.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_user_country, null);
		manTextView = (TextView) view.findViewById(R.id.tv_country_man);
		specailTextView = (TextView) view.findViewById(R.id.tv_country_specail);
		containerBaseLayout.addView(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_country_man:
			Intent intent = new Intent(this, UserFamousManlistActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_country_specail:
			Intent intent1 = new Intent(this, UserSpecaliListActivity.class);
			startActivity(intent1);
			break;
		}
	}

}
