/*
 * Shows one goods item whose id comes from the "goodsid" extra. getGoodInfoModel fetches and
 * parses the details on a worker thread, stores them in model, then posts message 0 to the
 * handler. The handler picks the failed, no-data or success state and, on success, fills the name,
 * description, price and top image. Tapping the top image opens ImageBrowerActivity with the
 * thumbnail and big-image lists, and links in the description open in AboutUsActivity. The fetch
 * runs from initListeners and again from onLoad.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopGoodDetailActivity extends MainBaseActivity implements
		View.OnClickListener {

	/**
	 * Goods id sent to the server; "0" when the extra is absent or empty.
	 */
	private String idstr = "";
	private TextView goodnameTextView;
	private TextView priceTextView;
	private TextView goodinfotTextView;
	private ImageView topImageView;
	/**
	 * Written by the worker thread and read on the handler's thread after message 0 arrives.
	 */
	private GoodsModel model;

	private ImageUtils imageUtils;
	/**
	 * smallList and bigList are filled in the same loop, so index i in both refers to the same
	 * photo.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Re-read on each resume; "0" when no user id is stored.
	 */
	private String user_id = "";

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model shows the failure state and an empty one the no-data state; only a
				// non-empty model fills the views.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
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
		topImageView.setOnClickListener(this);
		getGoodInfoModel();
	}

	@Override
	protected void initValues() {
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleBaseTextView.setText(R.string.detail_info);
		idstr = getIntent().getStringExtra("goodsid");
		if (TextUtils.isEmpty(idstr)) {
			idstr = "0";
		}
		// 顶部图片宽高比 5:4
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		// Division comes before multiplication, so the remainder is dropped: a 1020 px width gives
		// 1020 / 5 = 204, then 204 * 4 = 816 px high.
		int itemImageHeight = width / 5 * 4;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				width,
				itemImageHeight);
		topImageView.setLayoutParams(param);

	}

	@Override
	protected void initView() {
		// 初始化顶部高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_gooddetails,
				null);
		goodnameTextView = (TextView) view
				.findViewById(R.id.tv_gooddetails_name);
		goodinfotTextView = (TextView) view
				.findViewById(R.id.tv_gooddetails_info);
		priceTextView = (TextView) view.findViewById(R.id.tv_gooddtails_price);
		topImageView = (ImageView) view.findViewById(R.id.img_shop_gooddetails);
		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getGoodInfoModel();
	}

	private void getGoodInfoModel() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = ShopDataManage.getGoodInfoModel(idstr);
				Log.i("zhoachen", "data is " + data);
				// The reply is parsed with the "code" and "result" keys into a GoodsModel.
				model = ModelUtils.getModel("code", "result", GoodsModel.class,
						data);
				// The handler was created on the main thread, so the views are updated there
				// rather than on this worker thread.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValuesByModel() {
		goodnameTextView
				.setText(DecodeUtils.decode(model.getGoodsname()));
		goodinfotTextView
				.setText(DecodeUtils.decode(model.getGoodsinfo()));
		// This only has an effect if the view stores its text as a Spannable that carries
		// URLSpans.
		setClickableText(goodinfotTextView);
		String pricestr = DecodeUtils.decode(model.getShopprice());
		// A decoded price that is not a number counts as 0, so no price is shown.
		double price = 0;
		try {
			price = Double.parseDouble(pricestr);
		} catch (NumberFormatException e) {
			price = 0;
		}

		if (price == 0) {
			priceTextView.setText("");
		} else {
			DecimalFormat df = new DecimalFormat("#");
			String nowprice = String.valueOf(df.format(price));
			priceTextView.setText(nowprice + getString(R.string.price_yuan));
		}
		// Only the first photo's big image is loaded, prefixed with ConstantParam.IP; the default
		// drawable is used when there are no photos.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			imageUtils.loadImage(true, topImageView, ConstantParam.IP
					+ DecodeUtils.decode(model.getPhotostr().get(0).getBig_img()), null);
		} else {
			topImageView.setImageResource(R.drawable.default_big);
		}

		if (model.getPhotostr() != null) {
			for (int i = 0; i < model.getPhotostr().size(); i++) {
				// The list entries are the decoded paths without the IP prefix.
				smallList.add(DecodeUtils.decode(model.getPhotostr().get(i)
						.getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getPhotostr().get(i)
						.getBig_img()));
			}
		}
	}

	/**
	 * Copies the text and replaces each URLSpan with a MyURLSpan over the same range, so tapping a
	 * link opens the in-app page.
	 */
	private void setClickableText(TextView tv) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Spans are removed from the copy so the original URLSpans do not also handle the tap;
			// the ranges are still read from sp, the unchanged original.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Opens AboutUsActivity with the link as "url" and the goods-detail title.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(ShopGoodDetailActivity.this,
					AboutUsActivity.class);
			intent.putExtra("url", mUrl);
			intent.putExtra("title",
					ShopGoodDetailActivity.this.getString(R.string.goods_detail));
			ShopGoodDetailActivity.this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_shop_gooddetails:
			Intent intent = new Intent(ShopGoodDetailActivity.this,
					ImageBrowerActivity.class);
			intent.putExtra("list", smallList);
			intent.putExtra("big", bigList);
			// The starting position is passed as the string "0", which is the first image.
			intent.putExtra("posi", "0");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
