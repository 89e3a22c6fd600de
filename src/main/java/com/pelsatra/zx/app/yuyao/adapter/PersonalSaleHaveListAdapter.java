/*
 * Binds each order row with a thumbnail, the decoded goods name, a total-price summary and a
 * consumed or not-consumed label. getView reuses rows through ViewHolder and loads the first photo
 * through the inherited imageUtils. It computes the total from the unit price and the quantity.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalSaleHaveListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

	private int count = 0;

	public PersonalSaleHaveListAdapter(Context context,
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
					R.layout.item_personal_sale_pay_have_list, null);
			holder.imageView = (RoundImageView) convertView
					.findViewById(R.id.iv_my_sale_have_list_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_have_list_name);
			holder.birefTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_have_list_brief);
			holder.payTextView = (TextView) convertView
					.findViewById(R.id.tv_my_sale_have_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the default image first, so the previous row's picture
			// isn't shown while a new one loads.
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		
		PersonalSaleOrderListModel model = list.get(posi);
		List<SalePhotoModel> photoModel = model.getPhotos();
		if (photoModel != null && photoModel.size() != 0) {
			// Only the first photo's thumbnail is loaded, with its decoded path appended to
			// ConstantParam.IP.
			imageUtils.loadImage(holder.imageView, ConstantParam.IP
					+ DecodeUtils.decode(photoModel.get(0).getThumb_img()),
					null);
		} else {
			LoggerUtils.i("wait", "photos======");
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		holder.nameTextView.setText(DecodeUtils.decode(model
				.getGoodsName()));
		// Total is unit price times quantity with two decimals. For example, price "12.5" and num
		// "3" give 37.5, shown as "37.50"; a quantity of "0" gives "0.00".
		DecimalFormat df = new DecimalFormat("#0.00");
		double price = Double.parseDouble(model.getGoodsPrice());
		// This local count shadows the field. Parsing throws NumberFormatException if the price or
		// quantity string is not numeric.
		int count = Integer.valueOf(model.getGoodsNum());
		price = price * count;
		String total = String.valueOf(df.format(price));
		String biref = String.format(
				context.getString(R.string.my_order_list_biref), total,
				model.getGoodsNum());
		// Html.fromHtml lets the summary format string carry markup.
		holder.birefTextView.setText(Html
				.fromHtml(biref));
		// An empty state counts as 0; only 1 shows the not-consumed text, and every other value
		// shows the consumed text.
		int state = 0;
		if (!TextUtils.isEmpty(model.getState()))
			state = Integer.valueOf(model.getState());
		if (state == 1)
			holder.payTextView.setText(context.getString(R.string.my_sale_no_consume));
		else
		holder.payTextView.setText(R.string.my_sale_consume);
		
		
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, birefTextView, payTextView;
		private RoundImageView imageView;
	}
}
