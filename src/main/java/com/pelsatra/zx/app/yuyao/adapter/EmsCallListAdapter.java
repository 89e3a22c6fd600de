/*
 * Binds Indexable entries, each cast to EmsCallListModel, into rows that show a decoded company
 * name, a phone number and a round logo, recycling rows through a ViewHolder kept in the view tag.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.EmsCallListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.List;

public class EmsCallListAdapter extends IndexAdapter {


	/**
	 * Only used in the log line; it grows by one on every getView call.
	 */
	private int count = 0;
	public EmsCallListAdapter(Context context, List<Indexable> indexableList) {
		super(context, indexableList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan","count=="+count++ +"posi=="+position) ;
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_ems_calllist,null);
			
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_ems_company);
			viewHolder.callTextView = (TextView) convertView.findViewById(R.id.tv_ems_call);
			viewHolder.logoImageView = (RoundImageView) convertView.findViewById(R.id.img_ems_call);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Only recycled rows are reset to the default image; a newly inflated row starts with
			// whatever its layout sets.
			viewHolder.logoImageView.setImageResource(R.drawable.default_image);
		}
		
		// Every entry in the list must be an EmsCallListModel, or this cast throws
		// ClassCastException.
		EmsCallListModel emsCallListModel = (EmsCallListModel) list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(emsCallListModel.getTransportname()));
		viewHolder.callTextView.setText(DecodeUtils.decode(emsCallListModel.getTelephone()));
		Log.i("chen","logo is==="+DecodeUtils.decode(emsCallListModel.getLogo()));
		if (emsCallListModel.getLogo() !=null && emsCallListModel.getLogo().length()>0) {
			// The logo field is URL-decoded and split on commas, and only the first part is
			// loaded: "a.png,b.png" loads ConstantParam.IP + "a.png".
			String[] image = URLDecoder.decode(emsCallListModel.getLogo()).split(",");
			imageUtils.loadImage(viewHolder.logoImageView, ConstantParam.IP + image[0], null);
		}
	
		return convertView;
	}
	
	private class ViewHolder {
		RoundImageView logoImageView;
		TextView nameTextView;
		TextView callTextView;
	}

}
