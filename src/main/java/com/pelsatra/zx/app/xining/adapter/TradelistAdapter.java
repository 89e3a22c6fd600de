/*
 * Binds trade rows: the decoded title and brief, plus an image loaded from ConstantParam.IP joined
 * with the model's image path. Row views are cached in a ViewHolder through the view tag. count
 * only numbers the getView calls for the log line.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.TradeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.net.URLDecoder;
import java.util.List;

public class TradelistAdapter extends SimpleBaseAdapter<TradeModel> {
	private int count = 0;

	private class ViewHolder {
		TextView tittleTextView;
		ImageView tradeImageView;
		TextView birefTextView;
	}

	public TradelistAdapter(Context context, List<TradeModel> tradelist) {
		super(context, tradelist);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + count++ + "posi==" + position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_trade, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView
					.findViewById(R.id.tv_trade_list_tittle);
			viewHolder.birefTextView = (TextView) convertView
					.findViewById(R.id.tv_trade_list_brief);
			viewHolder.tradeImageView = (ImageView) convertView
					.findViewById(R.id.img_trade_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resetting the recycled row's image keeps the previous trade's picture from showing
			// while the new one loads, or at all when the new model has no image path.
			viewHolder.tradeImageView.setImageResource(R.drawable.default_image);
		}
		TradeModel model = list.get(position);
		viewHolder.tittleTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.birefTextView.setText(DecodeUtils.decode(model
				.getTradeBiref()));
		// An image path that is null or empty skips the load, leaving whatever image the row
		// currently holds.
		if (model.getTradeImage() != null && model.getTradeImage().length() > 0) {
			// The whole URL, IP prefix included, goes through URLDecoder.decode. Its one-argument
			// form uses the platform default charset, and a malformed percent escape makes it
			// throw IllegalArgumentException.
			imageUtils.loadImage(viewHolder.tradeImageView, URLDecoder
					.decode(ConstantParam.IP + model.getTradeImage()), null);
		}
		return convertView;
	}

}
