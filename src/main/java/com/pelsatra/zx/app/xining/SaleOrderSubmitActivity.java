/*
 * Collects a purchase quantity, works out how much of the price the user's points cover, and
 * submits the order on a background thread. The unit price, the points cost per item and a
 * one-item flag come from the launching intent. The user's point balance and id come from stored
 * user params. initValues shows the starting total and the quantity watcher recomputes it on each
 * edit; both write payinteger, price_all and is_pay. addGroupOrderInfo sends those values, and the
 * handler uses them to pick the next screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *<pre>
 * 1.类的用途:    购买积分 ---提交订单页面
 *<pre/>
 */
public class SaleOrderSubmitActivity extends BaseDataActivity implements View.OnClickListener {

	private Button checkButton, cutButton, addButton;
	private EditText numEditText;// 商品输入数量
	private TextView itemTextView, allTextView, shopnameTextView, payTipTextView;
	private String userIDstr = "";
	protected static final int GET_USER_INTEGER = 1;
	/**
	 * goodsInteger is the points cost of one item, userInteger the user's balance and payinteger
	 * the points spent on this order; all are numeric strings defaulting to "0".
	 */
	private String price_item, goodsInteger = "0", userInteger = "0", payinteger = "0";
	private String group_code = "";
	/**
	 * isms "1" marks a one-item purchase: the total shows a single price and the add button stops
	 * at 1.
	 */
	private String isms = "";
	/**
	 * Order total in yuan, rounded to two decimals; set to 0 when points cover everything, and
	 * sent as the total price.
	 */
	private float price_all;
	/**
	 * True when points cover the whole total, which sends a successful order to the purchase
	 * success page instead of the order check page.
	 */
	private boolean is_pay = false;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, before the code is examined.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Server response code; it stays 0 when the request returned nothing, which falls
				// to default and shows the network error.
				int code = msg.arg1;
				Log.i("xiao", "code==" + code);
				String order = (String) msg.obj;
				switch (code) {

				// 下订单失败
				case 101:
					TipUtils.showToast(context, R.string.add_order_fail);
					break;
				// 下订单成功
				case 100:
					TipUtils.showToast(context, R.string.add_order_success);
					// Some amount is still due, so the order details go to the check page;
					// group_code was written by the worker thread before the message was sent.
					if (!is_pay) {
						Intent intent = new Intent();
						intent.setClass(SaleOrderSubmitActivity.this, SaleOrderCheckActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
						intent.putExtra("shop_phone", getIntent().getStringExtra("shop_phone"));
						intent.putExtra("price_item", price_item);
						intent.putExtra("num", numEditText.getText().toString());
						intent.putExtra("price_all", allTextView.getText().toString());
						intent.putExtra("order_num", order);
						intent.putExtra("group_code", group_code);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(SaleOrderSubmitActivity.this, SaleBuySuccessActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
						intent.putExtra("price_all", allTextView.getText().toString());
						intent.putExtra("group_code", group_code);
						startActivity(intent);
					}
					break;
				// 立即参团人满
				case 106:
					TipUtils.showToast(context, R.string.goods_people_one);
					break;
				// 货物不足
				case 104:
					TipUtils.showToast(context, R.string.goods_num_lack);
					break;
				// 内部错误
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				// 网络错误
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void initListeners() {
		checkButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		numEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty or "0" quantity skips the calculation and just shows zero.
				if (!numEditText.getText().toString().equals("0") && !TextUtils.isEmpty(numEditText.getText().toString())) {
					if (isms.equals("1")) {
						// One-item goods always show the single price whatever the quantity, and
						// no points are applied.
						allTextView.setText(getPriceAll(Float.valueOf(price_item)) + getString(R.string.price_yuan));
					} else {
						price_all = getPriceAll(Float.parseFloat(price_item) * Float.parseFloat(numEditText.getText().toString()));
						float goods_num;
						if ((!TextUtils.isEmpty(userInteger) && !userInteger.equals("0"))) {
							if (!TextUtils.isEmpty(goodsInteger) && !goodsInteger.equals("0")) {
								payTipTextView.setVisibility(View.VISIBLE);
								// How many items the balance can pay for; a balance of 1200 at 500
								// points per item gives 2.4.
								goods_num = Float.valueOf(userInteger) / Float.valueOf(goodsInteger);
							} else {
								payTipTextView.setVisibility(View.GONE);
								goods_num = Float.valueOf("0.00");
							}
						} else {
							payTipTextView.setVisibility(View.GONE);
							goods_num = Float.valueOf("0.00");
						}

						// Continuing with quantity 3: 2.4 < 3, so only 2 whole items are paid in
						// points, 500 × 2 = 1000; at quantity 2 all 2 × 500 = 1000 points would be
						// used.
						int goods_num_interger = (int) goods_num;
						float current_num = Float.valueOf(numEditText.getText().toString());
						float goods_integer_all;
						if (goods_num >= current_num) {	//全部使用积分
							goods_integer_all = Float.valueOf(goodsInteger) * (current_num);
							String payTip = String.format(getString(R.string.sale_pay_integer_tip), getIntData(Float.valueOf(goods_integer_all)));
							payTipTextView.setText(Html.fromHtml(payTip));
						} else {
							goods_integer_all = Float.valueOf(goodsInteger) * Float.valueOf(String.valueOf(goods_num_interger));
							String payTip = String.format(getString(R.string.sale_pay_integer_tip), getIntData(Float.valueOf(goods_integer_all)));
							payTipTextView.setText(Html.fromHtml(payTip));
						}
						
						// Points convert at 100 to one yuan, so 1000 points are worth 10.00.
						float price_integer_all = goods_integer_all / 100;
						// With 3 items at 12.5, 37.50 > 10.00, so 1000 points are recorded and
						// 27.5 is shown as due; otherwise points cover everything, price_all × 100
						// points are charged, 0.00 is shown and price_all becomes 0.
						if ((price_all > price_integer_all)) {
							is_pay = false;
							payinteger = getIntData(goods_integer_all);
							allTextView.setText(getUserOfferNum(Integer.valueOf(getIntData(100*price_integer_all))) + getString(R.string.price_yuan));
						} else {
							is_pay = true;
							payinteger = getIntData(price_all * 100);
							allTextView.setText("0.00" + getString(R.string.price_yuan));
							price_all = 0;
						}
					}
				} else {
					allTextView.setText("0.00" + getString(R.string.price_yuan));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_submit);

		isms = getIntent().getStringExtra("isms");
		price_item = getIntent().getStringExtra("price_item");
		// Missing values default to "0" so the later Float and Integer parsing does not fail.
		goodsInteger = getIntent().getStringExtra("integer");
		if (TextUtils.isEmpty(goodsInteger)) {
			goodsInteger = "0";
		}
		userInteger = UserInfoUtils.getUserParam(context, "user_integral");
		if (TextUtils.isEmpty(userInteger)) {
			userInteger = "0";
		}
		
		Log.i("xiao", "initValues==userInteger===" + userInteger + "==goodsInteger==" + goodsInteger);
		
		// Rounds the unit price to two decimals and back through Float, so "12.50" is displayed as
		// 12.5 followed by the unit.
		DecimalFormat df = new DecimalFormat("###0.00");
		double item = Double.parseDouble(String.valueOf(price_item));
		itemTextView.setText(Float.valueOf(df.format(item)) + getString(R.string.price_yuan));

		// Only the exact string "0" counts as free here.
		if (price_item.equals("0")) {
			allTextView.setText("0.00" + getString(R.string.price_yuan));
		} else {
			// Parses the quantity field, so it must already hold a number when this runs.
			price_all = getPriceAll(Float.parseFloat(price_item) * Float.parseFloat(numEditText.getText().toString()));
			if (isms.equals("1")) {
				payTipTextView.setVisibility(View.GONE);
				allTextView.setText(getPriceAll(Float.valueOf(price_item)) + getString(R.string.price_yuan));
			}
			else {
				//初始化	设置提示信息
				if ((!TextUtils.isEmpty(userInteger) && !userInteger.equals("0"))) {
					int userIntegerInt = Integer.valueOf(userInteger);
					int goodsIntegerInt = Integer.valueOf(goodsInteger);
					// Unlike the watcher, the tip appears only when the balance covers at least
					// one item; otherwise goodsInteger is reset to "0", and since the watcher
					// reads the same field, later quantity changes apply no points either.
					if (!TextUtils.isEmpty(goodsInteger) && !goodsInteger.equals("0") && (goodsIntegerInt <= userIntegerInt)) {
						payTipTextView.setVisibility(View.VISIBLE);
						String payTip = String.format(getString(R.string.sale_pay_integer_tip), goodsInteger);
						payTipTextView.setText(Html.fromHtml(payTip));
					} else {
						payTipTextView.setVisibility(View.GONE);
						goodsInteger = "0";
					}
				} else {
					payTipTextView.setVisibility(View.GONE);
					goodsInteger = "0";
				}
				
				//初始化 设置总价格
				price_all = getPriceAll(Float.parseFloat(price_item) * Float.parseFloat(numEditText.getText().toString()));
				// The starting offset uses one item's points regardless of quantity: at quantity
				// 1, price 12.5 and 500 points, 12.50 > 5.00, so 500 points are recorded and 7.5
				// is shown.
				float user_all = Float.valueOf(goodsInteger) / 100;
				if ((price_all > user_all)) {
					is_pay = false;
					payinteger = goodsInteger;
					allTextView.setText(getUserOfferNum(Integer.valueOf(goodsInteger)) + getString(R.string.price_yuan));
				} else {
					is_pay = true;
					payinteger = getIntData(price_all * 100);
					allTextView.setText("0.00" + getString(R.string.price_yuan));
					price_all = 0;
				}
				
			}
		}
		shopnameTextView.setText(getIntent().getStringExtra("goods_name"));
	}

	@Override
	protected void initView() {
		// Assigns the view fields that initListeners, initValues and the handler read, so it has
		// to run before them.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_special_sale_order_submit, null);

		checkButton = (Button) view.findViewById(R.id.btn_sale_order_submit_check);
		cutButton = (Button) view.findViewById(R.id.btn_order_submit_num_cut);
		addButton = (Button) view.findViewById(R.id.btn_order_submit_num_add);
		numEditText = (EditText) view.findViewById(R.id.et_order_submit_num);

		itemTextView = (TextView) view.findViewById(R.id.tv_sale_order_submit_price_item);
		allTextView = (TextView) view.findViewById(R.id.tv_sale_order_submit_price_all);
		shopnameTextView = (TextView) view.findViewById(R.id.tv_sale_order_submit_shopname);
		payTipTextView = (TextView) getView(view, R.id.tv_pay_tip);
		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so a login done in LoginActivity is picked up on return; falls
		// back to "0" when no id is stored.
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// 输入数量减
		case R.id.btn_order_submit_num_cut:
			// Never steps below 1; an empty field counts as 0 and is left unchanged.
			String num = numEditText.getText().toString();
			int number = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
			if (number > 1) {
				number = number - 1;
				numEditText.setText("" + number);
			}
			break;
		// 输入数量加
		case R.id.btn_order_submit_num_add:
			// An empty field is set to "0" first, so the add step turns it into 1.
			if (TextUtils.isEmpty(numEditText.getText().toString())) {
				numEditText.setText("0");
			}
			if (isms.equals("1")) {
				// Only a value of exactly 1 is blocked; 0 still steps up to 1.
				if (Integer.parseInt(numEditText.getText().toString()) == 1) {
					TipUtils.showToast(context, R.string.goods_buy_one);
				} else {
					numEditText.setText("" + (Integer.parseInt(numEditText.getText().toString()) + 1));
				}
			} else {
				numEditText.setText("" + (Integer.parseInt(numEditText.getText().toString()) + 1));
			}
			break;
		// 提交订单
		case R.id.btn_sale_order_submit_check:
			if (UserInfoUtils.isLogin(context)) {
				// A logged-in user also needs a non-empty, non-zero quantity before the order is
				// sent.
				if (numEditText.getText().toString().equals("0") || TextUtils.isEmpty(numEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.order_submit_no_num);
				} else {
					addGroupOrderInfo();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 立即购买，下订单
	 */
	private void addGroupOrderInfo() {
		// The dialog stays up until the handler's message arrives.
		showProgressDialog(R.string.add_order);

		new Thread(new Runnable() {

			private String order_num;
			private int code;

			@Override
			public void run() {
				// 立即购买，下订单
				String goodsIDStr = getIntent().getStringExtra("id");
				// Values are read from the displayed texts, so the submitted unit price and pay
				// amount are what the user saw.
				String goodsPriceStr = itemTextView.getText().toString();
				String goodsNumStr = numEditText.getText().toString();
				String totalPriceStr = price_all + "";
				String payPriceStr = allTextView.getText().toString();

				LoggerUtils.i("xiao", "goodsIDStr==" + goodsIDStr + "=goodsPriceStr=" + goodsPriceStr.substring(0, goodsPriceStr.length() - 1) + "=goodsNumStr=" + goodsNumStr + "=totalPriceStr="
						+ totalPriceStr + "=userIDstr=" + userIDstr + "=integer=" + payinteger + "=payPriceStr=" + payPriceStr.substring(0, payPriceStr.length() - 1));

				// Each substring drops the last character to remove the appended price_yuan unit;
				// this gives the bare number only while that unit is one character long.
				String result = SaleDataManage.addGroupOrderInfo(goodsIDStr, goodsPriceStr.substring(0, goodsPriceStr.length() - 1), goodsNumStr, totalPriceStr, userIDstr, payinteger, payPriceStr
						.substring(0, payPriceStr.length() - 1));
				Log.i("orderlog", "下订单页面显示的数据=====" + result);

				// A failure to read OrderNum or group_code is only logged, leaving order_num null
				// or group_code unchanged.
				if (result != null && !TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						order_num = jsonObject.getString("OrderNum");
						group_code = jsonObject.getString("group_code");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// Sent in every case so the dialog is always dismissed; with no result, code is
				// still 0.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj = order_num;
				handler.sendMessage(msg);

			}

		}).start();

	}

	/**
	 * 
	 * 根据使用积分，得到总价格 
	 * @param num  积分
	 * @return 四舍五入后的总价格
	 */
	private float getUserOfferNum(int num) {
		// Subtracts the point value, num / 100 yuan, from price_all and rounds to two decimals
		// through a formatted string; 1000 points off 37.50 gives 27.5.
		float integer_num = Float.valueOf(num);
		float userOffer = price_all - integer_num / 100;
		DecimalFormat df = new DecimalFormat("###0.00");
		double all = Double.parseDouble(String.valueOf(userOffer));
		return Float.valueOf(df.format(all));
	}

	private float getPriceAll(Float num) {
		DecimalFormat df1 = new DecimalFormat("###0.00");
		// Rounds to two decimals with DecimalFormat's default half-even rounding.
		return Float.valueOf(df1.format(num));
	}

	private String getIntData(Float num) {
		// Formats to a whole number with half-even rounding, so 2.5 gives "2" and 3.5 gives "4";
		// the result is used as a points count.
		DecimalFormat df2 = new DecimalFormat("###");
		Log.i("xiao", "getIntData==" + (df2.format(num)));
		return String.valueOf(df2.format(num));
	}

}
