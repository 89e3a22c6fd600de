/*
 * Binds album thumbnails to square RoundImageView cells, four per row. A cell is sized once when
 * it is inflated and reused through its ViewHolder. Each bind resets the image to a placeholder
 * before loading the decoded thumbnail path.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CircleAlbumModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 相册的缩略图，一行四张
 */
public class CircleAlbumGridAdapter extends SimpleBaseAdapter<CircleAlbumModel> {

	public CircleAlbumGridAdapter(Context context, List<CircleAlbumModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			// Cell side is the screen width minus 60 dp, split four ways; a 1080 px screen at 3x
			// density gives (1080 - 180) / 4 = 225 px.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 4;
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder goes first so a recycled cell doesn't keep showing the previous row's
		// image while loading.
		holder.imageView.setImageResource(R.drawable.default_image);
		String thumb = DecodeUtils.decode(list.get(position).getThumb_img());
		// An empty decoded path keeps the placeholder; otherwise the relative path is prefixed
		// with ConstantParam.IP.
		if (!TextUtils.isEmpty(thumb)) {
			imageUtils.loadImage(holder.imageView, ConstantParam.IP + thumb, null);
		}
		return convertView;
	}

	private class ViewHolder {
		RoundImageView imageView;
	}
}
