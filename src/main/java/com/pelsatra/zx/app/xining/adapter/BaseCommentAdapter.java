/*
 * Binds a list of comments to chat-style rows and handles tapping avatars, reply buttons, voice
 * clips and images. getView reuses a ViewHolder and resets it to placeholder images, then
 * hiddenLayout picks a side and a message type. In isleft mode every row uses the friend side with
 * a reply button; otherwise the side depends on whether the row's user is the logged-in user.
 * Voice playback shares player, playImageView, animationDrawable and playMsgID across all rows, so
 * only one clip plays at a time. A missing clip is fetched on a background thread, which posts a
 * DisplayTask back through handler to play it.
 */
package com.pelsatra.zx.app.xining.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.BaseCommentActivity;
import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseCommentAdapter extends SimpleBaseAdapter<BaseComment> {

	/**
	 * The one MediaPlayer for every row; it is released and replaced whenever a different message
	 * starts playing.
	 */
	private MediaPlayer player;
	/**
	 * Voice icon of the message that last started playing; the next playVoice call sets it back to
	 * a static frame.
	 */
	private ImageView playImageView;
	/**
	 * Used as a set of voice paths being downloaded (key equals value); downloadVoice adds an
	 * entry and DisplayTask removes it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Animation taken from the icon's background after the animated drawable is set; stopped on
	 * completion or when another clip interrupts.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Avatars keyed by user id; soft references let the VM reclaim them, and setImageBitmap drops
	 * entries whose bitmap is gone.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Message content of the clip that is playing or waiting on download, or empty when none.
	 * Tapping the same message again hits the isEquals branch, which clears it and so acts as a
	 * stop toggle.
	 */
	private String playMsgID = "";
	/**
	 * Logged-in user id, read once; compared with each row's user id to choose the row side and
	 * where an avatar tap leads.
	 */
	private String userID = "";
	/**
	 * When true every row is drawn on the friend side with a reply button, whoever wrote it.
	 */
	private boolean isleft = false;

	public BaseCommentAdapter(Context context, List<BaseComment> list,
			boolean is_left) {
		super(context, list);
		Log.i("chenyuan", "开始设置adapter====");
		// Read here and not per row, so a login or logout after construction is not reflected
		// until a new adapter is built.
		userID = UserInfoUtils.getUserParam(context, "user_id");
		this.isleft = is_left;
		ImageUtils.init(ConstantParam.IMAGE_CACHE_DIR);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// New rows find their views once and keep them in the tag, so scrolling skips repeated
			// lookups.
			convertView = View.inflate(context, R.layout.item_base_comment, null);
			holder = new ViewHolder();
			holder.friendContentImageView = ViewHelper.getView(convertView,
					R.id.img_friend_content);
			holder.friendContentTextView = ViewHelper.getView(convertView,
					R.id.tv_friend_content);
			holder.friendHeadImageView = ViewHelper
					.getView(convertView, R.id.img_friend_head);
			holder.friendNameTextView = ViewHelper.getView(convertView,
					R.id.tv_friend_name);

			holder.friendVoiceLayout = ViewHelper.getView(convertView,
					R.id.ll_friend_voice);
			holder.friendVoiceTimeTextView = ViewHelper.getView(convertView,
					R.id.tv_friend_voice_time);
			holder.friendLayout = ViewHelper.getView(convertView, R.id.rl_friend);

			holder.friendPhotoLayout = ViewHelper.getView(convertView,
					R.id.ll_friend_photo);
			holder.friendPhotoImageView = ViewHelper.getView(convertView,
					R.id.img_friend_photo);
			// Photo corners are rounded by 10dp converted to pixels for the current screen
			// density.
			holder.friendPhotoImageView.setRectAdius(DensityUtils.dip2px(
					context, 10));

			holder.replyTextView = ViewHelper.getView(convertView, R.id.tv_friend_reply);

			holder.userContentImageView = ViewHelper.getView(convertView,
					R.id.img_user_content);
			holder.userContentTextView = ViewHelper.getView(convertView,
					R.id.tv_user_content);
			holder.userHeadImageView = ViewHelper.getView(convertView,
					R.id.img_user_head);

			holder.userVoiceLayout = ViewHelper.getView(convertView,
					R.id.ll_user_voice);
			holder.userVoiceTimeTextView = ViewHelper.getView(convertView,
					R.id.tv_user_voice_time);
			holder.userLayout = ViewHelper.getView(convertView, R.id.rl_user);

			holder.timeTextView = ViewHelper.getView(convertView, R.id.tv_time);

			holder.userPhotoLayout = ViewHelper.getView(convertView,
					R.id.ll_user_photo);
			holder.userPhotoImageView = ViewHelper.getView(convertView,
					R.id.img_user_photo);
			holder.userPhotoImageView.setRectAdius(DensityUtils.dip2px(context,
					10));
			convertView.setTag(holder);

		} else {
			// A recycled row still shows the previous item's avatars, voice icons and photos. They
			// are reset to placeholders here so stale images do not linger while new ones load.
			holder = (ViewHolder) convertView.getTag();
			holder.friendHeadImageView
					.setBackgroundResource(R.drawable.default_small);
			holder.userHeadImageView
					.setBackgroundResource(R.drawable.default_small);

			holder.userContentImageView
					.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
			holder.friendContentImageView
					.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);

			holder.userPhotoImageView.setImageResource(R.drawable.default_big);
			holder.friendPhotoImageView.setImageResource(R.drawable.default_big);

			holder.userHeadImageView
					.setImageResource(R.drawable.default_image);
			holder.friendHeadImageView
					.setImageResource(R.drawable.default_image);
		}

		final BaseComment model = list.get(position);
		Log.i("chen", "posi==" + position + "===" + model.getMessageContent()
				+ "===" + model.getUserName());
		// All visibility, text, images and click listeners for the row are set in hiddenLayout.
		hiddenLayout(model, holder, position);
		return convertView;
	}

	/**
	 * Created without a looper argument, so it is tied to the thread that builds the adapter;
	 * downloadVoice uses it only through post.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Holds two mirrored sets of views, friend side and user side; each row makes exactly one set
	 * visible.
	 */
	private class ViewHolder {
		ImageView friendContentImageView;
		TextView friendContentTextView;
		RoundImageView friendHeadImageView;
		TextView friendNameTextView;
		LinearLayout friendVoiceLayout;
		TextView friendVoiceTimeTextView;
		TextView replyTextView;

		ImageView userContentImageView;
		TextView userContentTextView;
		RoundImageView userHeadImageView;
		LinearLayout userVoiceLayout;
		TextView userVoiceTimeTextView;
		LinearLayout userPhotoLayout, friendPhotoLayout;
		RoundImageView userPhotoImageView, friendPhotoImageView;

		TextView timeTextView;
		RelativeLayout friendLayout, userLayout;
	}

	// 图片的显示
	private synchronized void setImageBitmap(final ImageView imageView,
			final BaseComment model) {
		// A cached bitmap is reused only if its soft reference still holds it and it is not
		// recycled; otherwise the entry is removed and the image reloaded.
		if (bitmapCache.containsKey(model.getUserID())) {
			SoftReference<Bitmap> softReference = bitmapCache.get(model
					.getUserID());
			Bitmap bitmap = softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapCache.remove(model.getUserID());
				loadImage(imageView, model);
			}
		} else {
			loadImage(imageView, model);
		}
		// The listener is attached even before the image loads. Tapping one's own avatar opens
		// CircleTabActivity; any other user's opens FriendInfoTabActivity with that user's id,
		// name and head image.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model.getUserID().equals(userID)) {
					Intent intent = new Intent(context, CircleTabActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							FriendInfoTabActivity.class);
					intent.putExtra("id", model.getUserID());
					intent.putExtra("name", model.getUserName());
					intent.putExtra("head", model.getUserImage());
					context.startActivity(intent);
				}
			}
		});
	}

	private void loadImage(final ImageView imageView, final BaseComment model) {
		// With no image path nothing loads and the placeholder set in getView stays.
		if (!TextUtils.isEmpty(model.getUserImage()))
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ model.getUserImage(), new ImageUtils.OnLoadFinishListener() {
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					if (bitmap != null) {
						// Only the first bitmap loaded for a user id is cached; later loads still
						// update the view but leave the cache entry as it is.
						if (!bitmapCache.containsKey(model.getUserID()))
							bitmapCache.put(model.getUserID(),
									new SoftReference<Bitmap>(bitmap));
						imageView.setImageBitmap(bitmap);
					}
				}
			}, true);
	}

	/**
	 * Chooses the time header, the row side and the message type, then shows exactly one of the
	 * text, voice or photo views for that side and wires its click listener.
	 */
	private void hiddenLayout(final BaseComment model,
			final ViewHolder viewHolder, final int posi) {
		Log.i("chen", "用户的头像是===" + ConstantParam.IP + model.getUserImage() + "---"
				+ posi);
		// The first row always shows its time; later rows show it only when computeData finds a
		// gap of more than five minutes since the previous row.
		if (posi == 0
				|| computeData(list.get(posi - 1).getCommentTime(), list.get(
						posi).getCommentTime())) {
			viewHolder.timeTextView.setVisibility(View.VISIBLE);
			viewHolder.timeTextView.setText(DateUtils.getChatDate(context,
					model.getCommentTime()));
		} else {
			viewHolder.timeTextView.setVisibility(View.GONE);
		}
		if (isleft) {
			viewHolder.replyTextView.setVisibility(View.VISIBLE);
			// Logged-out users go to LoginActivity, and replying to oneself shows a toast.
			// Otherwise the row's user id and name go to BaseCommentActivity.getPUserId and
			// SystemUtils.Keyboard is called.
			viewHolder.replyTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("xiao", "name==" + model.getPUserName());
					if (UserInfoUtils.isLogin(context)) {
						String userid = UserInfoUtils.getUserParam(context,
								"user_id");
						if (userid.equals(model.getUserID())) {
							TipUtils.showToast(context,
									R.string.friend_msg_reply_self);
						} else {
							BaseCommentActivity.getPUserId(model.getUserID(),
									model.getUserName());
							SystemUtils.Keyboard(context);
						}
					} else {
						// 未登录
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			setImageBitmap(viewHolder.friendHeadImageView, model);
			if (!TextUtils.isEmpty(model.getPUserID())) {
				// Integer.valueOf throws on a non-numeric parent id. A value of 0 or less means
				// the message is not a reply. If the parent id is empty, only the user name is
				// shown.
				int p_userid = Integer.valueOf(model.getPUserID());
				if (p_userid > 0) {
					// friend_msg_reply is formatted with the writer's name and then the parent's
					// name, and passed through Html.fromHtml so the resource may carry markup.
					String name = String.format(context
							.getString(R.string.friend_msg_reply), model
							.getUserName(),
							model.getPUserName());
					viewHolder.friendNameTextView.setText(Html.fromHtml(name));
				} else {
					viewHolder.friendNameTextView.setText(model.getUserName());
				}
			} else {
				viewHolder.friendNameTextView.setText(model.getUserName());
			}
			viewHolder.friendLayout.setVisibility(View.VISIBLE);
			viewHolder.userLayout.setVisibility(View.GONE);
			// Type "2" is voice and "0" is text; every other value is drawn as an image.
			if ("2".equals(model.getMessageType())) {
				viewHolder.friendContentTextView.setVisibility(View.GONE);
				viewHolder.friendVoiceLayout.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.VISIBLE);
				Log.i("yuan", "friend voice ==" + model.getMessageContent());
				viewHolder.friendPhotoLayout.setVisibility(View.GONE);
				viewHolder.friendVoiceTimeTextView.setText(getVoiceTime(model));
				viewHolder.friendVoiceLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playVoice(model,
										viewHolder.friendContentImageView, true);
							}
						});
			} else if ("0".equals(model.getMessageType())) {
				viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceLayout.setVisibility(View.GONE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
				EmotionUtils.replaceEmotion(viewHolder.friendContentTextView,
						model.getMessageContent());
				viewHolder.friendPhotoLayout.setVisibility(View.GONE);
			} else {
				this.setImageSize(viewHolder.friendPhotoImageView, model);
				// Content is a comma-separated path list. The second-to-last entry is shown, or
				// the only entry when there is one: "a.jpg,b.jpg,c.jpg" loads b.jpg. split returns
				// an empty array only for content made of commas alone, which the length check
				// skips.
				String[] images = model.getMessageContent().split(",");
				if (images.length != 0) {
					imageUtils.loadImage(Boolean.valueOf(true),
							viewHolder.friendPhotoImageView, ConstantParam.IP
									+ images[(images.length - 2 < 0 ? (images.length - 1)
											: (images.length - 2))], null);
				}
				// The row position goes to the listener so it can locate this image among all
				// image messages.
				viewHolder.friendPhotoImageView
						.setOnClickListener(new OnImageClickListener(posi));
				viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceLayout.setVisibility(View.GONE);
				viewHolder.friendContentTextView.setVisibility(View.GONE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.replyTextView.setVisibility(View.GONE);
			// Outside isleft mode, the logged-in user's own messages use the user side, which has
			// no name label.
			if (userID.equals(model.getUserID())) {
				viewHolder.friendLayout.setVisibility(View.GONE);
				viewHolder.userLayout.setVisibility(View.VISIBLE);
				setImageBitmap(viewHolder.userHeadImageView, model);
				if ("2".equals(model.getMessageType())) {
					viewHolder.userContentTextView.setVisibility(View.GONE);
					viewHolder.userVoiceLayout.setVisibility(View.VISIBLE);
					viewHolder.userVoiceTimeTextView
							.setVisibility(View.VISIBLE);
					viewHolder.userVoiceTimeTextView
							.setText(getVoiceTime(model));
					Log.i("chen", "user voice ==" + model.getMessageContent());
					viewHolder.userVoiceLayout
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(model,
											viewHolder.userContentImageView,
											true);
								}
							});
					viewHolder.userPhotoLayout.setVisibility(View.GONE);
				} else if ("0".equals(model.getMessageType())) {
					viewHolder.userContentTextView.setVisibility(View.VISIBLE);
					viewHolder.userVoiceLayout.setVisibility(View.GONE);
					viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);
					EmotionUtils.replaceEmotion(viewHolder.userContentTextView,
							model.getMessageContent());
					viewHolder.userPhotoLayout.setVisibility(View.GONE);
				} else {
					Log.i("yuan", "显示用户的信息===" + model.getMessageType()
							+ "===" + model.getMessageContent());
					this.setImageSize(viewHolder.userPhotoImageView, model);
					// A local image's content is already a file path, so it loads without the
					// server prefix and without splitting.
					if (model.isLocal()) {
						imageUtils.loadImage(Boolean.valueOf(true),
								viewHolder.userPhotoImageView, model
										.getMessageContent(), null);
					} else {
						String[] images = model.getMessageContent()
								.split(",");
						if (images.length != 0) {
							imageUtils.loadImage(Boolean.valueOf(true),
									viewHolder.userPhotoImageView,
									ConstantParam.IP
											+ images[(images.length - 2 < 0 ? (images.length - 1)
													: (images.length - 2))],
									null);
						}
					}
					viewHolder.userPhotoImageView
							.setOnClickListener(new OnImageClickListener(posi));
					viewHolder.userPhotoLayout.setVisibility(View.VISIBLE);
					viewHolder.userVoiceLayout.setVisibility(View.GONE);
					viewHolder.userContentTextView.setVisibility(View.GONE);
					viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);
				}
			} else {
				// Another user's message in normal mode: friend side, plain name, no reply-to
				// formatting.
				setImageBitmap(viewHolder.friendHeadImageView, model);
				viewHolder.friendNameTextView
						.setText(model.getUserName());
				viewHolder.friendLayout.setVisibility(View.VISIBLE);
				viewHolder.userLayout.setVisibility(View.GONE);
				if ("2".equals(model.getMessageType())) {
					viewHolder.friendContentTextView.setVisibility(View.GONE);
					viewHolder.friendVoiceLayout.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceTimeTextView
							.setVisibility(View.VISIBLE);
					Log.i("yuan", "friend voice ==" + model.getMessageContent());
					viewHolder.friendPhotoLayout.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView
							.setText(getVoiceTime(model));
					viewHolder.friendVoiceLayout
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									playVoice(model,
											viewHolder.friendContentImageView,
											true);
								}
							});
				} else if ("0".equals(model.getMessageType())) {
					viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceLayout.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
					EmotionUtils.replaceEmotion(viewHolder.friendContentTextView,
							model.getMessageContent());
					viewHolder.friendPhotoLayout.setVisibility(View.GONE);
				} else {
					this.setImageSize(viewHolder.friendPhotoImageView, model);
					// Same second-to-last-entry rule as the other image branches, so the row shows
					// the image OnImageClickListener lists for it.
					String[] images = model.getMessageContent().split(",");
					if (images.length != 0) {
						Log.i("chenzhao",
								"image is :"
										+ ConstantParam.IP
										+ images[(images.length - 2 < 0 ? (images.length - 1)
												: (images.length - 2))]);
						imageUtils.loadImage(Boolean.valueOf(true),
								viewHolder.friendPhotoImageView,
								ConstantParam.IP
										+ images[(images.length - 2 < 0 ? (images.length - 1)
												: (images.length - 2))], null);
					}
					viewHolder.friendPhotoImageView
							.setOnClickListener(new OnImageClickListener(posi));
					viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceLayout.setVisibility(View.GONE);
					viewHolder.friendContentTextView.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 图片点击事件监听器
	 * 
	 */
	private class OnImageClickListener implements View.OnClickListener {
		/**
		 * Adapter position of the tapped row, captured when the listener was created.
		 */
		private int imagePosi;

		public OnImageClickListener(int position) {
			imagePosi = position;
			Log.i("chen", "position is=====" + position);
		}

		@Override
		public void onClick(View v) {
			// posi counts image messages seen so far, so imageShowPosi becomes the tapped row's
			// index in smallList. With row types 0,1,2,1 and row 3 tapped, smallList has two
			// entries and imageShowPosi is 1.
			int posi = 0;
			ArrayList<String> smallList = new ArrayList<String>();
			int imageShowPosi = 0;
			// 收集所有图片消息的地址，并记录被点击图片在其中的下标
			for (int i = 0; i < list.size(); i++) {
				String type = list.get(i).getMessageType();
				// Only types whose last character is "1" are collected here, although hiddenLayout
				// draws any type other than "0" and "2" as an image.
				if (type.substring(type.length() - 1, type.length())
						.equals("1")) {
					if (i == imagePosi)
						imageShowPosi = posi;
					posi++;
					if (!list.get(i).isLocal()) {
						String[] images = list.get(i).getMessageContent()
								.split(",");
						// Remote entries use the same second-to-last rule as the displayed
						// thumbnail; local entries add their stored file path unchanged.
						smallList
								.add(ConstantParam.IP
										+ images[(images.length - 2 < 0 ? (images.length - 1)
												: (images.length - 2))]);
						Log.i("chenyuan", "图片的保存路径是===="
								+ ConstantParam.IP
								+ list.get(i).getMessageContent().split(",")[0]);
					} else {
						smallList.add(list.get(i).getMessageContent());
						Log.i("chenyuan", "图片的保存路径是===="
								+ list.get(i).getMessageContent());
					}
				}
			}
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("posi", imageShowPosi);
			intent.putStringArrayListExtra("list", smallList);
			intent.putExtra("islocal", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Parses both times with the same pattern and returns true only when the later time exceeds
	 * the earlier by more than 300000 ms. For 10:00:00 and 10:06:00 the gap is 360000 ms, which is
	 * true; exactly five minutes or a negative gap gives false.
	 */
	private boolean computeData(String pre_data, String next_data) {
		Log.i("chenyuan", "pre：" + pre_data + ",next:" + next_data);
		Date pre_date = FormatUtils.getFormatDate(
				"yyyy-MM-dd HH:mm:ss", pre_data);
		Date next_Date = FormatUtils.getFormatDate(
				"yyyy-MM-dd HH:mm:ss", next_data);
		long result = next_Date.getTime() - pre_date.getTime();
		// 当聊天时间差超过5分钟的时候，时间信息要显示
		if (result > 5 * 60 * 1000L) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 播放语音
	 */
	private void playVoice(final BaseComment model, final ImageView imageView,
			boolean isDis) {
		try {
			// Before a new clip starts, the previously playing icon is set back to a static frame.
			if (playImageView != null) {
				if (model.getUserID().equals(
						UserInfoUtils.getUserParam(context, "user_id"))) {
					playImageView
							.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
				} else {
					playImageView
							.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
				}
			}
			// Only a player that is still playing gets stopped and reset. One that has finished
			// is released and replaced by a new MediaPlayer further down.
			if (player != null && player.isPlaying()) {
				player.stop();
				player.reset();
				animationDrawable.stop();
			}
			// A local clip's content is its file path. A remote clip is looked up in
			// VOICE_CACHE_DIR under the last "/" segment of its content, the same name
			// downloadVoice saves it under.
			String voicePath = "";
			if (model.isLocal()) {
				voicePath = model.getMessageContent();
			} else {
				String[] array = model.getMessageContent().split("/");
				voicePath = ConstantParam.VOICE_CACHE_DIR
						+ array[array.length - 1];
				Log.i("xiao", "voicePath==" + voicePath);
			}
			File file = new File(voicePath);
			// A missing file triggers a download only when isDis is true. DisplayTask calls back
			// with isDis false, so a file still missing after download shows play_failed instead
			// of downloading again.
			if (!file.exists()) {
				if (!model.isLocal() && isDis) {
					playMsgID = model.getMessageContent();
					Log.i("chen", "play msg id===" + playMsgID);
					downloadVoice(model, imageView);
				} else {
					TipUtils.showToast(context, R.string.play_failed);
				}
				return;
			}
			// Only a message other than the one recorded starts playback; tapping the recorded
			// message again clears playMsgID, and the player was already stopped above.
			final boolean isEquals = playMsgID.equals(model.getMessageContent());
			if (!isEquals && file.exists()) {
				playImageView = imageView;
				playMsgID = model.getMessageContent();
				Log.i("xiao", "playMsgID==" + playMsgID);
				if (player != null) {
					player.release();
				}
				// Each playback gets a new player, and prepare blocks until the file is ready, so
				// start follows directly.
				player = new MediaPlayer();
				if (model.getUserID().equals(
						UserInfoUtils.getUserParam(context, "user_id"))) {
					imageView.setBackgroundResource(R.drawable.im_voice_play_to);
				} else {
					imageView
							.setBackgroundResource(R.drawable.im_voice_play_friend);
				}
				player.setDataSource(voicePath);
				AudioManager am = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				player.setVolume(am.getStreamVolume(AudioManager.STREAM_MUSIC),
						am.getStreamVolume(AudioManager.STREAM_MUSIC));
				player.prepare();
				player.start();
				// The cast holds only if the im_voice_play_to and im_voice_play_friend resources
				// just set are animation lists.
				animationDrawable = (AnimationDrawable) imageView
						.getBackground();
				animationDrawable.start();
				// On completion playMsgID is cleared so the next tap on this message plays it
				// again, and the icon returns to its static frame.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						animationDrawable.stop();
						playMsgID = "";
						if (model.getUserID().equals(
								UserInfoUtils.getUserParam(context,
										"user_id"))) {
							imageView
									.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
						} else {
							imageView
									.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
						}
					}
				});
			} else {
				playMsgID = "";
			}
		} catch (Exception e) {
			// Any failure, including a bad data source or a failed prepare, releases and nulls the
			// player, so the next call starts with a fresh one.
			if (player != null) {
				try {
					player.stop();
				} catch (IllegalStateException ignored) {
				}
				player.release();
				player = null;
			}
			if (model.getUserID().equals(
					UserInfoUtils.getUserParam(context, "user_id"))) {
				imageView
						.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
			} else {
				imageView
						.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
			}
			TipUtils.showToast(context, R.string.play_failed);
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the handler's thread once a voice download finishes, to clear the pending entry and
	 * play the clip if it is still wanted.
	 */
	private class DisplayTask implements Runnable {
		BaseComment model;
		ImageView imageView;

		public DisplayTask(BaseComment model, ImageView imageView) {
			this.model = model;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Removed on the adapter's thread, the one that adds to map.
			map.remove(model.getMessageContent());
			// Plays only if no other message was tapped during the download. Clearing playMsgID
			// first makes isEquals false in playVoice, so the clip starts and is not treated as a
			// stop tap.
			if (playMsgID.equals(model.getMessageContent())) {
				playMsgID = "";
				playVoice(model, imageView, false);
			}
		}
	}

	/**
	 * 下载语音
	 * 
	 * @param model
	 * @param imageView
	 */
	private void downloadVoice(final BaseComment model, final ImageView imageView) {
		final String path = model.getMessageContent();
		// A path stays in map while it downloads, so a repeat tap starts no second download.
		if (!map.containsKey(path)) {
			map.put(path, path);
			TipUtils.showProgressDialog(context, R.string.voice_down_load);
			// The download runs off the calling thread. It saves from the server prefix plus path
			// to the cache name playVoice expects, then posts DisplayTask whatever the download's
			// outcome.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] words = path.split("/");
					ImageUtils.downloadImage(ConstantParam.IP
							+ path, ConstantParam.VOICE_CACHE_DIR
							+ words[words.length - 1]);

					TipUtils.dismissProgressDialog();
					handler.post(new DisplayTask(model, imageView));
				}
			}).start();
		}
	}

	/**
	 * 计算图片大小，图片命名时携带了图片的宽高信息，故可以采用该种方法
	 * 
	 * @param imageView
	 * @param model
	 */
	private void setImageSize(ImageView imageView, BaseComment model) {
		// The target width is half the screen; the height follows from the image's proportions, or
		// from the 4:3 default when the size cannot be found.
		int width = ScreenUtils.getScreenWidth(context) / 2;
		int height = 0;
		if (model.isLocal()) {
			File file = new File(model.getMessageContent());
			if (file.exists()) {
				// 计算bitmap大小
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inJustDecodeBounds reads only the dimensions, so no pixel memory is allocated. A
				// missing local file leaves the view's layout params untouched.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(model.getMessageContent(), options);
				int bitmapWidth = options.outWidth;
				int bitmapHeigt = options.outHeight;
				// 计算缩放比
				float scale = bitmapWidth / (float) width;
				int sampleSize = 1;
				// Images narrower than the target keep their own size, and wider ones are divided
				// by the rounded ratio. With a 540px target, 2000x1500 gives scale 3.70, sample 4,
				// 500x375, and 300x200 stays 300x200.
				if (scale < 1) {
					sampleSize = 1;
				} else {
					sampleSize = Math.round(scale);
				}
				height = bitmapHeigt / sampleSize;
				width = bitmapWidth / sampleSize;
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						width, height);
				imageView.setLayoutParams(lParams);
			}
		} else {
			Log.i("chenyuan", "content is==" + model.getMessageContent());
			String[] images = model.getMessageContent().split(",");
			Log.i("chen", "images length ===" + images.length);
			if (images.length != 0) {
				// The size is read from the last entry's name in the form prefix_WIDTHxHEIGHT.ext.
				// With a 540px target, "abc_400x300.jpg" gives scale 0.74 and height 405.
				// Non-numeric parts make Integer.valueOf throw.
				String image = images[images.length - 1];
				Log.i("chen", "image1==" + image);
				String[] array = image.split("_");
				if (array.length == 2) {
					image = array[1];
					Log.i("chen", "image2==" + image);
					array = image.split("\\.")[0].split("x");
					if (array.length == 2) {
						int bitmapWidth = Integer.valueOf(array[0]);
						int bitmapHeigt = Integer.valueOf(array[1]);
						float scale = bitmapWidth / (float) width;
						height = (int) (bitmapHeigt / scale);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
								width, height);
						imageView.setLayoutParams(lParams);
					} else {
						setDefaultSize(imageView, width);
					}
				} else {
					setDefaultSize(imageView, width);
				}
			} else {
				setDefaultSize(imageView, width);
			}
		}
	}

	/**
	 * 设置默认的图片大小
	 * 
	 * @param imageView
	 * @param width
	 */
	private void setDefaultSize(ImageView imageView, int width) {
		int height;
		// Divides before multiplying, so the remainder is lost: a width of 540 gives 405, and 541
		// also gives 405.
		height = width / 4 * 3;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				width, height);
		imageView.setLayoutParams(lParams);
	}

	// 获得语音时长信息
	private String getVoiceTime(BaseComment model) {
		// A local clip uses its stored duration. A remote clip reads the seconds from a last path
		// segment like "abc_12.amr", giving "12'". A segment without exactly one underscore or
		// without a dot after it gives "0'".
		String voiceTime = "";
		if (model.isLocal()) {
			voiceTime = model.getVoiceTime() + "'";
		} else {
			String[] split = model.getMessageContent().split("/");
			Log.i("xiaoyu", "split is====" + split[split.length - 1]);
			String[] array = split[split.length - 1].split("_");
			if (array.length == 2) {
				split = array[1].split("\\.");
				if (split.length > 1) {
					voiceTime = split[0];
					return voiceTime + "'";
				} else {
					return "0" + "'";
				}
			} else {
				return "0" + "'";
			}
		}
		return voiceTime;
	}
}
