/*
 * Shows the detail of one paid group order. A worker thread fetches the order by the "id" intent
 * extra and stores it in model, then posts message 0 to handler. The handler picks the failed,
 * empty or success screen and, on success, fills the views through setValueByModel. The first
 * photo from the "photos" extra supplies the image, and tapping the goods row or link opens
 * SaleDetailActivity for the goods ID.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleHaveDetailModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalSalePayHaveDetailActivity extends MainBaseActivity implements View.OnClickListener{
	private TextView stateTextView;
	private TextView nowTextView;
	private TextView oldTextView;
	private TextView nameTextView;
	private TextView goodsCountTextView;
	private TextView goodsIntegerTextView;
	private TextView goodsPriceTextView;
	private TextView lookTextView;
	private TextView birefTextView;
	private TextView codeTextView;
	private LinearLayout detaiLinearLayout;
	private RoundImageView imageView;
	private ImageView codeImageView;
	/**
	 * Written by the worker thread in getGroupOrderModel and read on the handler's thread after
	 * message 0 arrives; null means the fetch or parse failed.
	 */
	private PersonalSaleHaveDetailModel model;
	private ImageUtils imageUtils;
	/**
	 * Passed in by the list screen; only the first entry's thumbnail is used.
	 */
	private List<SalePhotoModel> photoModels;
	@Override
	protected void initListeners() {
		detaiLinearLayout.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		// The load starts here, and onLoad starts it again on reload.
		getGroupOrderModel();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		imageUtils=ImageUtils.getInstance();
		photoModels=(List<SalePhotoModel>) getIntent().getSerializableExtra("photos");
		// Both null and an empty list fall back to the bundled default image.
		if (photoModels!=null&&!(photoModels.size()==0)) {
			// The thumbnail path is decoded and then appended to ConstantParam.IP to form the
			// address.
			imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(photoModels.get(0).getThumb_img()), null);
		}else {
			imageView.setImageResource(R.drawable.default_image);
		}
	}

	@Override
	protected void initView() {
		// The top bar spans the full screen width, with its height taken from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_personal_sale_pay_have_detail, null);
		detaiLinearLayout=(LinearLayout) view.findViewById(R.id.ll_my_sale_have_detail);
		lookTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_detail);
		nameTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_name);
		nowTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_price_now);
		oldTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_price_old);
		codeTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_pick_code);
		birefTextView=(TextView) view.findViewById(R.id.tv_my_sale_have_brief);
		imageView=(RoundImageView) view.findViewById(R.id.iv_my_sale_have_image);
		codeImageView=(ImageView) view.findViewById(R.id.iv_pick_code);
		stateTextView=(TextView) view.findViewById(R.id.tv_state);
		goodsCountTextView=(TextView) getView(view, R.id.tv_goods_count);
		goodsIntegerTextView=(TextView) getView(view, R.id.tv_goods_integer);
		goodsPriceTextView=(TextView) getView(view, R.id.tv_goods_price);
		// The inflated layout is placed inside the base class's container, so every view above
		// must be looked up before this point.
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		// Both branches open the same goods detail screen with the goods ID under "id". They read
		// model, so they rely on the fetch having finished.
		switch (v.getId()) {
		case R.id.ll_my_sale_have_detail:
			//商品详情界面
			Intent detailIntent=new Intent(PersonalSalePayHaveDetailActivity.this, SaleDetailActivity.class);
			LoggerUtils.i("wait","id==="+model.getGoodsID());
			detailIntent.putExtra("id", model.getGoodsID());
			startActivity(detailIntent);
			break;
		case R.id.tv_my_sale_have_detail:
			Intent intent=new Intent(PersonalSalePayHaveDetailActivity.this, SaleDetailActivity.class);
			LoggerUtils.i("wait","id==="+model.getGoodsID());
			intent.putExtra("id", model.getGoodsID());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getGroupOrderModel();
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * moves the view updates off the worker thread.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model==null) {
					onFirstLoadDataFailed();
				}else {
					if (model.isEmpty()) {
						// An order the server reports as empty shows the "goods info no exist"
						// message instead of the detail.
						onFirstLoadNoData(R.string.goods_info_no_exist, 0);
					}else {
						onFirstLoadSuccess();
						setValueByModel();
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 根据model给相关控件设置值
	 */
	private void setValueByModel() {
		nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		birefTextView.setText(DecodeUtils.decode(model.getGroupBiref()));
		// The "#0.00" pattern always gives two decimals and at least one integer digit, e.g.
		// "12.5" becomes "12.50" and ".5" becomes "0.50".
		DecimalFormat df=new DecimalFormat("#0.00");
		double now=Double.parseDouble(model.getGoodsPrice());
		String nowprice=String.valueOf(df.format(now));
		nowTextView.setText(nowprice+getString(R.string.price_yuan));
		double old=Double.parseDouble(model.getShopPrice());
		String oldprice=String.valueOf(df.format(old));
		oldTextView.setText(oldprice+getString(R.string.price_yuan));
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		String state=model.getStatus();
		// Status "1" selects the my_sale_pay_consume text; any other status selects
		// my_sale_consume.
		if (state.equals("1")) {
			stateTextView.setText(R.string.my_sale_pay_consume);
		}else {
			stateTextView.setText(R.string.my_sale_consume);
		}
		
		String group_code=model.getGroupCode();
		if (!TextUtils.isEmpty(group_code)) {
			String code=String.format(getString(R.string.buy_pick_code), group_code);
			codeTextView.setText(Html.fromHtml(code));
			try {
				// If the QR bitmap cannot be encoded, the trace is printed and the image view
				// keeps what it had.
				codeImageView.setImageBitmap(DecodeUtils.Create2DCode(group_code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}else {
			// An empty group code still fills the label, with a blank where the code would go.
			String code=String.format(getString(R.string.buy_pick_code), "");
			codeTextView.setText(Html.fromHtml(code));
		}
		//商品的数量
		goodsCountTextView.setText(String.format(getString(R.string.have_goods_count), model.getGoodsNum()));
		//商品的总计
		double price;
		String total;
		DecimalFormat decimalFormat=new DecimalFormat("#0.00");
		price=Double.valueOf(model.getGoodsPrice());
		// The line total is the quantity times the unit price in the same two-decimal format, e.g.
		// 3 × 12.5 gives "37.50".
		total=String.valueOf(df.format(Integer.valueOf(model.getGoodsNum())*price));
		
			goodsPriceTextView.setText(String.format(getString(R.string.have_goods_price), total));
			//判断是否有积分抵换
			if (total.equals(model.getPaymentTotalPrice())) {
				goodsIntegerTextView.setVisibility(View.GONE);
			}else {
				double totalPrice=Double.parseDouble(model.getGoodsPrice());
				double payPrice=Double.parseDouble(model.getPaymentTotalPrice());
				// The difference is worked out in hundredths, e.g. 3 × 12.5 × 100 − 30 × 100 =
				// 750. The value is rounded to the nearest whole number, so a floating error such
				// as 749.999 shows as 750.
				payPrice=Integer.valueOf(model.getGoodsNum())*totalPrice*100-payPrice*100;
				int priceCount=(int) Math.round(payPrice);
				// A difference below half a hundredth rounds to 0 and hides the line, just as an
				// exactly equal total does.
				if (priceCount==0) {
					goodsIntegerTextView.setVisibility(View.GONE);
				}else {
					goodsIntegerTextView.setText(String.format(getString(R.string.have_goods_integer), ""+priceCount));
				}
			}
	}
	/**
	 * 获取单个order的详情
	 */
private void getGroupOrderModel() {
	new Thread(new Runnable() {
		@Override
		public void run() {
			Intent intent=getIntent();
			String idStr=intent.getStringExtra("id");
			LoggerUtils.i("wait","idStr=="+idStr);
			String result=SaleDataManage.getGroupOrderModel(idStr);
			LoggerUtils.i("chen", "获取的数据时===="+result);
			// The reply is parsed by its "code" and "Result" keys into the detail model.
			model=ModelUtils.getModel("code", "Result", PersonalSaleHaveDetailModel.class, result);
			LoggerUtils.i("wait","model=="+model);
			// The handler then reads model on its own thread.
			Message msg=handler.obtainMessage();
			msg.what=0;
			handler.sendMessage(msg);
		}
	}).start();
	}
}
