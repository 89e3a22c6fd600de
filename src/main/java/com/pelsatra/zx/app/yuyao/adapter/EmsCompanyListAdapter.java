/*
 * Binds company entries to rows with a decoded transport name and a logo image. The entries are
 * held as Indexable items in an IndexAdapter. Each item is cast to EmsCallListModel, so the list
 * must hold only that type. The logo path is decoded, picked from a comma-separated value,
 * prefixed with ConstantParam.IP, URL-decoded and handed to the inherited imageUtils loader.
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
import com.pelsatra.zx.app.yuyao.model.EmsCallListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;

import java.net.URLDecoder;
import java.util.List;

public class EmsCompanyListAdapter extends IndexAdapter{
	/**
	 * Counts getView calls; it is only incremented and written to the log with the position.
	 */
	private int count=0;

	public EmsCompanyListAdapter(Context context, List<Indexable> calllist) {
		super(context,calllist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count=="+count++ +"posi=="+position);
		if(null==convertView){
			
			convertView=View.inflate(context, R.layout.item_ems_companylist, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_ems_company);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.img_ems_company);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's logo. Resetting it to the default
			// first means an item with no logo, or one whose image is still loading, does not show
			// another company's picture.
			holder.logoImageView.setImageResource(R.drawable.default_image);
		}
		EmsCallListModel	model=(EmsCallListModel) list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getTransportname()));
		if(null!=model.getLogo()&&model.getLogo().length()>0){
			// The decoded logo value is split on commas and the third field is taken as the path,
			// or the first field when the value has fewer than three fields.
			String[] log=DecodeUtils.decode(model.getLogo()).split(",");
			imageUtils.loadImage(holder.logoImageView,URLDecoder.decode( ConstantParam.IP+log[log.length>2?2:0]), null);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView nameTextView;
		ImageView logoImageView;
	}
}
