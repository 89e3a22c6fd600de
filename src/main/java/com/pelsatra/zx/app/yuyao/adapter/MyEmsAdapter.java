/*
 * Binds each EmsTopModel into a row of three text views: the decoded name, the decoded mark and
 * the time. The row's views are kept in a ViewHolder in the view's tag, so a recycled row skips
 * findViewById.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.EmsTopModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class MyEmsAdapter extends SimpleBaseAdapter<EmsTopModel> {
	/**
	 * Counts getView calls for the log line only.
	 */
	private int count = 0;
	public MyEmsAdapter(Context context, List<EmsTopModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_ems, null);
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
		// The time is shown as received, without DecodeUtils, unlike name and mark.
		viewHolder.timeTextView.setText(model.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, markTextView, timeTextView;
	}

}
