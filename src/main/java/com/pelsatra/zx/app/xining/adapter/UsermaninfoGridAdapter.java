/*
 * Grid cells for a profile's photos, sized so that four square cells fit across the screen. Each
 * cell first shows a default image and then loads the decoded image path from the server when one
 * is present.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 乡村名人详情的图片，一行四张
 */
public class UsermaninfoGridAdapter extends SimpleBaseAdapter<CarImageModel> {

	public UsermaninfoGridAdapter(Context context, List<CarImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_resume_addphoto, null);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.add_men_photo);
			// The width is (screen width − 20dp in pixels) / 4, and the same value is used for the
			// height. Example: a 1080px screen at density 3 gives (1080 − 60) / 4 = 255px squares.
			// Integer division drops any remainder.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20)) / 4;
			// The params are set only when a cell is first created; recycled cells keep the size
			// they already have.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default is reset on every bind so a recycled cell never shows another item's photo.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		CarImageModel model = list.get(position);
		// TextUtils.isEmpty skips both null and empty paths, leaving the default image.
		if (!TextUtils.isEmpty(model.getUseImage())) {
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP + DecodeUtils.decode(model.getUseImage()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}
}
