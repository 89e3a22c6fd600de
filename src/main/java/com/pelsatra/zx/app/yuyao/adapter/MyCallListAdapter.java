/*
 * Binds each ShopModel to an item_mycalllist row with the decoded shop name and phone, plus the
 * first photo's thumbnail when one exists. The image is reset to default_image on every bind, new
 * or recycled, before any load, so shops without photos always show the default. A ViewHolder in
 * the row tag caches the three views.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class MyCallListAdapter extends SimpleBaseAdapter<ShopModel> {

	public MyCallListAdapter(Context context, List<ShopModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls for the log line only.
	 */
	private int count=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count+""+"posi=="+position);
		count++;
		ViewHolder holder;
		// The view is inflated before the holder is filled, and the holder is kept in the tag for
		// later reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mycalllist, null);
			holder = new ViewHolder();
			holder.shopnameTextView = (TextView) convertView
					.findViewById(R.id.tv_calllist_shopname);
			holder.callTextView = (TextView) convertView
					.findViewById(R.id.tv_calllist_call);
			holder.shopImageView = (ImageView) convertView
					.findViewById(R.id.img_calllist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, not only for recycled rows, so no row keeps an earlier shop's
		// picture.
		holder.shopImageView.setImageResource(R.drawable.default_image);
		ShopModel shopModel = list.get(position);
		holder.shopnameTextView
				.setText(DecodeUtils.decode(shopModel.getShopname()));
		holder.callTextView
				.setText(DecodeUtils.decode(shopModel.getShopphone()));
		if (shopModel.getPhotostr() != null
				&& shopModel.getPhotostr().size() > 0) {
			// DecodeUtils.decode runs on the whole string, ConstantParam.IP included, not just the
			// thumbnail path. This differs from MessageHisAdapter, which decodes before adding the
			// prefix.
			imageUtils.loadImage(holder.shopImageView, DecodeUtils
					.decode(ConstantParam.IP
							+ shopModel.getPhotostr().get(0).getThumb_img()),
					null);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView shopnameTextView, callTextView;
		ImageView shopImageView;
	}

}
