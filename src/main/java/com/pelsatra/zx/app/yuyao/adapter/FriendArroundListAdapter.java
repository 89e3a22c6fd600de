/*
 * Shows nearby users as list rows with a decoded nickname, a gender icon, a distance and
 * last-login line, a decoded signature and a photo. Users linked to a shop also get a shop button.
 * getView reuses rows through a ViewHolder tag and resets every field, visibility and listener on
 * each bind, because a recycled row carries the previous user's state. Tapping the shop button
 * starts ShopInfoActivity with the shop id passed as the "id" extra.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.ShopInfoActivity;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.FriendsArroundModel;
import com.pelsatra.zx.app.yuyao.utils.CommonUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class FriendArroundListAdapter extends SimpleBaseAdapter<FriendsArroundModel>{
	
	private int count=0;
	
	
	public FriendArroundListAdapter(Context context, List<FriendsArroundModel> list) {
		super(context, list);
	}

	@SuppressLint("DefaultLocale") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+count++);
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_round_friends, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			holder.infoTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			holder.sigtureTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
			holder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_car_list);
			holder.lineTextView = (TextView) convertView.findViewById(R.id.tv_round_friend_line);
			holder.shopTextView = (TextView) convertView.findViewById(R.id.tv_round_friend_shop);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model=list.get(position);
		//设置昵称
		holder.nameTextView.setText(DecodeUtils.decode(model.getNack_name()));
		//设置性别图标
		if(TextUtils.isEmpty(model.getSex())||context.getString(R.string.women).equals(model.getSex())){
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_female, 0);
		}else{
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_male, 0);
		}
		//设置登录时间
		String time = FormatUtils.getShortTime(context,
				DecodeUtils.decode(model.getLastlogintime()),
				"yyyy-MM-dd HH:mm:ss", context.getString(R.string.month_day));
		holder.nameTextView.setTextSize(16);
		//设置距离
		String info=String.format(context.getString(R.string.friends_info), CommonUtils.getFriendDistanceInfo(context, model.getDistince()), time);
		holder.infoTextView.setTextSize(14);
		holder.sigtureTextView.setTextSize(14);
		holder.infoTextView.setText(Html.fromHtml(info));
		//签名
		holder.sigtureTextView.setText(DecodeUtils.decode(model.getSignature()));
		if(model.getUserimage()!=null&&model.getUserimage().length()>0){
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getUserimage()), null);
		}
		//店铺按钮
		String shop_id=model.getShopid();
		// shopid must be empty or an integer string, since Integer.valueOf throws
		// NumberFormatException otherwise. Empty, zero or negative ids all hide the button and its
		// divider line.
		int shop=0;
		if(!TextUtils.isEmpty(shop_id)){
			shop=Integer.valueOf(shop_id);
		}
		if(shop>0){
			holder.shopTextView.setVisibility(View.VISIBLE);
			holder.lineTextView.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled row opens the shop of the user it
			// now shows.
			holder.shopTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShopInfoActivity.class);
					intent.putExtra("id", shop_id);
					context.startActivity(intent);
				}
			});
		}else {
			holder.shopTextView.setVisibility(View.GONE);
			holder.lineTextView.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHolder{
		RoundImageView photoImageView;
		TextView nameTextView;
		TextView infoTextView;
		TextView sigtureTextView;
		//店铺按钮
		TextView shopTextView;
		TextView lineTextView;
	}

}
