/*
 * Builds the order-confirmation screen for one product and submits the order on a worker thread.
 * The product's unit price, per-item integral (the "integer" extra) and "isms" flag come from the
 * launching Intent, and the user's integral balance and id come from UserInfoUtils. initValues and
 * the quantity field's TextWatcher both recompute the payable amount: they turn usable integral
 * into money at 100 units per price unit, subtract it, and store the results in price_all,
 * payinteger and is_pay. addGroupOrderInfo sends these values and the displayed texts to
 * SaleDataManage, and the Handler uses the response code and is_pay to choose the next screen.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 商品下单页面
 * @PackageName com.pelsatra.zx.app.yuyao
 * @FileName SaleOrderSubmitActivity.java
 */
public class SaleOrderSubmitActivity extends BaseDataActivity implements
		android.view.View.OnClickListener {
	private String userIDstr = "";
	private TextView itemTextView;
	private String price_item;
	private EditText numEditText;
	private Button addButton, cutButton;
	/**
	 * Rounded order total that is sent to the server; it is set to 0 when the integral covers the
	 * whole price.
	 */
	private float price_all;
	private Button checkButton;
	private TextView shopnameTextView;
	private TextView allTextView;
	/**
	 * Integral charged per item; initValues resets it to "0" when the user cannot afford one item,
	 * which turns off deduction in later recalculations.
	 */
	private String goodsInteger = "0";
	private TextView payTipTextView;
	private String userInteger = "0";
	/**
	 * Integral amount sent with the order, kept as a whole-number string.
	 */
	private String payinteger = "0";
	private String group_code = "";
	protected static final int GET_USER_INTEGER = 1;
	private String isms = "";
	/**
	 * True when the integral covers the full price; the Handler then opens SaleBuySuccessActivity
	 * instead of SaleOrderCheckActivity.
	 */
	private boolean is_pay=false;

	@Override
	protected void initListeners() {
		checkButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// Every edit to the quantity, including those made by the +/- buttons through setText,
		// recomputes the payable amount here.
		numEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty or "0" quantity shows a zero total and leaves price_all, payinteger and
				// is_pay unchanged.
				if (numEditText.getText().toString().equals("0")
						|| TextUtils
								.isEmpty(numEditText.getText().toString())) {
					allTextView.setText("0.00"
							+ getString(R.string.price_yuan));
				} else {
					// For isms "1" the total is the unit price alone, because onClick caps the
					// quantity at one.
					if (isms.equals("1")) {
						allTextView
						.setText(getPriceAll(Float.valueOf(price_item))
								+ getString(R.string.price_yuan));
					} else {
						float goods_num;
						price_all = getPriceAll(Float
								.parseFloat(price_item)
								* Float.parseFloat(numEditText.getText()
										.toString()));

						// goods_num is how many items the balance can pay for, e.g. 500 user
						// integral / 200 per item = 2.5; it is 0 when either value is empty or
						// "0".
						if (TextUtils.isEmpty(userInteger)
								|| userInteger.equals("0")) {
							payTipTextView.setVisibility(View.GONE);
							goods_num = Float.valueOf("0.00");
						} else {
							if (TextUtils.isEmpty(goodsInteger)
									|| goodsInteger.equals("0")) {
								payTipTextView.setVisibility(View.GONE);
								goods_num = Float.valueOf("0.00");
							} else {
								payTipTextView.setVisibility(View.VISIBLE);
								goods_num = Float.valueOf(userInteger)
										/ Float.valueOf(goodsInteger);
							}
						}
						// The cast truncates, so 2.5 becomes 2 whole items for the capped case
						// below.
						String good_num = String.valueOf((int) goods_num);
						int goods_num_interger = Integer.valueOf(good_num);
						float current_num = Float.valueOf(numEditText.getText()
								.toString());
						float goods_integer_all;
						// If every requested item can be paid with integral, all of them are
						// charged. Otherwise only the whole affordable count is, e.g. quantity 3
						// with goods_num 2.5 charges 200 * 2 = 400.
						if (goods_num >= current_num) {
							goods_integer_all = Float.valueOf(goodsInteger)
									* current_num;
							String payTip = String
									.format(getString(R.string.sale_pay_integer_tip),
											getIntData(goods_integer_all));
							payTipTextView.setText(Html.fromHtml(payTip));
						} else {
							goods_integer_all = Float.valueOf(goodsInteger)
									* Float.valueOf(String
											.valueOf(goods_num_interger));
							String payTip = String
									.format(getString(R.string.sale_pay_integer_tip),
											getIntData(goods_integer_all));
							payTipTextView.setText(Html.fromHtml(payTip));
						}
						// 100 integral units equal one unit of price, so 400 integral is worth
						// 4.00.
						float price_integer_all = goods_integer_all / 100;
						// Example: price 10, quantity 3, so price_all is 30 > 4. payinteger
						// becomes "400" and the displayed total is 30 - 4 = 26.0.
						if (price_all > price_integer_all) {
							is_pay=false;
							payinteger = getIntData(goods_integer_all);
							allTextView
									.setText(getUserOfferNum(Integer.valueOf(
											getIntData(price_integer_all * 100))
											.intValue())
											+ getString(R.string.price_yuan));
						} else {
							// Integral covers everything, so only price_all * 100 integral is
							// charged and the payable amount drops to zero.
							is_pay=true;
							payinteger = getIntData((price_all * 100));
							allTextView.setText("0.00"
									+ getString(R.string.price_yuan));
							price_all = 0.0F;
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 获取用户优惠的金额数
	private float getUserOfferNum(int num) {
		// Subtracts num / 100 from price_all and rounds to two decimals, e.g. 30 - 400 / 100 =
		// 26.0.
		float integer_num = Float.valueOf(String.valueOf(num));
		float userOffer = price_all - integer_num / 100;
		DecimalFormat df = new DecimalFormat("###0.00");
		double all = Double.parseDouble(String.valueOf(userOffer));
		return Float.valueOf(df.format(all));
	}

	// 计算总金额,保留两位小数点
	private float getPriceAll(Float num) {
		// Rounds to two decimals by formatting and parsing back, so the result is still a float.
		DecimalFormat df = new DecimalFormat("###0.00");
		return Float.valueOf(df.format(num));
	}

	// 获取将输入的商品整数转为整数型
	private String getIntData(Float num) {
		// The "###" pattern drops the fraction using DecimalFormat's default HALF_EVEN rounding
		// and adds no grouping separators.
		DecimalFormat df = new DecimalFormat("###");
		Log.i("xiao", "getIntData==" + df.format(num));
		return String.valueOf(df.format(num));
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_submit);
		// The quantity field must already be inflated, because its text is parsed below.
		isms = getIntent().getStringExtra("isms");
		price_item = getIntent().getStringExtra("price_item");
		goodsInteger = getIntent().getStringExtra("integer");
		if (TextUtils.isEmpty(goodsInteger)) {
			goodsInteger = "0";
		}
		userInteger = UserInfoUtils.getUserParam(context, "user_integral");
		if (TextUtils.isEmpty(userInteger)) {
			userInteger = "0";
		}
		Log.i("xiao", "initValues==userInteger==="+userInteger+"==goodsInteger=="+goodsInteger);
		DecimalFormat df = new DecimalFormat("###0.00");
		double item = Double.parseDouble(String.valueOf(price_item));
		itemTextView.setText(String.valueOf(Float.valueOf(df.format(item)))
				+ getString(R.string.price_yuan));
		
		// A unit price of exactly "0" skips every integral calculation.
		if (price_item.equals("0")) {
			allTextView.setText("0.00" + getString(R.string.price_yuan));
		} else {
			price_all = getPriceAll(Float.parseFloat(price_item)
					* Float.parseFloat(numEditText.getText().toString()));
			if(isms.equals("1")){
				payTipTextView.setVisibility(View.GONE);
				allTextView
				.setText(getPriceAll(Float.valueOf(price_item))
						+ getString(R.string.price_yuan));
			} else {
				if (TextUtils.isEmpty(userInteger) || userInteger.equals("0")) {
					payTipTextView.setVisibility(View.GONE);
					goodsInteger = "0";
				} else {
					int userIntegerInt = Integer.valueOf(userInteger);
					int goodsIntegerInt = Integer.valueOf(goodsInteger);
					// Deduction is turned off unless the balance covers at least one item's
					// integral.
					if (TextUtils.isEmpty(goodsInteger)
							|| goodsInteger.equals("0")
							|| goodsIntegerInt > userIntegerInt) {
						payTipTextView.setVisibility(View.GONE);
						goodsInteger = "0";
					} else {
						payTipTextView.setVisibility(View.VISIBLE);
						String payTip = String
								.format(getString(R.string.sale_pay_integer_tip),
										goodsInteger);
						payTipTextView.setText(Html.fromHtml(payTip));
					}
				}
				// Here only one item's integral (goodsInteger) is offered, unlike the per-quantity
				// calculation in the TextWatcher.
				price_all = getPriceAll(Float.parseFloat(price_item)
								* Float.parseFloat(numEditText.getText()
										.toString()));
				// Example: goodsInteger 200 gives user_all 2.00; with price_all 30 the display
				// becomes 28.0 and payinteger "200".
				float user_all = Float.valueOf(goodsInteger) / 100;
				if (price_all > user_all) {
					is_pay = false;
					payinteger = goodsInteger;
					allTextView
							.setText(getUserOfferNum(Integer.valueOf(
									goodsInteger).intValue())
									+ getString(R.string.price_yuan));
				} else {
					is_pay = true;
					payinteger = getIntData((price_all * 100));
					allTextView.setText("0.00"
							+ getString(R.string.price_yuan));
					price_all = 0.0F;
				}
			}
		}

		shopnameTextView.setText(getIntent().getStringExtra("goods_name"));
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_special_sale_order_submit, null);
		checkButton = (Button) view
				.findViewById(R.id.btn_sale_order_submit_check);
		cutButton = (Button) view.findViewById(R.id.btn_order_submit_num_cut);
		addButton = (Button) view.findViewById(R.id.btn_order_submit_num_add);
		numEditText = (EditText) view.findViewById(R.id.et_order_submit_num);
		itemTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_price_item);
		allTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_price_all);
		shopnameTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_shopname);
		payTipTextView = (TextView) getView(view, R.id.tv_pay_tip);
		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so an id is picked up after returning from LoginActivity;
		// "0" stands for no user.
		userIDstr = UserInfoUtils
				.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_order_submit_num_cut:// 减
			String num = numEditText.getText().toString();
			int number = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
			// The quantity never drops below 1 through this button.
			if (number > 1) {
				number -= 1;
				numEditText.setText(number + "");
			}
			break;
		case R.id.btn_order_submit_num_add:// 加
			String addNum = numEditText.getText().toString();
			int addNumber = TextUtils.isEmpty(addNum) ? 0 : Integer.parseInt(addNum);
			// For isms "1" the add button stops at one item and shows a toast.
			if(isms.equals("1")){
				// 限制购买数量为一个
				if (addNumber == 1) {
					TipUtils.showToast(context, R.string.goods_buy_one);
				} else {
					numEditText.setText(addNumber
							+ 1
							+ "");
				}
			} else {
				numEditText.setText(addNumber
						+ 1
						+ "");
			}
			
			break;
		case R.id.btn_sale_order_submit_check:// 立即购买
			// A quantity of "0" or an empty one is rejected before any network call.
			if (UserInfoUtils.isLogin(context)) {
				if (numEditText.getText().toString().equals("0")
						|| TextUtils
								.isEmpty(numEditText.getText().toString())) {
					TipUtils.showToast(context,
							R.string.order_submit_no_num);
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
	 * @Fuction 提交商品团购订单
	 */
	private void addGroupOrderInfo() {
		showProgressDialog(R.string.add_order);
		new Thread(new Runnable() {
			// Set on the worker thread and handed to the Handler through the Message; code stays 0
			// when the response is empty.
			private int code;
			private String order_num;

			@Override
			public void run() {
				String goodsIDStr = getIntent().getStringExtra("id");
				// The displayed price texts end with the price_yuan suffix, which the substring
				// calls below cut off as the last character.
				String goodsPriceStr = itemTextView.getText().toString();
				String goodsNumStr = numEditText.getText().toString();
				String totalPriceStr = "" + price_all;
				String payPriceStr = allTextView.getText().toString();
				LoggerUtils
						.i("xiao", "goodsIDStr==" + goodsIDStr
								+ "=goodsPriceStr="
								+ goodsPriceStr.substring(0, goodsPriceStr.length()-1)
								+ "=goodsNumStr=" + goodsNumStr 
								+ "=totalPriceStr=" + totalPriceStr
								+ "=userIDstr=" + userIDstr + "=integer="
								+ payinteger+ "=payPriceStr="+payPriceStr.substring(0, payPriceStr.length()-1));
				String result = SaleDataManage.addGroupOrderInfo(goodsIDStr,
						goodsPriceStr.substring(0, goodsPriceStr.length()-1), goodsNumStr,
						totalPriceStr, userIDstr, payinteger,payPriceStr.substring(0, payPriceStr.length()-1));
				Log.i("order_submit", "下订单页面显示的数据====="
						+ result);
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
				// The result is posted to the main-thread Handler, because the UI must not be
				// touched from this thread.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj = order_num;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed before any branch runs, so it closes on failures too.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				Log.i("xiao", "code==" + code);
				String order = (String) msg.obj;
				switch (code) {
				case 100:
					TipUtils.showToast(context,
							R.string.add_order_success);
					// Outside code 100, the other codes only show a toast, and the default branch
					// (including 0 for an empty response) reports a network error.
					if(!is_pay){
						Intent intent = new Intent();
						intent.setClass(SaleOrderSubmitActivity.this,
								SaleOrderCheckActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("goods_name",
								getIntent().getStringExtra("goods_name"));
						intent.putExtra("shop_phone",
								getIntent().getStringExtra("shop_phone"));
						intent.putExtra("price_item", price_item);
						intent.putExtra("num", numEditText.getText().toString());
						intent.putExtra("price_all",
								allTextView.getText().toString());
						intent.putExtra("order_num", order);
						intent.putExtra("group_code", group_code);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(SaleOrderSubmitActivity.this,
								SaleBuySuccessActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("goods_name",
								getIntent().getStringExtra("goods_name"));
						intent.putExtra("price_all",
								allTextView.getText().toString());
						intent.putExtra("group_code", group_code);
						startActivity(intent);
					}
					break;
				case 101:// 下单失败
					TipUtils.showToast(context,
							R.string.add_order_fail);
					break;
				case 103:// 后台错误
					TipUtils.showToast(context,
							R.string.unknown_error);
					break;
				case 104:// 商品数量不足
					TipUtils.showToast(context,
							R.string.goods_num_lack);
					break;
				case 106:
					TipUtils.showToast(context,
							R.string.goods_people_one);
					break;
				case -1:// 网络
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}

			default:
				break;
			}
		}
	};

}
