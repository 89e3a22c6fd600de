/*
 * Shows the confirmation screen after a group-goods purchase, filled from the intent extras
 * goods_name, group_code, price_all and type. initView inflates the layout into the base container
 * and labels the pick-up code. initValues fills in the goods name, a success message built from
 * the whole-number part of the total, the pick-up code text, and a 2D code image made from
 * group_code. initListeners wires the back control and the two buttons, each of which starts the
 * next screen with CLEAR_TOP and then finishes this activity.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ScreenUtils;

public class SaleBuySuccessActivity extends MainBaseActivity implements
		OnClickListener {
	private Button codeButton;
	private Button buyButton;// 继续购买
	private TextView nameTextView;
	private TextView successTextView;
	private TextView codeTextView;
	private ImageView codeImageView;
	private String group_code;

	@Override
	protected void initListeners() {
		codeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		backBaseTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A type of "0" returns to PersonalSaleTypeActivity and any other value returns to
				// SaleMainActivity; CLEAR_TOP removes activities above an existing instance of the
				// target in the back stack.
				String type = getIntent().getStringExtra("type");
				Log.i("xiao", "type==" + type);
				if (type.equals("0")) {
					Intent intent = new Intent(SaleBuySuccessActivity.this, PersonalSaleTypeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SaleBuySuccessActivity.this, SaleMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			
				finish();
			}
		});

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.buy_success_title);
		nameTextView.setText(getIntent().getStringExtra("goods_name"));
		group_code = getIntent().getStringExtra("group_code");
		String price_all = getIntent().getStringExtra("price_all");
		Log.i("xiao", "price_all==" + price_all + "======" + price_all.length());
		// Drops the final character of price_all, so only the first n-1 characters of an
		// n-character value are parsed as the amount.
		String money = price_all.substring(0, price_all.length() - 1);
		Log.i("xiao", "money==" + money);
		float moneyFloat = Float.valueOf(money);
		// The cast truncates toward zero, so a parsed 12.9 becomes 12 and a parsed 0.5 becomes 0.
		int interger = (int) moneyFloat;
		Log.i("xiao", "interger==" + interger);

		// Amounts of 1 or more are formatted into the HTML success message; smaller amounts use a
		// fixed message with no number.
		if (interger >= 1) {
			successTextView.setText(Html.fromHtml(String.format(context.getString(R.string.sale_buy_cuccess), interger)));
		} else {
			successTextView.setText(R.string.sale_buy_success_);
		}
		
		codeTextView.setText(Html.fromHtml(String.format(context.getString(R.string.buy_pick_code), group_code)));
		Bitmap ImageBitmap;
		try {
			// If encoding throws WriterException, only the stack trace is printed, so the image
			// stays unset while the code text still shows.
			ImageBitmap = DecodeUtils.Create2DCode(group_code);
			codeImageView.setImageBitmap(ImageBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_special_sale_buy_success, null);
		codeButton = (Button) view.findViewById(R.id.btn_sale_buy_code);
		// * 继续购买
		buyButton = (Button) view.findViewById(R.id.btn_sale_buy_goon);
		nameTextView = (TextView) view.findViewById(R.id.tv_sale_buy_shopname);
		successTextView = (TextView) view
				.findViewById(R.id.tv_sale_buy_success);
		codeTextView = (TextView) view
				.findViewById(R.id.tv_sale_buy_pick_code);
		codeImageView = (ImageView) view.findViewById(R.id.iv_pick_code);
		TextView code = (TextView) view.findViewById(R.id.tv_sale_pick_code);
		// Config.getLoginName() is used as a string resource id, and its text is joined with the
		// pick_code string.
		code.setText(getString(Config.getLoginName()) + getString(R.string.pick_code));

		containerBaseLayout.addView(view);
		onFirstLoadSuccess();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_sale_buy_code:
			Intent intent = new Intent(SaleBuySuccessActivity.this,
					PersonalSalePayHaveListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes the incoming type extra on unchanged to the purchased-list screen.
			intent.putExtra("type", getIntent().getStringExtra("type"));
			startActivity(intent);
			finish();
			break;
		case R.id.btn_sale_buy_goon:
			Intent intent1 = new Intent(SaleBuySuccessActivity.this,
					SaleMainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		}

	}

}
