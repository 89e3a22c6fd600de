/*
 * Fills a grid of category cells, each a centered circular image over a URL-decoded class name.
 * The constructor's type chooses where images come from. For type 1, the first and last cells show
 * fixed drawables and the rest load from ConstantParam.IP plus the decoded class image path. Any
 * other type loads every cell from its path. Views are inflated once and reused through a
 * ViewHolder stored in the view tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NetookClassModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.List;

public class SaleMainGridAdapter extends SimpleBaseAdapter<NetookClassModel> {

	private int[] image = new int[]{R.drawable.selector_tv_all_type_food,R.drawable.selector_tv_all_type_hotel,
			R.drawable.selector_tv_all_type_film,R.drawable.selector_tv_all_type_ktv,R.drawable.selector_tv_all_type_travel,
			R.drawable.selector_tv_all_type_miaosha,R.drawable.selector_img_clothest_select,R.drawable.selector_img_class_select};
	/**
	 * This default of 1 is always overwritten by the constructor's argument.
	 */
	private int type = 1;
	public SaleMainGridAdapter(Context context, List<NetookClassModel> list,int type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sale_main_grid, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The icon side is 3/20 of the screen width, for example 1080 * 3 / 20 = 162 px, and it is
		// applied on every bind.
		int width = ScreenUtils.getScreenWidth(context) * 3 / 20;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		lParams.gravity = Gravity.CENTER_HORIZONTAL ;
		holder.imageView.setLayoutParams(lParams);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (type == 1) {
			// With a one-item list, position 0 is also the last position, and this first branch
			// wins.
			if(position == 0){
				holder.imageView.setImageResource(R.drawable.selector_tv_all_type_miaosha);
			}else if(position == list.size() - 1){
				holder.imageView.setImageResource(R.drawable.selector_img_class_select);
			} else {
				imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(list.get(position).getClassimg()), null);
			}
		} else {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(list.get(position).getClassimg()), null);
		}
		// The label is set on every bind whatever the type, so recycled cells never show a stale
		// name.
		holder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));
		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView textView;
	}
}
