/*
 * Binds NetookClassModel categories to grid cells, each a round icon with a decoded name. Icons
 * are sized from the screen width on every bind. When type is 1, the first and last cells take
 * fixed drawables in place of the loaded icon, while every cell still takes its name from its own
 * model.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NetookClassModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.List;

/**
 * @说明 惠购principal中的grigdeview
 */

public class SaleMainGridAdapter extends SimpleBaseAdapter<NetookClassModel> {
	private int[] image = { R.drawable.selector_tv_all_type_food, // 美食
			R.drawable.selector_tv_all_type_hotel, // 酒店
			R.drawable.selector_tv_all_type_film, // 影院
			R.drawable.selector_tv_all_type_ktv, // K TV
			R.drawable.selector_tv_all_type_travel, // 旅游
			R.drawable.selector_tv_all_type_miaosha, // 秒杀
			R.drawable.selector_img_clothest_select, // 服饰
			R.drawable.selector_img_class_select }; // 分类


	/**
	 * Chooses the icon rule in getView; the constructor always overwrites this default.
	 */
	private int type = 1;

	// type == 1时首项显示秒杀图标，末项显示分类图标
	public SaleMainGridAdapter(Context context, List<NetookClassModel> list,
			int type) {
		super(context, list);
		this.type = type;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_sale_main_grid, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resets a recycled cell to the placeholder so its old icon doesn't linger while the
			// new one loads.
			holder.imageView.setImageResource(R.drawable.default_image);
		}

		// Multiplying before dividing keeps precision. A 1079px screen gives 3237 / 20 = 161px,
		// where dividing first would give 53 * 3 = 159px.
		int width = (ScreenUtils.getScreenWidth(context) * 3) / 20; // 屏幕宽度的3/20
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		lParams.gravity = Gravity.CENTER_HORIZONTAL; // 居中
		holder.imageView.setLayoutParams(lParams);
		holder.imageView.setScaleType(ScaleType.CENTER_CROP);
		// With type 1 the first position is checked before the last, so a one-item list shows the
		// fixed first icon. Any other type loads every icon from ConstantParam.IP plus the decoded
		// classimg path.
		if (type == 1) {
			if (position == 0) {
				holder.imageView.setImageResource(R.drawable.selector_tv_all_type_miaosha); // 秒杀
			} else if (position == list.size() - 1) {
				holder.imageView.setImageResource(R.drawable.selector_img_class_select);
			} else {
				imageUtils.loadImage(holder.imageView, ConstantParam.IP+URLDecoder.decode(list.get(position).getClassimg()),null);
			}

		} else {
			imageUtils.loadImage(holder.imageView,ConstantParam.IP+URLDecoder.decode(list.get(position).getClassimg()),null);

		}

		holder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));

		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView textView;
	}
}
