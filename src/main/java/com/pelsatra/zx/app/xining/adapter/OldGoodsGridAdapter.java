/*
 * Fills a grid of goods categories in which each cell shows the decoded class name and a square
 * image. The image is loaded from ConstantParam.IP plus the decoded class image path. The view
 * holder and the image size are set up only when a cell is first inflated. Reused cells get their
 * holder back from the view's tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.OldGoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class OldGoodsGridAdapter extends SimpleBaseAdapter<OldGoodsModel> {

	public OldGoodsGridAdapter(Context context, List<OldGoodsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null ) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_second_grid_type, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_second_type);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_second_type);
			// 设置图片显示的大小，屏幕宽度减去间距后的四分之一
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context,112);
			// Each side is a quarter of the screen width less 112 dp. For example, 1080 px at
			// density 3 gives (1080 - 336) / 4 = 186 px square.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/4, width/4);
			holder.photoImageView.setLayoutParams(params);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting to the placeholder means a reused cell whose class image is null shows the
		// default, not the previous category's picture.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		OldGoodsModel model = list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getClassName()));
		// Only null skips the load. An empty string still goes through decode and is appended to
		// the IP prefix.
		if (model.getClassImage() != null) {
			Log.i("anan", "=="+DecodeUtils.decode(model.getClassImage()));
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP + DecodeUtils.decode(model.getClassImage()), null);
		}
		return convertView;
	}
	
	private class ViewHolder{//图片 图片名称
		// 图片
		ImageView photoImageView;
		// 名称
		TextView nameTextView;
	}
}
