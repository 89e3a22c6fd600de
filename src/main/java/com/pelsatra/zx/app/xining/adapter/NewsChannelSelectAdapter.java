/*
 * Lists the chosen news channels by decoded name, each with a delete icon. The icon is set
 * INVISIBLE in every branch, so isShow, set through changeState, only decides whether the icon is
 * tagged with its row position.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.drag.gridview.SpanVariableGridView;
import com.pelsatra.zx.app.xining.model.NewsClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.LoggerUtils;

import java.util.List;

/**
 * 
 * 我选择的新闻频道列表
 * 
 */
public class NewsChannelSelectAdapter extends SimpleBaseAdapter<NewsClassModel>
		implements SpanVariableGridView.CalculateChildrenPosition {

	/**
	 * Written by changeState and read on each getView.
	 */
	private boolean isShow = false;

	public NewsChannelSelectAdapter(Context context, List<NewsClassModel> list, View.OnClickListener listener) {
		super(context, list);
		
	}

	/**
	 * 设置状态
	 */
	public void changeState(boolean isShow) {
		// Takes effect only when rows are next bound; no refresh is triggered here.
		this.isShow = isShow;
		LoggerUtils.i("xiao", "isShow==" + isShow);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		holder.textView.setText(DecodeUtils.decode(list.get(position)
				.getClassName()));
		// 默认不显示删除按钮
		holder.imageView.setVisibility(View.INVISIBLE);

		LoggerUtils.i("xiao","position====" + position);
		if (isShow) {
			LoggerUtils.i("xiao", "isShow====" + isShow);
			holder.imageView.setVisibility(View.INVISIBLE);
			// The tag is set only while isShow is true; rows bound otherwise keep any tag from an
			// earlier bind.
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
