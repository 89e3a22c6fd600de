/*
 * Binds shop image models to grid cells, each an image view sized to a quarter of the screen width
 * after a fixed inset. Each image loads from the decoded thumbnail path appended to
 * ConstantParam.IP. getView inflates a cell and stores its ViewHolder in the view tag the first
 * time, then reuses both when a cell is recycled.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ShopInfoImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class PersonalShopGridAdapter extends SimpleBaseAdapter<ShopInfoImageModel> {

	public PersonalShopGridAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell still shows the previous row's picture, so it is reset to the
			// placeholder before the new load starts.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		
		// For example, on a 1080 px wide screen where dip2px(context, 20) yields 60, each side is
		// (1080 - 60) / 4 = 255 px, and height is set equal to give a square.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20)) / 4;
		int height = width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		holder.imageView.setLayoutParams(lp);
		imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getThumb_img()), null);
		LoggerUtils.i("xiao", "lujing==" + list.get(position).getThumb_img());
		return convertView;
	}


	private class ViewHolder {
		ImageView imageView;
	}
	
}
