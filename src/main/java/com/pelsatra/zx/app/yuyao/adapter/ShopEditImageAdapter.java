/*
 * Shows shop photos as square tiles, four to a row. An entry whose big image is the string "image"
 * shows an add-photo tile, another non-empty entry loads its thumbnail from the server, and an
 * empty entry shows an empty-image background.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.imp.WindowPhotos;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class ShopEditImageAdapter extends SimpleBaseAdapter<WindowPhotos> {


	public ShopEditImageAdapter(Context context, List<WindowPhotos> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_sale_order_photo); // images
			// 四列正方形图片
			int width=(ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 40))/4;
            
            int height=width;
 			// The size is set once at inflate time, so recycled views keep it.
 			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
 			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The background is reset on recycling; the image drawable set by the previous bind is
			// replaced below, or cleared for an empty big image.
			holder.imageView
					.setBackgroundResource(R.drawable.default_image);
		}
		String image=list.get(position).getBigImage();
		if(!TextUtils.isEmpty(image))
		{
			// "image" is a marker value in the big-image field, not a path.
			if(image.equals("image"))
			{
				holder.imageView.setImageResource(R.drawable.add_img);
			}
			else {
				// The choice of branch depends on the big image, but the thumbnail path is what
				// gets loaded.
				imageUtils.loadImage(holder.imageView,
						ConstantParam.IP+DecodeUtils.decode(list.get(position).getThumbImage()), null);
			}
			
		}
		else {
			holder.imageView
			.setBackgroundResource(R.drawable.empty_img);
			// The drawable is cleared so the empty background is not hidden by a picture left from
			// a recycled row.
			holder.imageView.setImageDrawable(null);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
