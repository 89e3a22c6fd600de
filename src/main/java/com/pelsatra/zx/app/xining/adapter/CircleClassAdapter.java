/*
 * Shows friend-circle categories as cells with a round image and a decoded name. New cells get a
 * square image whose side is a quarter of the screen width minus 100dp. Every bind resets the
 * image to default_image, sets the name, and loads the circle image only when its path is
 * non-null.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CircleClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.CircleImageView;

import java.util.List;

public class CircleClassAdapter extends SimpleBaseAdapter<CircleClassModel> {

	public CircleClassAdapter(Context context, List<CircleClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_friends_circle_class, null);

			viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.civ_circle_class);

			// On a 1080px screen at density 3 this gives (1080 − 300) / 4 = 195px per side.
			int mainWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 100);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mainWidth / 4, mainWidth / 4);
			viewHolder.imageView.setLayoutParams(lp);

			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_circle_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The reset runs on every bind, new or recycled, so a row without an image path shows the
		// default rather than a stale picture.
		viewHolder.imageView.setImageResource(R.drawable.default_image);
		CircleClassModel art = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(art.getCirclename()));
		// Only null is checked here, so an empty path is still decoded and requested.
		if (art.getCircleimg() != null) {
			imageUtils.loadImage(viewHolder.imageView, ConstantParam.IP + DecodeUtils.decode(art.getCircleimg()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView nameTextView;
	}
}
