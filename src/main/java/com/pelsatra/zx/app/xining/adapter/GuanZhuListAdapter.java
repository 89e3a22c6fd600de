/*
 * Binds rows of the "followed" list: a nickname with a gender icon, an info line built from
 * distance and last login time, and an avatar image. The signature view is hidden when a row is
 * first inflated, and the avatar is reset to a placeholder on every bind before any image loads.
 * Views are cached in a ViewHolder kept in the row's tag.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.GuanZhuModel;
import com.pelsatra.zx.app.xining.utils.CommonUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 关注页面
 */
public class GuanZhuListAdapter extends SimpleBaseAdapter<GuanZhuModel> {

	public GuanZhuListAdapter(Context context, List<GuanZhuModel> list) {
		super(context, list);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs and then increments the call counter declared at the end of the class.
		Log.i("anan","count=="+count++);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_round_friends,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_brand);
			viewHolder.infoTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_info);
			viewHolder.sigtureTextView = (TextView) convertView
					.findViewById(R.id.tv_car_list_price);
			viewHolder.photoImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_car_list);

			// Hidden only when the row is inflated; nothing in this adapter shows it again, so
			// recycled rows stay hidden too.
			viewHolder.sigtureTextView.setVisibility(View.GONE);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, so a row whose user has no image shows the placeholder rather than
		// the last user's avatar.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		// 根据位置得到对应的数据
		GuanZhuModel guan_bean = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(guan_bean
				.getNickname()));
		// An empty sex value, or one equal to the "women" string, gets the female icon; any other
		// value gets the male icon.
		if (TextUtils.isEmpty(guan_bean.getSex())
				|| context.getString(R.string.women).equals(guan_bean.getSex())) {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.friend_female, 0);
		} else {
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.friend_male, 0);
		}

		// The decoded last login time is passed with the pattern it is stored in and the month_day
		// format; the short text returned fills the info line.
		String time = FormatUtils.getShortTime(
				context,
				DecodeUtils.decode(guan_bean.getLast_login_time()),
				"yyyy-MM-dd HH:mm:ss",
				context.getString(R.string.month_day));

		// 改变标题的大小
		viewHolder.nameTextView.setTextSize(16);
		// friends_info takes the distance text first and the time text second; the result is
		// rendered through Html.fromHtml below.
		String str = String.format(context.getString(R.string.friends_info),
				CommonUtils.getDistanceInfo(context, guan_bean.getDistance()),
				time);
		viewHolder.infoTextView.setTextSize(14);

		viewHolder.sigtureTextView.setTextSize(14);
		viewHolder.infoTextView.setText(Html.fromHtml(str));

		// The avatar is loaded only for a non-empty image path, prefixed with ConstantParam.IP;
		// otherwise the placeholder set above stays.
		if (null != guan_bean.getUserimg() && guan_bean.getUserimg().length() > 0) {
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP
					+ DecodeUtils.decode(guan_bean.getUserimg()), null);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView infoTextView, nameTextView, sigtureTextView;
		private RoundImageView photoImageView;
	}
	
	/**
	 * Incremented on each getView call and read only by its log line.
	 */
	private int count=0;
}
