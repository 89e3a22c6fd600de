/*
 * Binds a list of WindowName entries, showing each display name and showing a selection marker
 * only for entries whose select state is true.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class WindowAdapter extends SimpleBaseAdapter<WindowName> {

	public WindowAdapter(Context context, List<WindowName> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_window, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_window_name);
			viewHolder.selectImageView = (ImageView) convertView
					.findViewById(R.id.tv_window_select);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WindowName model = list.get(position);
		// The marker is hidden on every bind and shown only when the entry is selected, so a
		// recycled row never keeps an earlier entry's marker. INVISIBLE, rather than GONE, keeps
		// the marker's space so the name does not shift.
		viewHolder.selectImageView.setVisibility(View.INVISIBLE);
		viewHolder.nameTextView.setText(model.getWindowShowName());
		if (model.getSelectState()) {
			viewHolder.selectImageView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		ImageView selectImageView;
	}

}
