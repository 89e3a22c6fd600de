/*
 * Supplies banner pages of plain ImageViews for a pager over AdverseModel ads. With a null list
 * there is one page showing the bundled drawable. Otherwise each ad gets a page that shows that
 * drawable, loads the ad image from ConstantParam.IP plus its path, and on tap passes the ad to
 * AdverseManager.excuteActionForAdverse. Each view is added in instantiateItem, removed in
 * destroyItem and used as its own key object.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.manager.AdverseManager;
import com.pelsatra.zx.app.yuyao.model.AdverseModel;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

public class MainTopAdapter extends PagerAdapter {
	
	private Context context;
	private List<AdverseModel> list;
	private ImageUtils imageUtils;

	/**
	 * Holds one entry. The null-list branch indexes it by position, which works only because
	 * getCount then returns 1, so the position is always 0.
	 */
	private int[] images = { R.drawable.a1 };
	public MainTopAdapter(Context context,List<AdverseModel> list) {
		this.context = context;
		this.list=list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		// A null list still yields one page, the bundled image, so the banner is never empty.
		if (list == null) {
			return 1;
		}
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison is enough because instantiateItem returns the very view it adds to
		// the container.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = null;
		imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (list == null) {
			imageView.setImageResource(images[position]);
		} else {
			// The bundled drawable is set first, so the page shows an image before loadImage sets
			// the ad picture.
			imageView.setImageResource(images[0]);
			Log.i("chenyuan", "image path is " + ConstantParam.IP
					+ list.get(position).getImagePath());
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ list.get(position).getImagePath(), null);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Log.i("chenyuan", "posi====="+position+"===="+list.get(position).getID()+"==="+list.get(position).getLogoID());
					// The click reads list at the captured position when it fires, so that index
					// must still exist in the list then.
					AdverseManager.excuteActionForAdverse(context, list.get(position));
				}
			});
		}
		container.addView(imageView);
		return imageView;
	}
}
