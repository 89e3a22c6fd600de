/*
 * Lists CountrySpecialListModel entries in the shared item_user_manlist layout, showing each
 * entry's decoded title beside its decoded add time. Views are found once when a row is inflated,
 * kept in a ViewHolder on the view tag and reused for recycled rows. The layout's more view is
 * left as the layout defines it.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class UserSpecailListAdapter extends SimpleBaseAdapter<CountrySpecialListModel> {

	

	public UserSpecailListAdapter(Context context,
			List<CountrySpecialListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Title and time are both set on each call, so no stale text survives recycling.
		CountrySpecialListModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
		return convertView;
	}
	
	/**
	 * Holds the two text views so findViewById runs only at inflation.
	 */
	private class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView;
	}
}
