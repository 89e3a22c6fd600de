/*
 * Fills each second-hand house row from a HouseModel: title, a formatted rooms-and-area line, an
 * HTML price-and-time line, an optional top badge and the first photo's thumbnail. getView
 * inflates item_house_list only when no view is passed in, and keeps the child views in a
 * ViewHolder stored as the view's tag. The badge depends on both the item's istop value and the
 * isOrder flag fixed at construction.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.HouseModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 二手房的适配器
 * 
 */
public class HouseListAdapter extends SimpleBaseAdapter<HouseModel> {

	/**
	 * The short constructor leaves this false, so adapters built with it never show the top badge.
	 */
	private boolean isOrder=false;
	private String typeID;
	
	/**
	 * Counts every getView call, recycled rows included, and is read only by the log line.
	 */
	private int count=0;
	public HouseListAdapter(Context context, List<HouseModel> list) {
		super(context, list);
		typeID="0";
	}
	
	public HouseListAdapter(Context context, List<HouseModel> list,boolean isOrder,String typeID) {
		super(context, list);
		this.isOrder=isOrder;
		this.typeID=typeID;
		if(TextUtils.isEmpty(typeID)){
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_house_list, null);
			//房屋的图片
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.img_house_list_photo);
			
			//推荐标志
			holder.isTopTextView = (TextView) convertView
					.findViewById(R.id.tv_is_top);
			//房屋的名称
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_name);
			
			//几室几厅，面积多少
			holder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_info);
			
			//价格，时间
			holder.priceTextView = (TextView) convertView
					.findViewById(R.id.tv_house_list_price);
			
			convertView.setTag(holder);
		} else {
			// A recycled view still shows the previous item's photo and badge, so both are reset
			// here; otherwise an item with no photos, or not flagged top, would inherit them.
			holder = (ViewHolder) convertView.getTag();
			holder.photoImageView.setImageResource(R.drawable.default_image);
			holder.isTopTextView.setVisibility(View.INVISIBLE);
		}
		HouseModel model = list.get(position);
		
		//设置名称
		holder.nameTextView.setText(model.getTitle());
		//设置几室几厅，面积多少
		String info = String.format(context.getString(R.string.house_info),model.getHousedesc(), model.getMeasurearea());
		holder.infoTextView.setText(info);
		
		// The badge needs istop to be exactly "1" and isOrder to be true.
		if(model.getIstop().equals("1")&&isOrder){
			holder.isTopTextView.setVisibility(View.VISIBLE);
		}
		
		//设置价格、时间
		//价格只取前面的整数部分，单位是priceunit
		String price = String.format(context.getString(R.string.house_list_price),
				model.getPrice().split("\\.")[0]+DecodeUtils.decode(model.getPriceunit()),DateUtils.getDate(context, model.getAddtime()));
		// The price keeps only the text before the first dot, so "85.50" becomes "85". The decoded
		// price unit and the formatted add time follow, and Html.fromHtml renders any markup in
		// the format string.
		holder.priceTextView.setText(Html.fromHtml(price));
		
		// Only the first photo's thumbnail is loaded, prefixed with ConstantParam.IP.
		if(model.getPhotostr()!=null&&model.getPhotostr().size()>0){
			Log.i("chen",
					"image url==" + model.getPhotostr().get(0).getThumb_img());
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP
					+ model.getPhotostr().get(0).getThumb_img(), null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, infoTextView, isTopTextView, priceTextView;
		ImageView photoImageView;
	}

}
