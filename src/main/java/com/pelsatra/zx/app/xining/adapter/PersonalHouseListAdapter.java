/*
 * Lists the user's own published house posts using the recruitment-post row layout. The numeric
 * status picks the branch, and each handled branch writes the title itself. Statuses 0 and 2 show
 * a checking or checked message as HTML and hide the price, state and arrow views. Status 1 shows
 * the decoded price, a published label, the decoded add time and the arrow.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.HouseModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class PersonalHouseListAdapter extends SimpleBaseAdapter<HouseModel> {

	public PersonalHouseListAdapter(Context context, List<HouseModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_published_recruiment, null);
			holder = new ViewHolder();
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.numberTextView = (TextView) convertView.findViewById(R.id.tv_number);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_state);
			holder.nextTextView = (TextView) convertView.findViewById(R.id.tv_next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseModel model = list.get(position);
		// parseInt throws NumberFormatException on a null or non-numeric status, so each
		// HouseModel needs an integer status string.
		Integer status = Integer.parseInt(model.getStatus());
		switch (status) {
			case 0:{
				// The title is set inside each case rather than once, so only statuses 0, 1 and 2
				// write it.
				holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				String checking = String.format(context.getString(R.string.checking));
				holder.timeTextView.setText(Html.fromHtml(checking));
				// These views are hidden for pending posts, and status 1 makes them visible
				// again.
				holder.numberTextView.setVisibility(View.INVISIBLE);
				holder.stateTextView.setVisibility(View.INVISIBLE);
				holder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			}
			case 1:
				holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				holder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
				holder.stateTextView.setText(R.string.published);
				holder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
				// The arrow is drawn as the TextView's background resource, reapplied whenever
				// status 1 is shown.
				holder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
				holder.numberTextView.setVisibility(View.VISIBLE);
				holder.stateTextView.setVisibility(View.VISIBLE);
				holder.nextTextView.setVisibility(View.VISIBLE);
				break;
			case 2:{
				holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
				// Formatting without arguments changes the text only where the resource has
				// escapes such as %%. The result is then parsed as HTML.
				String checked_pass = String.format(context.getString(R.string.checked_pass));
				holder.timeTextView.setText(Html.fromHtml(checked_pass));
				holder.numberTextView.setVisibility(View.INVISIBLE);
				holder.stateTextView.setVisibility(View.INVISIBLE);
				holder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			}
		// An unhandled status writes nothing, leaving the title, texts and visibility from
		// whatever item the reused view last showed.
		default:
			break;
		}
		return convertView;
	}
	private class ViewHolder{
		//名字
		TextView titleTextView;
		//价格
		TextView numberTextView;
		//时间
		TextView timeTextView;
		//是否发布
		TextView stateTextView;
		//图片
		TextView nextTextView;
	}
}
