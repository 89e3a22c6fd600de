/*
 * Shows one unpaid order. The list row arrives in the "model" extra and supplies the request ID,
 * photos, group code, goods count, points and total. A worker thread fetches the detail model for
 * that ID and posts message 0, and the handler then shows the failed, empty or loaded state and
 * fills the views. initListeners and setValueByModel use the views found in initView, so those
 * views must exist before either runs. The pay key forwards detail and row values to the
 * order-check screen, and the details key opens the goods page by goods ID.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleHaveDetailModel;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 普通用户待付款订单详情
 */
public class PersonalSalePayWaitDetailActivity extends MainBaseActivity implements View.OnClickListener

{
	private TextView nameTextView;
	private TextView birefTextView;
	private TextView nowTextView;
	private TextView oldTextView;
	private TextView payTextView;
	private TextView detailsTextView;
	private TextView order_numTextView;
	private TextView goods_numTextView;
	private TextView totalTextView;
	private TextView intergerTextView;
	/** 图片控件 */
	private RoundImageView imageView;
	/** 图片加载辅助类 */
	private ImageUtils imageUtils;
	/** 模型类 */
	private PersonalSaleHaveDetailModel model;
	/**
	 * Row model from the list screen. getGroupOrderModel reads its ID, and the pay key and
	 * setValueByModel also read fields from it, so it must be set before any fetch or click.
	 */
	private PersonalSaleOrderListModel orderModel;
	/**
	 * Bound to the looper of the thread that constructs the activity. The worker assigns model
	 * before sending message 0, so case 0 sees the fetched value: null counts as a failed load,
	 * and an empty model as no data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://初始化数据
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					// Views are filled only on success, so a failed or empty reload leaves earlier
					// values in place.
					if (model.isEmpty()) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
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
		payTextView.setOnClickListener(this);
		detailsTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		backBaseTextView.setText("");
		// A serializable "model" extra is required here, because the fetch started on the next
		// line dereferences it on the worker thread.
		orderModel = (PersonalSaleOrderListModel) getIntent().getSerializableExtra("model");
		getGroupOrderModel();
	}

	/** 
	 * 布局
	 */
	@Override
	protected void initView() {
		// Top bar spans the screen width, with its height taken from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context,
				R.layout.activity_personal_sale_pay_wait_detail, null);
		imageView = (RoundImageView) view.findViewById(R.id.iv_sale_food_image);
		nameTextView = (TextView) view.findViewById(R.id.tv_sale_food_name);
		birefTextView = (TextView) view.findViewById(R.id.tv_sale_food_brief);
		nowTextView = (TextView) view.findViewById(R.id.tv_sale_food_price_now);
		oldTextView = (TextView) view.findViewById(R.id.tv_sale_food_price_old);
		payTextView = (TextView) view.findViewById(R.id.tv_sale_pay);
		detailsTextView = (TextView) view.findViewById(R.id.tv_sale_goods_details);
		order_numTextView = (TextView) view.findViewById(R.id.tv_sale_order_num);
		goods_numTextView = (TextView) view.findViewById(R.id.tv_sale_goods_num);
		totalTextView = (TextView) view.findViewById(R.id.tv_sale_total_price);
		intergerTextView = (TextView) view.findViewById(R.id.tv_sale_interger);
		// The inflated order layout goes into the base container, under the top bar.
		containerBaseLayout.addView(view);

		imageUtils = ImageUtils.getInstance();

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Needs a loaded model. Goods ID, name, unit price, count and group code come from the
		// detail model, while the total and order number come from the list row. The "type" value
		// "0" tells the order-check screen which list the caller is.
		case R.id.tv_sale_pay:
            Intent intent=new Intent();
            intent.setClass(PersonalSalePayWaitDetailActivity.this, SaleOrderCheckActivity.class);
            intent.putExtra("type", "0");//来自于待付款列表
            intent.putExtra("id", model.getGoodsID());
            intent.putExtra("goods_name", DecodeUtils.decode(model.getGoodsName()));
            intent.putExtra("shop_phone", "13000000000");
            intent.putExtra("price_item", getFormat(model.getGoodsPrice()));
            intent.putExtra("num", model.getGoodsNum());
            intent.putExtra("price_all", getFormat(orderModel.getPaymentTotalPrice()));
            intent.putExtra("order_num", orderModel.getOrderNum());
            intent.putExtra("group_code", model.getGroupCode());
            context.startActivity(intent);
			break;
		case R.id.tv_sale_goods_details:
			// Only the goods ID is passed; the detail screen looks the goods up itself.
			Intent intent2 = new Intent(PersonalSalePayWaitDetailActivity.this,SaleDetailActivity.class);
			intent2.putExtra("id", model.getGoodsID());
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/** 
	 * 格式化金钱
	 */
	private String getFormat(String num){
		DecimalFormat  df =new DecimalFormat("###0.00");
		// The result is Double.toString of the parsed value, so "3" becomes "3.0" and "12.50"
		// becomes "12.5". A null string throws NullPointerException and non-numeric text throws
		// NumberFormatException.
		double now=Double.parseDouble(num);
		Log.i("chenyuan", "显示的金额是===="+now);
		return now+"";
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same fetch with the same row ID.
		getGroupOrderModel();//===获取订单模型
	}
	/** 
	 * 设置值
	 */
	private void setValueByModel() {
		// Only the first photo's thumbnail is used. With no photos the image view keeps whatever
		// it already showed.
		List<SalePhotoModel> list=orderModel.getPhotos();
		if(list!=null&&list.size()>0){//多个图片 获取第一个
			String image=list.get(0).getThumb_img();
			LoggerUtils.i("9", "image=="+image);
			if(TextUtils.isEmpty(image)){
				imageView.setBackgroundResource(R.drawable.default_image);
			}else{
				// The decoded thumbnail path is appended to ConstantParam.IP to build the address
				// that gets loaded.
				imageUtils.loadImage(imageView, ConstantParam.IP+DecodeUtils.decode(image),null);
			}
		}

		nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		birefTextView.setText(DecodeUtils.decode(model.getGroupBiref()));

		// "#0.00" gives two decimals and at least one integer digit, so 5 shows as "5.00" and 0.5
		// as "0.50".
		DecimalFormat df=new DecimalFormat("#0.00");
		//现价=====
		double now=Double.parseDouble(model.getGoodsPrice());
		String nowprice=String.valueOf(df.format(now));
		nowTextView.setText(nowprice+getString(R.string.price_yuan));
		//原价
		double old=Double.parseDouble(model.getShopPrice());
		String oldprice=String.valueOf(df.format(old));
		oldTextView.setText(oldprice+getString(R.string.price_yuan));
		// The original price is struck through so it reads as replaced by the current price.
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		//订单编号
		order_numTextView.setText(String.format(getString(R.string.sale_order_num), orderModel.getGroupCode()));
		//商品数量
		goods_numTextView.setText(String.format(getString(R.string.sale_goods_num),orderModel.getGoodsNum()));
		//总价
		double total=Double.parseDouble(model.getTotalPrice());
		// The total comes from the detail model's total price, while the goods count above comes
		// from the list row.
		totalTextView.setText(String.format(getString(R.string.sale_total_price),String.valueOf(df.format(total))));

		//积分 = 商品数量 * 单件积分
		String interger=orderModel.getIntegral();
		// An empty value or exactly "0" hides the points row. Any other text must parse as an int.
		if(TextUtils.isEmpty(interger)|| interger.equals("0")){
			intergerTextView.setVisibility(View.GONE);
		}else{
			intergerTextView.setVisibility(View.VISIBLE);
			int count =Integer.valueOf(orderModel.getIntegral());
			// Shown points equal the goods count times the per-item points, so a count of 3 and 5
			// points each gives 15.
			interger=String.format(getString(R.string.sale_interger),""+Integer.valueOf(orderModel.getGoodsNum())*count);
		}
		// The points string is parsed as HTML, so markup in R.string.sale_interger is rendered.
		// When the view is hidden it still receives the raw value, or "" when there is none.
		intergerTextView.setText(Html.fromHtml(interger == null ? "" : interger));

	}
	//===========================获取拼团商品的一条订单的详情====================================
	private void getGroupOrderModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String idStr=orderModel.getID();
				// The SaleDataManage response is turned into the detail model by
				// ModelUtils.getModel using the keys "code" and "Result". A null result here
				// becomes the failed state in the handler.
				model = ModelUtils.getModel("code", "Result",
						PersonalSaleHaveDetailModel.class, SaleDataManage.getGroupOrderModel(idStr));
				LoggerUtils.i("wait", "model==" + String.valueOf(model));

				// The message carries no payload; the handler reads the model field that was just
				// assigned.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
