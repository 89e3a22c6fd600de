/*
 * Shows a menu of the user's published content with entries for second-hand items, house rentals
 * and a job entry, each starting its own list activity. initView inflates the layout and binds the
 * three entry rows, initValues hides the job entry for user class "2", and initListeners routes
 * taps to onClick. The layout must therefore be bound before the other two methods run.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;

/**
 * 我的发布列表
 *
 */

public class MypublishActivity extends MainBaseActivity implements View.OnClickListener{

	private LinearLayout oldlayout,houseLayout,jobLayout;
	private TextView shortLineTextView;
	
	@Override
	protected void initListeners() {
		
		oldlayout.setOnClickListener(this);
		houseLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		
		// 标题
		titleBaseTextView.setText(R.string.my_publish);
		
		//用户类型为2时，
		//隐藏招聘入口及其分割线
		Log.i("225114", "用户类型===="+UserInfoUtils.getUserParam(context, "user_class"));
		// INVISIBLE hides the job entry and its divider but keeps their space in the layout.
		if(UserInfoUtils.getUserParam(context, "user_class").equals("2")){
			jobLayout.setVisibility(View.INVISIBLE);
			shortLineTextView.setVisibility(View.INVISIBLE);
		}
		
		// 标题布局参数
		LinearLayout.LayoutParams headParames = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(
						R.dimen.height_base_top));
		// 将标题对象放入标题布局中
		topBaseLayout.setLayoutParams(headParames);
	}

	@Override
	protected void initView() {
		
		// Nothing is fetched for this screen, so the loaded state is set right away.
		onFirstLoadSuccess();
		
		View view = View.inflate(context, R.layout.activity_my_publish, null);
		
		containerBaseLayout.addView(view);
		
		shortLineTextView = (TextView) view.findViewById(R.id.tv_job_short_line);
		jobLayout = (LinearLayout) view.findViewById(R.id.ll_job);
		//二手
		oldlayout = (LinearLayout) view.findViewById(R.id.ll_old);
		
		//房屋租赁
		houseLayout = (LinearLayout) view.findViewById(R.id.ll_house);
	}

	@Override
	public void onClick(View v) {
		
		// Each entry ID starts one activity, and any other ID is ignored.
		switch (v.getId()) {
		//二手单跳转
		case R.id.ll_old:
			
			Intent intent = new Intent(this,PersonPublishedOld.class);
			startActivity(intent);
			
			break;
		//房屋租赁跳转
		case R.id.ll_house:
			
			Intent intent2 = new Intent(this,PersonalHouseListActivity.class);
			startActivity(intent2);
			
			break;
			
		case R.id.ll_job:
			
			Intent intent3 = new Intent(this,JobGetResumeList.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}

}
