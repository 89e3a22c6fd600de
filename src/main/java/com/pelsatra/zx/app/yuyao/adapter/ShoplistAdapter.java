/*
 * Builds list rows for shops: a decoded name, an address-and-distance line, the first photo and a
 * grade. Rows are inflated once and their widgets cached in a ViewHolder set as the view tag, and
 * recycled rows get the placeholder image back before new data is bound. The distance picks which
 * of three string templates formats the info line, and the result is rendered as HTML. The rating
 * bar and its label are hidden at inflation and never shown again, though their values are still
 * set on every bind.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.ShopImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

public class ShoplistAdapter extends SimpleBaseAdapter<ShopModel> {
	int count = 0;

	public ShoplistAdapter(Context context, List<ShopModel> shoplist) {
		super(context, shoplist);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_shop_list_name);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_shop_list_info);
			viewHolder.shopImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_shop_list_photo);
			viewHolder.shopImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_shop_list_photo);
			viewHolder.ratingViewBar = (RatingBar) convertView
					.findViewById(R.id.rt_shoplist);
			viewHolder.ratingTextView = (TextView) convertView
					.findViewById(R.id.tv_rating);
			//隐藏评价控件
			viewHolder.ratingViewBar.setVisibility(View.GONE);
			viewHolder.ratingTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resetting to the placeholder keeps a recycled row from showing the previous shop's
			// photo while the new one loads, or for good when this shop has no photos.
			viewHolder.shopImageView.setImageResource(R.drawable.default_image);

		}
		ShopModel model = list.get(position);
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model
				.getShopname()));

		// toPlainString writes the value without exponent notation. That text is shown as-is for
		// distances up to 1000, while the parsed double only picks the bracket.
		BigDecimal bd = new BigDecimal(model.getDistance());
		String disString = bd.toPlainString();
		double dis = Double.parseDouble(disString);
		String info = null;
		// The three brackets do not overlap. Up to 1000 the raw text is shown. Above 1000 and
		// below 10000000 the value is divided by 1000 with one decimal, so 2500 becomes "2.5".
		// From 10000000 up it is divided by 10000000, so 25000000 becomes "2.5". The middle block
		// reassigns dis, but the result stays below 10000, so the last check cannot fire on it.
		if (dis <= 1000) {
			info = String.format(context.getString(R.string.shop_list_info,
					DecodeUtils.decode(model.getShopaddress()),disString));
		}
		if (dis > 1000 & dis < 10000000) {
			dis = dis / 1000;
			String distance = String.format("%.1f", dis);
			info = String.format(context.getString(R.string.shop_list_info1,
					DecodeUtils.decode(model.getShopaddress()), distance));
		}
		if (dis >= 10000000) {

			dis = dis / 10000000;
			String distance = String.format("%.1f", dis);
			info = String.format(context.getString(R.string.shop_list_info2,
					DecodeUtils.decode(model.getShopaddress()), distance));

		}

		// The templates are read as HTML, so markup in them is rendered rather than shown as text.
		viewHolder.infoTextView.setText(Html.fromHtml(info));

		// Only the first photo is used, and a null or empty photo list leaves the placeholder in
		// place. Here the IP prefix is decoded together with the thumbnail path.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			ShopImageModel imageModel = model.getPhotostr().get(0);
			
			imageUtils.loadImage(viewHolder.shopImageView, DecodeUtils
					.decode((ConstantParam.IP + imageModel.getThumb_img())),
					null);
		}
		// A blank grade shows 0 and "0.0". Otherwise the grade is parsed as a float and its
		// String.valueOf form is shown, so "4" displays as "4.0".
		if (!TextUtils.isEmpty(model.getAvggrade().toString().trim())) {
			float grade = Float.valueOf(model.getAvggrade());
			viewHolder.ratingViewBar.setRating(grade);
			String rating=String.valueOf(grade);
			viewHolder.ratingTextView.setText(rating);

		} else {
			viewHolder.ratingViewBar.setRating(0);
			viewHolder.ratingTextView.setText("0.0");
		}
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		TextView tittleTextView;
		TextView infoTextView;
		TextView ratingTextView;
		RoundImageView shopImageView;
		RatingBar ratingViewBar;

	}
}
