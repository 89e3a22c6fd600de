/*
 * Lays out shop photos as square thumbnails, four to a row across the screen width. A big-image
 * value of "image" marks the add-photo cell, an empty value shows an empty placeholder, and
 * anything else loads the item's thumbnail from the server. Recycled rows reset their background
 * before rebinding.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.WindowPhotos;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class ShopEditImageAdapter extends SimpleBaseAdapter<WindowPhotos> {

	public ShopEditImageAdapter(Context context,
			List<WindowPhotos> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			// The cell width is the screen width minus 40 dp, divided by 4, and the height equals
			// the width to keep cells square. For example, a 1080 px screen at density 3 gives
			// (1080 − 120) / 4 = 240 px.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, (15+5)*2))/4;
			int height = width;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// The background of a recycled cell is reset, so an empty_img background from an
			// earlier row does not carry over.
			holder.imageView.setBackgroundResource(R.drawable.default_image);
		}
		String image = list.get(position).getBigImage();
		if(!TextUtils.isEmpty(image)){
			
			// The literal "image" means the add-photo cell, not a URL. Note that the test looks at
			// the big image, but the load uses the thumbnail.
			if(image.equals("image")){
				holder.imageView.setImageResource(R.drawable.add_img);
			}else{
				imageUtils.loadImage(holder.imageView, ConstantParam.IP+ DecodeUtils.decode(list.get(position).getThumbImage()), null);
			}
		}else{
			holder.imageView.setBackgroundResource(R.drawable.empty_img);
		}
		return convertView;
	}
	private class ViewHolder{
		ImageView imageView;
	}
}
