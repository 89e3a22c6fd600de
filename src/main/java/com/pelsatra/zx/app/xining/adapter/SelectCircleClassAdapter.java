/*
 * Lists circles to choose from when posting. Each row shows the decoded circle name and, when an
 * image path is present, loads the image from the server address joined with the decoded path.
 * Rows reuse a ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CircleClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.CircleImageView;

import java.util.List;

/**
 * 发布朋友圈时选择圈子的列表
 */
public class SelectCircleClassAdapter extends SimpleBaseAdapter<CircleClassModel> {

	public SelectCircleClassAdapter(Context context, List<CircleClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_select_circle_class, null);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.civ_circle_class);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default image is set before loading, so a recycled row does not keep showing the
		// previous circle's picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.default_image);
		CircleClassModel model = list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getCirclename()));
		// Only a null path skips loading; the row then keeps the default image.
		if (model.getCircleimg() != null) {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + DecodeUtils.decode(model.getCircleimg()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView imageView;
		TextView nameTextView;
	}
}
