/*
 * Fills a grid of goods categories, each cell showing a decoded class name and a class image
 * loaded from ConstantParam.IP plus the decoded path. Cells are recycled through a ViewHolder kept
 * in the view tag, and their image size is fixed once, when the cell is first inflated.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.OldGoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class OldGoodsGridAdapter extends  SimpleBaseAdapter<OldGoodsModel> {

	public OldGoodsGridAdapter(Context context, List<OldGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_second_grid_type,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_second_type);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_second_type);
			// Each image is a square a quarter of the screen width less dip2px(context, 112): for
			// a 1080 px screen where dip2px gives 336, the side is 744 / 4 = 186.
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 112);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 4, width / 4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind so a category without an image never shows the picture of the item
		// the cell held before.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		OldGoodsModel oldGoodsModel = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(oldGoodsModel
				.getClassName()));
		// Only a null class image is skipped; an empty string still goes to the loader as the bare
		// ConstantParam.IP prefix.
		if (oldGoodsModel.getClassImage()!=null) {
			Log.i("anan","=="+DecodeUtils.decode(oldGoodsModel
					.getClassImage()));
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP
					+ DecodeUtils.decode(oldGoodsModel
							.getClassImage()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
		TextView nameTextView;
	}
}
