/*
 * Binds each shop row: the decoded name, the decoded address with a scaled distance rendered as
 * HTML, the first photo thumbnail and the average grade. Rows reuse their views through a
 * ViewHolder stored as the view tag. The rating bar and its text are hidden when a row is
 * inflated, but they are still filled on every bind.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商家列表
 * 
 * @function 显示商家列表
 */
public class ShoplistAdapter extends SimpleBaseAdapter<ShopModel> {
	int count=0;
	/**
	 * Caches the row's child views so that a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView tittleTextView;
		RoundImageView shopImageView;
		TextView infoTextView;
		RatingBar ratingViewBar;
		TextView ratingTextView;
	}

	public ShoplistAdapter(Context context, List<ShopModel> shoplist) {
		super(context, shoplist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
			//隐藏掉评分
			viewHolder.ratingViewBar.setVisibility(View.GONE);
			viewHolder.ratingTextView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous shop's photo, so it is reset to the
			// placeholder before this shop's image loads, and it stays that way if the shop has
			// none.
			viewHolder.shopImageView.setImageResource(R.drawable.default_image);
		}
		ShopModel model = list.get(position);
		viewHolder.tittleTextView
				.setText(DecodeUtils.decode((model.getShopname())));
			// toPlainString avoids exponent notation, so a distance below 1000 appears in the text
			// exactly as this plain string.
			BigDecimal bd=new BigDecimal(model.getDistance());
			String disString = bd.toPlainString();
		String info = null;
			double dis=Double.parseDouble(disString);
		if (dis<1000) {
			info = String.format("%s",
					context.getString(R.string.shop_list_info,
							DecodeUtils.decode(model.getShopaddress()),
							disString));
		} 
		// The three checks are sequential ifs, not else-ifs. This branch divides dis by 1000,
		// which leaves it below 10000, so the next check cannot also fire. For example, 2500
		// becomes "2.5" with shop_list_info1, while 20000000 skips this branch and becomes "2.0"
		// with shop_list_info2.
		if (dis>=1000&&dis<10000000) {
			dis=dis/1000;
			String distance = String.format("%.1f", dis);
			info = String.format("%s",
					context.getString(R.string.shop_list_info1,
							DecodeUtils.decode(model.getShopaddress()),
							distance));
		} 
		if (dis>=10000000) {
			dis=dis/10000000;
			String distance = String.format("%.1f", dis);
			info = String.format("%s",
					context.getString(R.string.shop_list_info2,
							DecodeUtils.decode(model.getShopaddress()),
							distance));
		}
		// The formatted resource string is parsed as HTML, so any markup in the string resources
		// is rendered as styled text.
		Spanned info1 = Html.fromHtml(info);
		viewHolder.infoTextView.setText(info1);
		// Only the first photo's thumbnail is loaded; with a null or empty photo list the row
		// keeps its placeholder.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			imageUtils.loadImage(viewHolder.shopImageView, DecodeUtils
					.decode(ConstantParam.IP
							+ model.getPhotostr().get(0).getThumb_img()), null);
		}
		
		// A blank grade sets 0 and "0.0" explicitly, so a recycled row does not keep the previous
		// shop's rating.
		if(!TextUtils.isEmpty(model.getAvggrade().toString().trim())){
			float grade = Float.valueOf(model.getAvggrade());
			viewHolder.ratingViewBar.setRating(grade);
			String rating = String.valueOf(grade);
			viewHolder.ratingTextView.setText(rating);
		}else{
			viewHolder.ratingViewBar.setRating(0);
			viewHolder.ratingTextView.setText("0.0");
		}
		
		return convertView;
	}

}
