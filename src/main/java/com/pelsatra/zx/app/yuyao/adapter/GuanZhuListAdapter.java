/*
 * Lists followed users with an avatar, a nickname with a gender icon and an HTML info line. The
 * info line combines a distance text with a shortened last-login time. Each bind first resets the
 * avatar to the default image. It then loads the user image from ConstantParam.IP only when a path
 * is present, so recycled rows do not keep another user's photo.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.model.GuanZhuModel;
import com.pelsatra.zx.app.yuyao.utils.CommonUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class GuanZhuListAdapter extends SimpleBaseAdapter<GuanZhuModel>{
	/**
	 * 构造方法，初始化
	 * @param context
	 * @param list
	 */
	public GuanZhuListAdapter(Context context, List<GuanZhuModel> list) {
		super(context, list);
	}
	/**
	 * Counts getView calls across all rows; it only feeds the debug log.
	 */
	private int count =0;

	@SuppressLint("DefaultLocale") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("anan", "count=="+(count++));
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_round_friends, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_car_list_brand);
			viewHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_car_list_info);
			viewHolder.sigtureTextView = (TextView) convertView.findViewById(R.id.tv_car_list_price);
			viewHolder.photoImageView = (RoundImageView) convertView.findViewById(R.id.iv_car_list);

			// The signature view is hidden once when the row is created, and nothing in getView
			// shows it again.
			viewHolder.sigtureTextView.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		GuanZhuModel model = list.get(position);//昵称
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getNickname()));
		// The male icon needs a non-empty sex that differs from the localized women string, so an
		// empty sex also gets the female icon.
		if (!TextUtils.isEmpty(model.getSex())&&!context.getString(R.string.women).equals(model.getSex())) {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_male, 0);
		}else {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.friend_female, 0);
		}
//		从前的登录时间、加上后台的距离信息
		String time = FormatUtils.getShortTime(context, DecodeUtils.decode(model.getLast_login_time()),
				"yyyy-MM-dd HH:mm:ss", context.getString(R.string.month_day));
//		//距离 在界面上去转换
		viewHolder.nameTextView.setTextSize(16);
		// friends_info is filled with the distance text from CommonUtils and the short time, then
		// rendered with fromHtml.
		String info = String.format(context.getString(R.string.friends_info),
				CommonUtils.getDistanceInfo(context, model.getDistance()),
				time);
		viewHolder.infoTextView.setTextSize(14);
		viewHolder.sigtureTextView.setTextSize(14);
		viewHolder.infoTextView.setText(Html.fromHtml(info));
//		//头像
		if (model.getUserimg() != null && model.getUserimg().length() > 0) {
			imageUtils.loadImage(viewHolder.photoImageView,
					ConstantParam.IP + DecodeUtils.decode(model.getUserimg()), null);
		}
		return convertView;
	}

	private class ViewHolder{
		RoundImageView photoImageView;
		TextView nameTextView,infoTextView,sigtureTextView;
	}
}
