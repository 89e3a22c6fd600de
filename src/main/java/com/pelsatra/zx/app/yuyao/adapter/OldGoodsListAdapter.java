/*
 * Binds second-hand goods listings to item_car_result rows: decoded title and area, an HTML price
 * line built from the price and the add time, an optional top badge, and the first photo's
 * thumbnail. The isOrder flag, fixed at construction, decides whether top-marked items show their
 * badge. The two-argument constructor leaves it false, so with it no badge is shown.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GoodsImageModel;
import com.pelsatra.zx.app.yuyao.model.OldGoodsListModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class OldGoodsListAdapter extends SimpleBaseAdapter<OldGoodsListModel> {

   /**
    * Counts getView calls over the adapter's life; it only feeds the log line and is never reset.
    */
   int count=0;
	private boolean isOrder = false;

	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list) {

		super(context, list);
	}

	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list, boolean isOrder) {
		super(context, list);
		this.isOrder = isOrder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("chen", "加载=="+position+"=="+(count++));
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_car_result, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);
			viewHolder.locationTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);


			viewHolder.isTopTextView = (TextView) convertView
					.findViewById(R.id.tv_is_top);

			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_price);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_car_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			//防止置顶复用标题置顶问题
			viewHolder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		// Reset before binding so a recycled row without photos shows default_image rather than
		// the previous item's thumbnail.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		OldGoodsListModel model = list.get(position);

		//置顶
		Log.i("225114", "是狗置顶===" + model.getIstop());
		// The badge shows only when istop equals "1" and isOrder is true; otherwise it stays
		// INVISIBLE, either from the layout or from the reset on the recycled path. Calling equals
		// on getIstop needs a non-null istop.
		if (model.getIstop().equals("1") && isOrder) {
			viewHolder.isTopTextView.setVisibility(View.VISIBLE);
		}

		viewHolder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.locationTextView.setText(DecodeUtils.decode(model
				.getAreaName()));
		// list_goods_price receives the raw price and the result of DateUtils.getDate on the
		// decoded add time, and the formatted string is rendered as HTML.
		String priceinfo = String.format(
				context.getString(R.string.list_goods_price), model.getPrice(),
				DateUtils.getDate(context, DecodeUtils.decode(model.getAddTime())));

		viewHolder.priceTextView.setText(Html.fromHtml(priceinfo));
		// Only the first photo's thumb_img is loaded; a null or empty photo list leaves the
		// placeholder in place.
		if (model.getPhoto() != null && model.getPhoto().size() > 0) {
			String result = ConstantParam.IP
					+ DecodeUtils.decode(((GoodsImageModel) model.getPhoto().get(0))
					.getThumb_img());
			imageUtils.loadImage(viewHolder.photoImageView, result, null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView titleTextView;
		TextView isTopTextView;
		TextView locationTextView;
		TextView priceTextView;
		ImageView photoImageView;
	}

}
