/*
 * Renders the tracking steps of a parcel query, one EmsQueryResultListModel per row, showing
 * month-day, hour-minute and the decoded remark. getView builds or reuses the row through a
 * ViewHolder tag, cuts the datetime string apart by hand, and marks the first row with its own
 * state icon.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.EmsQueryResultListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * EMS查询结果列表适配器
 * 
 */
public class EmsQueryResultListAdapter extends
		SimpleBaseAdapter<EmsQueryResultListModel> {
	private int count=0;
	public EmsQueryResultListAdapter(Context cxt, List<EmsQueryResultListModel> list) {
		super(cxt, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup group) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_ems_resultlist, null);
			
			holder.dayTextView = (TextView) view.findViewById(R.id.tv_ems_mon);
			holder.locationTextView = (TextView) view.findViewById(R.id.tv_ems_location);
			holder.hourTextView = (TextView) view.findViewById(R.id.tv_ems_hour);
			holder.stateImageView = (ImageView) view.findViewById(R.id.iv_ems_state);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		EmsQueryResultListModel model = list.get(position);
		// Expects the form yyyy-MM-dd HH:mm:ss. Splitting on the space, then on "-" and ":", turns
		// "YYYY-MM-DD hh:mm:ss" into the day "MM-DD" and the hour "hh:mm", dropping the year and
		// seconds.
		String[] ary = model.getDatetime().split(" ");
		String[] day = ary[0].split("-");
		String[] hour = ary[1].split(":");
		String hm = hour[0]+":"+hour[1];
		String dm = day[1]+"-"+day[2];
		holder.hourTextView.setText(hm);
		holder.dayTextView.setText(dm);
		holder.locationTextView.setText(DecodeUtils.decode(model.getRemark()));
		// Both branches set the icon, so a recycled row never keeps the first row's marker.
		if (position == 0) {
			holder.stateImageView.setImageResource(R.drawable.select_type);
		}else{
			holder.stateImageView.setImageResource(R.drawable.shop_hours);
		}
		
		return view;
	}
	
	private class ViewHolder {
		TextView dayTextView;
		TextView locationTextView;
		TextView hourTextView;
		ImageView stateImageView;
		
	}

}
