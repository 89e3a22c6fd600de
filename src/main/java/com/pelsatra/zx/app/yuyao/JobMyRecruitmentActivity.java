/*
 * Hiring menu with three text entries, each opening a different activity through one click handler
 * that switches on the view id. initView inflates the layout and looks up the entries, so
 * initListeners only works after it has run; otherwise the fields are still null.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 我的招聘
 */
public class JobMyRecruitmentActivity extends MainBaseActivity implements View.OnClickListener {
	/**发布招聘*/
	private TextView publishTextView;
	/**查看已发布招聘*/
	private TextView checkTextView;;
	/**查看收藏简历*/
	private TextView cotvectTextView;
	
	@Override
	protected void initListeners() {
		// All three entries share this activity as their listener, and onClick tells them apart by
		// id.
		publishTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
		cotvectTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_hiring);
		// Gives the top bar the full screen width and the height set in height_base_top.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
	}

	@Override
	protected void initView() {
		// The success state is set at once because this screen shows fixed content and loads no
		// data.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_my_recruitment, null);
		containerBaseLayout.addView(view);
		publishTextView = (TextView) view.findViewById(R.id.tv_publish);
		checkTextView = (TextView) view.findViewById(R.id.tv_check);
		cotvectTextView = (TextView) view.findViewById(R.id.tv_collect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No case adds extras or a transition animation; each one just starts its target screen.
		case R.id.tv_publish://发布招聘
			Intent intent = new Intent(JobMyRecruitmentActivity.this, JobPublishedRecruitmentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_check://查看已发布招聘
			
			Intent intent2 = new Intent(JobMyRecruitmentActivity.this, PersonalAddJobRecruitmentTabActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_collect://查看收藏简历
			Intent intent3 = new Intent(JobMyRecruitmentActivity.this, JobGetCollectResumeListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
