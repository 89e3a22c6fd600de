/*
 * Binds SaleListModel items to sale rows with a thumbnail, name, brief and two prices. getView
 * inflates or reuses a row and loads the first photo's thumbnail when there is one. It URL-decodes
 * the texts and prints both prices with two decimals followed by the yuan string, with the old
 * price crossed out.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

/**
 *@说明 特价
 */
public class SaleListAdapter extends SimpleBaseAdapter<SaleListModel> {
	/**
	 * Counts getView calls over the adapter's life; it feeds only the log line.
	 */
	private int count = 0;

	public SaleListAdapter(Context context, List<SaleListModel> list) {
		super(context, list);
	}

	@SuppressLint("ViewHolder")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ + "posi==" + position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_food_list,null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_food_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_name);
			holder.briefTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_brief);
			holder.nowTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_now);
			holder.oldTextView = (TextView) convertView.findViewById(R.id.tv_sale_food_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		SaleListModel model = list.get(position);
		// 加载图
		if (model.getPhoto() != null && model.getPhoto().size() != 0) {
			// Only the first photo is shown. With a null or empty photo list no load starts, and a
			// recycled row keeps the placeholder set above.
			imageUtils.loadImage(holder.imageView,ConstantParam.IP+ URLDecoder.decode(((SalePhotoModel) model.getPhoto().get(0)).getThumb_img()), null);
		}

		// URLDecoder.decode turns percent escapes back into characters and '+' into spaces, using
		// the platform default charset of this one-argument form.
		holder.nameTextView.setText(URLDecoder.decode(model.getGoodsName())); // 商品名称
		holder.briefTextView.setText(URLDecoder.decode(model.getGroupBiref())); // 商品简介
		// The pattern gives at least one integer digit and exactly two decimals: "12.5" prints as
		// 12.50 and "0.456" as 0.46.
		DecimalFormat df =new DecimalFormat("###0.00");
		// Double.parseDouble throws NumberFormatException for a non-numeric price and
		// NullPointerException for a null one, so both price fields must hold numbers.
		double now = Double.parseDouble(model.getGroupPrice());
		String nowprice =String.valueOf(df.format(now));
		// Adding a string to the Spanned from Html.fromHtml turns the result into plain text, so
		// any markup styling is dropped and only its characters remain.
		holder.nowTextView.setText(Html.fromHtml(nowprice) 
				+ context.getString(R.string.price_yuan)); // 现价
		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		holder.oldTextView.setText(Html.fromHtml(oldprice) 
				+ context.getString(R.string.price_yuan)); // 原价
		// Draws a line through the original price. It is applied on every bind, for new and
		// recycled rows.
		holder.oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView; // 图
		TextView nameTextView; // 商品名称
		TextView briefTextView; // 简介
		TextView nowTextView; // 现价
		TextView oldTextView; // 原价
	}
}
