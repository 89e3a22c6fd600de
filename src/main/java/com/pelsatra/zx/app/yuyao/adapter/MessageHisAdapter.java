/*
 * Binds chat-history rows from MessageListInfo: user name, a time formatted by
 * DateUtils.getChatDate, a content preview chosen by message type, an avatar and an unread badge.
 * Type 0 sends the text through EmotionUtils.replaceEmotion, type 1 shows the msg_image string,
 * and any other type shows msg_voice. A user ID of "0" gets the Config.getLogoID drawable instead
 * of a loaded photo. Recycled rows reset only the avatar, since every other field is set on each
 * bind.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.imp.MessageListInfo;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.EmotionUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

public class MessageHisAdapter extends SimpleBaseAdapter<MessageListInfo> {

	public MessageHisAdapter(Context context, List<MessageListInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_message_his, null);
			// The lookups through ViewHelper.getView run once per inflated row, and the holder is
			// then stored in the tag.
			holder.nameTextView = (TextView) ViewHelper.getView(convertView,
					R.id.tv_user_name);
			holder.timeTextView = (TextView) ViewHelper.getView(convertView,
					R.id.tv_msg_time);
			holder.contentTextView = (TextView) ViewHelper.getView(convertView,
					R.id.tv_msg_content);
			holder.dotTextView = (TextView) ViewHelper.getView(convertView,
					R.id.tv_unread);
			holder.headImageView = (RoundImageView) ViewHelper.getView(
					convertView, R.id.img_user_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the previous user's avatar so a recycled row never shows it for this message.
			holder.headImageView.setImageResource(R.drawable.default_small);
		}
		final MessageListInfo model = list.get(position);
		holder.nameTextView.setText(model.getUserName());
		holder.timeTextView.setText(DateUtils.getChatDate(context,
				model.getMsgTime()));
		// Appending "" turns getMsgType into a string for the comparison. For example, 2 becomes
		// "2" and falls through to the voice label, as does a null type, which becomes "null".
		if ("0".equals(model.getMsgType() + "")) {
			EmotionUtils.replaceEmotion(holder.contentTextView,
					model.getContent(), true);
		} else if ("1".equals(model.getMsgType() + "")) {
			holder.contentTextView.setText(context.getString(R.string.msg_image));
		} else {
			holder.contentTextView.setText(context.getString(R.string.msg_voice));
		}
		Log.i("chen", "user image is=-==" + ConstantParam.IP + model.getUserPhoto());
		// User "0" skips the network load and shows the bundled logo resource.
		if (model.getUserID().equals("0")) {
			holder.headImageView.setImageResource(Config.getLogoID());
		} else {
			// Only the photo path is decoded; the ConstantParam.IP prefix is added after decoding.
			imageUtils.loadImage(
					holder.headImageView,
					ConstantParam.IP
							+ DecodeUtils.decode(model.getUserPhoto()), null);
		}

		Log.i("chen", "unread count is==" + model.getUnreadCount());
		// A count above 0 shows the number, so 3 shows "3". Zero or less hides the badge with
		// GONE, which also frees its space in the row.
		if (model.getUnreadCount() > 0) {
			holder.dotTextView.setVisibility(View.VISIBLE);
			holder.dotTextView.setText(model.getUnreadCount() + "");
		} else {
			holder.dotTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, timeTextView, contentTextView, dotTextView;
		RoundImageView headImageView;
	}

}
