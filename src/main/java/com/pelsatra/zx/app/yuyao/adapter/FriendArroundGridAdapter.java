/*
 * Fills a grid of nearby users with square rounded photos, each captioned with its distance text.
 * The cell size is computed from the screen width once per inflated view, and recycled cells keep
 * it. Each bind shows default_image first. Then, if the user has an image path, it asks the
 * inherited imageUtils loader for ConstantParam.IP plus the decoded path.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.FriendsArroundModel;
import com.pelsatra.zx.app.yuyao.utils.CommonUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class FriendArroundGridAdapter extends SimpleBaseAdapter<FriendsArroundModel>{

	private int count=0;
	
	public FriendArroundGridAdapter(Context context, List<FriendsArroundModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Log.i("anan", "count+gird=="+count++);
		if(null==convertView){
			holder = new ViewHolder();
			convertView=View.inflate(context, R.layout.item_round_friend_grid, null);
			holder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_friend_image);
			holder.photoImageView.setRectAdius(22);
			// Subtracting 20dp and dividing by three gives three equal square cells across. For a
			// 1080-pixel-wide screen where 20dp converts to 60 pixels, width is 1020 and each side
			// is 340.
			int width=ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width/3, width/3);
			holder.photoImageView.setLayoutParams(lp);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Resetting to the default image on every bind keeps a recycled cell from showing another
		// user's photo while the new one loads, or when the user has none.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model=list.get(position);
		holder.photoImageView.setText(CommonUtils.getFriendDistanceInfo(context, model.getDistince())+context.getString(R.string.in_distance), 16);
		if(null!=model.getUserimage()&&model.getUserimage().length()>0){
			imageUtils.loadImage(holder.photoImageView,ConstantParam.IP+ DecodeUtils.decode(model.getUserimage()),null);
		}
		return convertView;
	}

	
	private class ViewHolder{
		RoundImageView photoImageView;
	}
	
}
