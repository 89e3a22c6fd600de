/*
 * Shows goods images as square cells while a product is edited. Each cell's side is a quarter of
 * the screen width after taking 40 dp off, set once when the cell is inflated. A model whose big
 * image is the text "image" shows the add-picture icon, any other non-empty value loads its
 * thumbnail from ConstantParam.IP plus the decoded path, and an empty value shows the empty-image
 * background.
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
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 商品编辑的图片的使用的适配器
 */
public class GoodsEditImageAdapter extends SimpleBaseAdapter<GoodsImageModel> {

	public GoodsEditImageAdapter(Context context, List<GoodsImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_sale_order_photo);
			// Worked example: on a 1080-px screen where 40 dp is 120 px, each side is (1080 - 120)
			// / 4 = 240 px; integer division drops any remainder.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
					.dip2px(context, 40)) / 4;
			int height = width;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width, height);
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell gets the default background back before it is filled again.
			holder.imageView.setBackgroundResource(R.drawable.default_image);
		}
		// The big image decides which branch runs, but the image loaded comes from the thumbnail
		// path.
		String image = list.get(position).getBig_img();
		if (!TextUtils.isEmpty(image)) {
			// "image" marks the cell that adds a picture rather than a stored image.
			if(image.equals("image")){
				holder.imageView.setImageResource(R.drawable.add_img);
			}else{
				imageUtils.loadImage(
					holder.imageView,
					ConstantParam.IP
							+ DecodeUtils.decode(list.get(position).getThumb_img()),
					null);
			}
		} else {
			holder.imageView.setBackgroundResource(R.drawable.empty_img);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
