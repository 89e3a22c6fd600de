/*
 * Binds used-car listings to rows showing a thumbnail, a title, a buy-year/transmission/mileage
 * line, a price with posting time, and an optional pinned marker. The marker appears only when the
 * adapter was built with the ordering flag and the car's istop field is "1". Each row's picture is
 * reset to default_image before the first photo's thumbnail is loaded.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CarModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class CarListAdapter extends SimpleBaseAdapter<CarModel> {
	/**
	 * Set only through the three-argument constructor; while it is false the pinned marker is
	 * never shown.
	 */
	private boolean isOrder = false;

	public CarListAdapter(Context context, List<CarModel> list) {
		super(context, list);

	}

	public CarListAdapter(Context context, List<CarModel> list, boolean isOreder) {
		super(context, list);
		this.isOrder = isOreder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_car_result, null);
			viewHolder.brandTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);

			viewHolder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);

			viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_car_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row starts with the marker hidden, so a previously pinned car does not
			// leave it visible on this row.
			viewHolder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CarModel carView = list.get(position);
		// Calling equals on getIstop() requires istop to be non-null for every car.
		if (carView.getIstop().equals("1") && isOrder) {
			viewHolder.isTopTextView.setVisibility(View.VISIBLE);
		}
		viewHolder.brandTextView.setText(DecodeUtils.decode(carView.getTitle()));

		// A mileage string of exactly "0.00" hides the info line, while any other text, including
		// "0" or "0.0", shows it. An isauto value of "1" selects the auto label, and any other
		// value selects the manual one.
		if (!carView.getMileage().equals("0.00")) {
			viewHolder.infoTextView.setVisibility(View.VISIBLE);
			String info = String.format(context.getString(R.string.car_info), carView.getBuyyear(),
					carView.getIsauto().equals("1") ? context.getString(R.string.auto) : context.getString(R.string.hand), carView.getMileage());
			viewHolder.infoTextView.setText(info);
		} else {
			viewHolder.infoTextView.setVisibility(View.GONE);
		}
		// The add time is decoded before DateUtils formats it, and the whole string goes through
		// Html.fromHtml, so the list_car_price resource may carry markup.
		String priceinfo = String.format(context.getString(R.string.list_car_price), carView.getPrice(),
				DateUtils.getDate(context, DecodeUtils.decode(carView.getAddtime())));
		viewHolder.priceTextView.setText(Html.fromHtml(priceinfo));
		// Cars with no photos keep the default_image set above.
		if (carView.getPhotostr() != null && carView.getPhotostr().size() > 0) {
			// Only the first photo's thumbnail is shown.
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP + DecodeUtils.decode(carView.getPhotostr().get(0).getThumb_img()), null);
		}

		return convertView;
	}

	private class ViewHolder {
		RoundImageView photoImageView;
		TextView brandTextView, priceTextView, infoTextView, isTopTextView;

	}
}
