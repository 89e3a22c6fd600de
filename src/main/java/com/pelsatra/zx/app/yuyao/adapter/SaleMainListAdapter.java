/*
 * Binds SaleListModel goods to list rows with a thumbnail, name, brief, current price and
 * crossed-out original price. Rows are inflated once and reused through a tag holder, and each
 * bind resets recycled images to the placeholder. It decodes the first photo's thumbnail path with
 * DecodeUtils, URL-decodes the texts and prints both prices with two decimals before the yuan
 * string.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

/**
 *@说明 惠购principal中的listview
 */
public class SaleMainListAdapter extends SimpleBaseAdapter<SaleListModel> {
	/**
	 * Counts getView calls; it is used only in the log line below.
	 */
	private int count = 0;

	public SaleMainListAdapter(Context context, List<SaleListModel> list) {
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
			convertView = View
					.inflate(context, R.layout.item_sale_main_list, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.iv_sale_main_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_sale_main_name);
			holder.briefTextView = (TextView) convertView
					.findViewById(R.id.tv_sale_main_brief);
			holder.nowTextView = (TextView) convertView
					.findViewById(R.id.tv_sale_main_price_now);
			holder.oldTextView = (TextView) convertView
					.findViewById(R.id.tv_sale_main_price_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// A null or empty photo list skips the load, leaving the placeholder in place.
		List<SalePhotoModel> photo = list.get(position).getPhoto();
		if (photo != null && photo.size() != 0) {// 加载图
			LoggerUtils.i("sale_main",ConstantParam.IP+DecodeUtils.decode(photo.get(0).getThumb_img()));
			imageUtils.loadImage(holder.imageView,ConstantParam.IP + DecodeUtils.decode(photo.get(0).getThumb_img()), null);
		}

		holder.nameTextView.setText(URLDecoder.decode(list.get(position).getGoodsName())); // 商品名称
		holder.briefTextView.setText(URLDecoder.decode(list.get(position).getGroupBiref())); // 商品简介
		// "###0.00" prints at least one integer digit and two decimals, so a group price of "8"
		// prints as 8.00 before the yuan string is appended.
		DecimalFormat df =new DecimalFormat("###0.00");
		// Double.parseDouble throws NumberFormatException on a price that isn't a number, so such
		// a price stops the row from binding.
		double now = Double.parseDouble(list.get(position).getGroupPrice());
		String nowprice =String.valueOf(df.format(now));
		holder.nowTextView
				.setText(nowprice + context.getString(R.string.price_yuan)); // 现价
		LoggerUtils.i("chen", "now====="+ nowprice +context.getString(R.string.price_yuan));
		double old = Double.parseDouble(list.get(position).getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		holder.oldTextView.setText(oldprice + context.getString(R.string.price_yuan)); // 原价
		// The strike-through marks this as the original price; it is applied on each bind.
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
