/*
 * Lets the user review a pinned-post order. The type comes from the launching intent, and a time
 * slot and price are chosen on TopPublishTimeActivity. The pay button updates the order on the
 * server before opening TopPublishPayCheckActivity. The update runs on a background thread and
 * reports its response code through the handler, which opens the pay-check screen only on code 100
 * and only when a time was chosen. Fields hold the values collected from both intents so they can
 * be forwarded together. Pressing back asks for confirmation, then closes this screen together
 * with the one below it.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;

/**
 * 信息置顶条款
 *
 */
public class TopPublishActivity extends MainBaseActivity implements View.OnClickListener{
	
	private TextView orderTextView;//order
	private TextView typeTextView;//类型
	private TextView timeTextView;//时间
	private TextView priceTextView;//价格
	private RelativeLayout timeLayout;//时间布局
	/**
	 * Message.what for the order update result; it is the only message the handler acts on.
	 */
	protected static final int UPDATE_ORDER_STATE = 0;
	
	/**
	 * All values start empty; time, topid and price stay empty until a slot is picked on the time
	 * screen.
	 */
	private String time = "";//时间
	private String price = "";//价格 费用
	private String fees = "";//格式化后的费用
	private String type = "";//置顶类型
	private String typestr = "";//类型id
	private String order_num = "";//付款订单
	private String title = "";//标题
	private String topid = "";//置顶地点
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case UPDATE_ORDER_STATE:
				int code = msg.arg1;
				// arg1 is the server response code. 100 proceeds, 101 and 103 show their own
				// failure toasts, and -1 is shown as a network error. Any other code only closes
				// the dialog.
				switch (code) {
				case 100:
					// Even after the server accepts the update, payment goes ahead only when a
					// time slot has been chosen; otherwise a toast asks for one.
					if (!TextUtils.isEmpty(time)) {
						Intent checkintent = new Intent(TopPublishActivity.this,TopPublishPayCheckActivity.class);
						checkintent.putExtra("time", time);
						checkintent.putExtra("type", type);
						checkintent.putExtra("fees", fees);
						checkintent.putExtra("typestr", typestr);
						checkintent.putExtra("topid",topid);
						checkintent.putExtra("title", title);
						checkintent.putExtra("order_num", order_num);
						startActivity(checkintent);
					}else{
						TipUtils.showToast(context, R.string.pubtime_empty);
					}
					break;
				case 101:
					showToast(R.string.submit_fail);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				case 103:
					showToast(R.string.pay_aldeay);
					break;
				default:
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		timeLayout.setOnClickListener(this);
		orderTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_condition);
		timeTextView.setText(R.string.time_select);
		// The type id, title, order number and type label are read from the launching intent and
		// kept for the update and the pay screen.
		typestr=getIntent().getStringExtra("typestr");
		title=getIntent().getStringExtra("title");
		order_num=getIntent().getStringExtra("order_num");
		type=getIntent().getStringExtra("type");
		Log.i("chenyuan", "typestr====="+typestr);
		Log.i("chenyuan", "title====="+title);
		Log.i("chenyuan", "order_num====="+order_num);
		Log.i("chenyuan", "type====="+type);
		typeTextView.setText(type);
		// The screen has nothing to load, so the base loading state is ended at once.
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_toppublish_main, null);
		orderTextView = (TextView) view.findViewById(R.id.tv_toppub_topay);
		typeTextView = (TextView) view.findViewById(R.id.tv_toppub_type);
		timeTextView = (TextView) view.findViewById(R.id.tv_toppub_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_toppub_price);
		timeLayout = (RelativeLayout) view.findViewById(R.id.toppub_time);
		containerBaseLayout.addView(view);
	}

	
	// 修改订单信息
	private void updateOrderInfo() {
		showProgressDialog(R.string.change_order_state);
		new Thread(new Runnable() {

			public void run() {
				String userId = UserInfoUtils.getUserParam(context, "user_id");
				// topid is sent with the order, so before a time is picked it goes out as an empty
				// string.
				String json=UserCenterDataManage.updateOrderState(userId, order_num, topid);
				int updateOrderStatu=JsonParse.getResponceCode(json);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_ORDER_STATE;
				msg.arg1=updateOrderStatu;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
		DialogUtils.showOptionDialog(context, getString(R.string.top_publish_back_tip), 
				getString(R.string.yes), getString(R.string.no),
			new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					// Confirming finishes the activity just below this one in the live list, then
					// this one.
					ArrayList<Activity> aliveActivity = ActivityUtils
							.getInstance().getAliveActivity();
					aliveActivity.get(aliveActivity.size() - 2).finish();
					TopPublishActivity.this.finish();
				}
			}, new OnOptionDialogClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			break;
		case R.id.toppub_time:
			// The type id is passed under the key typeStr, and the choice comes back through
			// onActivityResult with request code 1.
			Intent intent = new Intent(this, TopPublishTimeActivity.class);
			intent.putExtra("typeStr", typestr);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_toppub_topay:
			updateOrderInfo();
			break;
		}
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The chosen slot fills time, topid and price. The price string is parsed and
				// formatted to two decimals, so 5 becomes 5.00, which is both shown and forwarded
				// as fees.
				time = data.getStringExtra("time");
				timeTextView.setText(time);
				timeTextView.setTextColor(getResources().getColor(R.color.sale_main_price_yellow));
				topid = data.getStringExtra("topid");
				price = data.getStringExtra("price");
				double prices = Double.parseDouble(price);
				fees = String.format("%.2f", prices);
				String pri = String.format(context.getString(R.string.toppub_price), fees);
				// The formatted fee is put into the toppub_price string, and the result is
				// rendered as HTML.
				priceTextView.setText(Html.fromHtml(pri));
			}
		default:
			break;
		}
	}

}
