/*
 * Binds the avatars of users who liked a post to fixed 36 dp square RoundImageView cells. The cell
 * is sized once when inflated and reused through its ViewHolder, and each bind shows a placeholder
 * before loading the decoded avatar path.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CirclePriseModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 朋友圈详情里点赞的人的头像
 */
public class CirclePriseGridAdapter extends SimpleBaseAdapter<CirclePriseModel> {

	public CirclePriseGridAdapter(Context context, List<CirclePriseModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.headImageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			// 36 dp becomes 108 px at 3x density; unlike the album grid, the size doesn't depend
			// on the screen width.
			int width = DensityUtils.dip2px(context, 36);
			holder.headImageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the recycled cell so an old avatar isn't shown while the new one loads or when
		// this user has none.
		holder.headImageView.setImageResource(R.drawable.default_small);
		String head = DecodeUtils.decode(list.get(position).getUser_img());
		// Only a non-empty decoded path is loaded, prefixed with ConstantParam.IP.
		if (!TextUtils.isEmpty(head)) {
			imageUtils.loadImage(holder.headImageView, ConstantParam.IP + head, null);
		}
		return convertView;
	}

	private class ViewHolder {
		RoundImageView headImageView;
	}
}
