/*
 * Shows each transport company in an indexed list as its decoded name and telephone, with its
 * first logo in a round image. The list holds Indexable entries, and each one is read as an
 * EmsCallListModel.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.EmsCallListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

public class EmsCallListAdapter extends IndexAdapter
{

	/**
	 * Counts getView calls, used only in logging.
	 */
	private int count = 0;
	/**
	 * 获取要显示的适配器
	 * 
	 * @param mContext
	 *            上下文环境
	 * @param mList
	 *            数据源
	 */
	public EmsCallListAdapter(Context mContext, List<Indexable> mList)
	{
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.i("dev_one", "count==" + (count++)+"posi=="+position);
		ViewHolder viewHolder = null;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder kept
		// in their tag.
		if(convertView==null)
		{
			convertView = View.inflate(context, R.layout.item_ems_calllist, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_ems_company);
			viewHolder.callTextView = (TextView) convertView.findViewById(R.id.tv_ems_call);
			viewHolder.logoImageView = (RoundImageView) convertView.findViewById(R.id.img_ems_call);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			// Only recycled rows are reset to the placeholder, so their old logo is not left
			// showing when the new item has none.
			viewHolder.logoImageView.setImageResource(R.drawable.default_image);
		}
		
		// Each list entry must be an EmsCallListModel, or this cast throws ClassCastException.
		EmsCallListModel model = (EmsCallListModel) list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTransportname()));
		viewHolder.callTextView.setText(DecodeUtils.decode(model.getTelephone()));
		Log.i("dev_three", "logo is===" + DecodeUtils.decode(model.getLogo()));
		// A null or empty logo skips loading.
		if(model.getLogo()!=null&&model.getLogo().length()>0)
		{
			// The decoded logo may list several paths split by commas, and only the first is used;
			// e.g. "a.png,b.png" loads ConstantParam.IP + "a.png".
			String[] image = URLDecoder.decode(model.getLogo()).split(",");
			imageUtils.loadImage(viewHolder.logoImageView, ConstantParam.IP + image[0], null);
		}
		
		return convertView;
	}

	private class ViewHolder
	{
		RoundImageView logoImageView;    //公司logo
		TextView nameTextView;              // 公司名
		TextView callTextView;				 // 电话号
	}

}
