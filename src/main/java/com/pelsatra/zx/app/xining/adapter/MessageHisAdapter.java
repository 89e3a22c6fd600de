/*
 * Fills each message history row from a MessageListInfo: user name, chat-formatted time, a content
 * preview, an avatar and an unread badge. Child views are found through ViewHelper once per
 * inflated row and kept in a ViewHolder tag. The preview depends on the message type: type 0
 * passes the content to EmotionUtils.replaceEmotion, type 1 shows the msg_image string, and any
 * other type shows msg_voice.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.MessageListInfo;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.util.List;

/**
 * 消息列表
 * 
 */
public class MessageHisAdapter extends SimpleBaseAdapter<MessageListInfo> {

	public MessageHisAdapter(Context context, List<MessageListInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_message_his, null);
			holder.nameTextView = (TextView) ViewHelper.getView(convertView, R.id.tv_user_name);
			holder.timeTextView = (TextView) ViewHelper.getView(convertView, R.id.tv_msg_time);
			holder.contentTextView = (TextView) ViewHelper.getView(convertView, R.id.tv_msg_content);
			holder.dotTextView = (TextView) ViewHelper.getView(convertView, R.id.tv_unread);
			// 用户头像
			holder.headImageView=(RoundImageView) ViewHelper.getView(convertView, R.id.img_user_head);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row would keep the previous user's avatar until the new one is set, so it
			// is reset to default_small first.
			holder.headImageView.setImageResource(R.drawable.default_small);
		}
		MessageListInfo model = list.get(position);

		// 设置名字
		holder.nameTextView.setText(model.getUserName());

		// 时间
		holder.timeTextView.setText(DateUtils.getChatDate(context, model.getMsgTime()));

		// Prefixing "" turns the type into its string form, so a type of 1 compares equal to "1".
		// Values other than 0 and 1 fall through to the voice label.
		if ("0".equals(""+model.getMsgType())) {
			EmotionUtils.replaceEmotion(holder.contentTextView, model.getContent(), true);
		} else if ("1".equals(""+model.getMsgType())) {
			holder.contentTextView.setText(context.getString(R.string.msg_image));
		} else {
			holder.contentTextView.setText(context.getString(R.string.msg_voice));
		}

		// 设置头像
		Log.i("chen", "user image is=-==" + ConstantParam.IP + model.getUserPhoto());
		// User ID "0" shows the app logo from Config.getLogoID() instead of a network avatar. Any
		// other ID loads ConstantParam.IP plus the decoded photo path.
		if (model.getUserID().equals("0")) {
			holder.headImageView.setImageResource(Config.getLogoID());
		} else {
			imageUtils.loadImage(holder.headImageView, ConstantParam.IP
					+ DecodeUtils.decode(model.getUserPhoto()), null);
		}

		// 消息数
		Log.i("chen", "unread count is==" + model.getUnreadCount());
		// A positive count is shown as text, so 3 shows "3". Zero or less hides the badge with
		// GONE, so it takes no space in the row.
		if (model.getUnreadCount()>0) {
			holder.dotTextView.setVisibility(View.VISIBLE);
			holder.dotTextView.setText(""+model.getUnreadCount());
		} else {
			holder.dotTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips the lookups.
	 */
	private class ViewHolder {
		RoundImageView headImageView;
		TextView nameTextView, timeTextView, contentTextView, dotTextView;
	}

}
