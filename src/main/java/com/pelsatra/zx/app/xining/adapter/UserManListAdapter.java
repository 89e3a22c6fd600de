/*
 * Binds rows of the shared item_user_manlist layout with each model's decoded title and add time,
 * caching both text views in a ViewHolder through the view tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CountryManListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class UserManListAdapter extends SimpleBaseAdapter<CountryManListModel> {

	public UserManListAdapter(Context context, List<CountryManListModel> list) {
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
			// Both texts are overwritten below for the new position, so a reused row needs no
			// reset first.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CountryManListModel model = list.get(position);
		// Title and add time are both passed through DecodeUtils, so the model holds them in
		// encoded form.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.timeTextView.setText(DecodeUtils
				.decode(model.getAddtime()));

		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView;
	}

}
