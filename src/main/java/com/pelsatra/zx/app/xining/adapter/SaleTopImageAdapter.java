/*
 * Pages through sale photos, each page an ImageView filled with the loaded big image. The
 * constructor decodes every model's thumbnail and big-image path into two parallel lists in list
 * order. Tapping a page opens ImageBrowerActivity with both lists and the tapped position as
 * extras.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaleTopImageAdapter extends SimplePagerAdapter<SalePhotoModel> {
	private ArrayList<String> smallList = new ArrayList<String>();
	private ArrayList<String> bigList = new ArrayList<String>();

	public SaleTopImageAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);
		// A null or empty list leaves both path lists empty. The paths are stored decoded but
		// without the ConstantParam.IP prefix.
		if (list != null && list.size() != 0) {
			for (SalePhotoModel model : list) {
				smallList.add(DecodeUtils.decode(model.getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getBig_img()));
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		imageUtils.loadImage(imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getBig_img()), null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Each page is created fresh, added to the container, and returned as the key object for
		// that page.
		container.addView(imageView, lp);
		final int posi = position;
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				context.startActivity(intent);
			}
		});
		return imageView;

	}

}
