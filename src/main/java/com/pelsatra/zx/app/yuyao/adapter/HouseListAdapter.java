/*
 * Binds each HouseModel to a recycled item_house_list row with a title, a description and area
 * line, a price and date line, and a thumbnail. The price line is the whole-number part of the
 * price plus a decoded unit and the add time formatted by DateUtils, rendered as HTML. The top
 * badge appears only when istop is "1" and the adapter was built with isOrder true, so the
 * two-argument constructor never shows it. Binding only switches the photo and badge away from
 * their defaults, so a recycled row resets both first.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.HouseModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class HouseListAdapter extends SimpleBaseAdapter<HouseModel> {
	/**
	 * Counts getView calls for the log line only; it grows for the adapter's whole life and never
	 * resets.
	 */
	private int count = 0;
	/**
	 * Gates the top badge; stays false unless the four-argument constructor passes true.
	 */
	private boolean isOrder = false;
	private String typeID;

	public HouseListAdapter(Context context, List<HouseModel> list) {
		super(context, list);
		typeID = "0";
	}

	public HouseListAdapter(Context context, List<HouseModel> list,
			boolean isOrder, String typeID) {
		super(context, list);
		this.isOrder = isOrder;
		this.typeID = typeID;
		if (TextUtils.isEmpty(typeID)) {
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count + "" + "posi==" + position);
		count++;
		ViewHolder holder;
		// Views are inflated and looked up once per new row, and the holder is kept in the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_house_list, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_name);
			holder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_info);
			holder.isTopTextView = (TextView) convertView
					.findViewById(R.id.tv_is_top);
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_price);
			holder.photoImageView = (ImageView) convertView
					.findViewById(R.id.img_house_list_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resets the leftovers from the row's previous item: without this, an item with no
			// photo would show the old thumbnail, and a non-top item would keep a visible badge.
			holder.photoImageView.setImageResource(R.drawable.default_image);
			holder.isTopTextView.setVisibility(View.INVISIBLE);
		}

		HouseModel model = list.get(position);
		holder.nameTextView.setText(model.getTitle());
		String house_info = String.format(
				context.getString(R.string.house_info), model.getHousedesc(),
				model.getMeasurearea());
		holder.infoTextView.setText(house_info);
		// The badge needs both conditions. Otherwise it keeps the state set at reset or in the
		// layout.
		if (model.getIstop().equals("1")) {
			if (isOrder) {
				holder.isTopTextView.setVisibility(View.VISIBLE);
			}
		}
		// Splits on a literal dot, which must be escaped because a bare "." is a regex matching
		// any character. For example, "1200.50" gives "1200", and a price with no dot is kept
		// whole.
		String[] prices = model.getPrice().split("\\.");
		String pirce = prices[0] + DecodeUtils.decode(model.getPriceunit());
		String list_price = String.format(
				context.getString(R.string.house_list_price), pirce,
				DateUtils.getDate(context, model.getAddtime()));
		holder.priceTextView.setText(Html.fromHtml(list_price));
		// Only the first photo's thumbnail is loaded, from ConstantParam.IP plus its path. With no
		// photos the reset default image remains.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			Log.i("chen", "image url==" + model.getPhotostr().get(0).getThumb_img());
			imageUtils.loadImage(holder.photoImageView,
					ConstantParam.IP + model.getPhotostr().get(0).getThumb_img(), null);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, infoTextView, priceTextView, isTopTextView;
		ImageView photoImageView;
	}
}
