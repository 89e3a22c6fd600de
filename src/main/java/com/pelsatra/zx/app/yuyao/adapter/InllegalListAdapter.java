/*
 * Binds each InllegalListModel to an item_illeagl_list row: the decoded act, date and area, plus a
 * result line built from fen and money that is rendered as HTML. Every text field is overwritten
 * on each bind, so recycled rows need no reset. A ViewHolder in the row tag avoids repeated
 * findViewById calls.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.InllegalListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class InllegalListAdapter extends SimpleBaseAdapter<InllegalListModel> {

	public InllegalListAdapter(Context context, List<InllegalListModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls for logging only.
	 */
	private int count=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count+""+"posi=="+position);
		count++;
		ViewHolder holder;
		// New rows are inflated and their four TextViews cached in the holder. Recycled rows take
		// the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_illeagl_list,
					null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_illegal_name);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.locationTextView = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.resultTextView = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InllegalListModel model = list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getAct()));
		holder.timeTextView.setText(DecodeUtils.decode(model.getDate()));
		holder.locationTextView.setText(DecodeUtils.decode(model.getArea()));
		String fen = model.getFen();
		// TextUtils.isEmpty is true for null and "". Both become "0", so the formatted line reads
		// 0 rather than "null" or a gap.
		if (TextUtils.isEmpty(fen)) {
			fen = "0";
		}
		String illegal_money = String.format(
				context.getString(R.string.illegal_money), fen,
				model.getMoney());
		// Parsed as HTML so any markup in the illegal_money resource renders as styled text.
		holder.resultTextView.setText(Html.fromHtml(illegal_money));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, timeTextView, locationTextView, resultTextView;
	}

}
