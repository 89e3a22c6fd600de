/*
 * Lists supported city names in the shared item_user_manlist layout and shows only the decoded
 * city name. The time and more views are hidden once, when a row is inflated. Nothing here shows
 * them again, so recycled rows keep them hidden.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.SupportCityNameModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class SupportCityAdapter extends SimpleBaseAdapter<SupportCityNameModel> {
	/**
	 * Counts getView calls for the log line only; it never affects what is displayed.
	 */
	private int count = 0;

	public SupportCityAdapter(Context context, List<SupportCityNameModel> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ + "posi==" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView = (TextView) convertView
					.findViewById(R.id.tv_more);
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			// The tag holds the ViewHolder made at inflation, so the hidden time and more views
			// carry over to this reused row.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupportCityNameModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCity_name()));

		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView, moreTextView;
	}

}
