/*
 * Binds a grid that shows a single cell: the inflated item view loads the thumbnail of the first
 * list entry, whose decoded URL is appended to ConstantParam.IP.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class AddImagGridAdapter extends SimpleBaseAdapter<NewsImageModel> {

	public AddImagGridAdapter(Context context, List<NewsImageModel> list) {
		super(context, list);
	}
	@Override
	public int getCount() {
		// The count is fixed at one whatever the list size, so only position 0 is ever bound; the
		// list still needs at least one entry or list.get throws.
		return 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addcarimag, null);
			viewHolder.addImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			// A reused cell falls back to the add_img drawable until the new image load completes.
			viewHolder.addImageView.setImageResource(R.drawable.add_img);
		}
		imageUtils.loadImage(viewHolder.addImageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getThumb_img_url()), null);
		return convertView;
	}
	private class ViewHolder{
		ImageView addImageView;
	}
}
