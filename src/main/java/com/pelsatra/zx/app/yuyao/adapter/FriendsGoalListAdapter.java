/*
 * Lists goals as rows that each hold one decoded goal title, reusing the user-list row layout. The
 * title's color and size, and the hiding of the time and more fields, are applied once when a row
 * is inflated. Recycled rows keep these settings, so each bind only sets the text.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.UserGoalModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class FriendsGoalListAdapter extends SimpleBaseAdapter<UserGoalModel> {
	
	/**
	 * Counts getView calls; it is only incremented and logged together with the position.
	 */
	private int count=0;

	public FriendsGoalListAdapter(Context context, List<UserGoalModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count=="+count++ +"posi=="+position);
		if(null==convertView){
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.item_user_manlist, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			holder.nameTextView.setTextColor(context.getResources().getColor(R.color.find_filter));
			holder.nameTextView.setTextSize(14);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			holder.moreTextView = (TextView) convertView.findViewById(R.id.tv_more);
			holder.timeTextView.setVisibility(View.GONE);
			holder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserGoalModel model=list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getGoaltitle()));
		return convertView;
	}
	private class ViewHolder{
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}

}
