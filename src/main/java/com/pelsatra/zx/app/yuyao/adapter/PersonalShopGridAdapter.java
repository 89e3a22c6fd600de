/*
 * Fills a grid with square thumbnails, one per ShopInfoImageModel. Each cell reuses a recycled row
 * when one is offered. Its image is sized to a quarter of the screen width less 20dp, and the
 * thumbnail loads from ConstantParam.IP followed by the decoded thumb path.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShopInfoImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class PersonalShopGridAdapter extends SimpleBaseAdapter<ShopInfoImageModel> {

	public PersonalShopGridAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_order_details, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sale_order_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the picture of the item it held before. Resetting to the
			// placeholder keeps that old picture from showing until the new load ends.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// Integer division drops the remainder. If the screen is 1080px and 20dp converts to 60px,
		// each cell is (1080 - 60) / 4 = 255px. The same value is used for the height, so cells
		// are square.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20)) / 4;
		int height = width;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		holder.imageView.setLayoutParams(lp);
		imageUtils.loadImage(holder.imageView, ConstantParam.IP+DecodeUtils.decode(list.get(position).getThumb_img()),null);
		LoggerUtils.i("xiao","lujing=="+list.get(position).getThumb_img());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;

	}
}
