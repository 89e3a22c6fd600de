/*
 * Shows goods images as square thumbnails, four to a row, for editing. A big_img value of "image"
 * marks the add tile. Any other non-empty value loads the thumbnail path prefixed with
 * ConstantParam.IP. An empty value shows the empty placeholder.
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
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class GoodsEditImageAdapter extends SimpleBaseAdapter<GoodsImageModel> {
	/**
	 * 构造方法，初始化
	 * @param context
	 * @param list
	 */
	public GoodsEditImageAdapter(Context context, List<GoodsImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			// The side is the screen width less the pixel value DensityUtils gives for 40, split
			// four ways; if that value is 120 on a 1080 screen, each side is 240.
			int width = (ScreenUtils.getScreenWidth(context)-
					DensityUtils.dip2px(context, 40))/4;
			int height = width;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);

		}else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows get the default background back before the new image is chosen.
			holder.imageView.setBackgroundResource(R.drawable.default_image);
		}
		String image = list.get(position).getBig_img();

		if (!TextUtils.isEmpty(image)) {
			// The choice is made on big_img, but the image actually loaded is the decoded
			// thumb_img.
			if (image.equals("image")) {
				holder.imageView.setImageResource(R.drawable.add_img);
			}else {
				imageUtils.loadImage(holder.imageView, ConstantParam.IP
						+DecodeUtils.decode(list.get(position).getThumb_img()),null);
			}
		}else {
			// Clears any image left from a recycled row so only the empty background shows.
			holder.imageView.setImageDrawable(null);
			holder.imageView.setBackgroundResource(R.drawable.empty_img);
		}
		return convertView;
	}

	private class ViewHolder{
		//小图片
		ImageView imageView;
	}
}
