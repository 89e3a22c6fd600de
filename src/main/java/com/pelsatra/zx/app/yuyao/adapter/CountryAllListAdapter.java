/*
 * Binds country entries into rows that show the decoded country name and, where the inherited
 * isShowNextType check returns true for the position, a decoded letter header on a black
 * background.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.CountryAllListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;

import java.util.List;

/**
 * 所有国家列表适配器
 */

public class CountryAllListAdapter extends IndexAdapter {

	/**
	 * The list is passed to IndexAdapter, which holds it and provides isShowNextType.
	 */
	public CountryAllListAdapter(Context context, List<Indexable> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView=View.inflate(context,R.layout.item_countryall_list,null);
			holder.nameTextView=(TextView) convertView.findViewById(R.id.tv_countryname);
			holder.letterTextView=(TextView) convertView.findViewById(R.id.tv_countryletter);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Every element is cast to CountryAllListModel, so the list must hold only that type.
		CountryAllListModel model=(CountryAllListModel) list.get(position);
		Log.i("anan", "model===" + model);
		if(isShowNextType(position)){
			holder.letterTextView.setText(DecodeUtils.decode(model.getLetter()));
			holder.letterTextView.setBackgroundColor(Color.parseColor("#000000"));
			holder.letterTextView.setVisibility(View.VISIBLE);
		}else{
			// GONE, not INVISIBLE, so a recycled row that had a header leaves no gap when this one
			// has none.
			holder.letterTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(DecodeUtils.decode(model.getCountryname()));
		return convertView;
	}
	private class ViewHolder{
		TextView letterTextView;
		TextView nameTextView;
	}
	

}
