/*
 * Feeds a grid of up to four square image cells, where the last list entry is the add-image slot
 * rather than a photo. getCount caps the visible cells at four. For each new cell, getView sets
 * the side to a quarter of the screen width minus margins, then either draws the add slot, hides
 * it, or loads the entry's thumbnail.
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
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class AddImgAdapter extends SimpleBaseAdapter<NewsImageModel> {
	private static final String tag = AddImgAdapter.class.getName();

	public AddImgAdapter(Context context, List<NewsImageModel> list) {
		super(context, list);
	}

	/**
	 * Caps the display at four cells: with 6 entries only positions 0 to 3 are shown, and with 3
	 * entries all 3 are.
	 */
	@Override
	public int getCount() {
		int count = super.getCount();
		if (count > 4) {
			return 4;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			// The cell side is (screen width − 60dp) / 4 and is used for both width and height. On
			// a 1080px screen at density 3 that is (1080 − 180) / 4 = 225px.
			int imgwidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
			AbsListView.LayoutParams ll = new AbsListView.LayoutParams(imgwidth, imgwidth);
			holder.imageView.setLayoutParams(ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.add_img);
		}
		Log.i(tag, "list image is  =" + position + "===" + list.get(position));
		// The final list entry is the add-image slot, not a photo.
		if (position == list.size() - 1) {
			// The add slot is hidden only when the list holds exactly five entries, and GONE also
			// frees its layout space.
			if (list.size() == 5) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				Log.i(tag, "list size max=====" + position);
				holder.imageView.setImageResource(R.drawable.add_img);
			}
		} else {
			NewsImageModel model = list.get(position);
			// Entries without a thumbnail path show default_image instead of starting a load with
			// an empty path.
			if (TextUtils.isEmpty(model.getThumb_img_url())) {
				holder.imageView.setImageResource(R.drawable.default_image);
			} else {
				imageUtils.loadImage(holder.imageView, ConstantParam.IP + model.getThumb_img_url(), null);
			}

		}
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
	}

}
