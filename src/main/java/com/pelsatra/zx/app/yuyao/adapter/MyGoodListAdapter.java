/*
 * Binds goods rows with a decoded name, a price line, a recommendation text and the first
 * thumbnail. The price is decoded, parsed as a double and formatted with pattern "#" to a whole
 * number. A zero price shows only a label and a colon; any other price is put into a format string
 * and rendered as HTML. A recycled row has its image reset to the default before a new thumbnail
 * may load.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyGoodListAdapter extends SimpleBaseAdapter<GoodsModel> {
	private int count = 0;
	public MyGoodListAdapter(Context context, List<GoodsModel> goodlist) {
		super(context, goodlist);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		ViewHolder viewHolder = null;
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
			// This view stays hidden but still gets the recommendation text below.
			viewHolder.priceTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears the previous item's picture so it cannot stay on a recycled row while loading
			// or when the item has no photos.
			viewHolder.goodImageView
					.setImageResource(R.drawable.default_image);
		}
		GoodsModel model = list.get(position);
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model
				.getGoodsname()));
		// Pattern "#" rounds to an integer using DecimalFormat's default half-even mode, so 99.6
		// becomes "100" and 12.5 becomes "12".
		DecimalFormat df = new DecimalFormat("#");
		double price = Double.parseDouble(DecodeUtils.decode(model
				.getShopprice()));
		String nowprice = String.valueOf(df.format(price));
		// Covers both the raw string "0" and values such as "0.00" that parse to zero.
		if ("0".equals(model.getShopprice()) || price == 0) {
			viewHolder.infoTextView.setText(context
					.getString(R.string.order_submit_price_item) + "：");
		} else {
			String goodprice = String.format(
					context.getString(R.string.mygood_price), nowprice);
			viewHolder.infoTextView.setText(Html.fromHtml(goodprice));
			
		}
		// parseInt throws on non-numeric input. A value other than 0 or 1 leaves whatever text the
		// recycled view already had.
		int isrecommen = Integer.parseInt(model.getIsrecommend());
		if (isrecommen == 1) {
			viewHolder.priceTextView
					.setText(R.string.mygood_info_isrecommen);
		} else if (isrecommen == 0) {
			viewHolder.priceTextView.setText(R.string.mygood_info);
		}

		// Only the first photo is used. With a null or empty photo list the image is not touched
		// here.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			if (!TextUtils.isEmpty(model.getPhotostr().get(0).getThumb_img())) {
				// The image URL is ConstantParam.IP followed by the decoded thumbnail path.
				imageUtils.loadImage(viewHolder.goodImageView,
						ConstantParam.IP
								+ DecodeUtils.decode(model.getPhotostr()
										.get(0).getThumb_img()), null);
			} else {
				viewHolder.goodImageView
						.setImageResource(R.drawable.default_image);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tittleTextView, infoTextView, priceTextView;
		RoundImageView goodImageView;
	}
}
