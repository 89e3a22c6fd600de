/*
 * Builds each shop-category row in code as a single-line, padded, 14sp TextView showing the
 * URL-decoded category name.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;

import java.net.URLDecoder;
import java.util.List;

public class ShopClassAdapter extends SimpleBaseAdapter<ShopClassModel> {

	private int padding = 0;

	public ShopClassAdapter(Context context, List<ShopClassModel> list) {
		super(context, list);
		// 5dp is converted to pixels once here and reused for all four sides of every row.
		padding = DensityUtils.dip2px(context, 5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView = new TextView(context);
		nameTextView.setTextColor(context.getResources().getColor(
				R.color.black_dim));
		nameTextView.setTextSize(14);
		nameTextView.setPadding(padding, padding, padding, padding);
		nameTextView.setSingleLine(true);
		Log.i("chen", "类别是======"+URLDecoder.decode(list.get(position).getClassname()));
		// The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
		// spaces.
		nameTextView.setText(URLDecoder.decode(list.get(position).getClassname()));
		return nameTextView;
	}
	

}
