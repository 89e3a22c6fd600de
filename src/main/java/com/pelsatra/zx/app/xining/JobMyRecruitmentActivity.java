/*
 * Shows the "my hiring" menu screen, whose three text entries open separate screens for published
 * recruitments, an add-recruitment tab screen and collected resumes. Nothing is fetched, so
 * initView marks the first load as successful at once. initListeners then attaches this activity
 * as the click handler of the views that initView looked up.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 我的招聘
 * */
public class JobMyRecruitmentActivity extends MainBaseActivity implements OnClickListener{
	private TextView publishTextView,checkTextView,cotvectTextView;
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_hiring);
		// Sets the top bar to the full screen width and to the fixed top height from resources.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
	}
	@Override
	protected void initView() {
		// No data is loaded here, so the success state is set directly to show the content.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_my_recruitment, null);
		containerBaseLayout.addView(view);
		publishTextView = (TextView) view.findViewById(R.id.tv_publish);
		checkTextView = (TextView) view.findViewById(R.id.tv_check);
		cotvectTextView = (TextView) view.findViewById(R.id.tv_collect);
	}
	@Override
	protected void initListeners() {
		// The views must already be found in initView; otherwise these fields are null.
		publishTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
		cotvectTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Chooses the target screen by view id; any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_publish:
			Intent intent_publish=new Intent(this,JobPublishedRecruitmentActivity.class);
			startActivity(intent_publish);
			break;
		case R.id.tv_check:
			Intent intent=new Intent(this,PersonalAddJobRecruitmentTabActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_collect:
			Intent intent_collect=new Intent(this,JobGetCollectResumeListActivity.class);
			startActivity(intent_collect);
			break;
		}
	}
}
