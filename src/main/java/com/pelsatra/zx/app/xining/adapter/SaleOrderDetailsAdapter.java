/*
 * Shows large sale photos in a list, one ImageView per row, each loaded from ConstantParam.IP plus
 * the decoded big-image path. Size and scaling are not set at inflation. Instead, the loader's
 * finish callback hands the bitmap to getRightBitmap, which lays the view out and then shows it.
 * Rows are reused through a ViewHolder in the view tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class SaleOrderDetailsAdapter extends SimpleBaseAdapter<SalePhotoModel> {

	public SaleOrderDetailsAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows fall back to the large placeholder so the previous bitmap does not
			// show while the new one loads.
			holder.imageView.setImageResource(R.drawable.default_big);
		}
		
		// holder is assigned on two paths, so the anonymous listener cannot capture it, but this
		// final copy can be captured.
		final ViewHolder holder1 = holder;
		imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getBig_img()), new ImageUtils.OnLoadFinishListener() {
			
			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				getRightBitmap(bitmap, holder1.imageView);
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * The layout params are rebuilt after each finished load: full screen width by 200 dp, with
	 * side and top margins. Every row therefore gets the same box whatever the bitmap's size, and
	 * CENTER_CROP fills that box and trims the overflow.
	 */
	private void getRightBitmap(Bitmap bitmap, ImageView imageView) {
		int width = ScreenUtils.getScreenWidth(context);
		int imageHeihgt = DensityUtils.dip2px(context, 200);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, imageHeihgt);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 10), 0);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
