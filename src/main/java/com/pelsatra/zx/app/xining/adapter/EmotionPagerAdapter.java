/*
 * Pages through EmotionUtils.emotions, one inner array per page. instantiateItem builds a fresh
 * seven-column GridView for each page and returns it as the page key, and destroyItem removes it.
 * Each grid has one cell per emotion id plus a trailing delete cell. Clicks reach the context only
 * when it implements the item click listener.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.albetia.utils.tools.DensityUtils;

/**
 * 表情面板：每页一个表情网格，20个表情加一个删除键（第21格）。
 * 格子的点击交给context（实现了AdapterView.OnItemClickListener的页面）；表情格不设tag，
 * 页面据此区分表情和“更多”面板的格子
 */
public class EmotionPagerAdapter extends PagerAdapter {

	private static final int COLUMNS = 7;

	private Context context;

	public EmotionPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// One page per inner array of EmotionUtils.emotions.
		return EmotionUtils.emotions.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the key object, so comparing identities
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(DensityUtils.dip2px(context, 5));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new EmotionGridAdapter(EmotionUtils.emotions[position]));
		// If the context doesn't implement the listener, cell clicks do nothing.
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

	/**
	 * 一页表情
	 */
	private class EmotionGridAdapter extends BaseAdapter {

		private int[] emotionIDs;

		EmotionGridAdapter(int[] emotionIDs) {
			this.emotionIDs = emotionIDs;
		}

		@Override
		public int getCount() {
			// 最后一格是删除键
			return emotionIDs.length + 1;
		}

		@Override
		public Object getItem(int position) {
			// Emotion cells return their drawable id as an Integer and the delete cell returns
			// null; with 20 ids, position 20 gives null.
			return position < emotionIDs.length ? emotionIDs[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view may have shown the delete cell, so the image is set on every bind.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_emotion, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.img_emotion);
			if (position < emotionIDs.length) {
				imageView.setImageResource(emotionIDs[position]);
			} else {
				imageView.setImageResource(R.drawable.del_btn_nor);
			}
			return convertView;
		}
	}
}
