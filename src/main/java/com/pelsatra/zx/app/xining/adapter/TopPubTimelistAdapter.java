/*
 * Shows one row per pin-to-top option. Each row's text is built from the decoded duration, two
 * spaces, the decoded fee and the price unit string resource.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.TopPubTimeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 置顶时长的列表：时长和价格
 */
public class TopPubTimelistAdapter extends SimpleBaseAdapter<TopPubTimeModel> {

	public TopPubTimelistAdapter(Context context, List<TopPubTimeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_toppub_timelist, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.pubtime);
			// The holder is stored on the row so recycled rows reach the TextView without a
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopPubTimeModel model = list.get(position);
		// Example: a decoded duration "7" and fee "10" give "7  10" followed by the price unit
		// string.
		holder.timeTextView.setText(DecodeUtils.decode(model.getToptime()) + "  "
				+ DecodeUtils.decode(model.getTopfees()) + context.getString(R.string.price_yuan));
		return convertView;
	}

	private class ViewHolder {
		TextView timeTextView;
	}
}
