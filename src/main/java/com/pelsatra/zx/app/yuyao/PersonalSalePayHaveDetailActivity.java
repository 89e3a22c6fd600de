/*
 * Shows the detail of one group-buy order. initListeners starts a worker thread that requests the
 * order by the "id" intent extra and stores the parsed result in the model field. It then posts
 * message 0 to the main-thread handler, which shows the failed, empty or loaded page state and,
 * when loaded, fills every view from the model. The cover image does not come from the fetched
 * order but from the "photos" extra passed in by the list screen. Tapping the detail row or its
 * link opens SaleDetailActivity for the order's goods id.
 */
package com.pelsatra.zx.app.yuyao;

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
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleHaveDetailModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 开团购买或参加拼团详情
 */
public class PersonalSalePayHaveDetailActivity extends MainBaseActivity implements View.OnClickListener{

	private ImageUtils imageUtils;
	private LinearLayout detaiLinearLayout;
	private RoundImageView imageView;
	private TextView nameTextView;
	private TextView birefTextView;
	private TextView nowTextView;
	private TextView oldTextView;
	private TextView codeTextView;
	private TextView lookTextView;
	private TextView stateTextView;
	private ImageView codeImageView;
	private TextView goodsCountTextView;
	private TextView goodsPriceTextView;
	private TextView goodsIntegerTextView;
	private List<SalePhotoModel> photoModels;
	
	/**
	 * Written by the fetch thread and read by the handler and the click listener; it stays null
	 * until the first fetch has finished.
	 */
	private PersonalSaleHaveDetailModel model;
	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread's looper; UI updates after a fetch happen here and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model is treated as a failed request or parse, and an empty one as goods
				// that no longer exist.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.goods_info_no_exist, 0);
					} else {
						onFirstLoadSuccess();
						// Runs only after the null and empty checks, so setValueByModel can rely
						// on a filled model.
						setValueByModel();
					}
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void initListeners() {
		detaiLinearLayout.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		// The first fetch is started here, after the click listeners are attached.
		getGroupOrderModel();
	}
	
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		imageUtils = ImageUtils.getInstance();
		// If the photo list is missing or empty, the default drawable is shown; otherwise the
		// first photo's decoded thumbnail path is appended to ConstantParam.IP to form the image
		// address.
		photoModels = (List<SalePhotoModel>)getIntent().getSerializableExtra("photos");
		if (photoModels == null || photoModels.size() == 0) {
			imageView.setImageResource(R.drawable.default_image);
		}else {
			imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(photoModels.get(0).getThumb_img()), null);
		}
		
	}

	@Override
	protected void initView() {
		// Stretches the top bar to the full screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		
		View view = View.inflate(context, R.layout.activity_personal_sale_pay_have_detail, null);
		detaiLinearLayout = (LinearLayout) view.findViewById(R.id.ll_my_sale_have_detail);
		lookTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_detail);
		nameTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_name);
		nowTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_price_now);
		oldTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_price_old);
		codeTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_pick_code);
		birefTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_brief);
		imageView = (RoundImageView) view.findViewById(R.id.iv_my_sale_have_image);
		codeImageView = (ImageView) view.findViewById(R.id.iv_pick_code);
		stateTextView = (TextView) view.findViewById(R.id.tv_state);
		goodsCountTextView = (TextView)getView(view, R.id.tv_goods_count);
		goodsIntegerTextView = (TextView)getView(view, R.id.tv_goods_integer);
		goodsPriceTextView = (TextView)getView(view, R.id.tv_goods_price);
		// The inflated layout joins the base container only after all of its views have been
		// looked up into fields.
		containerBaseLayout.addView(view);
		
	}

	@Override
	public void onClick(View v) {
		// Both the detail row and the link text start the same screen with the same goods id.
		switch (v.getId()) {
		case R.id.ll_my_sale_have_detail:
		{
			Intent detailIntent = new Intent(this,SaleDetailActivity.class);
			LoggerUtils.i("wait", "id===" + model.getGoodsID());
			detailIntent.putExtra("id", model.getGoodsID());//传入商品id
			startActivity(detailIntent);
		}
			break;
		case R.id.tv_my_sale_have_detail:
		{
			Intent intent = new Intent(this,SaleDetailActivity.class);
			LoggerUtils.i("wait", "id===" + model.getGoodsID());
			intent.putExtra("id", model.getGoodsID());//传入商品id
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same request with the same "id" extra and replaces the model.
		getGroupOrderModel();
	}

	//填充数据
	private void setValueByModel(){
		nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));//商品名称
		birefTextView.setText(DecodeUtils.decode(model.getGroupBiref()));//简介
		// "#0.00" always prints two decimals and at least one integer digit, e.g. 0.5 becomes
		// "0.50" and 12 becomes "12.00".
		DecimalFormat df = new DecimalFormat("#0.00");
		
		double now = Double.parseDouble(model.getGoodsPrice());
		String nowprice = String.valueOf(df.format(now));
		nowTextView.setText(nowprice+getString(R.string.price_yuan));//现价
		
		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		oldTextView.setText(oldprice+getString(R.string.price_yuan));//原价
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		String state = model.getStatus();
		// A status of exactly "1" selects the my_sale_pay_consume text; any other status shows
		// my_sale_consume.
		if (state.equals("1")) {
			stateTextView.setText(R.string.my_sale_pay_consume);
		}else {
			stateTextView.setText(R.string.my_sale_consume);
		}
		
		
		String group_code = model.getGroupCode();
		// With a group code, the label is built through Html.fromHtml so the format string can
		// carry markup, and a QR bitmap of the code is drawn. A WriterException is only printed
		// and leaves the image view unchanged. Without a code, the label gets an empty code and no
		// QR image.
		if (!TextUtils.isEmpty(group_code)) {
			String code = String.format(getString(R.string.buy_pick_code), group_code);
			codeTextView.setText(Html.fromHtml(code));
	 		try {
	 			//开团时团购码生成二维码
				codeImageView.setImageBitmap(DecodeUtils.Create2DCode(group_code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}else
		{
			String code = String.format(getString(R.string.buy_pick_code), "");
			codeTextView.setText(Html.fromHtml(code));
		}
		
		goodsCountTextView.setText(String.format(getString(R.string.have_goods_count), model.getGoodsNum()));
		DecimalFormat decimalFormat = new DecimalFormat("#0.00"); 
		double price = Double.valueOf(model.getGoodsPrice());
		// The goods total is quantity times unit price, e.g. 3 units at "19.9" gives 59.7,
		// formatted as "59.70".
		String total = String.valueOf(df.format(Integer.valueOf(model.getGoodsNum())*price));
		goodsPriceTextView.setText(String.format(getString(R.string.have_goods_price), total));
		// This compares formatted text, so a server value of "59.7" does not match "59.70". That
		// case falls into the else branch, where the difference rounds to 0 and the line is hidden
		// as well.
		if (total.equals(model.getPaymentTotalPrice())) {//返回全币消费
			goodsIntegerTextView.setVisibility(View.GONE);
			
		}else {//返回现金消费
			
			double totalPrice = Double.parseDouble(model.getGoodsPrice());
			double payPrice = Double.parseDouble(model.getPaymentTotalPrice());
			// The difference is taken in hundredths: e.g. 3 × 19.9 × 100 − 100 × 50 = 970, so 970
			// is shown through have_goods_integer.
			payPrice = Integer.valueOf(model.getGoodsNum())*totalPrice*100 - 100*payPrice;
			// Rounding absorbs floating-point error, e.g. 5969.9999 becomes 5970; Math.round
			// returns a long, which is cast to int here.
			int priceCount = (int) Math.round(payPrice);//实际支付价格，大部分情况是整数1,2,3..,有复杂情况0.33, 0.44 需要四舍五入
			if (priceCount == 0) {
				goodsIntegerTextView.setVisibility(View.GONE);
				
			}else {
				goodsIntegerTextView.setText(String.format(getString(R.string.have_goods_integer), priceCount+""));
			}
		}
	}
	
	//买家查看拼团订单详情接口
	private void getGroupOrderModel() {
		// The blocking request runs off the main thread and hands its result back only through the
		// model field and message 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
			    String idStr = getIntent().getStringExtra("id");
			    LoggerUtils.i("wait", "idStr==" + idStr);
				String result = SaleDataManage.getGroupOrderModel(idStr);
				LoggerUtils.i("chen", "获取的数据时====" + result);
				model = ModelUtils.getModel("code","Result", PersonalSaleHaveDetailModel.class,result);
				LoggerUtils.i("wait", "model==" + String.valueOf(model));

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
						
			}
		}).start();
	}
	
	
}
