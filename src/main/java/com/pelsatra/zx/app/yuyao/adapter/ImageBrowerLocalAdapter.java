/*
 * Works like ImageBrowerAdapter, but the list and bigList paths are passed to loadImage exactly as
 * given, with no ConstantParam.IP prefix. Each page is a ScaleImageView, and with bigList present
 * the small bitmap is set before the large load starts. getPrimaryItem returns whichever page
 * setPrimaryItem last reported.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.util.List;

public class ImageBrowerLocalAdapter extends SimplePagerAdapter<String> {
	private ScaleImageView mCurrentView;
	/**
	 * Read at the same position as list, so it needs at least as many entries.
	 */
	private List<String> bigList;

	public ImageBrowerLocalAdapter(Context context, List<String> list,
			List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Safe to cast because instantiateItem returns only ScaleImageView pages.
		mCurrentView = (ScaleImageView) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container
				.getContext());
		Log.i("chen", "small===image url===" + ConstantParam.IP
				+ list.get(position));
		if (bigList == null) {
			// Paths are used unchanged here, unlike the logged value above, which adds the IP
			// prefix.
			imageUtils.loadImage(imageView,  list.get(position), null);
		} else {
			Log.i("chen",
					"图片地址===" + list.get(position));
			// show the small image first, then load the large one over it
			imageUtils.loadImage(imageView,   list.get(position), new ImageUtils.OnLoadFinishListener() {

				@Override
				public void onLoadFinishListener(Bitmap arg0) {
					imageView.setImageBitmap(arg0);
					// Runs only after the small bitmap is set, so the large image replaces it on
					// the same view.
					imageUtils.loadImage(true, imageView,
							bigList.get(position), null);
				}
			}, true);
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	public ScaleImageView getPrimaryItem() {
		return mCurrentView;
	}
}
