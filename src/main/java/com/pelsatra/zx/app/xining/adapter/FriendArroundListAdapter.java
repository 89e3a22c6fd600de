/*
 * Lists nearby people with nickname, sex icon, distance plus last-login time, signature and round
 * photo, and offers a link to the person's shop when one exists. getView fills a ViewHolder-tagged
 * row and formats the info line from a string resource rendered as HTML. It also wires a click on
 * the shop text to open ShopInfoActivity with the shop id. Icons, visibility and the listener are
 * set on each call, so recycled rows carry nothing over.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.FriendsArroundModel;
import com.pelsatra.zx.app.xining.utils.CommonUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 人脉搜索列表显示适配器
 * 
 */
public class FriendArroundListAdapter extends
		SimpleBaseAdapter<FriendsArroundModel> {
	private int count=0;
	public FriendArroundListAdapter(Context cxt, List<FriendsArroundModel> list) {
		super(cxt, list);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View view, ViewGroup group) {
		Log.i("anan", "count=="+(count++));
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_round_friends, null);
			holder.nameTextView = (TextView) view
					.findViewById(R.id.tv_car_list_brand);
			holder.infoTextView = (TextView) view
					.findViewById(R.id.tv_car_list_info);
			holder.sigtureTextView = (TextView) view
					.findViewById(R.id.tv_car_list_price);
			holder.photoImageView = (RoundImageView) view
					.findViewById(R.id.iv_car_list);
			holder.lineTextView = (TextView) view.findViewById(R.id.tv_round_friend_line);
			holder.shopTextView = (TextView) view.findViewById(R.id.tv_round_friend_shop);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.photoImageView.setImageResource(R.drawable.default_image);
		FriendsArroundModel model = list.get(position);
		holder.nameTextView.setText(DecodeUtils.decode(model.getNack_name()));
		// An empty sex value and one equal to the localized women string both get the female icon.
		// Any other non-empty value gets the male icon.
		if (!TextUtils.isEmpty(model.getSex()) && !context.getString(R.string.women).equals(model.getSex())) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_male, 0);
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_female, 0);
		}
		// Decodes the last-login time, parses it with the yyyy-MM-dd HH:mm:ss pattern, and hands
		// the month_day resource to FormatUtils.getShortTime as the output pattern.
		String time = FormatUtils.getShortTime(context, DecodeUtils.decode(model.getLastlogintime()), "yyyy-MM-dd HH:mm:ss", context.getString(R.string.month_day));
		holder.nameTextView.setTextSize(16);
		// friends_info takes the distance text and then the short time. The result goes through
		// Html.fromHtml, so the resource may carry markup.
		String info = String.format(context.getString(R.string.friends_info), CommonUtils.getFriendDistanceInfo(context,model.getDistince()), time);
		holder.infoTextView.setTextSize(14);
		holder.sigtureTextView.setTextSize(14);
		holder.infoTextView.setText(Html.fromHtml(info));
		holder.sigtureTextView.setText(DecodeUtils.decode(model.getSignature()));
		if (model.getUserimage()!=null && model.getUserimage().length()>0) {
			imageUtils.loadImage(holder.photoImageView,
					ConstantParam.IP+DecodeUtils.decode(model.getUserimage()), null);
		}
		final String shop_id =model.getShopid();
		int shop = 0;
		// An empty shop id stays 0 and hides the link, while "12" becomes 12 and shows it. A "0"
		// or negative id also hides it, and Integer.valueOf throws on non-numeric text.
		if (!TextUtils.isEmpty(shop_id)) {
			shop = Integer.valueOf(shop_id);
		}
		if (shop>0) {
			holder.shopTextView.setVisibility(View.VISIBLE);
			holder.lineTextView.setVisibility(View.VISIBLE);
			// The listener captures this position's shop_id and is replaced each time the row is
			// rebound, so a click opens the current item's shop.
			holder.shopTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopInfoActivity.class);
					intent.putExtra("id", shop_id);
					context.startActivity(intent);
				}
			});
		} else {
			holder.shopTextView.setVisibility(View.GONE);
			holder.lineTextView.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		TextView nameTextView;
		TextView infoTextView;
		TextView sigtureTextView;
		TextView lineTextView;
		TextView shopTextView;
		RoundImageView photoImageView;
	}

}
