/*
 * Shows search keywords as a plain list by reusing the item_user_manlist row layout, in which only
 * the name view is used. Each row shows its decoded keyword.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 搜索数据适配器
 */
public class SearchKeyWorldsAdapter extends SimpleBaseAdapter<KeyWordModel> {
	private int count = 0;

	public SearchKeyWorldsAdapter(Context context, List<KeyWordModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// count only feeds this log line and grows by one on every call.
		Log.i("anan", "count==" + count++ +"posi=="+position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_manlist,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_man_name);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_man_time);
			viewHolder.moreTextView = (TextView) convertView
					.findViewById(R.id.tv_more);
			// The time and more views are hidden once, when the row is inflated. A recycled row
			// keeps them hidden, so only the name needs setting on each bind.
			viewHolder.timeTextView.setVisibility(View.GONE);
			viewHolder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		KeyWordModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model
				.getKeyWord()));
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, timeTextView,moreTextView;
	}
}
