/*
 * Shows one shop good: its name, a description with tappable links, a price, and a main image that
 * opens a gallery. getGoodInfoModel fetches the good for the intent's goods id on a background
 * thread, stores the parsed model and posts message 0. The handler then picks the failed, no-data
 * or success state on the main thread and fills the views through setValuesByModel. onLoad runs
 * the same fetch again.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopGoodDetailActivity extends MainBaseActivity implements View.OnClickListener{
	private GoodsModel model;
	private TextView goodnameTextView;
	private TextView goodinfotTextView;
	private TextView priceTextView;
	private ImageView topImageView;
	private String idstr = "";
	private String user_id = "";
	private ImageUtils imageUtils;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread,
	 * where views may be touched. A null model means the request or parsing failed; an empty model
	 * means no data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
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
	protected void initListeners() 
	{
		topImageView.setOnClickListener(this);
		getGoodInfoModel();
	}

	@Override
	protected void initValues()
	{
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleBaseTextView.setText(R.string.detail_info);
		idstr = getIntent().getStringExtra("goodsid");
		// A missing or empty goodsid falls back to "0" rather than an empty id.
		if (TextUtils.isEmpty(idstr)) 
		{
			idstr = "0";
		}
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20);
		// Integer division runs first, so a 700 px width gives 700 / 5 = 140, and 140 * 4 = 560 px
		// of height.
		int height = width / 5 *4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		topImageView.setLayoutParams(lp);
	}

	@Override
	protected void initView() 
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_gooddetails, null);
		goodnameTextView = (TextView) view.findViewById(R.id.tv_gooddetails_name);
		goodinfotTextView = (TextView) view.findViewById(R.id.tv_gooddetails_info);
		priceTextView = (TextView) view.findViewById(R.id.tv_gooddtails_price);
		topImageView = (ImageView) view.findViewById(R.id.img_shop_gooddetails);
		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
	}
	@Override
    protected void onResume()
    {
		super.onResume();
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) 
		{
			user_id = "0";
		}
    }
	
	@Override
	protected void onLoad() 
	{
		super.onLoad();
		getGoodInfoModel();
	}

	private void getGoodInfoModel() 
	{
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				String data = ShopDataManage.getGoodInfoModel(idstr);
				Log.i("zhoachen", "data is " + data);
				// The model is assigned on the worker thread and read later by the handler after
				// the message arrives.
				model = ModelUtils.getModel("code", "result",
						GoodsModel.class, data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValuesByModel() 
	{
		goodnameTextView.setText(DecodeUtils.decode(model.getShopname()));
		goodinfotTextView.setText(DecodeUtils.decode(model.getGoodsinfo()));
		setClickableText(goodinfotTextView);//给复杂文本中的链接设置点击
		// The decoded price must be numeric text. Zero shows no price; any other value is rounded
		// to a whole number by the "#" pattern, so 12.6 becomes "13", and then the yuan suffix is
		// appended.
		double price = Double.parseDouble(DecodeUtils.decode(model.getShopprice()));
		if (price == 0.0) 
		{
			priceTextView.setText("");
		}else
		{
			DecimalFormat df = new DecimalFormat("#");
			String nowprice = String.valueOf(df.format(price));
			priceTextView.setText(nowprice+getString(R.string.price_yuan));
		}
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) 
		{
			// Only the first photo's big image is shown, prefixed with ConstantParam.IP; with no
			// photos a default drawable is used.
			imageUtils.loadImage(true, topImageView, ConstantParam.IP+DecodeUtils.decode(model.getPhotostr().get(0).getBig_img()), null);
		} else 
		{
			topImageView.setImageResource(R.drawable.default_big);
		}
		// Each photo adds its thumbnail and its big image at the same index, so the two lists stay
		// aligned for the gallery.
		for (int i = 0; model.getPhotostr() != null && i < model.getPhotostr().size(); i++) 
		{
			smallList.add(DecodeUtils.decode(model.getPhotostr().get(i).getThumb_img()));
			bigList.add(DecodeUtils.decode(model.getPhotostr().get(i).getBig_img()));
		}
	}
	
	/**
	 * 复杂文本给链接关键词设置点击跳转关键词
	 * @param tv
	 */
	private void setClickableText(TextView tv) 
	{
		CharSequence text = tv.getText();
		// Only text that already carries spans can hold URLSpans; plain text is left as it is.
		if (text instanceof Spannable) 
		{
			int end = text.length();
			Spannable sp = (Spannable)tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// The builder copies every span of the text, the URLSpans included. Clearing them
			// leaves only the replacements, so a tap triggers MyURLSpan alone.
			style.clearSpans();//should clear old spans
			for (URLSpan url : urls)
			{
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				// Each replacement covers the same start and end offsets, read from the original
				// text, as the URLSpan it replaces.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}
	
	/**
	 * Link span that opens its URL in AboutUsActivity, passing the "url" extra and the
	 * goods-detail title.
	 */
	private class MyURLSpan extends ClickableSpan
	{

		private String mUrl;

		MyURLSpan(String url) 
		{
			mUrl = url;
		}

		@Override
		public void onClick(View widget)
		{
			Intent intent = new Intent(ShopGoodDetailActivity.this, AboutUsActivity.class);
			intent.putExtra("url",mUrl);
			intent.putExtra("title", getString(R.string.goods_detail));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.img_shop_gooddetails:
			Intent photoIntent = new Intent(this, ImageBrowerActivity.class);
			photoIntent.putExtra("list", smallList);
			photoIntent.putExtra("big", bigList);
			// The gallery opens on the first image, and the position is passed as a string.
			photoIntent.putExtra("posi", "0");
			startActivity(photoIntent);
			break;

		default:
			break;
		}
	}
}
