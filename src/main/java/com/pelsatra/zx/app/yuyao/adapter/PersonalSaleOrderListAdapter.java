/*
 * Binds each order row to a goods name and a brief of total price and quantity, all URL-decoded.
 * No image is loaded; a recycled row's image is only reset to the default.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.PersonalSaleOrderListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PersonalSaleOrderListAdapter extends SimpleBaseAdapter<PersonalSaleOrderListModel> {

	private int count = 0;

	public PersonalSaleOrderListAdapter(Context context,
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The one-argument URLDecoder.decode uses the platform default charset, unlike the UTF-8
		// calls below; both turn "%20" and "+" into spaces.
		holder.nameTextView.setText(URLDecoder.decode(list.get(posi)
				.getGoodsName()));
		try {
			// The total price is shown as received, decoded but not reformatted or multiplied by
			// quantity.
			String biref = String.format(
					context.getString(R.string.my_order_list_biref),
					URLDecoder.decode(list.get(posi).getTotalPrice(), "UTF-8"),
					URLDecoder.decode(list.get(posi).getGoodsNum(), "UTF-8"));
			holder.birefTextView.setText(Html
					.fromHtml(biref));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView nameTextView, birefTextView;
		private RoundImageView imageView;
	}
}
