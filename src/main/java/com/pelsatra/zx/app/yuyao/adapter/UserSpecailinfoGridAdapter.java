/*
 * Shows CarImageModel pictures as square grid cells, four across the screen width after a 20dp
 * margin. The cell size is fixed once, when a cell is inflated. Every bind then shows the
 * placeholder and, when the model has an image path, loads ConstantParam.IP plus the decoded path
 * through the inherited imageUtils.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_goods_dt_img);
			// 设置ImageView的宽度和高度
			int width = ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context, 20.0F);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 4, width / 4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set for new and recycled cells alike, so an item with an empty path
		// never shows a previous item's picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CarImageModel model = list.get(position);
		LoggerUtils.i("devtester", "乡村名人显示的图片===="+model.toString());
		// TextUtils.isEmpty treats null and "" alike, so both skip the load and keep the
		// placeholder.
		if (!TextUtils.isEmpty(model.getUseImage())) {
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getUseImage()), null);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView photoImageView;
	}
}
