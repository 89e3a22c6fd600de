/*
 * Fills a grid of square thumbnails for a goods item's images. Each cell shows a placeholder
 * drawable first, then loads the image at ConstantParam.IP joined with the decoded thumb_img path.
 * Cells are sized only when a view is first inflated. After that they are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.GoodsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 商品详情图片的适配器
 */
public class OldGoodsDtGridAdatper extends SimpleBaseAdapter<GoodsImageModel> {
	public OldGoodsDtGridAdatper(Context context,List<GoodsImageModel>list) {
		super(context, list);
		// Logs the list size, so passing a null list throws a NullPointerException here.
		Log.i("anan", "list==="+list.size());
	}
	private class ViewHolder{
		// 图片
		ImageView photoImageView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_goods_dt_gv, null);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_goods_dt_img);
			// 设置图片显示的大小，屏幕宽度减去间距后的三分之一
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
			// Each side is a third of the screen width less 30 dp. For example, a 1080 px screen
			// at density 3 gives 1080 - 90 = 990, so each cell is 330 by 330 px. Integer division
			// drops any remainder.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3, width/3);
			holder.photoImageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set on every call, so a reused cell never keeps the previous item's
		// picture while the new one loads, or when thumb_img is empty and nothing is loaded.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		GoodsImageModel model = list.get(position);
		if (!TextUtils.isEmpty(model.getThumb_img())) {
			Log.i("225114", "图片加载路径===" +ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()));
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP + DecodeUtils.decode(model.getThumb_img()), null);
		}
		return convertView;
	}
}
