/*
 * Renders chat messages as list rows, picking one of six row layouts from a message's media kind
 * (text, image or voice) and its direction (own messages on the right, the friend's on the left).
 * Binding a row also drives sending: own rows in the sending state hand a task to the message
 * service binder, failed rows offer a resend dialog, and sent friend voice rows pass their id and
 * content to the binder's addVoiceTask. Avatars for both sides are loaded once and cached in two
 * shared bitmaps, with loading flags that stop repeated loads. A shared MediaPlayer, animation and
 * playing message id track voice playback across rows, so one clip plays at a time. New messages
 * arrive through notifyListChanged, which caps the list length.
 */
package com.pelsatra.zx.app.yuyao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.CircleTabActivity;
import com.pelsatra.zx.app.yuyao.FriendInfoTabActivity;
import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.MessageModel;
import com.pelsatra.zx.app.yuyao.service.MessageService;
import com.pelsatra.zx.app.yuyao.service.SendModel;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.EmotionUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.RoundImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面消息列表
 * **/
public class MessageListAdapter extends SimpleBaseAdapter<MessageModel> {
	/**
	 * Cached avatars: right for the user's own messages, left for the friend's; once set,
	 * loadHeadImage shows them directly instead of loading again.
	 */
	private Bitmap rightBitmap, leftBitmap;

	/**
	 * Set while an avatar load for that side is running, so binding many rows starts one load per
	 * side; reset to false when a load returns null so a later bind can retry.
	 */
	private boolean isLeftLoadding = false, isRightLoadding = false;
	/**
	 * width is a quarter of the screen width and height a sixth of the screen height; both are
	 * used as image load sizes, and width is the target width in setImageSize.
	 */
	private int width = 0, height = 0;
	/**
	 * Voice icon of the row last started; its tag holds that message's from value so the icon can
	 * be reset to the matching static frame when another clip is clicked.
	 */
	private ImageView playImageView;
	/**
	 * Id of the clip being played, empty when none plays; getView compares each voice row against
	 * it to stop or restart the shared animation after rows are recycled.
	 */
	private String playMsgID = "";
	private MediaPlayer player;
	/**
	 * Animation of the playing icon, shared so a rebound row or a new click can stop it.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * One resend dialog is kept; opening another dismisses the one showing.
	 */
	private Dialog dialog = null;
	private MessageService.TaskBinder binder;
	private String friendHeadImage;
	/**
	 * Upper bound on rows kept by notifyListChanged.
	 */
	private int maxMessageSize = 40;

	public MessageListAdapter(Context context, List<MessageModel> list, MessageService.TaskBinder binder, String friendHeadImage) {
		super(context, list);
		this.binder = binder;
		this.friendHeadImage = friendHeadImage;
		// Sizes are computed once; for example a 1080x1920 screen gives width 270 and height 320.
		width = ScreenUtils.getScreenWidth(context) / 4;
		height = ScreenUtils.getScreenHeight(context) / 6;
		player = new MediaPlayer();
		Log.i("yuan", "width===" + width + "===height===" + height);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns: media type 0 to 2 times two, plus from 0
		// or 1, gives 0 to 5.
		return 6;
	}

	public void setUserBitmap(Bitmap bitmap) {
		this.rightBitmap = bitmap;
		// A null bitmap clears the cache without a redraw; a non-null one redraws so every own row
		// shows it.
		if (rightBitmap != null) {
			notifyDataSetChanged();
		}
	}

	public void setFriendBitmap(Bitmap bitmap) {
		this.leftBitmap = bitmap;
		if (leftBitmap != null) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Media type and from are stored as digit strings and parsed here, so a non-digit value
		// throws NumberFormatException; for example an image from the friend gives 1 * 2 + 1 = 3,
		// the left image layout.
		int type = Integer.valueOf(list.get(position).getMessageMediaType());
		return type * 2 + Integer.valueOf(list.get(position).getMessageFrom());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the holder for this row's type gets assigned; the other two stay null and are not
		// touched on that type's path.
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		VoiceHolder voiceHolder = null;
		int type = getItemViewType(position);
		Log.i("chen", "type is===" + type);
		final MessageModel model = list.get(position);
		// A new row inflates its layout and stores a holder in the tag; a recycled one reuses that
		// holder, since ListView only passes back a view of the same view type.
		if (convertView == null) {
			switch (type) {
				case 0:
				case 1:
					textHolder = new TextHolder();
					if (type == 0) {
						convertView = View.inflate(context, R.layout.item_msg_text_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_text_left, null);
					}
					textHolder.contentTextView = getView(convertView, R.id.tv_content);
					textHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					textHolder.headImageView = getView(convertView, R.id.img_user_head);
					textHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					textHolder.timeTextView = getView(convertView, R.id.tv_time);
					convertView.setTag(textHolder);
					Log.i("chen", "加载convertView====textHolder=" + convertView);
					break;
				case 2:
				case 3:
					imageHolder = new ImageHolder();
					if (type == 2) {
						convertView = View.inflate(context, R.layout.item_msg_image_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_image_left, null);
					}
					imageHolder.headImageView = getView(convertView, R.id.img_user_head);
					imageHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					imageHolder.contentImageView = getView(convertView, R.id.img_content);
					imageHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					imageHolder.timeTextView = getView(convertView, R.id.tv_time);
					// Rounds the picture's corners by 10dp.
					imageHolder.contentImageView.setRectAdius(DensityUtils.dip2px(context, 10));
					convertView.setTag(imageHolder);
					Log.i("chen", "加载convertView====imageHolder=" + convertView);
					break;
				case 4:
				case 5:
					voiceHolder = new VoiceHolder();
					if (type == 4) {
						convertView = View.inflate(context, R.layout.item_msg_voice_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_voice_left, null);
					}
					voiceHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					voiceHolder.headImageView = getView(convertView, R.id.img_user_head);
					voiceHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					voiceHolder.timeTextView = getView(convertView, R.id.tv_time);
					voiceHolder.voiceImageView = getView(convertView, R.id.img_content);
					voiceHolder.voiceLayout = getView(convertView, R.id.ll_voice);
					voiceHolder.voiceTimeTextView = getView(convertView, R.id.tv_voice_time);
					voiceHolder.voiceListenImageView = getView(convertView, R.id.img_voice_read);
					convertView.setTag(voiceHolder);
					Log.i("chen", "加载convertView====voiceHolder=" + convertView);
					break;
			}
		} else {
			switch (type) {
				case 0:
				case 1:
					textHolder = (TextHolder) convertView.getTag();
					break;
				case 2:
				case 3:
					imageHolder = (ImageHolder) convertView.getTag();
					// A recycled image row gets the placeholder back so the previous message's
					// picture does not linger while the new one loads.
					imageHolder.contentImageView.setImageResource(R.drawable.default_big);
					break;
				case 4:
				case 5:
					voiceHolder = (VoiceHolder) convertView.getTag();
					// A recycled voice row hides the unread marker; it is shown again below only
					// for a sent friend clip not yet listened to.
					voiceHolder.voiceListenImageView.setVisibility(View.GONE);
					break;
			}
		}
		Log.i("chen", "加载数据====" + convertView);
		int sendState = Integer.valueOf(model.getMessageSendState());
		// All three holders extend BaseHolder, so the time and head views are bound here once for
		// every type.
		BaseHolder holder = (BaseHolder) convertView.getTag();
		if (isTimeShow(position)) {
			holder.timeTextView.setVisibility(View.VISIBLE);
			holder.timeTextView.setTextColor(context.getResources().getColor(R.color.white));
			holder.timeTextView.setText(DateUtils.getChatDate(context, model.getMessageTime()));
		} else {
			holder.timeTextView.setVisibility(View.GONE);
		}
		// 头像点击事件
		holder.headImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An even type is the user's own message.
				if (type % 2 == 0) {
					// 点击了自己的头像
					Intent intent = new Intent(context, CircleTabActivity.class);
					context.startActivity(intent);
				} else {
					// 点击好友的头像
					if (!model.getReceiverID().equals("0")) {
						Intent intent = new Intent(context, FriendInfoTabActivity.class);
						intent.putExtra("id", model.getReceiverID());
						intent.putExtra("name", model.getReceiverName());
						intent.putExtra("head", model.getReceiverImage());
						context.startActivity(intent);
					}

				}
			}

		});
		// 设置消息内容
		switch (type) {
			case 0:
			case 1:
				EmotionUtils.replaceEmotion(textHolder.contentTextView, model.getMessageContent());
				switch (sendState) {
					case 1:// 发送中
						textHolder.stateProgressBar.setVisibility(View.VISIBLE);
						textHolder.faildTextView.setVisibility(View.GONE);
						// Sending is started from binding: each time an own row in state 1 is
						// bound, sendMessage adds a task to the binder.
						if (type == 0) {
							sendMessage(model);
						}
						break;
					case 2:// 发送成功
						textHolder.stateProgressBar.setVisibility(View.GONE);
						textHolder.faildTextView.setVisibility(View.GONE);
						break;
					case 3:// 发送失败
						Log.i("down", "发送失败的id====="+model.getMsgID());
						textHolder.stateProgressBar.setVisibility(View.GONE);
						textHolder.faildTextView.setVisibility(View.VISIBLE);
						// Kept in finals so the click handler updates this row's views when the
						// resend starts.
						final ProgressBar progressBar = textHolder.stateProgressBar;
						final TextView textView = textHolder.faildTextView;
						textHolder.faildTextView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showResendDialog(textView, progressBar, model);
							}
						});
						break;
				}
				Log.i("chen", "初始化完成==textHolder==" + convertView);
				loadHeadImage(type, textHolder, model);
				break;
			case 2:
			case 3:
				Log.i("yuan", "width===" + width + "===height===" + height);
				// Sizes the view before the image loads so the row has its final height.
				setImageSize(imageHolder.contentImageView, model.getMessageContent(), type);
				switch (sendState) {
					case 1:// 发送中
						imageHolder.faildTextView.setVisibility(View.GONE);
						imageHolder.stateProgressBar.setVisibility(View.VISIBLE);
						if (type == 2) {
							sendMessage(model);
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width, height,
									null);
						} else {
							// Friend image content is a '|'-separated list of server paths; the
							// last entry is shown, prefixed with ConstantParam.IP, so
							// "a.jpg|b.jpg" shows IP + "b.jpg".
							String[] images = model.getMessageContent().split("\\|");
							Log.i("yuan", "显示的图片地址===" + ConstantParam.IP + images[images.length - 1]);
							imageUtils.loadImage(false, imageHolder.contentImageView, ConstantParam.IP + images[images.length - 1], width,
									height, null);
						}
						break;
					case 2:// 发送成功
						imageHolder.faildTextView.setVisibility(View.GONE);
						if (type == 2) {
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width, height,
									null);
						} else {
							String[] images = model.getMessageContent().split("\\|");
							Log.i("yuan", "显示的图片地址===" + ConstantParam.IP + images[images.length - 1]);
							imageUtils.loadImage(false, imageHolder.contentImageView, ConstantParam.IP + images[images.length - 1], width,
									height, null);
						}

						break;
					case 3:// 发送失败
						imageHolder.faildTextView.setVisibility(View.VISIBLE);
						imageHolder.stateProgressBar.setVisibility(View.GONE);
						// A failed own image still shows its local file; a failed friend image
						// keeps the placeholder.
						if (type == 2) {
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width, height,
									null);
						}
						final ProgressBar pd = imageHolder.stateProgressBar;

						final TextView textView = imageHolder.faildTextView;
						imageHolder.faildTextView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showResendDialog(textView, pd, model);
							}
						});
						break;
				}
				Log.i("chen", "初始化完成==imageHolder==" + convertView);
				// 设置监听
				imageHolder.contentImageView.setOnClickListener(new OnChatImageClickListener(position));
				loadHeadImage(type, imageHolder, model);
				break;
			case 4:
			case 5:
				// 语音播放动画
				if (!model.getMsgID().equals(playMsgID)) {
					// 停止播放
					if (animationDrawable != null) {
						animationDrawable.stop();
					}
				} else {
					// 重新设置播放状态
					if (voiceHolder.voiceImageView.getBackground() instanceof AnimationDrawable) {
						// When this row is the playing clip, the AnimationDrawable on its icon
						// background is taken as the shared animation and restarted.
						animationDrawable = (AnimationDrawable) voiceHolder.voiceImageView.getBackground();
						animationDrawable.start();
					}
				}
				// 设置语音时长
				Log.i("yuan", "voice time is===" + model.getMessageTime());
				// Remark holds the voice length, shown with a trailing apostrophe; sendMessage
				// also passes it as the voice time.
				voiceHolder.voiceTimeTextView.setText(model.getRemark()+ "'");
				// 设置状态
				switch (sendState) {
					case 1:// 发送中
						voiceHolder.stateProgressBar.setVisibility(View.VISIBLE);
						voiceHolder.faildTextView.setVisibility(View.GONE);
						if (type == 4) {
							sendMessage(model);
						}
						break;
					case 2:// 发送成功
						voiceHolder.stateProgressBar.setVisibility(View.GONE);
						voiceHolder.faildTextView.setVisibility(View.GONE);
						if (type == 5) {
							// The unread marker shows until the clip is first clicked.
							if (!model.isListene()) {
								voiceHolder.voiceListenImageView.setVisibility(View.VISIBLE);
							}
							// Called on every bind of a sent friend clip, with its id and content
							// path.
							binder.addVoiceTask(model.getMsgID(), model.getMessageContent());
						}
						break;
					case 3:// 发送失败
						voiceHolder.stateProgressBar.setVisibility(View.GONE);
						voiceHolder.faildTextView.setVisibility(View.VISIBLE);
						final ProgressBar progressBar1 = voiceHolder.stateProgressBar;
						final TextView textView1 = voiceHolder.faildTextView;
						voiceHolder.faildTextView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								showResendDialog(textView1, progressBar1, model);
							}
						});
						break;
				}
				final ImageView imageView = voiceHolder.voiceImageView;
				final ImageView voiceListenImageView = voiceHolder.voiceListenImageView;
				voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (type == 5) {
							// 更新语音已读状态
							if (!model.isListene()) {
								model.setListene(true);
								MessageManager.getInstance(context).updateVoiceListeneState(model.getMsgID());
								voiceListenImageView.setVisibility(View.GONE);
							}
						}

						try {
							// Resets the last started icon to its static frame: tag 0 picks the
							// right icon, anything else the left.
							if (playImageView != null) {
								int userType = (Integer) playImageView.getTag();
								if (userType == 0) {
									playImageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
								} else {
									playImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
								}
							}
							// Any clip still playing is stopped first, so a click on it acts as
							// stop.
							if (player != null && player.isPlaying()) {
								player.stop();
								player.reset();
								animationDrawable.stop();
							}
							String voicePath = "";
							// Own clip content is a local path; a friend clip is found by its last
							// '/' segment in VOICE_CACHE_DIR, so ".../v/123.amr" plays
							// VOICE_CACHE_DIR + "123.amr".
							if (type == 4) {
								voicePath = model.getMessageContent();
							} else {
								String[] paths = model.getMessageContent().split("/");
								voicePath = ConstantParam.VOICE_CACHE_DIR + paths[paths.length - 1];
							}
							File file = new File(voicePath);
							// Clicking the clip that is playing finds its id equal to playMsgID
							// and falls to the else branch, leaving it stopped; a missing file
							// also plays nothing.
							if (!playMsgID.equals(model.getMsgID()) && file.exists()) {
								playImageView = imageView;
								playImageView.setTag(Integer.valueOf(model.getMessageFrom()));
								playMsgID = model.getMsgID();
								// Each clip gets a new player instance.
								player = new MediaPlayer();

								if (type == 4) {// 播放向右的动画
									imageView.setBackgroundResource(R.drawable.im_voice_play_to);
								} else {// 播放向左的动画
									imageView.setBackgroundResource(R.drawable.im_voice_play_friend);
								}
								player.setDataSource(voicePath);
								player.prepare();
								player.start();
								// The background was just set to an animation resource, which this
								// cast expects.
								animationDrawable = (AnimationDrawable) imageView.getBackground();
								animationDrawable.start();
								// On completion the icon returns to its static frame and playMsgID
								// is cleared so the next click plays again.
								player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// 语音播放完毕恢复静态图标
										animationDrawable.stop();
										playMsgID = "";
										if (type == 4) {
											imageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
										} else {
											imageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
										}
									}
								});
							} else {
								playMsgID = "";
							}
						} catch (Exception e) {
							// Any failure in preparing or starting ends with the player stopped,
							// released and set to null.
							if (player != null) {
								player.stop();
								player.release();
								player = null;
							}
							e.printStackTrace();
						}
					}
				});
				Log.i("chen", "初始化完成==voiceHolder==" + convertView);
				loadHeadImage(type, voiceHolder, model);
				break;
		}
		Log.i("chen", "======加载convertView====" + convertView);
		return convertView;
	}

	/**
	 * The dialog is the screen width less 60dp; resend dismisses it and calls resendMessage,
	 * cancel only dismisses.
	 */
	protected void showResendDialog(final TextView textView, final ProgressBar progressBar, final MessageModel model) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_send_message, null);
		TextView sendTextView = ViewHelper.getView(view, R.id.tv_dialog_resend);
		TextView cancelTextView = ViewHelper.getView(view, R.id.tv_dialog_cancel);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60);
		dialog.getWindow().setAttributes(attributes);
		sendTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				resendMessage(textView, progressBar, model);
			}
		});

		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 往任务队列存放一任务
	 */
	private void sendMessage(MessageModel model) {
		SendModel sendModel = new SendModel();
		// Text is URL-encoded into content with an empty file path; image and voice carry their
		// content as the file path and empty content.
		if(model.getMessageMediaType().equals("0")){
			sendModel.setContent(URLEncoder.encode(model.getMessageContent()));
			sendModel.setFilePath("");
		}else{
			sendModel.setContent("");
			sendModel.setFilePath(model.getMessageContent());
		}
		// The message id goes in as the task key.
		sendModel.setKey(model.getMsgID());
		sendModel.setReUserID(model.getReceiverID());
		sendModel.setType(model.getMessageMediaType());
		sendModel.setVoiceTime(model.getRemark());
		sendModel.setUserID(model.getUserID());
		binder.addTask(sendModel);
	}

	private void loadHeadImage(int type, final BaseHolder holder, final MessageModel model) {
		// Even types show the user's avatar; its address comes from the stored user_image
		// parameter, decoded and prefixed with ConstantParam.IP, not from the model.
		if (type % 2 == 0) {
			if (rightBitmap != null) {
				holder.headImageView.setImageBitmap(rightBitmap);
			} else if (!isRightLoadding) {
				isRightLoadding = true;
				Log.i("yuan", "用户的头像====" + ConstantParam.IP + model.getUserHeadImage());
				String userImage = UserInfoUtils.getUserParam(context, "user_image");
				imageUtils.loadImage(holder.headImageView, ConstantParam.IP + DecodeUtils.decode(userImage),
						new ImageUtils.OnLoadFinishListener() {

							@Override
							public void onLoadFinishListener(Bitmap arg0) {
								// A null result clears the flag so a later bind retries; a bitmap
								// is cached and the list redrawn so every own row picks it up.
								if (arg0 == null) {
									isRightLoadding = false;
								} else {
									rightBitmap = arg0;
									holder.headImageView.setImageBitmap(rightBitmap);
									notifyDataSetChanged();
								}
							}
						}, true);
			}
		} else {
			if (leftBitmap != null) {
				holder.headImageView.setImageBitmap(leftBitmap);
			} else if (!isLeftLoadding) {
				isLeftLoadding = true;
				// A receiver id of "0" gets the app logo from Config at once, with no load.
				if (model.getReceiverID().equals("0")) {
					Log.i("yuan", "好友的头像====null====");
					leftBitmap = BitmapFactory.decodeResource(context.getResources(), Config.getLogoID());
					holder.headImageView.setImageBitmap(leftBitmap);
				} else {
					Log.i("yuan", "好友的头像====" + ConstantParam.IP + model.getReceiverImage());
					imageUtils.loadImage(holder.headImageView, ConstantParam.IP + model.getReceiverImage(),
							new ImageUtils.OnLoadFinishListener() {

								@Override
								public void onLoadFinishListener(Bitmap arg0) {
									if (arg0 == null) {
										isLeftLoadding = false;
									} else {
										leftBitmap = arg0;
										holder.headImageView.setImageBitmap(leftBitmap);
										notifyDataSetChanged();
									}
								}
							}, true);
				}
			}
		}
	}

	/**
	 * Casts to whatever type the caller assigns to; a mismatch throws ClassCastException at that
	 * assignment.
	 */
	private <T> T getView(View view, int id) {
		return (T) view.findViewById(id);
	}

	public void notifyListChanged(ListView listView, MessageModel model) {
		// Drops the oldest rows until fewer than 40 remain, then adds one; 45 rows lose 6, leaving
		// 39 + 1 = 40. The view then scrolls to the new last row.
		while (list.size() >= maxMessageSize) {
			list.remove(0);
		}
		list.add(model);
		notifyDataSetChanged();
		listView.setSelection(list.size() - 1);
	}

	// 设置图片大小
	private void setImageSize(ImageView imageView, String msg, int type) {
		// Own images read only the file's bounds and shrink by a rounded whole factor; with width
		// 270, 1000x800 gives rate 3.70, factor 4, view 250x200; anything narrower than 270 keeps
		// factor 1.
		if (type == 2) {
			File file = new File(msg);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(msg, options);
				int bitmapWidth = options.outWidth;
				int bitmapHeight = options.outHeight;
				float rate = (float) bitmapWidth / width;
				int size = 0;
				if (rate < 1) {
					size = 1;
				} else {
					size = Math.round(rate);
				}
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(bitmapWidth / size, bitmapHeight / size);
				imageView.setLayoutParams(lParams);
			}
		} else {
			// Friend images encode their size in the last path as name_WxH.ext; "p_600x400.jpg"
			// gives 600 and 400, rate 600/270 = 2.22, view 270x180. Other shapes leave the layout
			// unchanged.
			String[] images = msg.split("\\|");
			String image = images[images.length - 1];
			Log.i("chen", "image1==" + image);
			images = image.split("_");
			if (images.length == 2) {
				image = images[1];
				Log.i("chen", "image2==" + image);
				images = image.split("\\.")[0].split("x");
				if (images.length == 2) {
					int bitmapWidth = Integer.valueOf(images[0]);
					int bitmapHeight = Integer.valueOf(images[1]);
					float rate = (float) bitmapWidth / width;
					Log.i("chenyuan", "bitmap size is:width=" + bitmapWidth + ",height=" + bitmapHeight);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (bitmapWidth / rate),
							(int) (bitmapHeight / rate));
					imageView.setLayoutParams(lParams);
				}
			}
		}

	}

	/**
	 * Switches the row to the sending look at once and queues the task; the model's state is not
	 * changed here.
	 */
	private void resendMessage(final TextView textView, final ProgressBar progressBar, MessageModel model) {
		textView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		sendMessage(model);
	}

	/**
	 * Shows the time on the first row or when more than 5000 ms passed since the row above;
	 * 12:00:00 then 12:00:04 hides it, 12:00:06 shows it.
	 */
	private boolean isTimeShow(int position) {
		if (position == 0 || !isTime5(position)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads both times with pattern yyyy-MM-dd HH:mm:ss; needs position of 1 or more, which
	 * isTimeShow ensures by checking position 0 first.
	 */
	private boolean isTime5(int position) {
		Log.i("chenyuan", "time1===" + list.get(position).getMessageTime());
		Log.i("chenyuan", "time2===" + list.get(position - 1).getMessageTime());
		Date nextDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position).getMessageTime());
		Date preDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position - 1).getMessageTime());
		return nextDate.getTime() - preDate.getTime() <= 5000;
	}

	/**
	 * 消息图片点击事件
	 */
	private class OnChatImageClickListener implements View.OnClickListener {
		/**
		 * Position of the clicked row in the adapter's list.
		 */
		int position;

		private OnChatImageClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Builds the browser lists from every image message in order; imageShowPosi is the
			// clicked image's index among images, so rows [text, image, image] clicked at 2 give
			// 1.
			ArrayList<String> smallList = new ArrayList<String>();
			ArrayList<String> bigList = new ArrayList<String>();
			String[] split;
			int count = 0, imageShowPosi = 0;
			// 重新构造列表
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getMessageMediaType().equals("1")) {
					
					if(i == position){
						imageShowPosi = count;
						Log.i("chenyuan", "当前显示的图片是应该显示的图片========" + i);
					}
					count++;
					// A friend image adds its last '|' entry as the small picture and its second
					// entry as the big one when there are two or more; own images add the local
					// path and an empty big entry.
					if (list.get(i).getMessageFrom().equals("1")) {
						split = list.get(i).getMessageContent().split("\\|");
						smallList.add(ConstantParam.IP + split[split.length - 1]);
						if (split.length > 1) {
							bigList.add(ConstantParam.IP + split[1]);
						}
						Log.i("chenyuan", "图片的保存路径是====" + ConstantParam.IP + split[split.length - 1]);
					} else {
						smallList.add(list.get(i).getMessageContent());
						bigList.add("");
						Log.i("chenyuan", "图片的保存路径是====" + list.get(i).getMessageContent());
					}
				}
			}
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("posi", imageShowPosi);
			intent.putStringArrayListExtra("list", smallList);
			intent.putStringArrayListExtra("big", bigList);
			intent.putExtra("islocal", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Views every row type has: time header, failed label, sending bar and avatar.
	 */
	private class BaseHolder {
		protected TextView timeTextView, faildTextView;
		protected ProgressBar stateProgressBar;
		protected RoundImageView headImageView;
	}

	/**
	 * 文字信息
	 */
	private class TextHolder extends BaseHolder {
		TextView contentTextView;
	}

	/**
	 * 图片信息
	 */
	private class ImageHolder extends BaseHolder {
		RoundImageView contentImageView;
	}

	/**
	 * 语音信息
	 */
	private class VoiceHolder extends BaseHolder {
		/**
		 * The layout is the click target, the image shows the static or animated icon, and
		 * voiceListenImageView is the unread marker.
		 */
		LinearLayout voiceLayout;
		ImageView voiceImageView;
		TextView voiceTimeTextView;
		ImageView voiceListenImageView;
	}
}
