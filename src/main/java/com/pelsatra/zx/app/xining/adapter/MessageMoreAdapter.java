/*
 * Shows a single-page panel whose grid has one cell per entry of ITEMS, in four columns. getCount
 * is fixed at 1, so instantiateItem is only asked for position 0. Each cell's tag is set to its
 * ITEMS entry on every bind, and clicks reach the context only when it implements the item click
 * listener.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.pelsatra.zx.app.xining.R;

/**
 * 聊天和评论的“更多”面板：一页，目前只有“图片”一项。
 * 格子的点击交给context（实现了AdapterView.OnItemClickListener的页面）；格子都设了tag，
 * 页面据此与表情格区分
 */
public class MessageMoreAdapter extends PagerAdapter {

	private static final int COLUMNS = 4;

	/** 面板里的项：图片 */
	private static final int[] ITEMS = { R.string.message_more_image };

	private Context context;

	public MessageMoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new MoreGridAdapter());
		if (context instanceof AdapterView.OnItemClickListener) {
			gridView.setOnItemClickListener((AdapterView.OnItemClickListener) context);
		}
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class MoreGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per entry of ITEMS, currently one.
			return ITEMS.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the string resource id as an Integer, the same value used as the cell's tag.
			return ITEMS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_message_more, null);
			}
			// The tag is set on every bind because a recycled view may still carry another
			// position's tag.
			convertView.setTag(ITEMS[position]);
			return convertView;
		}
	}
}
