/*
 * Pages through zoomable ScaleImageViews, one per path in the list, each loaded from
 * ConstantParam.IP plus the path. When bigList is given, the small image's load callback sets that
 * bitmap and then starts a load of the bigList entry at the same position. setPrimaryItem records
 * the page on screen so callers can fetch it through getPrimaryItem.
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

public class ImageBrowerAdapter extends SimplePagerAdapter<String> {
	/**
	 * Null until the pager first calls setPrimaryItem; after that it tracks the current page.
	 */
	private ScaleImageView mCurrentView;
	/**
	 * Indexed with the same position as list, so when present it must have at least as many
	 * entries.
	 */
	private List<String> bigList;

	public ImageBrowerAdapter(Context context, List<String> list,
			List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The cast holds because instantiateItem always returns a ScaleImageView.
		mCurrentView = (ScaleImageView) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container
				.getContext());
		Log.i("chen", "small===image url===" + ConstantParam.IP
				+ list.get(position));
		if (bigList == null) {
			imageUtils.loadImage(imageView,
					ConstantParam.IP + list.get(position), null);
		} else {
			Log.i("chen",
					"图片地址===" + ConstantParam.IP + list.get(position));
			// show the small image first, then load the large one over it
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ list.get(position), new ImageUtils.OnLoadFinishListener() {

				@Override
				public void onLoadFinishListener(Bitmap arg0) {
					imageView.setImageBitmap(arg0);
					// The large load is started only inside the small-image callback, so it
					// follows the small bitmap being set on the same view.
					imageUtils.loadImage(true, imageView,
							ConstantParam.IP + bigList.get(position), null);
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
