/*
 * Binds each EmsTopModel to a row showing its decoded name and mark and its time, using a view
 * holder so each inflated row looks up its views only once.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.EmsTopModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 
 * 物流适配器
 * 
 */
public class MyEmsAdapter extends SimpleBaseAdapter<EmsTopModel> {
	
	/**
	 * Counts getView calls; it is used only in the log line.
	 */
	private int count = 0;


	public MyEmsAdapter(Context context, List<EmsTopModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan", "count=="+count++ + "posi=="+position);
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_ems, null);
			// The layout's brand, info and price views hold the name, mark and time respectively.
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);
			viewHolder.markTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EmsTopModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getName()));
		viewHolder.markTextView.setText(DecodeUtils.decode(model.getMark()));
		// Time is set as stored, without the decoding applied to name and mark.
		viewHolder.timeTextView.setText(model.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView timeTextView;
		TextView markTextView;
	}
}
