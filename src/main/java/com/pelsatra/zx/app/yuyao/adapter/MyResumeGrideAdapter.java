/*
 * Fills grid cells with one image each from a resume entry. Each cell is square, with a side of
 * one third of the screen width after 30dp is taken off for margins and spacing. The image path is
 * decoded, split on commas, and its last entry is decoded again and loaded after the
 * ConstantParam.IP prefix.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GetResumeInfoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class MyResumeGrideAdapter extends SimpleBaseAdapter<GetResumeInfoModel> {

	public MyResumeGrideAdapter(Context context,
			List<GetResumeInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv,
					null);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_dt_img);
			// 获取屏幕的宽度
			int width = ScreenUtils.getScreenWidth(context);
			// 获取去掉左右距离的两侧的距离(边距和间距)
			int margin = DensityUtils.dip2px(context, 30);
			// For example, a 1080px-wide screen at density 3 has a 90px margin, which gives (1080
			// − 90) / 3 = 330px per side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(width - margin) / 3, (width - margin) / 3);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled cell falls back to the default image until a new load replaces it.
			viewHolder.photoImageView
					.setImageResource(R.drawable.default_image);
		}
		GetResumeInfoModel model = list.get(position);
		String[] image;
		// When the path is null, no load happens and the cell keeps its current image.
		if (model.getImagePath() != null) {
			String s = DecodeUtils.decode(model.getImagePath());
			image = s.split(",");
			// Only the last comma-separated entry is shown, and it is decoded a second time after
			// the whole string was decoded.
			imageUtils.loadImage(viewHolder.photoImageView,
					ConstantParam.IP
							+ DecodeUtils.decode(image[image.length - 1]),
					null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}
}
