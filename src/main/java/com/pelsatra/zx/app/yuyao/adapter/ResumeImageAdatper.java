/*
 * Shows NewsImageModel thumbnails as square cells of a four-column grid. The cell size is fixed
 * once, when a row is inflated. Each bind resets the picture to the placeholder before loading the
 * decoded thumbnail URL behind ConstantParam.IP.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class ResumeImageAdatper extends SimpleBaseAdapter<NewsImageModel> {

	
	public ResumeImageAdatper(Context context, List<NewsImageModel> list) {
		super(context, list);
		Log.i("anan", "list==="+list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_img, null);
			viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.img_gridview);
			// This is computed only for new rows, since a recycled row keeps these layout params.
			// With a 1080px screen and 60dp converting to 180px, each side is (1080 - 180) / 4 =
			// 225px.
			int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60))/4;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows alike. An item with an empty URL skips the load
		// below, so it shows the placeholder rather than the last item's picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		NewsImageModel goodsImageModel = list.get(position);
		if (!TextUtils.isEmpty(goodsImageModel.getThumb_img_url())) {
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(goodsImageModel.getThumb_img_url()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		RoundImageView photoImageView;
	}
}
