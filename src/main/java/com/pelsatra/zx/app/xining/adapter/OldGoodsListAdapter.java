/*
 * Fills list rows of second-hand goods. Each row shows the decoded title and area name, a
 * price-and-date line rendered as HTML, the first photo's thumbnail and a top marker. The marker
 * can appear only when the adapter was built with isOrder true and the item's istop equals "1".
 * Views are inflated once and reused through a ViewHolder tag, so each per-item field is rewritten
 * or reset on every call.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.OldGoodsListModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class OldGoodsListAdapter extends SimpleBaseAdapter<OldGoodsListModel> {

	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list) {
		super(context, list);
	}
	/**
	 * Set only by the three-argument constructor. With the two-argument constructor it stays
	 * false, so the code never makes the top marker visible.
	 */
	private boolean isOrder = false;
	
	public OldGoodsListAdapter(Context context, List<OldGoodsListModel> list,boolean isOrder) {
		super(context, list);
		this.isOrder = isOrder;
	}

	private class ViewHolder {// 名称,信息，时间，图片
		// 图片
		ImageView photoImageView;
		// 名称
		TextView titleTextView;
		// 位置
		TextView locationTextView;
		// 价格和时间
		TextView priceTextView;
		// 是否置顶
		TextView isTopTextView;
	}
	
	/**
	 * Incremented on every getView call and read only by the log line.
	 */
	int count = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("chen", "加载=="+position+"=="+count++);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_car_result, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			holder.locationTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			holder.isTopTextView = (TextView) convertView.findViewById(R.id.tv_is_top);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_car_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Only reused rows are reset to invisible, so a marker shown for an earlier item does
			// not carry over. A newly inflated row keeps the layout's own visibility.
			holder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		holder.photoImageView.setImageResource(R.drawable.default_image);
		OldGoodsListModel model = list.get(position);
		Log.i("225114","是狗置顶==="+model.getIstop());
		// equals is called on istop itself, so a null istop throws NullPointerException before
		// isOrder is checked.
		if (model.getIstop().equals("1") && isOrder) {
			holder.isTopTextView.setVisibility(View.VISIBLE);
		}
		holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		holder.locationTextView.setText(DecodeUtils.decode(model.getAreaName()));
		// The resource is formatted with the raw price and with a date that DateUtils.getDate
		// builds from the decoded add time. The result is parsed as HTML, so markup in the
		// resource can style part of the line.
		String priceinfo = String.format(context.getString(R.string.list_goods_price),model.getPrice(),
				                         DateUtils.getDate(context,DecodeUtils.decode(model.getAddTime())));
		holder.priceTextView.setText(Html.fromHtml(priceinfo));

		// Only the first photo's thumbnail is shown. With a null or empty photo list, the
		// placeholder set above stays.
		if (model.getPhoto() != null && model.getPhoto().size() > 0) {
			String result = ConstantParam.IP + DecodeUtils.decode(model.getPhoto().get(0).getThumb_img());
			imageUtils.loadImage(holder.photoImageView, result, null);
		}
		return convertView;
	}
}
