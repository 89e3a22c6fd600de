/*
 * Binds shop goods into rows showing the decoded name, a price rounded to one decimal, and the
 * first photo's thumbnail.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShopGoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class ShopGoodAdapter extends SimpleBaseAdapter<ShopGoodsModel> {
	private int count = 0;

	public ShopGoodAdapter(Context context, List<ShopGoodsModel> goodlist) {
		super(context, goodlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// count only feeds this log line and grows by one on every call.
		Log.i("anan", "count==" + count++ +"posi=="+position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_goods,
					null);
			viewHolder = new ViewHolder();
			viewHolder.goodsnameTextView = (TextView) convertView
					.findViewById(R.id.tv_shopgood_name);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_shopgood_price);
			viewHolder.goodsImageView = (ImageView) convertView
					.findViewById(R.id.img_shopgood);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row gets the placeholder back first, so a good with no photos does not
			// keep the previous row's picture.
			viewHolder.goodsImageView
					.setImageResource(R.drawable.default_image);
		}
		ShopGoodsModel model = list.get(position);
		viewHolder.goodsnameTextView.setText(DecodeUtils.decode(model
				.getGoodsname()));
		// The decoded price must parse as a double; otherwise Double.valueOf throws
		// NumberFormatException. A zero price leaves the price text empty.
		double pri=Double.valueOf(DecodeUtils.decode(model.getShopprice()));
		if (pri==0) {
			viewHolder.priceTextView .setText("");
		}else {
			// 保留一位小数
			pri=(double) Math.round(pri * 10) / 10;
			String price = String.format(context.getString(R.string.shop_goodprice),
 					"" + pri);
 									// The price string resource may hold HTML markup, so the
 									// formatted text is passed through Html.fromHtml.
 									viewHolder.priceTextView.setText(Html.fromHtml("" + price));
			
		}
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			// Only the first photo's thumbnail is shown, and only when the photo list is non-null
			// and non-empty.
			imageUtils.loadImage(viewHolder.goodsImageView, ConstantParam.IP
					+ DecodeUtils.decode(model.getPhotostr().get(0)
							.getThumb_img()), null);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView goodsnameTextView, priceTextView;
		ImageView goodsImageView;
	}

}
