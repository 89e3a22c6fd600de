/*
 * Supplies a photo grid for a friend-circle post, reusing the add-image cell layout to show
 * thumbnails. getList and setList read and replace the backing list. After setList, later getView
 * calls read from the new list.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CircleImageModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CircleFriendGridAdapter extends SimpleBaseAdapter<CircleImageModel> {
	/**
	 * Counts getView calls over the adapter's life and is used only in the log line below.
	 */
	private int count = 0;

	public CircleFriendGridAdapter(Context context, List<CircleImageModel> list) {
		super(context, list);
	}

	public List<CircleImageModel> getList() {
		return this.list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("lisi", "coutn===" + count++ + "====" + position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addcarimag, null);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
			// Width is (screen − 75dp) / 3 and height is (screen − 75dp) / 4, so cells are 4:3
			// landscape. At 1080px and density 3 that is 855 / 3 = 285px wide by 213px high.
			int mainWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 100 - 25);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mainWidth / 3, mainWidth / 4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CircleImageModel model = list.get(position);

		// Thumbnails with a null or empty path skip the load and keep default_image. Other paths
		// are URL-decoded and appended to ConstantParam.IP.
		if (!TextUtils.isEmpty(model.getThumb_img())) {

			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP + URLDecoder.decode(model.getThumb_img()), null);
		}
		return convertView;
	}

	private class ViewHolder {

		ImageView photoImageView;
	}

	/**
	 * Stores the passed list itself as the backing list, so later edits to that list show up in
	 * the grid.
	 */
	public void setList(ArrayList<CircleImageModel> photostr) {
		list = photostr;
	}

}
