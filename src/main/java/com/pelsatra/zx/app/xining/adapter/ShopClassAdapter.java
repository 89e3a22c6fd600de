/*
 * Shows shop categories as plain TextViews built in code, one per position, with no layout
 * inflation or view reuse. Each view's text is the category name after URLDecoder decoding.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;

import java.net.URLDecoder;
import java.util.List;

public class ShopClassAdapter extends SimpleBaseAdapter<ShopClassModel> {
	private int padding = 0;

	public ShopClassAdapter(Context context, List<ShopClassModel> list) {
		super(context, list);
		// Padding of 5 dp is converted to pixels once here and reused for every view; at density
		// 2.0 this is 10 px.
		padding = DensityUtils.dip2px(context, 5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView = new TextView(context);
		nameTextView.setTextColor(context.getResources().getColor(R.color.black_dim));
		nameTextView.setTextSize(14);
		nameTextView.setPadding(padding, padding, padding, padding);
		nameTextView.setSingleLine(true);
		Log.i("chen","类别是======"+URLDecoder.decode(list.get(position).getClassname()));
		// The one-argument URLDecoder.decode turns percent escapes and '+' back into characters,
		// using the platform's default charset.
		nameTextView.setText(URLDecoder.decode(list.get(position).getClassname()));
		return nameTextView;
	}

}
