/*
 * Adapts service class models into a grid of icon-and-name cells. getView inflates or reuses a
 * cell and resets a recycled cell's image to default_image. It then sizes the image as a square of
 * 3/20 of the screen width and loads the class image and name after URL-decoding both.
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
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

public class CallTypeGridAdapter extends SimpleBaseAdapter<NetookClassModel> {

	public CallTypeGridAdapter(Context context, List<NetookClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_service_main_grid, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_sale_main_class_name);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_sale_main_class_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resetting to default_image hides the previous row's picture until the new load
			// finishes.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The image side is screen width × 3 / 20, which is 162px on a 1080px-wide screen. The
		// layout params are rebuilt on every call, recycled cells included, so the size always
		// follows the current screen width.
		int imWidthHeightWidth = ScreenUtils.getScreenWidth(context) * 3 / 20;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(imWidthHeightWidth, imWidthHeightWidth);
		lParams.gravity = Gravity.CENTER_HORIZONTAL;
		holder.imageView.setLayoutParams(lParams);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// URLDecoder.decode without a charset uses the platform default encoding. The decoded
		// image path is appended to ConstantParam.IP, and the decoded class name becomes the
		// label.
		imageUtils.loadImage(holder.imageView, ConstantParam.IP + URLDecoder.decode(list.get(position).getClassimg()), null);
		holder.textView.setText(URLDecoder.decode(list.get(position).getClassname()));

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		RoundImageView imageView;
	}

}
