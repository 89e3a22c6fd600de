/*
 * Lists channel names and highlights at most one chosen position. setSeclection only stores that
 * position and the add flag; a row's color changes the next time getView runs for it. The chosen
 * row turns yellow when add is false and black when it is true, and every other row is black.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.NewsClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;

import java.util.List;

public class NewsChannelMoreAdapter extends SimpleBaseAdapter<NewsClassModel> {
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	private int clickTemp = -1;
	private boolean add = false;

	public NewsChannelMoreAdapter(Context context, List<NewsClassModel> list) {
		super(context, list);
	}

	public void setSeclection(int position, boolean add) {
		clickTemp = position;
		LoggerUtils.i("yuan", "clickTemp==" + clickTemp);
		this.add = add;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		holder.textView.setText(DecodeUtils
				.decode(list.get(position).getClassName()));

		if (clickTemp == position) {
			LoggerUtils.i("yuan", "position==" + position);
			// add true shows the chosen row in the same black as unchosen rows.
			if (add) {
				holder.textView.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {
				holder.textView
						.setTextColor(context.getResources().getColor(
								R.color.sale_main_price_yellow));
			}

		} else {
			// Sets black explicitly so a recycled view cannot keep an earlier highlight.
			holder.textView
					.setTextColor(context.getResources().getColor(R.color.black));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}

}
