/*
 * Collects the pinning time for an order and, once the server accepts a state update, forwards all
 * order details to TopPublishPayCheckActivity. Order type, title and number arrive as intent
 * extras, while time, topid and price come back from TopPublishTimeActivity through
 * onActivityResult. The pay button runs updateOrderInfo on a worker thread, and handler decides on
 * the UI thread whether to move on. Back asks for confirmation and closes this screen together
 * with the one below it.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;

public class TopPublishActivity extends MainBaseActivity implements
		OnClickListener {
	/**
	 * The only message type handler acts on; arg1 holds the server response code.
	 */
	protected static final int UPDATE_ORDER_STATE = 0;
	private TextView timeTextView;
	private TextView priceTextView;
	private RelativeLayout timeLayout;
	/**
	 * Empty until a time is picked; the move to payment is refused while it is empty.
	 */
	private String time = "";
	private String price = "";
	/**
	 * Price formatted to two decimals and forwarded to the payment screen.
	 */
	private String fees = "";
	private TextView typeTextView;
	private String type = "";
	private String typestr = "";
	private String order_num = "";
	private String title = "";
	private TextView orderTextView;
	/**
	 * Set from the time picker result and sent with the order update, so before any pick the
	 * update carries an empty id.
	 */
	private String topid = "";
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case UPDATE_ORDER_STATE:
				int responceCode = msg.arg1;
				switch (responceCode) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					// The order update runs even when no time is chosen; only the move to the
					// payment screen waits for one.
					if (!TextUtils.isEmpty(time)) { // 跳转到支付页面
						Intent checkintent = new Intent(TopPublishActivity.this,
								TopPublishPayCheckActivity.class);
						checkintent.putExtra("time", time);
						checkintent.putExtra("type", type);
						checkintent.putExtra("fees", fees);
						checkintent.putExtra("typestr", typestr);
						checkintent.putExtra("topid", topid);
						checkintent.putExtra("title", title);
						checkintent.putExtra("order_num", order_num);
						startActivity(checkintent);
					} else {
						TipUtils.showToast(context, R.string.pubtime_empty);
					}
					break;
				case 101:
					showToast(R.string.submit_fail);
					break;
				case 103:
					showToast(R.string.pay_aldeay);
					break;
				// Codes other than -1, 100, 101 and 103 give no feedback at all.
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
		typestr = getIntent().getStringExtra("typestr");
		title = getIntent().getStringExtra("title");
		order_num = getIntent().getStringExtra("order_num");
		type = getIntent().getStringExtra("type");
		Log.i("chenyuan", "typestr=====" + typestr);// 查看传递过来的类型
		Log.i("chenyuan", "title=====" + title);
		Log.i("chenyuan", "order_num=====" + order_num);
		Log.i("chenyuan", "type=====" + type);
		typeTextView.setText(type);
		// Nothing is loaded from the network here, so the screen is marked loaded at once.
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_toppublish_main,
				null);
		orderTextView = (TextView) view.findViewById(R.id.tv_toppub_topay);
		typeTextView = (TextView) view.findViewById(R.id.tv_toppub_type);
		timeTextView = (TextView) view.findViewById(R.id.tv_toppub_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_toppub_price);
		timeLayout = (RelativeLayout) view.findViewById(R.id.toppub_time);
		containerBaseLayout.addView(view);
	}

	/**
	 * 修改订单状态
	 */
	private void updateOrderInfo() {
		showProgressDialog(R.string.change_order_state);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(context,"user_id");
				String updatreData = UserCenterDataManage.updateOrderState(userID, order_num, topid);
				// The parsed code goes to handler unchanged in arg1, and handler closes the
				// progress dialog on arrival.
				int responceCode = JsonParse.getResponceCode(updatreData);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_ORDER_STATE;
				msg.arg1 = responceCode;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			DialogUtils.showOptionDialog(context,
					getString(R.string.top_publish_back_tip),
					getString(R.string.yes), getString(R.string.no),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							// Yes finishes the activity just below this one in the alive list and
							// then this one, going back two screens.
							ArrayList<Activity> aliveActivity = ActivityUtils
									.getInstance().getAliveActivity();
							aliveActivity.get(aliveActivity.size() - 2)
									.finish();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, true);
			break;
		case R.id.toppub_time:// 点击选择置顶时间，必须选择完之后才能提交。
			Intent intent = new Intent(this, TopPublishTimeActivity.class);
			// The next screen reads this under the key typeStr, not typestr.
			intent.putExtra("typeStr", typestr);// 此行代码是为了在下个页面获取typestr
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_toppub_topay:// 点击去支付，把相关信息传递到下个页面。
			updateOrderInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled pick leaves the previous time and price in place.
			if (resultCode == RESULT_OK) {
				time = data.getStringExtra("time");
				timeTextView.setText(time);
				timeTextView.setTextColor(getResources().getColor(
						R.color.sale_main_price_yellow));
				topid = data.getStringExtra("topid");
				price = data.getStringExtra("price");
				double prices = Double.parseDouble(price);
				// The picked price is formatted to two decimals, so 12.5 becomes 12.50, which
				// fills the toppub_price template and is kept as fees.
				fees = String.format("%.2f", prices);
				String pri = String.format(getString(R.string.toppub_price),
						fees);
				priceTextView.setText(Html.fromHtml(pri));

			}
			break;

		default:
			break;
		}
	}
}
