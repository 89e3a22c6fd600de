/*
 * Shows the confirmation screen after a pinned-post order is paid. It fills the views from the
 * launching intent's title, type, fee and state extras. It then sends the user either back or to a
 * personal listing screen chosen by the type extra. Both paths finish this activity and, when more
 * than three activities are alive, the two entries just before the last one in the alive list.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 置顶信息下单成功
 */
public class TopPublishOrderSuccessActivity extends MainBaseActivity implements
		View.OnClickListener {

	private TextView buysuccessTextView;// 支付成功提示
	private TextView buyinfoTextView;// 购买信息提示
	private TextView topInfoTextView;// 置顶提示
	private Button seeresultButton;// 查看结果
	private Button continueButton;// 继续发布
	private String tittle;
	private String typestr;
	private LinearLayout integerLayout;// 积分地址

	/**
	 * Uses the buttons assigned in initView, so initView must have run first or these calls throw
	 * NullPointerException.
	 */
	@Override
	protected void initListeners() {
		seeresultButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_paysuccess);
		tittle = getIntent().getStringExtra("tittle");
		typestr = getIntent().getStringExtra("typestr");
		String feesExtra = getIntent().getStringExtra("fees");
		// A missing fee counts as zero, and the fee is rounded half-up to a whole number: "12.5"
		// becomes 13 and "0.4" becomes 0. A non-numeric extra throws NumberFormatException.
		BigDecimal fees = new BigDecimal(feesExtra != null ? feesExtra
				: "0").setScale(0, BigDecimal.ROUND_HALF_UP);
		// A fee that rounds to zero shows the no-fee success text instead of the formatted fee
		// message.
		if (fees.toString().equals("0")) {
			buysuccessTextView.setText(R.string.toppub_paypoint_su);
		} else {
			String feeString = String.format(
					context.getString(R.string.toppub_paypoint),
					fees.toString());
			buysuccessTextView.setText(feeString);
		}
		buyinfoTextView.setText(tittle);
		// 1代表置顶成功
		String state = getIntent().getStringExtra("state");
		// Any state other than "1", including null, leaves the layout's own text in place.
		if ("1".equals(state)) {
			topInfoTextView.setText(R.string.top_publish_info);
		}
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 设置基布局头部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), //
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_toppub_order_success, null);
		buysuccessTextView = (TextView) view
				.findViewById(R.id.tv_toppub_buysuccess);
		buyinfoTextView = (TextView) view.findViewById(R.id.tv_topalready_info);
		topInfoTextView = (TextView) getView(view, R.id.tv_topinfo);
		seeresultButton = (Button) view.findViewById(R.id.btn_toppub_seeresult);
		continueButton = (Button) view.findViewById(R.id.btn_toppub_continue);
		integerLayout = (LinearLayout) getView(view, R.id.ll_integer);// 积分按钮
		containerBaseLayout.addView(view);
	}

	/**
	 * 返回拦截
	 */
	private void goBack() {
		ArrayList<Activity> aliveActivity = ActivityUtils.getInstance()
				.getAliveActivity();
		// With five alive activities, startIndex is 2 and endIndex is 4, so indices 2 and 3 are
		// finished and index 4 is kept. With three or fewer, only this activity finishes.
		if (aliveActivity.size() > 3) {
			int startIndex = aliveActivity.size() - 3;
			int endIndex = aliveActivity.size() - 1;
			for (int i = startIndex; i < endIndex; i++) {
				Activity activity = aliveActivity.get(i);
				activity.finish();
			}
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:// 返回
		case R.id.btn_toppub_continue:// 继续发布
			goBack();
			break;
		case R.id.btn_toppub_seeresult:// 查看结果跳转到 我的发布
			Log.i("225114", "type值===" + typestr);
			// A null type becomes 0 and falls to default, so nothing opens. A non-numeric type
			// throws NumberFormatException.
			switch (typestr == null ? 0 : Integer.valueOf(typestr)) {
			case 3:
				Intent intent = new Intent(this,
						PersonalOldGoodsListActivity.class);
				startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(this, PersonalHouseListActivity.class);
				startActivity(intent1);
				break;

			case 6:
				Intent intent2 = new Intent(this, JobPublishedRecruitmentActivity.class);
				startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent(this, PersonalOldCarListActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}
			
			// 关闭掉三个Activity
			ArrayList<Activity> aliveActivity = ActivityUtils.getInstance()
					.getAliveActivity();
			// Same trimming as goBack, done after the listing screen is started.
			if (aliveActivity.size() > 3) {
				int startIndex = aliveActivity.size() - 3;
				int endIndex = aliveActivity.size() - 1;
				for (int i = startIndex; i < endIndex; i++) {
					Activity activity = aliveActivity.get(i);
					activity.finish();
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 物理返回键拦截
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回键 拦截
			goBack();
			isConsumed = true;
		}
		// Back is always consumed after goBack, so the default back handling never runs for it.
		return isConsumed ? isConsumed : super.onKeyDown(keyCode, event);
	}

}
