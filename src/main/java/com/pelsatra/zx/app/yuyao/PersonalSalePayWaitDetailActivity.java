/*
 * Shows one unpaid group-purchase order, starting from the list row passed in the "model" extra.
 * initValues reads that row and starts getGroupOrderModel. That call fetches the order detail on a
 * worker thread, stores it in detailModel and posts message 0. The handler then picks the failed,
 * empty or success state and, on success, fills the views from both orderModel and detailModel.
 * The pay button hands these values to SaleOrderCheckActivity, and the details button opens
 * SaleDetailActivity with the goods ID.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleHaveDetailModel;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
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
 * 待支付订单详情
 */
public class PersonalSalePayWaitDetailActivity extends MainBaseActivity implements View.OnClickListener{

	/**
	 * Shows the thumbnail of the first photo in orderModel.
	 */
	private RoundImageView imageView;//图片
	private TextView nameTextView,birefTextView,nowTextView,oldTextView,payTextView,detailsTextView,order_numTextView;
	private TextView goods_numTextView,totalTextView,intergerTextView;
	//上面传过来的参数
	private PersonalSaleOrderListModel orderModel;
	/**
	 * Written by the worker thread in getGroupOrderModel and read on the main thread only after
	 * message 0 arrives; the handler treats null as a failed load.
	 */
	private 	PersonalSaleHaveDetailModel detailModel;//获取的组合详情对象
	
	
	private ImageUtils imageUtils;//图片
	@Override
	protected void initListeners() {
		payTextView.setOnClickListener(this);
		detailsTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		backBaseTextView.setText("");
		// Must be set before getGroupOrderModel runs, because the fetch uses orderModel.getID().
		orderModel = (PersonalSaleOrderListModel)getIntent().getSerializableExtra("model");
		getGroupOrderModel();
	}

	@Override
	protected void initView() {
		// 设置标题栏高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		// The inflated content goes into the base class's containerBaseLayout, below the resized
		// title bar.
		View view = View.inflate(context, R.layout.activity_personal_sale_pay_wait_detail, null);//内容
		
		imageView = (RoundImageView)view.findViewById(R.id.iv_sale_food_image);
		nameTextView = (TextView)view.findViewById(R.id.tv_sale_food_name);
		birefTextView = (TextView)view.findViewById(R.id.tv_sale_food_brief);
		nowTextView = (TextView)view.findViewById(R.id.tv_sale_food_price_now);
		oldTextView = (TextView)view.findViewById(R.id.tv_sale_food_price_old);
		payTextView = (TextView)view.findViewById(R.id.tv_sale_pay);
		detailsTextView = (TextView)view.findViewById(R.id.tv_sale_goods_details);
		
		order_numTextView = (TextView)view.findViewById(R.id.tv_sale_order_num);
		goods_numTextView = (TextView)view.findViewById(R.id.tv_sale_goods_num);
		totalTextView = (TextView)view.findViewById(R.id.tv_sale_total_price);
		intergerTextView = (TextView)view.findViewById(R.id.tv_sale_interger);
		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goods name, price, count and group code come from detailModel, while the total and order
		// number come from orderModel. Both prices pass through getFormat.
		case R.id.tv_sale_pay://去支付
			Intent intent = new Intent();
			intent.setClass(this, SaleOrderCheckActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("id", detailModel.getGoodsID());
			intent.putExtra("goods_name", DecodeUtils.decode(detailModel.getGoodsName()));
			
			intent.putExtra("shop_phone", "13000000000");
			intent.putExtra("price_item", getFormat(detailModel.getGoodsPrice()));
			intent.putExtra("num", detailModel.getGoodsNum());
			// The total sent to checkout is the list row's payment total, not detailModel's total
			// price shown on screen.
			intent.putExtra("price_all", getFormat(orderModel.getPaymentTotalPrice()));
			intent.putExtra("order_num", orderModel.getOrderNum());
			intent.putExtra("group_code", detailModel.getGroupCode());
			context.startActivity(intent); 
			break;
		case R.id.tv_sale_goods_details://商品详情
			Intent intentdetail = new Intent(this,SaleDetailActivity.class);
			intentdetail.putExtra("id", detailModel.getGoodsID());
			startActivity(intentdetail);
			break;


		default:
			break;
		}
	}
	//获取格式化之后的金额
	private String getFormat(String num){
		DecimalFormat df = new DecimalFormat("###0.00");
		// Throws NumberFormatException for non-numeric text and NullPointerException for null, so
		// a bad price from either model stops the pay click here.
		double  value = Double.parseDouble(num);
		
		Log.i("chenyuan", "显示的金额是===="+value);
		// Returns Double's default string form, so "3" becomes "3.0" and "12.50" becomes "12.5",
		// not a fixed two-decimal string.
		return value+"";
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload simply repeats the same detail fetch for the same order ID.
		getGroupOrderModel();
	}
	/**
	 * 根据原始数据显示数据
	 */
	private void setValueByModel(){
		//设置图片
		List<SalePhotoModel> list = orderModel.getPhotos();
		// When photos is null or empty, imageView is left untouched, so not even the default image
		// is set.
		if (list!=null&&list.size()>0) {
			String image = list.get(0).getThumb_img();//缩略图
			LoggerUtils.i("9","image=="+image);
			if(TextUtils.isEmpty(image)){
				imageView.setBackgroundResource(R.drawable.default_image);
			}else {
				// The decoded relative path is prefixed with ConstantParam.IP to form the full
				// image address.
				imageUtils.loadImage( imageView, ConstantParam.IP+DecodeUtils.decode(image), null);
			}
		}
		
		//设置名称
		nameTextView.setText(DecodeUtils.decode(detailModel.getGoodsName()));
		//简介
		birefTextView.setText(DecodeUtils.decode(detailModel.getGroupBiref()));
		//设置价格（保留两位小数）
		DecimalFormat df = new DecimalFormat("#0.00");
		// The "#0.00" pattern always gives two decimals and keeps the leading zero. For example,
		// "9.5" shows as "9.50" and "0.456" shows as "0.46".
		double  now = Double.parseDouble(detailModel.getGoodsPrice());
		String nowprice = String.valueOf(df.format(now));
		nowTextView.setText(nowprice+getString(R.string.price_yuan));
		//原始价格（保留两位小数）
		double old = Double.parseDouble(detailModel.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		oldTextView.setText(oldprice+getString(R.string.price_yuan));
		// Setting the flag replaces any other paint flags, crossing out the original price.
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//订单号
		order_numTextView.setText(String.format(getString(R.string.sale_order_num), orderModel.getGroupCode()));
		//商品个数
		goods_numTextView.setText(String.format(getString(R.string.sale_goods_num), orderModel.getGoodsNum()));
		//合计
		double total = Double.parseDouble(detailModel.getTotalPrice());
		totalTextView.setText(String.format(getString(R.string.sale_total_price),String.valueOf( df.format(total))));
		//赠送积分
		String interger = orderModel.getIntegral();
		// A missing or "0" integral hides the line, but the raw value (empty if missing) still reaches setText below.
		if (TextUtils.isEmpty(interger)||interger.equals("0")) {
			intergerTextView.setVisibility(View.GONE);
		}else {
			intergerTextView.setVisibility(View.VISIBLE);
			// The points line shows integral per item times goods count. For example, integral "5"
			// and goods num "3" give "15". Integer.valueOf throws if either value is not a whole
			// number.
			int count = Integer.valueOf(orderModel.getIntegral());
			interger = String
					.format(getString(R.string.sale_interger),
							(count * Integer.valueOf(orderModel.getGoodsNum())) + "");
		}
		// Html.fromHtml is used so that the sale_interger string resource may carry markup.
		intergerTextView.setText(Html.fromHtml(interger == null ? "" : interger));
	}
	/**
	 * json解析【获取团购订单详情】
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (detailModel == null) {
					onFirstLoadDataFailed();// 数据获取失败
				} else {
					// A model that parsed but reports isEmpty shows the no-data state instead of
					// the content.
					if (detailModel.isEmpty()) {
						onFirstLoadNoData();// 没有获取到数据
					} else {
						onFirstLoadSuccess();// 成功获取到数据
						setValueByModel();//显示数据
					}
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 获取团购订单详情
	 */
	private void getGroupOrderModel(){
		// The request blocks, so it runs on a new thread; each call, from initValues or onLoad,
		// starts its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String idStr = orderModel.getID();
				String result = SaleDataManage.getGroupOrderModel(idStr);
				// The response is parsed with "code" and "Result" as the keys for the status and
				// the payload.
				detailModel = ModelUtils.getModel("code", "Result", PersonalSaleHaveDetailModel.class, result);
				LoggerUtils.i("wait", "model=="+String.valueOf(detailModel));
				Message msg = handler.obtainMessage();
				// What 0 is the only value the handler acts on.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
