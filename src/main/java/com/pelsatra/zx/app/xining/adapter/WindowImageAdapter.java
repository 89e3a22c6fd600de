/*
 * Pager adapter for an image carousel. Each page is a new ImageView: it is added to the container
 * in instantiateItem and removed in destroyItem, and it shows a default image until the image at
 * the server address plus the item's path loads. When a listener was given, tapping a page reports
 * its position.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.xining.imp.WindowImage;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

/**
 * 图片轮播的页：每页一张网络图片，listener不为空时点击回调页码
 */
public class WindowImageAdapter extends PagerAdapter {

	private Context context;

	private List<WindowImage> list;

	private OnWindowImageClickListener listener;

	private ImageUtils imageUtils;

	public WindowImageAdapter(Context context, List<WindowImage> list, OnWindowImageClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
		this.imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so the key and the page
		// view are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		// Unlike the list adapters, this path is joined to the server address without decoding.
		imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position).getImage(), null);
		if (listener != null) {
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final and captured, so each page reports the index it was
					// created for.
					listener.onWindowImageClick(position);
				}
			});
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
