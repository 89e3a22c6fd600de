/*
 * Fills a grid with square photo cells for CarImageModel items and loads each one from
 * ConstantParam.IP plus the decoded useImage path. The cell size is fixed once at inflation from
 * the screen width. Every bind first resets the placeholder, then logs the model, and starts the
 * load only when a path exists.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class UserSpecailinfoGridAdapter extends SimpleBaseAdapter<CarImageModel> {

	public UserSpecailinfoGridAdapter(Context context, List<CarImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv,
					null);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_dt_img);

			// Four cells share the screen width minus 20dp, so each side is a quarter of that,
			// truncated by int division. For example, on a 1080px screen where 20dp converts to
			// 60px, each cell is (1080 - 60) / 4 = 255px.
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 4, width / 4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set on every bind, not only on recycle, so a cell with an empty
		// useImage never shows an earlier image.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CarImageModel model = list.get(position);
		LoggerUtils.i("devlog", "乡村名人显示的图片====" + model.toString());

		if (!TextUtils.isEmpty(model.getUseImage())) {
			imageUtils.loadImage(
					viewHolder.photoImageView,
					ConstantParam.IP
							+ DecodeUtils.decode(model.getUseImage()),
					null);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}

}
