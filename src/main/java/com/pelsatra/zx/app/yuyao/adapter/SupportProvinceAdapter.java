/*
 * Shows provinces as one-line rows in the shared item_user_manlist layout. The time view is hidden
 * once, when a row is inflated. Within each getView call the more view is first made visible and
 * then hidden again, so every row ends with it GONE. Two province names are read from string
 * resources on each bind.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.SupportProvinceModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class SupportProvinceAdapter extends SimpleBaseAdapter<SupportProvinceModel>{
	/**
	 * Counts getView calls for the log line only.
	 */
	private int count = 0;
	public SupportProvinceAdapter(Context context, List<SupportProvinceModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView= (TextView) convertView.findViewById(R.id.tv_more);
			//支持城市不需要显示时间
			viewHolder.timeTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupportProvinceModel model = list.get(position);
		viewHolder.moreTextView.setVisibility(View.VISIBLE);//全部显示更多
		String beijing=context.getResources().getString(R.string.beijing);
		String shanghai=context.getResources().getString(R.string.shanghai);
		Log.i("anan","province===="+model.getProvince()); 
		
		if(model.getProvince() == beijing){
        }
        if(model.getProvince()== shanghai){
        }
        // This is the last visibility set on the more view, so every row, new or recycled, ends
        // with it hidden.
        viewHolder.moreTextView.setVisibility(View.GONE);
		// The raw province string is shown; unlike the city adapter, no DecodeUtils.decode is
		// applied here.
		viewHolder.nameTextView.setText(model.getProvince());
		return convertView;
	}
	
	private class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}
}
