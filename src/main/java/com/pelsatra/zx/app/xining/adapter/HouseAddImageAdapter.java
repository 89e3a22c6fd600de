/*
 * Shows images for a house listing as square cells. The cell width is worked out once in the
 * constructor as a quarter of the screen width after taking off 45 dp. getView builds a new
 * ImageView on every call rather than reusing convertView, and chooses its content from the string
 * at that position: empty shows a placeholder shape, "add" shows the add icon, and anything else
 * is loaded as given, with no server prefix.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 添加图片的适配器
 */
public class HouseAddImageAdapter extends SimpleBaseAdapter<String> {

	public HouseAddImageAdapter(Context context, List<String> list) {
		super(context, list);
		// On a 1080-px screen where 45 dp is 135 px, width = (1080 - 135) / 4 = 236 px, with the
		// remainder dropped.
		width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 45)) / 4;
	}

	/**
	 * Field initializers run before the rest of the constructor body whatever their place in the
	 * source, so this 0 is assigned first and the constructor's value stays.
	 */
	private int width = 0;
	/**
	 * Always returns 0.
	 */
	public int getImagePosition() {
		return 0;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		// Width is used for both sides, so each cell is square; AbsListView.LayoutParams is the
		// type a list or grid parent expects for its children.
		imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// TextUtils.isEmpty treats null and "" alike, so both show the placeholder shape.
		if (TextUtils.isEmpty(list.get(position))) {
			imageView.setImageResource(R.drawable.shape_add_img);
		} else if (list.get(position).equals("add")) {
			imageView.setImageResource(R.drawable.add_img);
		} else {
			imageUtils.loadImage(imageView, list.get(position), null);
		}
		return imageView;
	}
}
