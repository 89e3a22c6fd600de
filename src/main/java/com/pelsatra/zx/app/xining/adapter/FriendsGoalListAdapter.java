/*
 * Lists a user's goals as single-line rows showing each decoded goal title. Once per inflated view
 * it reuses the user-list row layout, restyles the name in the find_filter colour at 14sp, and
 * hides the time and more fields. On reuse it only rebinds the title through the ViewHolder tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.UserGoalModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 现实目标列表适配器
 * 
 */
public class FriendsGoalListAdapter extends SimpleBaseAdapter<UserGoalModel> {
	private int count=0;
	public FriendsGoalListAdapter(Context cxt, List<UserGoalModel> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		Log.i("anan", "count=="+(count++)+"posi=="+position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_user_manlist, null);
			holder.nameTextView = (TextView) view.findViewById(R.id.tv_man_name);
			// Styling here rather than on every bind works because all rows of this adapter share
			// one look and recycled views keep it.
			holder.nameTextView.setTextColor(context.getResources().getColor(R.color.find_filter));
			holder.nameTextView.setTextSize(14);
			holder.timeTextView = (TextView) view.findViewById(R.id.tv_man_time);
			holder.moreTextView = (TextView) view.findViewById(R.id.tv_more);
			holder.timeTextView.setVisibility(View.GONE);
			holder.moreTextView.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserGoalModel model = list.get(position);
		
		holder.nameTextView.setText(DecodeUtils.decode(model.getGoaltitle()));
		return view;
	}
	
	private class ViewHolder {
		private TextView nameTextView,timeTextView,moreTextView;
	}

}
