/*
 * Renders tracking result entries as rows with a day, an hour, a decoded location remark and a
 * state icon. getView reuses recycled rows through a ViewHolder tag and rebuilds all four fields
 * for every position. Only position 0 gets the select_type icon and every other row gets
 * shop_hours, so the top row stands apart.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.EmsQueryResultListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class EmsQueryResultListAdapter extends SimpleBaseAdapter<EmsQueryResultListModel> {

	public EmsQueryResultListAdapter(Context context, List<EmsQueryResultListModel> list) {
		super(context, list);
	}
	private int count=0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count=="+count++ +"posi=="+position);
		if(null==convertView){
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.item_ems_resultlist, null);
			holder.dayTextView = (TextView) convertView.findViewById(R.id.tv_ems_mon);
			holder.locationTextView = (TextView) convertView.findViewById(R.id.tv_ems_location);
			holder.hourTextView = (TextView) convertView.findViewById(R.id.tv_ems_hour);
			holder.stateImageView = (ImageView) convertView.findViewById(R.id.iv_ems_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		EmsQueryResultListModel	model=list.get(position);
		// getDatetime must hold a date and a time separated by a space, with hyphens in the date
		// and colons in the time. A value shaped like yyyy-MM-dd HH:mm:ss gives hm as HH:mm and dm
		// as MM-dd, dropping the year and seconds. Fewer parts make the index lookups throw
		// ArrayIndexOutOfBoundsException.
		String[] ary=model.getDatetime().split(" ");
		String[] day=ary[0].split("-");
		String[] hour=ary[1].split(":");
		String hm=hour[0]+":"+hour[1];
		String dm=day[1]+"-"+day[2];
		holder.hourTextView.setText(hm);
		holder.dayTextView.setText(dm);
		holder.locationTextView.setText(DecodeUtils.decode(model.getRemark()));
		if(position==0){
			holder.stateImageView.setImageResource(R.drawable.select_type);
		}else{
			holder.stateImageView.setImageResource(R.drawable.shop_hours);
		}
		return convertView;
	}
	private class ViewHolder{
		TextView dayTextView;
		TextView locationTextView;
		TextView hourTextView;
		ImageView stateImageView;
	}
}
