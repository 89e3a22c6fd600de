/*
 * Shows each item in a grid cell as its decoded name and image. Each image is sized to a square
 * one third of the screen width less 70dp.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.CountryHotModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class CountryRecomendGridAdapter extends SimpleBaseAdapter<CountryHotModel>
{

	public CountryRecomendGridAdapter(Context context, List<CountryHotModel> list)
	{
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_country_reconmend, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_country_recomend);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_country_recomend);
			// For example, on a 1080px screen where 70dp is 210px, width is 870, so each image is
			// 290×290px. The size is set only when the cell is inflated, because recycled cells
			// keep it.
			int width = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 70.0F);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width/3, width/3);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is restored before binding, so a recycled cell whose item has no image
		// does not show the old picture.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CountryHotModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getCountryname()));
		// Only a null image path skips loading; otherwise the URL is ConstantParam.IP plus the
		// decoded path.
		if(model.getCountryimg()!=null)
		{
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getCountryimg()), null);
		}
		return convertView;
	}

	private class ViewHolder
	{
		ImageView photoImageView;
		TextView nameTextView;
	}
}
