/*
 * Lists goods with a title built from goods and shop names, a description, a price rounded to one
 * decimal and the first photo's thumbnail. Names, info and price are decoded with DecodeUtils
 * before use. Recycled rows are reset to the default image first, because a photo is loaded only
 * when the goods have at least one.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class GoodsListAdapter extends SimpleBaseAdapter<GoodsModel> {
	public GoodsListAdapter(Context context, List<GoodsModel> goodlist) {
		super(context, goodlist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_allgoods, null);
			viewHolder = new ViewHolder();
			viewHolder.tittleTextView = (TextView) convertView.findViewById(R.id.tv_goods_list_tittle);
			viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_goods_list_info);
			viewHolder.goodImageView =(ImageView) convertView.findViewById(R.id.img_goods_list);
			viewHolder.priceTextView =(TextView) convertView.findViewById(R.id.tv_goods_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Without this reset, a row with no photos would keep the previous row's picture.
			viewHolder.goodImageView.setImageResource(R.drawable.default_image);
		}
		GoodsModel model = list.get(position);
		//商品名和店铺名
		String tittle = String.format(context.getString(R.string.good_tittle)
				,DecodeUtils.decode(model.getGoodsname()),DecodeUtils.decode(model.getShopname()));
		viewHolder.tittleTextView.setText(tittle);
		//说明信息
		viewHolder.infoTextView.setText(DecodeUtils.decode(model.getGoodsinfo()));
		//  价格 例如15.8元
		double price = Double.valueOf(DecodeUtils.decode(model.getShopprice()));
		// Math.round on ten times the price keeps one decimal: 15.84 becomes 158.4, rounds to 158
		// and ends as 15.8; 15.86 gives 15.9.
		price = Math.round(price*10.0)/10.0;
		// price+"" prints the double as Java renders it, so 16.0 shows as "16.0".
		String goodprice = String.format(context.getString(R.string.good_price)	,price+"");
		viewHolder.priceTextView.setText(goodprice);



		// Only the first photo in photostr is used, and only when the list is non-null and
		// non-empty.
		if (model.getPhotostr()!=null&&model.getPhotostr().size()>0) {
			imageUtils.loadImage(viewHolder.goodImageView, ConstantParam.IP+
					DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()), null);
		}


		return convertView;

	}
	public class ViewHolder {
		TextView tittleTextView;//标题
		TextView infoTextView;//说明
		ImageView goodImageView;//图片
		TextView priceTextView;//价格
	}
}
