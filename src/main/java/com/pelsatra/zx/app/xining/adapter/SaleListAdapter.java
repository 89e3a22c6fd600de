/*
 * Fills the rows of a sale goods list with a photo, a URL-decoded name and brief text, the group
 * price and the shop price. Both prices are formatted to two decimals with a currency suffix from
 * resources, and the shop price is struck through. getView creates a ViewHolder on first inflation
 * and reuses it through the view tag for recycled rows.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class SaleListAdapter extends SimpleBaseAdapter<SaleListModel> {

	public SaleListAdapter(Context context, List<SaleListModel> list) {
		super(context, list);
	}

	/**
	 * Counts getView calls on this adapter instance, and only the log line below reads it.
	 */
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count ++ + "posi==" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_food_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_food_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_name);
			holder.briefTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_brief);
			holder.nowTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_now);
			holder.oldTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows get the placeholder first so the old photo does not linger, including
			// when the new model has no photo.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		SaleListModel model = list.get(position);
		// Only the first photo's thumbnail is shown, and a null or empty photo list leaves the
		// placeholder in place.
		if (model.getPhoto() != null && model.getPhoto().size() != 0) {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(model.getPhoto().get(0).getThumb_img()), null);
		}
		holder.nameTextView.setText(URLDecoder.decode(model.getGoodsName()));
		holder.briefTextView.setText(URLDecoder.decode(model.getGroupBiref()));
		// The pattern always keeps two decimals: 12.5 becomes "12.50" and 0.5 becomes "0.50". Both
		// price strings must parse as doubles, or parseDouble throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("###0.00");
		double now = Double.parseDouble(model.getGroupPrice());
		String nowprice = String.valueOf(df.format(now));
		// Concatenating the Spanned from Html.fromHtml with the suffix turns it into a plain
		// String.
		holder.nowTextView.setText(Html.fromHtml(nowprice) + context.getString(R.string.price_yuan));
		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		holder.oldTextView.setText(Html.fromHtml(oldprice) + context.getString(R.string.price_yuan));
		// setFlags replaces this paint's flag set with the strike-through flag alone, and it runs
		// on every bind.
		holder.oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
		TextView nameTextView;
		TextView briefTextView;
		TextView nowTextView;
		TextView oldTextView;
	}
}
