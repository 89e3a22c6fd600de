/*
 * Lets the user pick one of two payment options by switching two image views between a plain and a
 * clicked background drawable. Tapping an unselected option selects it and clears the other, and
 * tapping the selected one clears it, so at most one is ever marked.
 */
package com.pelsatra.zx.app.xining;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albetia.utils.tools.ScreenUtils;

/**
 * 
 *<pre>
 * 1.类的用途:   订单支付方式选择页面
 *<pre/>
 */
public class SalePayWayActivity extends MainBaseActivity implements View.OnClickListener  {
	private ImageView wechatImageView,clientImageView;
	/**
	 * icon holds the plain background's state; icon2 holds the tapped view's current one.
	 */
	private Drawable.ConstantState icon,icon2;

	@Override
	protected void initListeners() {
		clientImageView.setOnClickListener(this);
		wechatImageView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.pay_way_select);
		icon=getResources().getDrawable(R.drawable.order_pay_way).getConstantState();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_special_sale_order_pay_way, null);
		clientImageView=(ImageView)view.findViewById(R.id.iv_pay_way_alipay_client);
		wechatImageView=(ImageView)view.findViewById(R.id.iv_pay_way_wechat);
		containerBaseLayout.addView(view);
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//  支付宝支付
		case R.id.iv_pay_way_alipay_client:
			icon2=clientImageView.getBackground().getConstantState();
			// The identity comparison relies on drawables loaded from the same resource sharing
			// one ConstantState, so a match means the view still shows the plain background.
			if (icon==icon2) {
				clientImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way);
			}else{
				clientImageView.setBackgroundResource(R.drawable.order_pay_way);
			}
			break;
		//  微信支付
		case R.id.iv_pay_way_wechat:
			icon2=wechatImageView.getBackground().getConstantState();
			if (icon==icon2) {
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				clientImageView.setBackgroundResource(R.drawable.order_pay_way);
			}else{
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way);
			}
			break;
		default:
			break;
		}
	}
}
