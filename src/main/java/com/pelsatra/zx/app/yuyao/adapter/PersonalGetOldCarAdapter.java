/*
 * Shows a user's published car listings in item_published_recruiment rows, choosing what each row
 * displays from the numeric status of its CarModel. Statuses 0 and 2 show a fixed HTML message in
 * the time slot and hide the price, state and arrow views. Status 1 shows price, published label,
 * add time and the arrow. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.CarModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class PersonalGetOldCarAdapter extends SimpleBaseAdapter<CarModel> {

	public PersonalGetOldCarAdapter(Context context, List<CarModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_published_recruiment, null);
			viewHolder=new ViewHolder();
			viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.numberTextView=(TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.timeTextView=(TextView) convertView.findViewById(R.id.tv_time);	
			viewHolder.stateTextView=(TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.nextTextView=(TextView) convertView.findViewById(R.id.tv_next);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		CarModel model=list.get(position);
		// getStatus must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException on null or other text, which fails the whole getView call.
		Integer state=Integer.parseInt(model.getStatus());
		// Set before the switch, so every status, including values outside 0 to 2, gets the
		// current title.
		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// Statuses other than 0, 1 and 2 match no case, so the time, number, state and arrow views
		// keep whatever the recycled row showed.
		switch (state) {
		case 0:
			// Formatting with no arguments only processes format escapes in the resource, so the
			// checking string must hold no specifier that needs an argument.
			String checking=String.format(context.getString(R.string.checking));
			viewHolder.timeTextView.setText(Html.fromHtml(checking));
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;

		case 1:
			// 复用的条目可能已被隐藏
			viewHolder.numberTextView.setVisibility(View.VISIBLE);
			viewHolder.stateTextView.setVisibility(View.VISIBLE);
			viewHolder.nextTextView.setVisibility(View.VISIBLE);
			viewHolder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
			viewHolder.stateTextView.setText(R.string.published);
			viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddtime()));
			// Only status 1 sets the arrow background; the other statuses hide the view and leave
			// its background as it was.
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			break;
		case 2:
			String checked_pass=String.format(context.getString(R.string.checked_pass));
			viewHolder.timeTextView.setText(Html.fromHtml(checked_pass));	
			viewHolder.numberTextView.setVisibility(View.INVISIBLE);
			viewHolder.stateTextView.setVisibility(View.INVISIBLE);
			viewHolder.nextTextView.setVisibility(View.INVISIBLE);
			break;
		}		
		return convertView;
	}
	private class ViewHolder{
		//标题
		TextView titleTextView;
		//价格
		TextView numberTextView;
		//时间
		TextView timeTextView;
		//状态
		TextView stateTextView;
		//下一条
		TextView nextTextView; 
	}
}
