/*
 * Binds each CountryHotModel into a grid cell that shows its decoded name over a square image,
 * recycling cells through a ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.CountryHotModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class CountryRecomendGridAdapter extends SimpleBaseAdapter<CountryHotModel> {

	
	public CountryRecomendGridAdapter(Context context, List<CountryHotModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_country_reconmend, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_country_recomend);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_country_recomend);
			// The square side is one third of the screen width minus DensityUtils' pixel value for
			// 70: a 1080 px screen with a value of 210 gives 870 / 3 = 290 px; it is set only when
			// a cell is first inflated.
			int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 70);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width/3, width/3);
			viewHolder.photoImageView.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		}else {
			viewHolder =(ViewHolder)convertView.getTag();
		}
		// Reset so a recycled cell does not keep the previous item's image while the new one
		// loads.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountryHotModel cittyRecommedModel = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(cittyRecommedModel.getCountryname()));
		// Only a null path is skipped; any other value is decoded and appended to
		// ConstantParam.IP.
		if(cittyRecommedModel.getCountryimg()!=null){
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP +DecodeUtils.decode(cittyRecommedModel.getCountryimg()),null);
			
		}
		return convertView;
	}
	private class ViewHolder{
		TextView nameTextView;
		ImageView photoImageView;
	}
	
}
