/*
 * Shows each EmsCodeModel as a one-line row holding only its decoded company name. getView
 * inflates the shared user-list row once per new view, hides its time and more fields, and caches
 * the three TextViews in a ViewHolder stored as the view's tag, so later calls only look up the
 * item and reset the text.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.EmsCodeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 *  厂商信息适配器
 *
 */
public class EmsComListAdapter extends SimpleBaseAdapter<EmsCodeModel>{

	public EmsComListAdapter(Context cxt, List<EmsCodeModel> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_user_manlist, null);
			holder.nameTextView = (TextView) view.findViewById(R.id.tv_man_name);
			holder.timeTextView = (TextView) view.findViewById(R.id.tv_man_time);
			holder.moreTextView = (TextView) view.findViewById(R.id.tv_more);
			// Hiding these fields once is enough because recycled rows keep them hidden, and only
			// the name changes per position.
			holder.moreTextView.setVisibility(View.GONE);
			holder.timeTextView.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		EmsCodeModel model = list.get(position);
		
		holder.nameTextView.setText(DecodeUtils.decode(model.getCom()));
		return view;
	}
	
	private class ViewHolder {
		private TextView nameTextView,timeTextView,moreTextView;
	}

}
