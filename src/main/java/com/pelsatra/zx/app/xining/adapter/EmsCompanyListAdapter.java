/*
 * Binds an indexed list of EmsCallListModel entries, each to a row with a decoded transport name
 * and a logo loaded from the server. Items arrive as Indexable and are cast back in getView, so
 * the list passed in must hold EmsCallListModel objects.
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
import com.pelsatra.zx.app.xining.model.EmsCallListModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;

import java.net.URLDecoder;
import java.util.List;

/**
 *  EMS公司列表适配器
 *
 */
public class EmsCompanyListAdapter extends IndexAdapter {
	private int count=0;
	public EmsCompanyListAdapter(Context cxt, List<Indexable> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_ems_companylist, null);
			holder = new ViewHolder();
			
			holder.nameTextView = (TextView) view.findViewById(R.id.tv_ems_company);
			holder.logoImageView = (ImageView) view.findViewById(R.id.img_ems_company);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// A recycled row still shows the previous item's logo, so it is reset to the
			// placeholder before the new one loads. Rows without a logo keep the placeholder.
			holder.logoImageView.setImageResource(R.drawable.default_image);
		}
		EmsCallListModel model = (EmsCallListModel) list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getTransportname()));
		if (model.getLogo()!=null&&model.getLogo().length()>0) {
			// The decoded logo field is split on commas, and its third part is used as a path
			// relative to ConstantParam.IP, so the field needs at least three parts.
			String[] log = DecodeUtils.decode(model.getLogo()).split(",");
			imageUtils.loadImage(holder.logoImageView,  URLDecoder.decode(ConstantParam.IP+log[2]), null);
		}
		return view;
	}
	
	private class ViewHolder {
		TextView nameTextView;
		ImageView logoImageView;
	}

}
