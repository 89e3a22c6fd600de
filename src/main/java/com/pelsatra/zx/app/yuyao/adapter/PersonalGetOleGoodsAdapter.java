/*
 * Lists a user's own second-hand goods posts in item_published_recruiment rows, choosing what each
 * row shows from the numeric status of its OldGoodsListModel. Statuses 0 and 2 show the title and
 * a fixed HTML message, with the price, state and arrow views hidden. Status 1 brings those views
 * back and fills price, published label and add time. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.OldGoodsListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 类描述:  二手市场列表Adapter
 * 
 */
public class PersonalGetOleGoodsAdapter extends SimpleBaseAdapter<OldGoodsListModel> {

	public PersonalGetOleGoodsAdapter(Context context, List<OldGoodsListModel> list) {
		super(context, list);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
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
		OldGoodsListModel model=list.get(position);
		// The status must parse as a decimal integer; Integer.parseInt throws
		// NumberFormatException on null or non-numeric text, and getView then fails.
		Integer state=Integer.parseInt(model.getStatus());
		// Unlike the car adapter, the title is set inside the cases; unknown statuses
		// leave the recycled row's title in place.
		switch (state) {
		case 0:
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			// With no arguments, String.format only processes escapes such as %% in the checking
			// resource. Html.fromHtml then turns the result into styled text for the time view.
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
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
			// The price is decoded and shown as plain text; no number formatting is applied here.
			viewHolder.numberTextView.setText(DecodeUtils.decode(model.getPrice()));
			viewHolder.stateTextView.setText(R.string.published);
			// This model's getter is getAddTime, where the car and house models use getAddtime;
			// the value is decoded and shown as given.
			viewHolder.timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
			viewHolder.nextTextView.setBackgroundResource(R.drawable.calllist_go);
			break;       
        
		// Approved rows show the title and a fixed HTML message and hide the other views.
		case 2:
			viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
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
