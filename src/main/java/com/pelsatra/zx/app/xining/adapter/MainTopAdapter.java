/*
 * Backs the top banner pager with one ImageView per AdverseModel. Each view shows a bundled
 * placeholder while its image loads from ConstantParam.IP plus the model's image path. Clicking a
 * banner hands its model to AdverseManager.excuteActionForAdverse. With a null list, the pager
 * shows a single bundled image with no click handler. instantiateItem adds each page to the
 * container, and destroyItem removes it.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.manager.AdverseManager;
import com.pelsatra.zx.app.xining.model.AdverseModel;
import com.albetia.utils.tools.ImageUtils;

import java.util.List;

public class MainTopAdapter extends PagerAdapter {

	/**
	 * Holds one drawable: the sole page when list is null, and the placeholder otherwise.
	 */
	private int[] images = {
			R.drawable.a1,
	};

	private Context context;
	private List<AdverseModel> list;
	private ImageUtils imageUtils;

	public MainTopAdapter(Context context, List<AdverseModel> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as 1 page, matching the one entry of images, so images[position] only
		// ever sees position 0. An empty list gives 0 pages.
		return list == null ? 1 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to the page bounds, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (list == null) {
			imageView.setImageResource(images[position]);
		} else {
			imageView.setImageResource(images[0]);
			Log.i("chenyuan",
					"image path is " + ConstantParam.IP
							+ list.get(position).getImagePath());
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ list.get(position).getImagePath(), null);
			// position is final, so each listener reads the model of the page it was created for.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("chenyuan",
							"posi====="+position+"====" + list.get(position).getID()
									+ "===" + list.get(position).getLogoID());
					AdverseManager.excuteActionForAdverse(context,
							list.get(position));
					
				}
			});
			
		}
		container.addView(imageView);
		return imageView;
	}

}
