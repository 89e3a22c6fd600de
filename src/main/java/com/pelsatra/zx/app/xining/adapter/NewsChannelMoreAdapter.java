/*
 * Lists further news channels by decoded name, tinting one selected position. setSeclection sets
 * the position and mode: when add is true the selected row is black, otherwise it is yellow. Every
 * other row is black.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.NewsClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;

import java.util.List;

/**
 * 
 * 其他新闻频道信息
 * 
 */
public class NewsChannelMoreAdapter extends SimpleBaseAdapter<NewsClassModel> {
	
	/**
	 * -1 matches no position, because positions start at 0.
	 */
	private int clickTemp = -1;
	
	public void setSeclection(int position, boolean add) {
		// No refresh happens here; the new colour appears only when getView next runs for that
		// row.
		clickTemp = position;
		LoggerUtils.i("yuan", "clickTemp==" + clickTemp);
		this.add = add;
	}
	
	private boolean add = false;
	
	
	
	public NewsChannelMoreAdapter(Context context, List<NewsClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ch_more,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_news_ch_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(DecodeUtils.decode(list.get(position)
				.getClassName()));
		
		if (clickTemp == position) {
			LoggerUtils.i("yuan", "position==" + position);
			if (add) {
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.black));
			}else {
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.sale_main_price_yellow));
			}
		}else {
			// Resetting to black keeps a recycled view from carrying the yellow tint to another
			// row.
			holder.textView
			.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
