/*
 * Fills rows of the shared item_user_manlist layout with a CountryManListModel's decoded title and
 * decoded add time. The row's views are looked up once at inflation, cached in a ViewHolder set as
 * the view tag, then rebound on every call. The layout's more view is not touched, so it keeps
 * whatever visibility the layout gives it.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.CountryManListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class UserManListAdapter extends SimpleBaseAdapter<CountryManListModel>{

	public UserManListAdapter(Context context,
			List<CountryManListModel> list) {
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
		// Both text fields are overwritten on every call, so a recycled row needs no reset.
		CountryManListModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
		return convertView;
	}
	
	private class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView;
	}
}
