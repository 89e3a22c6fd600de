/*
 * Shows each report reason string in a TextView. The TextView is looked up once per inflated row
 * and cached in a ViewHolder on the view's tag, so recycled rows skip findViewById.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 举报原因的条目
 */
public class ReportItemAdapter extends SimpleBaseAdapter<String> {

	public ReportItemAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_report, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_report);
			convertView.setTag(holder);
		} else {
			// Recycled rows were created by the branch above, so the tag holds a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
