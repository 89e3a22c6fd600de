/*
 * Fills goods rows with the decoded name, a price and the first photo's thumbnail. The price is
 * shown only when it is not zero, rounded to one decimal, placed into the shop_goodprice format
 * string and rendered as HTML. Recycled rows reset the image to a default before the thumbnail
 * loads.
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
import com.pelsatra.zx.app.xining.model.ShopGoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class ShopGoodAdapter extends SimpleBaseAdapter<ShopGoodsModel>{

	private int count=0;
	
	public ShopGoodAdapter(Context context, List<ShopGoodsModel> goodlist) {
		super(context,goodlist);
	  }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count++ +"posi=="+position);
		
		ViewHolder viewHolder ;
		if(convertView==null){
			
			convertView=View.inflate(context, R.layout.item_shop_goods, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsnameTextView = (TextView) convertView
					.findViewById(R.id.tv_shopgood_name);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_shopgood_price);
			
			viewHolder.goodsImageView = (ImageView) convertView
					.findViewById(R.id.img_shopgood);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.goodsImageView.setImageResource(R.drawable.default_image);
		}
		ShopGoodsModel model = list.get(position);
		
		viewHolder.goodsnameTextView.setText(DecodeUtils.decode(model.getGoodsname()));
		// The decoded price must be numeric text, or Double.valueOf throws a
		// NumberFormatException.
		double pri=Double.valueOf(DecodeUtils.decode(model.getShopprice()));
		if(pri==0){
			viewHolder.priceTextView.setText("");
		}else{
			// Rounds to one decimal: 12.34 becomes 123.4, rounds to 123 and gives 12.3, while
			// 12.35 becomes 123.5, rounds to 124 and gives 12.4.
			pri = (double)Math.round(pri*10)/10;
			String price=String.format(context.getString(R.string.shop_goodprice), pri + "");
			viewHolder.priceTextView.setText(Html.fromHtml(price + ""));
		}
		
		// Only the first photo's thumbnail is used. With a null or empty photo list no load
		// starts, and the row keeps its default image.
		if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
			imageUtils.loadImage(viewHolder.goodsImageView, ConstantParam.IP+ DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()), null);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView goodsnameTextView,priceTextView;
		ImageView goodsImageView;
	}
}
