/*
 * Shows SalePhotoModel pictures as ViewPager pages, each a center-cropped ImageView loading the
 * big image from ConstantParam.IP plus the decoded path. The constructor builds two path lists in
 * list order. A tapped page then opens ImageBrowerActivity with both lists and its own index.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 惠购principal中的viewpager
 */

public class SaleTopImageAdapter extends SimplePagerAdapter<SalePhotoModel> {
	/**
	 * Decoded thumbnail and big-image paths, without the ConstantParam.IP prefix; index i in each
	 * matches page i. A null or empty list leaves both empty.
	 */
	private ArrayList<String> smallList = new ArrayList<String>();
	private ArrayList<String> bigList = new ArrayList<String>();

	@SuppressWarnings("deprecation")
	public SaleTopImageAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);
		if (list != null && list.size() !=0) {
			for (SalePhotoModel salePhotoModel : list) {
				smallList.add(DecodeUtils.decode(salePhotoModel.getThumb_img()));
				bigList.add(DecodeUtils.decode(salePhotoModel.getBig_img()));
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A new view is made per page and added to the container with MATCH_PARENT sizes. It is
		// also returned as the page's key object.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		imageUtils.loadImage(imageView, ConstantParam.IP+ DecodeUtils.decode(list.get(position).getBig_img()), null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(imageView, lp);
		final int posi = position;
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Extras "list" and "big" carry the thumbnail and big-image paths, and "posi"
				// carries the page that was tapped.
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
