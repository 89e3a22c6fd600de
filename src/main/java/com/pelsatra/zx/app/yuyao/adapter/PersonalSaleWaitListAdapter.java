/*
 * Binds each order row with a thumbnail, the decoded goods name and a brief of total price and
 * quantity. It uses the same row layout as PersonalSaleOrderListAdapter, plus a pay text view. It
 * computes the total as unit price times quantity instead of reading a total.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class PersonalSaleWaitListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

	private int count = 0;

	public PersonalSaleWaitListAdapter(Context context,
			List<PersonalSaleOrderListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int posi, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count==" + count++ + "posi==" + posi);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_personal_sale_pay_wait_list, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.iv_my_sale_wait_list_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_wait_list_name);
			holder.birefTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_wait_list_brief);
			holder.payTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_wait_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resetting here also covers rows without photos, since the photo branch below has no
			// else.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		PersonalSaleOrderListModel model = list.get(posi);
		List<SalePhotoModel> photoModels = model.getPhotos();
		if (photoModels != null && photoModels.size() != 0) {
			Log.i("chen", "image is==="+ConstantParam.IP +photoModels.get(0).getThumb_img());
			// Only the first photo's thumbnail is loaded, its decoded path appended to
			// ConstantParam.IP.
			imageUtils.loadImage(holder.imageView, ConstantParam.IP
					+DecodeUtils.decode(photoModels.get(0).getThumb_img()),
					null);
		}
		// The one-argument URLDecoder.decode uses the platform default charset and turns "+" into
		// a space.
		holder.nameTextView.setText(URLDecoder.decode(model
				.getGoodsName()));
		DecimalFormat df = new DecimalFormat("#0.00");
		// For example, price "2.5" with num "4" gives 10.0, shown as "10.00"; non-numeric strings
		// throw NumberFormatException.
		double price = Double.parseDouble(model.getGoodsPrice());
		// This local count shadows the field of the same name.
		int count = Integer.valueOf(model.getGoodsNum());
		price = price * count;
		String total = String.valueOf(df.format(price));
		String biref = String.format(
				context.getString(R.string.my_order_list_biref), total,
				model.getGoodsNum());
		holder.birefTextView.setText(Html
				.fromHtml(biref));
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, birefTextView, payTextView;
		private RoundImageView imageView;
	}
}
