/*
 * Lists an order's SalePhotoModel pictures as full-width rows. getView starts loading each big
 * image. Only when the loader hands back the bitmap does getRightBitmap give the image view its
 * size, margins and crop and show the bitmap.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 *@说明   订单详情中的listview
 */
public class SaleOrderDetailsAdapter extends SimpleBaseAdapter<SalePhotoModel> {

	public SaleOrderDetailsAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);

	}

	@SuppressLint("ViewHolder")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row shows the placeholder until its own big image arrives.
			holder.imageView.setImageResource(R.drawable.default_big);
		}
		// The holder is assigned in two branches, so it isn't effectively final. This final copy
		// lets the anonymous listener refer to it.
		final ViewHolder holder1 = holder;
		imageUtils.loadImage(holder.imageView,ConstantParam.IP+ DecodeUtils.decode(list.get(position).getBig_img()),new ImageUtils.OnLoadFinishListener() {
			
			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				getRightBitmap(bitmap, holder1.imageView);
			}
		});
		return convertView;
	}
	
	/**
	 * Sizes the view to the full screen width and 200dp high, centred, with 10dp side margins and
	 * a 5dp top margin, then center-crops the bitmap into it.
	 */
	private void getRightBitmap(Bitmap bitmap,ImageView imageView) {
		int width = ScreenUtils.getScreenWidth(context);
		int imageHeihgt = DensityUtils.dip2px(context, 200); // orderdetails 图高度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,imageHeihgt);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(DensityUtils.dip2px(context, 10),DensityUtils.dip2px(context, 5),DensityUtils.dip2px(context, 10),0);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
