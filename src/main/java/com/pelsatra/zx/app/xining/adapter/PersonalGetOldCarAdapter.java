/*
 * Lists the user's own published car posts using the recruitment-post row layout. The title is set
 * for every row, then the numeric status decides what the rest shows. Statuses 0 and 2 show a
 * checking or checked message as HTML with the price, state and arrow views hidden. Status 1 shows
 * the decoded price, a published label, the decoded add time and an arrow background.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CarModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class PersonalGetOldCarAdapter extends SimpleBaseAdapter<CarModel> {

	public PersonalGetOldCarAdapter(Context context, List<CarModel> list) {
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
		CarModel model = list.get(position);
		// parseInt throws NumberFormatException for a null or non-numeric status, so every item's
		// status must be a decimal integer string.
		Integer status = Integer.parseInt(model.getStatus());
		holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		switch (status) {
			case 0:{
				// Formatting with no arguments leaves the text as it is unless it holds format
				// specifiers. For example, %% becomes %, and a specifier that needs an argument
				// would throw.
				String checking = String.format(context.getString(R.string.checking));
				holder.timeTextView.setText(Html.fromHtml(checking));
				// Status 0 hides the price, state and arrow views; status 1 shows them again
				// when the row is recycled.
				holder.numberTextView.setVisibility(View.INVISIBLE);
				holder.stateTextView.setVisibility(View.INVISIBLE);
				holder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			}
			// This is the only branch that writes the price and add time, so rows with statuses 0
			// and 2 keep those texts from a reused item, hidden.
			case 1:
				holder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
				holder.stateTextView.setText(R.string.published);
				holder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
				// The arrow is drawn as the TextView's background, so the row needs no separate
				// image view for it.
				holder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
				holder.numberTextView.setVisibility(View.VISIBLE);
				holder.stateTextView.setVisibility(View.VISIBLE);
				holder.nextTextView.setVisibility(View.VISIBLE);
				break;
			case 2:{
				String checked_pass = String.format(context.getString(R.string.checked_pass));
				holder.timeTextView.setText(Html.fromHtml(checked_pass));
				holder.numberTextView.setVisibility(View.INVISIBLE);
				holder.stateTextView.setVisibility(View.INVISIBLE);
				holder.nextTextView.setVisibility(View.INVISIBLE);
				break;
			}
		// Any other status changes nothing after the title, so visibility and the remaining texts
		// stay as the reused view last had them.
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
