/*
 * Renders one image cell for a grid of news images. Because getCount pins the count at one,
 * getView only runs for position 0 and shows the thumbnail of the list's first model. A ViewHolder
 * kept in the view's tag saves repeated findViewById calls when the grid recycles the cell.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class AddImagGridAdapter extends SimpleBaseAdapter<NewsImageModel> {

	public AddImagGridAdapter(Context context, List<NewsImageModel> list) {
		super(context, list);
	}

	// Always shows a single cell
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addcarimag, null);
			holder.addImageView = (ImageView) convertView.findViewById(R.id.iv_add_car_imag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell first falls back to the add_img placeholder, so the previous image
			// does not linger while the new load runs.
			holder.addImageView.setImageResource(R.drawable.add_img);
		}
		// The model's thumbnail path goes through DecodeUtils.decode and is prefixed with
		// ConstantParam.IP to form the URL passed to the loader.
		imageUtils.loadImage(holder.addImageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getThumb_img_url()), null);

		return convertView;
	}

	private class ViewHolder {
		ImageView addImageView;
	}

}
