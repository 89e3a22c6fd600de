/*
 * Shows supported cities as one-line rows, each with its decoded city name. It reuses the
 * item_user_manlist row layout and hides that layout's time and more views when a row is first
 * inflated; nothing shows them again, so recycled rows keep them hidden. The count field only
 * numbers getView calls in the log.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.SupportCityNameModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class SupportCityAdapter extends SimpleBaseAdapter<SupportCityNameModel>{
	
	private int count = 0;
	public SupportCityAdapter(Context context, List<SupportCityNameModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// count grows on every call, new or recycled, so the log shows how often each position
		// gets bound.
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView= (TextView) convertView.findViewById(R.id.tv_more);
			
			//支持城市不需要显示时间
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.moreTextView.setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupportCityNameModel model = list.get(position);
		
		// Only the name changes per row, so a recycled row needs no other reset.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCity_name()));
		
		return convertView;
	}
	private class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}
}
