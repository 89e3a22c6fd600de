/*
 * Pages through a shop's images, with one full-size ImageView per model, and opens
 * ImageBrowerActivity when a page is tapped. Each page shows the default_big placeholder until the
 * image loader fills it from ConstantParam.IP plus the decoded big_img path. A tap rebuilds the
 * thumbnail and source URL lists from the whole current list and sends them along with the tapped
 * index.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ShopInfoImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopImageAdapter extends SimplePagerAdapter<ShopInfoImageModel> {

	public ShopImageAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ShopInfoImageModel model = list.get(position);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.default_big);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageUtils.loadImage(imageView, ConstantParam.IP
				+ DecodeUtils.decode(model.getBig_img()), null);
		final int posi=position;
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both lists get one entry per model in list order, so index posi points at the
				// tapped image in each list. These entries are decoded paths without the
				// ConstantParam.IP prefix.
				ArrayList<String> smallList = new ArrayList<String>();
				ArrayList<String> bigList = new ArrayList<String>();
				for (ShopInfoImageModel model : list) {
					smallList.add(DecodeUtils.decode(model.getThumb_img()));
					Log.i("xiao", "image url is=====" + model.getThumb_img()
							+ "===" + model.getBig_img());
					bigList.add(DecodeUtils.decode(model.getSource_img()));
				}
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				intent.putStringArrayListExtra("list", smallList);
				intent.putStringArrayListExtra("big", bigList);
				intent.putExtra("posi", posi);
				context.startActivity(intent);
			}
		});
		// The view must be added to the container and also returned, because PagerAdapter uses the
		// returned object to identify this page afterwards.
		container.addView(imageView, lParams);
		return imageView;
	}

}
