/*
 * Shows the success screen after a top-placement order, filled from the launching intent's title,
 * fees, typestr and state extras. initView must run before initValues and initListeners, because
 * they use the views it finds and adds to the base container. The back arrow, the continue button
 * and the hardware back key all go through goBack. Viewing results first opens a list screen
 * chosen by typestr, then closes the same activities that goBack would.
 */
package com.pelsatra.zx.app.xining;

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
 * 功能：订单提交成功界面
 * */
public class TopPublishOrderSuccessActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView buysuccessTextView;// 购买成功
	private TextView buyinfoTextView;// 购买详情
	private TextView topInfoTextView;// 入库信息显示
	private Button seeresultButton;// 查看结果
	private Button continueButton;// 继续
	private String tittle;
	/**
	 * Read from the intent in initValues and mapped in onClick to a list screen for the values 1,
	 * 2, 3 or 6; any other number, or null (treated as 0), opens nothing but still closes screens.
	 */
	private String typestr;
	private LinearLayout integerLayout;

	@Override
	protected void initListeners() {
		seeresultButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		// The base back arrow shares its onClick branch with the continue button, so both leave
		// through goBack.
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_paysuccess);
		tittle = getIntent().getStringExtra("title");
		typestr = getIntent().getStringExtra("typestr");
		String fees = getIntent().getStringExtra("fees");
		// Missing fees count as "0". The amount is rounded half-up to a whole number, so "12.5"
		// shows 13, while "0.4" becomes "0" and gets the plain success text instead of the fee
		// message.
		BigDecimal value = new BigDecimal(fees != null ? fees : "0")
				.setScale(0, BigDecimal.ROUND_HALF_UP);
		// 判断费用是否为0
		if (value.toString().equals("0")) {
			buysuccessTextView.setText(R.string.toppub_paypoint_su);
		} else {
			String payTip = String
					.format(context.getString(R.string.toppub_paypoint),
							value.toString());
			buysuccessTextView.setText(payTip);
		}
		// 具体置顶类型显示
		buyinfoTextView.setText(tittle);
		String state = getIntent().getStringExtra("state");
		// Only state "1" replaces the info text; any other value, or none, leaves the layout's own
		// text.
		if ("1".equals(state)) {
			topInfoTextView.setText(R.string.top_publish_info);
		}
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 顶部布局适应
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// 中间显示内容布局
		View view = View.inflate(context, R.layout.activity_toppub_order_success, null);
		buysuccessTextView = (TextView) view.findViewById(R.id.tv_toppub_buysuccess);
		buyinfoTextView = (TextView) view.findViewById(R.id.tv_topalready_info);
		topInfoTextView = (TextView) getView(view, R.id.tv_topinfo);
		seeresultButton = (Button) view.findViewById(R.id.btn_toppub_seeresult);
		continueButton = (Button) view.findViewById(R.id.btn_toppub_continue);

		integerLayout = (LinearLayout) getView(view, R.id.ll_integer);

		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back: // 返回按钮
		case R.id.btn_toppub_continue://继续按钮
			goBack();
			
			
			break;
		case R.id.btn_toppub_seeresult:// 查看结果
			Log.i("225114", "type值===" + typestr);
			switch (typestr == null ? 0 : Integer.valueOf(typestr)) {
			case 1:
				Intent intent_house = new Intent(
						TopPublishOrderSuccessActivity.this,
						PersonalHouseListActivity.class);
				startActivity(intent_house);
				break;
			case 2:
				Intent intent = new Intent(TopPublishOrderSuccessActivity.this,
						PersonalOldCarListActivity.class);
				startActivity(intent);
				break;
			case 3:
				Intent intent_goods = new Intent(
						TopPublishOrderSuccessActivity.this,
						PersonalOldGoodsListActivity.class);
				startActivity(intent_goods);
				break;
			case 6:
				Intent intent_job = new Intent(
						TopPublishOrderSuccessActivity.this,
						JobPublishedRecruitmentActivity.class);
				startActivity(intent_job);
				break;
			default:
				break;
			}
			
			//关闭两个Activity，在进入到下一个界面。
			ArrayList<Activity> closeActivity = ActivityUtils.getInstance()
					.getAliveActivity();
			// Finishes the two entries just before the last one in the alive list, then this
			// activity. With 5 alive, indices 2 and 3 are finished; with 3 or fewer alive, only
			// this activity finishes.
			if (closeActivity.size() > 3) {
				for (int i = closeActivity.size() - 3; i < closeActivity.size() - 1; i++) {
					Activity activity = closeActivity.get(i);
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
	 * 功能：返回事件
	 * */
	private void goBack() {
		// 关闭两个Activity，在进入到下一个界面。
		ArrayList<Activity> closeActivity = ActivityUtils.getInstance()
				.getAliveActivity();
		// Same closing rule as the see-result path, so both exits leave the stack in the same
		// shape.
		if (closeActivity.size() > 3) {
			for (int i = closeActivity.size() - 3; i < closeActivity.size() - 1; i++) {
				Activity activity = closeActivity.get(i);
				activity.finish();
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the key, so the default back handling does not also run
			// after goBack.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
