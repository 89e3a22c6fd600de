/*
 * Lists supported province names in the shared item_user_manlist layout, setting the province
 * string as given without DecodeUtils. The time view is hidden at inflation. The more view is made
 * visible and then hidden again on every bind, so each row ends up with it hidden.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.SupportProvinceModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class SupportProvinceAdapter extends SimpleBaseAdapter<SupportProvinceModel> {
	private int count=0;


	public SupportProvinceAdapter(Context context, List<SupportProvinceModel> list) {
		super(context, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// count grows on every getView call and feeds only this log line.
		Log.i("anan", "count=="+count++ +"posi=="+position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView=(TextView)convertView.findViewById(R.id.tv_more);
			viewHolder.timeTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else{
			// Reused rows come back with the time view already hidden from inflation, so only the
			// more view and the name are set below.
			viewHolder=(ViewHolder)convertView.getTag();
		}
		SupportProvinceModel model = list.get(position);
		viewHolder.moreTextView.setVisibility(View.VISIBLE);
		String beijing = context.getResources().getString(R.string.beijing);
		String shanghai=context.getResources().getString(R.string.shanghai);
		Log.i("anan", "province===="+model.getProvince());
		if (model.getProvince()==beijing&&model.getProvince()==shanghai) {
		}
		viewHolder.moreTextView.setVisibility(View.GONE);
		// Unlike the city adapter, the province name is shown raw, so any encoding in the model
		// value appears on screen unchanged.
		viewHolder.nameTextView.setText(model.getProvince());
		
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView,moreTextView;
	}

}
