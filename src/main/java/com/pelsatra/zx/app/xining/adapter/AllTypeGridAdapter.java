/*
 * Builds a category grid where each cell is a TextView showing a label from the list with a
 * matching icon drawn above it. Views are not recycled, so every getView call creates a new
 * TextView.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;

import java.util.List;

public class AllTypeGridAdapter extends SimpleBaseAdapter<String> {

	/**
	 * getView indexes this array by position, so the list must hold at most eight labels, in the
	 * same order as these icons.
	 */
	private int[] images = { 
			R.drawable.all_type_food,
			R.drawable.all_type_hotel,
			R.drawable.all_type_film,
			R.drawable.all_type_ktv,
			R.drawable.btn_cat_travel, 
			R.drawable.nearby_bank, 
			R.drawable.sale_main_clothes,
			R.drawable.all_type_market, };

	public AllTypeGridAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);

		textView.setText(list.get(position));
		// Using the top slot of the compound drawables places the icon above the label text.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(14);
		textView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5));
		return textView;
	}

}
