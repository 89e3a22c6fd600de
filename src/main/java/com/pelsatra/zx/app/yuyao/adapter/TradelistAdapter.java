/*
 * Binds trade list rows: a decoded title, a decoded brief and an optional picture. Row widgets are
 * found once per inflated view and cached in a ViewHolder tag, and recycled rows have their
 * picture reset to the placeholder before rebinding. The picture URL is ConstantParam.IP plus the
 * model's image path, passed through URLDecoder rather than DecodeUtils.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.TradeModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.net.URLDecoder;
import java.util.List;

public class TradelistAdapter extends SimpleBaseAdapter<TradeModel> {

	/**
	 * Numbers getView calls for the log line only.
	 */
	private int count = 0;

	public TradelistAdapter(Context context, List<TradeModel> tradelist) {
		super(context, tradelist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count==" + (count++) + "posi==" + position);
		ViewHolder viewHolder = null;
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

			// Without this reset, a recycled row whose item has no image would keep the previous
			// trade's picture, since the load below is skipped for null or empty paths.
			viewHolder.tradeImageView.setImageResource(R.drawable.default_image);
		}
		TradeModel model = list.get(position);
		viewHolder.tittleTextView
				.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.birefTextView.setText(DecodeUtils.decode(model
				.getTradeBiref()));
		// The whole URL, prefix included, goes through the one-argument URLDecoder.decode, which
		// uses the platform default charset. "%20" and "+" both become spaces, and a malformed
		// percent sequence throws IllegalArgumentException.
		if (model.getTradeImage() != null && model.getTradeImage().length() > 0) {
			// 图片地址先用URLDecoder.decode()解码
			imageUtils.loadImage(viewHolder.tradeImageView, (URLDecoder
					.decode((ConstantParam.IP + model.getTradeImage()))), null);
			
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tittleTextView;
		TextView birefTextView;
		ImageView tradeImageView;

	}

}
