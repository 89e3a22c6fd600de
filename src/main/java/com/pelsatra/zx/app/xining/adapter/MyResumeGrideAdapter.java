/*
 * Fills a grid of resume images, sizing each cell as a square a third of the screen width less
 * 30dp. Each cell loads the last comma-separated entry of the item's decoded image path, prefixed
 * with ConstantParam.IP.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.GetResumeInfoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 
 * 我的简历展示适配器 
 * 
 */
public class MyResumeGrideAdapter extends SimpleBaseAdapter<GetResumeInfoModel> {

	public MyResumeGrideAdapter(Context context, List<GetResumeInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_dt_img);
			// Computed only on inflate; for a 1080px screen where dip2px(30) returns 90, each side
			// is (1080 - 90) / 3 = 330px.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
					.dip2px(context, 30)) / 3;
			// Width and height are equal, so the cell is square; the LinearLayout params type
			// assumes the image's parent is a LinearLayout.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
					width);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Reused cells go back to the default image before the next load.
			viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		}
		GetResumeInfoModel model = list.get(position);
		// A null path skips loading and leaves the default image.
		if (model.getImagePath() != null) {
			// The whole path is decoded, split on commas, and the last entry is decoded again, so
			// "a,b" loads b.
			String[] image = DecodeUtils.decode(model.getImagePath()).split(",");
			imageUtils.loadImage(viewHolder.photoImageView,ConstantParam.IP + DecodeUtils.decode(image[image.length - 1]), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}
}
