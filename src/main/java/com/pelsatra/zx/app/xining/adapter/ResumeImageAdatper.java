/*
 * Binds news image models to square RoundImageView cells of a grid, loading each thumbnail from
 * ConstantParam.IP plus its decoded path. The cell size is computed and applied only once, when a
 * cell is inflated. The placeholder reset and the image load run on every bind. Recycled cells
 * therefore keep their size and reach their views through the ViewHolder in the tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class ResumeImageAdatper extends SimpleBaseAdapter<NewsImageModel> {
	public ResumeImageAdatper(Context context, List<NewsImageModel> list) {
		super(context, list);
		// The size in this log call requires a non-null list.
		Log.i("anan", "list===" + list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This reset runs on every bind so a recycled cell never keeps the previous row's image.
		// If the thumbnail URL is null or empty, no load follows and the placeholder stays.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		NewsImageModel goodsImageModel = list.get(position);
		if (!TextUtils.isEmpty(goodsImageModel.getThumb_img_url())) {
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP + DecodeUtils.decode(goodsImageModel.getThumb_img_url()), null);
		} 
		return convertView;
	}

	private class ViewHolder {
		RoundImageView photoImageView;
	}

}
