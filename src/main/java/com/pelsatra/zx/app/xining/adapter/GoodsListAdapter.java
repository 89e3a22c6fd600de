/*
 * Binds goods list rows: a title built from the goods and shop names, the goods info, a price
 * rounded to one decimal, and the first photo's thumbnail. All text comes through
 * DecodeUtils.decode. Recycled rows put the placeholder image back before being filled, so a row
 * whose goods has no photos keeps the placeholder.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 商品的适配器
 */
public class GoodsListAdapter extends SimpleBaseAdapter<GoodsModel> {

	public GoodsListAdapter(Context context, List<GoodsModel> goodlist) {
		super(context, goodlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_allgoods, null);
			viewHolder = new ViewHolder();

			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_tittle);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_info);
			viewHolder.goodImageView = (ImageView) convertView
					.findViewById(R.id.img_goods_list);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_goods_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resetting here stops a recycled row from showing the previous goods' photo while a
			// new one loads or when there is none.
			viewHolder.goodImageView.setImageResource(R.drawable.default_image);
		}
		GoodsModel good = list.get(position);
		// good_tittle is a format string that takes the goods name first and the shop name second.
		viewHolder.tittleTextView.setText(String.format(
				context.getString(R.string.good_tittle),
				DecodeUtils.decode(good.getGoodsname()),
				DecodeUtils.decode(good.getShopname())));
		viewHolder.infoTextView.setText(DecodeUtils.decode(good.getGoodsinfo()));
		// 价格保留一位小数
		double price = Double.valueOf(DecodeUtils.decode(good.getShopprice()));
		// Rounds to one decimal: 12.36 × 10 = 123.6, Math.round gives 124, and 124 / 10.0 = 12.4.
		price = Math.round(price * 10) / 10.0;

		// Concatenating with "" uses Double.toString, so a whole price such as 12 shows as "12.0".
		String goodprice = String.format(context.getString(R.string.good_price),
				"" + price);
		viewHolder.priceTextView.setText(goodprice);
		// Only the first photo's thumbnail is loaded; a null or empty photo list leaves the
		// placeholder in place.
		if (good.getPhotostr() != null && good.getPhotostr().size()>0) {
			imageUtils.loadImage(viewHolder.goodImageView,
					ConstantParam.IP + DecodeUtils.decode(good.getPhotostr().get(0).getThumb_img()), null);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tittleTextView, infoTextView, priceTextView;
		ImageView goodImageView;
	}
}
