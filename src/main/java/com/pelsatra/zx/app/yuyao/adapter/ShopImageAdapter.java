/*
 * Feeds a pager with one full-size, centre-cropped ImageView per ShopInfoImageModel in the
 * inherited list. Each page shows a placeholder first, then loads the item's decoded big image,
 * prefixed with ConstantParam.IP, through the inherited imageUtils. Tapping any page opens
 * ImageBrowerActivity with every item's thumbnail and source image paths plus the tapped index, so
 * the browser can start on the same picture.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShopInfoImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopImageAdapter extends SimplePagerAdapter<ShopInfoImageModel> {

	public ShopImageAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ShopInfoImageModel model = list.get(position);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.default_big);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the decoded path gets the prefix: DecodeUtils runs before the concatenation, so
		// ConstantParam.IP itself is never decoded.
		String adImgString = ConstantParam.IP+DecodeUtils.decode(model.getBig_img());
		imageUtils.loadImage(image, adImgString, null);
		final int posi = position;
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both lists are rebuilt from the whole list on every tap and in the same order,
				// so the index put under "posi" points at the tapped item in each of them. Unlike
				// the page image, these paths get no ConstantParam.IP prefix.
				ArrayList<String> smallList = new ArrayList<String>();
				ArrayList<String> bigList = new ArrayList<String>();
				for (ShopInfoImageModel model : list) {
					
					smallList.add(DecodeUtils.decode(model.getThumb_img()));
					Log.i("xiao", "image url is=====" +model.getThumb_img()+ "===" +model.getBig_img() );
					bigList.add(DecodeUtils.decode(model.getSource_img()));
				}
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				intent.putStringArrayListExtra("list", smallList);
				intent.putStringArrayListExtra("big", bigList);
				intent.putExtra("posi", posi);
				context.startActivity(intent);
			}
		});
		// The view is added to the container and also returned, as PagerAdapter expects, so the
		// pager can use it as the page's key.
		container.addView(image, lParams);

		return image;
	}


}
