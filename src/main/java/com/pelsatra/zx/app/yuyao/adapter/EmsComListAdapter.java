/*
 * Shows a list of EmsCodeModel entries as rows that each hold one decoded company text, reusing
 * the user-list row layout. getView inflates the layout only when no recycled view is passed. It
 * caches the row's three TextViews in a ViewHolder stored as the view's tag, then rebinds only the
 * name on every call.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.model.EmsCodeModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

public class EmsComListAdapter extends SimpleBaseAdapter<EmsCodeModel>{

	public EmsComListAdapter(Context context, List<EmsCodeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null==convertView){
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.item_user_manlist, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_man_name);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_man_time);
			holder.moreTextView = (TextView) convertView.findViewById(R.id.tv_more);
			// The time and more fields of the shared layout are hidden once, when the row is
			// inflated. Recycled rows keep that state, so binding never has to touch them again.
			holder.moreTextView.setVisibility(View.GONE);
			holder.timeTextView.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		EmsCodeModel model=list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getCom()));
		return convertView;
	}
	private class ViewHolder{
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView moreTextView;
	}
}
