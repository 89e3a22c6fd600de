/*
 * Shows nearby people as a grid of round photos, each labelled with its distance text. On first
 * inflation getView sizes each photo to a third of the screen width minus 20dp. On every call it
 * then resets the placeholder image, sets the distance caption and, when a user image path exists,
 * loads that image from the server.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.FriendsArroundModel;
import com.pelsatra.zx.app.xining.utils.CommonUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 人脉搜索网格显示适配器
 * 
 */
public class FriendArroundGridAdapter extends
		SimpleBaseAdapter<FriendsArroundModel> {
	private int count=0;
	public FriendArroundGridAdapter(Context cxt, List<FriendsArroundModel> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		Log.i("anan", "count+gird=="+(count++));
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_round_friend_grid, null);
			holder.photoImageView = (RoundImageView) view
					.findViewById(R.id.iv_friend_image);
			holder.photoImageView.setRectAdius(22);
			// For example, on a 1080px-wide screen where 20dp is 60px, width becomes 1020 and each
			// cell gets a 340x340 square. Integer division drops any remainder.
			int width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 3, width / 3);
			holder.photoImageView.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// This reset runs on every call, not just for new rows, so a reused cell shows the
		// placeholder until its own photo loads.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model = list.get(position);
		holder.photoImageView.setText(CommonUtils.getFriendDistanceInfo(context, model.getDistince())+context.getString(R.string.in_distance), 16);
		if (model.getUserimage()!=null && model.getUserimage().length()>0) {
			imageUtils.loadImage(holder.photoImageView,
					ConstantParam.IP+DecodeUtils.decode(model.getUserimage()), null);
		}
		return view;
	}



	private class ViewHolder {
		RoundImageView photoImageView;
	}

}
