/*
 * Fills the rows of the main sale list with a photo, a URL-decoded name and brief, and two prices.
 * Each price is formatted to two decimals and given a currency suffix from resources, and the shop
 * price is struck through. The photo path is decoded with DecodeUtils and prefixed with
 * ConstantParam.IP. Prices are set as plain strings. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class SaleMainListAdapter extends SimpleBaseAdapter<SaleListModel> {


	public SaleMainListAdapter(Context context, List<SaleListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// count is declared at the end of the class, only feeds this log line, and rises once per
		// getView call.
		Log.i("anan", "count==" + count ++ + "posi==" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_main_list, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_main_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_name);
			holder.briefTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_brief);
			holder.nowTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_price_now);
			holder.oldTextView = (TextView) convertView.findViewById(R.id.tv_sale_main_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row shows the placeholder until the new photo arrives. It keeps the
			// placeholder when the model has no photo.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		List<SalePhotoModel> photo = list.get(position).getPhoto();
		// Only the first photo is used, and a null or empty photo list skips both the log and the
		// load.
		if (photo != null && photo.size() != 0) {
			LoggerUtils.i("sale_main", ConstantParam.IP + DecodeUtils.decode(photo.get(0).getThumb_img()));
			imageUtils.loadImage(holder.imageView,ConstantParam.IP + DecodeUtils.decode(photo.get(0).getThumb_img()), null);
		}
		holder.nameTextView.setText(URLDecoder.decode(list.get(position).getGoodsName()));
		holder.briefTextView.setText(URLDecoder.decode(list.get(position).getGroupBiref()));
		// For example, a group price of "99" parses to 99.0, formats as "99.00", then gets the
		// currency suffix. A non-numeric price string makes parseDouble throw
		// NumberFormatException.
		DecimalFormat df = new DecimalFormat("###0.00");
		double now = Double.parseDouble(list.get(position).getGroupPrice());
		String nowprice = String.valueOf(df.format(now));
		holder.nowTextView.setText(nowprice + context.getString(R.string.price_yuan));
		LoggerUtils.i("chen", "now====="+nowprice + context.getString(R.string.price_yuan));
		double old = Double.parseDouble(list.get(position).getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		holder.oldTextView.setText(oldprice + context.getString(R.string.price_yuan));
		// setFlags replaces the whole flag set of this view's paint with the strike-through flag.
		// Because it runs on every bind, recycled rows keep the line through.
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
	private int count = 0;
}
