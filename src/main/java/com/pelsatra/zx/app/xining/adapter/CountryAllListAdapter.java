/*
 * Shows country names in an indexed list, with a letter header shown above a row only where
 * isShowNextType reports true for that position.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CountryAllListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;

import java.util.List;

public class CountryAllListAdapter extends IndexAdapter{
	/**
	 * <p>Title:国家列表适配器 </p>
	 * 
	 * 
	 * <p>Description: CountryAllListAdapter </p>
	 *
	 * @param context
	 * @param list
	 */
	public CountryAllListAdapter(Context context, List<Indexable> list) {
		super(context, list);
	}
	/**
	 * 设置标题的样式
	 * **/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    CountryAllListAdapter.ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_countryall_list, null);
			viewHolder.nameTextView= (TextView) convertView.findViewById(R.id.tv_countryname);
			viewHolder.letterTextView= (TextView) convertView.findViewById(R.id.tv_countryletter);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (CountryAllListAdapter.ViewHolder) convertView.getTag();
		}
		// Items are cast to CountryAllListModel, so the list passed in must hold only that type.
		final CountryAllListModel model = (CountryAllListModel) list.get(position);
		Log.i("anan", "model===" + model);
		// The header gets a black background when shown; otherwise GONE removes it, so recycled
		// rows do not keep an old letter.
		if (isShowNextType(position)) {
			viewHolder.letterTextView.setText(DecodeUtils.decode(model.getLetter()));
			viewHolder.letterTextView.setBackgroundColor(Color.parseColor("#000000"));
			viewHolder.letterTextView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.letterTextView.setVisibility(View.GONE);
		}
		// Both the letter and the name pass through DecodeUtils.decode before display.
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCountryname()));

		return convertView;
	}
	
	private class ViewHolder {
		TextView  letterTextView,nameTextView;
	}
}
