/*
 * Shows the user's goods with the decoded name, a rounded price line, or an order-submit label
 * when the price is zero. It also writes the recommend status into a hidden view and loads the
 * first photo's thumbnail from ConstantParam.IP plus its decoded path. Recycled rows are reset to
 * the default image before they are rebound.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 我的商品列表
 *
 */
public class MyGoodListAdapter extends SimpleBaseAdapter<GoodsModel> {
	
	/**
	 * Counts getView calls, only for logging.
	 */
	private int count = 0;
	
	public MyGoodListAdapter(Context context, List<GoodsModel> goodlist) {
		super(context, goodlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		Log.i("anan", "count=="+count++ + "posi=="+position);
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mygoods, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_tittle);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_info);
			viewHolder.goodImageView = (RoundImageView) convertView
					.findViewById(R.id.img_goods_list);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_price);
			// Hidden on inflate, so the recommend text written into it later is set but not shown.
			viewHolder.priceTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The reset stops a reused row from showing the previous item's image while loading or
			// when the new item has no photo.
			viewHolder.goodImageView.setImageResource(R.drawable.default_image);
		}
		GoodsModel model = list.get(position);
		
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model
				.getGoodsname()));

		// 价格为0时不显示价格，显示提交订单
		DecimalFormat df = new DecimalFormat("#");
		// Throws NumberFormatException if the decoded price is not numeric.
		double price = Double.parseDouble(DecodeUtils.decode(model
				.getShopprice()));
		String nowprice = String.valueOf(df.format(price));
		// The parsed check also catches forms such as "0.00", which are not equal to the raw
		// string "0".
		if ("0".equals(model.getShopprice()) || price == 0) {
			viewHolder.infoTextView.setText(context
					.getString(R.string.order_submit_price_item)
					+ "：");
		} else {
			String goodprice = String.format(context
					.getString(R.string.mygood_price), nowprice);
			// The format string receives the rounded price and is rendered as HTML.
			viewHolder.infoTextView.setText(Html.fromHtml(goodprice));
		}
		// 是否推荐
		int isrecommen = Integer.parseInt(model.getIsrecommend());
		if (isrecommen == 1) {
			viewHolder.priceTextView.setText(R.string.mygood_info_isrecommen);
		} else if (isrecommen == 0) {
			viewHolder.priceTextView.setText(R.string.mygood_info);
		}
		// 加载图片
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			if (!TextUtils.isEmpty(model.getPhotostr()
					.get(0).getThumb_img())) {
				imageUtils.loadImage(viewHolder.goodImageView,
						ConstantParam.IP
								+ DecodeUtils.decode(model.getPhotostr()
										.get(0).getThumb_img()), null);
			// 加载默认图片
			} else {
				viewHolder.goodImageView.setImageResource(R.drawable.default_image);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tittleTextView;
		TextView infoTextView;
		RoundImageView goodImageView;
		TextView priceTextView;
	}
}
