/*
 * Shows selected channel names in a SpanVariableGridView, each with a delete icon. changeState
 * stores isShow and takes effect on the next getView. In every branch the icon stays INVISIBLE;
 * when isShow is true the icon is also tagged with its row position. The grid's position callback
 * does nothing.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.drag.gridview.SpanVariableGridView;
import com.pelsatra.zx.app.yuyao.model.NewsClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;

import java.util.List;

public class NewsChannelSelectAdapter extends SimpleBaseAdapter<NewsClassModel>
		implements SpanVariableGridView.CalculateChildrenPosition {

	/**
	 * Set only through changeState and read in getView.
	 */
	private boolean isShow = false;

	public NewsChannelSelectAdapter(Context context,
			List<NewsClassModel> list, View.OnClickListener listener) {
		super(context, list);
	}

	public void changeState(boolean isShow) {
		this.isShow = isShow;
		LoggerUtils.i("xiao", "isShow==" + isShow);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ch_select,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_news_ch_name);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_news_ch_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(DecodeUtils
				.decode(list.get(position).getClassName()));

		// Resets the icon on every bind, so a recycled view starts hidden whatever it showed
		// before.
		holder.imageView.setVisibility(View.INVISIBLE);
		LoggerUtils.i("xiao", "position====" + position);
		if (isShow) {
			LoggerUtils.i("xiao", "isShow====" + isShow);
			holder.imageView.setVisibility(View.INVISIBLE);
			// Storing the position as the icon's tag lets code that reads the tag find the row
			// index.
			holder.imageView.setTag(position);
		} else {
			LoggerUtils.i("xiao", "isShow======" + isShow);
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

	@Override
	public void onCalculatePosition(View view, int position, int row, int column) {

	}

}
