/*
 * Shows one goods image per cell of a three-column-sized grid, recycling cells through a
 * ViewHolder kept in the view tag and loading each decoded thumbnail path prefixed with
 * ConstantParam.IP.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class OldGoodsDtGridAdatper extends SimpleBaseAdapter<GoodsImageModel> {

	public OldGoodsDtGridAdatper(Context context, List<GoodsImageModel> list) {
		super(context, list);
		Log.i("anan", "list==="+list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_goods_dt_img);
			// The square cell side is a third of the screen width less dip2px(context, 30),
			// computed only when a cell is inflated. With a 1080 px screen and dip2px returning
			// 90, each image is 330 by 330.
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 30);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 3, width/ 3);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set on every bind, new or recycled, so an item with an empty
		// thumbnail path shows default_image instead of a previous item's picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		GoodsImageModel  goodsImageModel=list.get(position);
		// TextUtils.isEmpty treats null and "" alike, so only a non-empty thumb path reaches the
		// loader; the path is decoded before being appended to the host prefix.
		if(!TextUtils.isEmpty(goodsImageModel.getThumb_img())){
			Log.i("225114","图片加载路径==="+ConstantParam.IP+DecodeUtils.decode(goodsImageModel.getThumb_img()));
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP
					+ DecodeUtils.decode(goodsImageModel.getThumb_img()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImageView;
	}
}
