/*
 * Fills rows of the shared item_user_manlist layout from CountrySpecialListModel entries, showing
 * each decoded title and add time. A ViewHolder kept in the view tag saves repeated lookups.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class UserSpecailListAdapter extends SimpleBaseAdapter<CountrySpecialListModel> {

	public UserSpecailListAdapter(Context context, List<CountrySpecialListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_man_time);
			convertView.setTag(viewHolder);
		} else {
			// Every field this row shows is set again below, so recycling leaves no stale text
			// behind.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CountrySpecialListModel model = list.get(position);
		// The title goes in the name view and the add time in the time view, each decoded first.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.timeTextView.setText(DecodeUtils
				.decode(model.getAddtime()));

		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView;
	}

}
