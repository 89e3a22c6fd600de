/*
 * Supplies zoomable ScaleImageView pages for a full-screen image viewer, where each list entry is
 * a path joined to ConstantParam.IP. Without bigList, a page loads only the small image. With
 * bigList, the small image is shown first, and its finish callback loads the same-index bigList
 * entry into the same view. setPrimaryItem records the page the pager is showing, so
 * getPrimaryItem can return it.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.util.List;

/**
 * 大图浏览
 * 
 */
public class ImageBrowerAdapter extends SimplePagerAdapter<String> {

	private List<String> bigList;

	private ScaleImageView mCurrentView;

	public ImageBrowerAdapter(Context context, List<String> list,
			List<String> bigList) {
		super(context, list);

		this.bigList = bigList;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The object passed in is the one instantiateItem returned, which is always a
		// ScaleImageView, so this cast holds.
		mCurrentView = (ScaleImageView) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		Log.i("chen", "small===image url===" + ConstantParam.IP + list.get(position));
		if (bigList == null) {
			
			imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position),
					null);
		} else {
			Log.i("chen", "图片地址===" + ConstantParam.IP + list.get(position));
			// 先显示小图，加载完成后再加载大图
			imageUtils.loadImage( imageView,
					ConstantParam.IP + list.get(position),
					new ImageUtils.OnLoadFinishListener() {

						@Override
						public void onLoadFinishListener(final Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
							// The same position indexes both lists, so bigList needs at least as
							// many entries as list.
							imageUtils.loadImage(true,imageView, ConstantParam.IP
									+ bigList.get(position), null);
						}

					},true);
		}
		// The page fills the container and is returned as its own key object.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	/**
	 * 获取当前的view
	 * 
	 * @return
	 */
	public ScaleImageView getPrimaryItem() {
		return mCurrentView;
	}

}
