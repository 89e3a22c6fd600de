/*
 * Binds a list of BaseComment items into chat-style rows built from the item_base_comment layout,
 * and plays their voice clips. getView creates or recycles a row and hands it to hiddenLayout.
 * hiddenLayout picks the friend or the user half of the row, shows a time header when comments are
 * more than five minutes apart, and fills in text, voice or photo content by message type. Avatars
 * go through a soft-reference cache keyed by user id, and photos are sized by setImageSize before
 * loading. Voice playback shares one MediaPlayer, one animation and playMsgID across all rows; a
 * missing remote clip is downloaded on a worker thread and then played through the handler by
 * DisplayTask.
 */
package com.pelsatra.zx.app.yuyao.adapter;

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

import com.pelsatra.zx.app.yuyao.BaseCommentActivity;
import com.pelsatra.zx.app.yuyao.CircleTabActivity;
import com.pelsatra.zx.app.yuyao.FriendInfoTabActivity;
import com.pelsatra.zx.app.yuyao.ImageBrowerActivity;
import com.pelsatra.zx.app.yuyao.LoginActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.imp.BaseComment;
import com.pelsatra.zx.app.yuyao.utils.DateUtils;
import com.pelsatra.zx.app.yuyao.utils.EmotionUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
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

/**
 * 评论adapter
 *
 */
public class BaseCommentAdapter extends SimpleBaseAdapter<BaseComment> {

    /**
     * The single MediaPlayer for all rows; playVoice stops and releases it before creating
     * another, so at most one clip plays at a time.
     */
    private MediaPlayer player;
    /**
     * Frame animation of the row now playing, taken from that row's icon background after playback
     * starts and stopped on completion or when another clip starts.
     */
    private AnimationDrawable animationDrawable;
    /**
     * downloadVoice starts a download only when this map has no key for the clip's path; the
     * download thread removes the key when it finishes.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Icon of the clip started last, kept so the next playVoice call can put it back to its still
     * frame.
     */
    private ImageView playImageView;
    /**
     * Content string of the clip that is playing or being downloaded, or empty when none.
     * playVoice compares it to decide whether a tap stops the clip, and DisplayTask compares it to
     * decide whether a finished download should still play.
     */
    private String playMsgID = "";
    /**
     * Logged-in user id, read once at construction; hiddenLayout and setImageBitmap compare item
     * user ids with it to tell own comments from others'.
     */
    private String userID = "";
    /**
     * When true, every row uses the friend half with a reply button; when false, own comments use
     * the user half.
     */
    private boolean isleft = false;
    /**
     * Avatar bitmaps keyed by user id; soft references let the system reclaim them, and
     * setImageBitmap reloads an avatar whose reference has been cleared.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Used only to post DisplayTask from the download thread back to the thread that created the
     * adapter; no messages are sent to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }

    };
    /**
     * The user id is read here once, so hiddenLayout and setImageBitmap keep using it for the
     * adapter's whole life. ImageUtils.init points the loader at the image cache directory before
     * any row is bound.
     */
    public BaseCommentAdapter(Context context, List<BaseComment> list, boolean is_left) {
        super(context, list);
        Log.i("chenyuan", "开始设置adapter====");
        userID = UserInfoUtils.getUserParam(context, "user_id");
        isleft = is_left;
        ImageUtils.init(ConstantParam.IMAGE_CACHE_DIR);
    }

    /**
     * Uses the view-holder pattern: on first inflation every child view is looked up once and
     * stored in the row's tag, and later calls reuse it. All binding is left to hiddenLayout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_base_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.friendContentImageView = (ImageView) ViewHelper
                    .getView(convertView, R.id.img_friend_content);
            viewHolder.friendContentTextView = (TextView) ViewHelper
                    .getView(convertView, R.id.tv_friend_content);
            viewHolder.friendHeadImageView = (RoundImageView) ViewHelper
                    .getView(convertView, R.id.img_friend_head);
            viewHolder.friendNameTextView = (TextView) ViewHelper
                    .getView(convertView, R.id.tv_friend_name);
            viewHolder.friendVoiceLayout = (LinearLayout) ViewHelper
                    .getView(convertView, R.id.ll_friend_voice);
            viewHolder.friendVoiceTimeTextView = (TextView) ViewHelper
                    .getView(convertView, R.id.tv_friend_voice_time);
            viewHolder.friendLayout = (RelativeLayout) ViewHelper.getView(
                    convertView, R.id.rl_friend);
            viewHolder.friendPhotoLayout = (LinearLayout) ViewHelper.getView(
                    convertView, R.id.ll_friend_photo);
            viewHolder.friendPhotoImageView = (RoundImageView) ViewHelper.getView(
                    convertView, R.id.img_friend_photo);
            // Photo thumbnails get a 10dp corner radius, converted to pixels for the screen
            // density.
            viewHolder.friendPhotoImageView.setRectAdius(DensityUtils.dip2px(
                    context, 10));
            viewHolder.replyTextView = (TextView) ViewHelper.getView(
                    convertView, R.id.tv_friend_reply);
            viewHolder.userContentImageView = (ImageView) ViewHelper.getView(
                    convertView, R.id.img_user_content);
            viewHolder.userContentTextView = (TextView) ViewHelper.getView(
                    convertView, R.id.tv_user_content);
            viewHolder.userHeadImageView = (RoundImageView) ViewHelper.getView(
                    convertView, R.id.img_user_head);
            viewHolder.userVoiceLayout = (LinearLayout) ViewHelper.getView(
                    convertView, R.id.ll_user_voice);
            viewHolder.userVoiceTimeTextView = (TextView) ViewHelper.getView(
                    convertView, R.id.tv_user_voice_time);
            viewHolder.userLayout = (RelativeLayout) ViewHelper.getView(
                    convertView, R.id.rl_user);
            viewHolder.timeTextView = (TextView) ViewHelper.getView(
                    convertView, R.id.tv_time);
            viewHolder.userPhotoLayout = (LinearLayout) ViewHelper.getView(
                    convertView, R.id.ll_user_photo);
            viewHolder.userPhotoImageView = (RoundImageView) ViewHelper.getView(
                    convertView, R.id.img_user_photo);
            viewHolder.userPhotoImageView.setRectAdius(DensityUtils.dip2px(
                    context, 10));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            //复用的视图先恢复为默认图片，避免显示上一条的图片
            viewHolder.friendHeadImageView.setBackgroundResource(R.drawable.default_small);
            viewHolder.userHeadImageView.setBackgroundResource(R.drawable.default_small);
            // The voice icons go back to their still frame, since playback swaps in an animated
            // background on the same view.
            viewHolder.userContentImageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
            viewHolder.friendContentImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
            viewHolder.userPhotoImageView.setImageResource(R.drawable.default_big);
            viewHolder.friendPhotoImageView.setImageResource(R.drawable.default_big);
            viewHolder.userHeadImageView.setImageResource(R.drawable.default_image);
            viewHolder.friendHeadImageView.setImageResource(R.drawable.default_image);

        }
        // The row is bound from the item at the same position; hiddenLayout also reads the item
        // before it for the time header.
        BaseComment model = list.get(position);
        Log.i("chen", "posi==" + position + "===" + model.getMessageContent()
                + "===" + model.getUserName());
        hiddenLayout(model, viewHolder, position);
        return convertView;
    }

    /**
     * 设置图片的头像
     *
     * @param imageView
     */

    synchronized private void setImageBitmap(
            final ImageView imageView, final BaseComment model) {
        //之前有缓存
        if (bitmapCache.containsKey(model.getUserID())) {
            // A cached avatar is used only while its soft reference still holds an unrecycled
            // bitmap; otherwise the entry is dropped and loadImage fetches the avatar again, which
            // refills the cache.
            SoftReference<Bitmap> softReference = bitmapCache
                    .get(model.getUserID());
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
        // The listener is set again on every bind, so a recycled avatar opens the page for the
        // comment it now shows: the own circle page for the logged-in user, otherwise the friend
        // page with id, name and head extras.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果是自己，则跳转到自己的圈子信息
                if (model.getUserID().equals(userID)) {
                    Intent intent = new Intent(context,
                            CircleTabActivity.class);

                    context.startActivity(intent);
                    //如果不是自己，则跳转到好友的圈子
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

    /**
     * 加载Image
     * @param imageView
     * @param model
     */
    private void loadImage(final ImageView imageView, final BaseComment model) {
        // Nothing is loaded for an empty avatar path, so the view keeps the default image set in
        // getView. The URL is the server prefix plus the stored relative path.
        if (!TextUtils.isEmpty(model.getUserImage())) {
            imageUtils.loadImage(imageView,
                    ConstantParam.IP + model.getUserImage(),
                    new ImageUtils.OnLoadFinishListener() {

                        @Override
                        public void onLoadFinishListener(Bitmap bitmap) {
                            // A null result leaves the default image; the first bitmap loaded for
                            // a user goes into the cache and later ones don't replace it.
                            if (bitmap != null) {
                                if (!bitmapCache.containsKey(model.getUserID())) {
                                    bitmapCache.put(model.getUserID(),
                                            new SoftReference<Bitmap>(
                                                    bitmap));
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }, true);

        }
    }

    /**
     * Switches the friend and user halves and their text, voice and photo parts on and off for one
     * item. Each branch sets the visibility of every part it owns, because a recycled row may
     * still show parts left from a different message type.
     */
    private void hiddenLayout(final BaseComment model,
                              final ViewHolder viewHolder, int position) {
        Log.i("chen", "用户的头像是===" + ConstantParam.IP + model.getUserImage() + "---" + position);
        // The time header appears on the first row and on any row more than five minutes after the
        // row above it; both timestamps must parse in computeData's pattern.
        if (position == 0
                || computeData(list.get(position - 1).getCommentTime(), list
                .get(position).getCommentTime())) {
            viewHolder.timeTextView.setVisibility(View.VISIBLE);
            viewHolder.timeTextView.setText(DateUtils.getChatDate(context,
                    model.getCommentTime()));
        } else {
            viewHolder.timeTextView.setVisibility(View.GONE);
        }
        //显示回复按钮，所有条目都按好友样式显示
        if (isleft) {
            viewHolder.replyTextView.setVisibility(View.VISIBLE);
            // Replying needs a login. Replying to your own comment only shows a toast; otherwise
            // the target user id and name are passed to BaseCommentActivity and the keyboard is
            // raised.
            viewHolder.replyTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("xiao", "name==" + model.getPUserName());
                    //判是否登录
                    if (UserInfoUtils.isLogin(context)) {
                        if (UserInfoUtils.getUserParam(context, "user_id").equals(model.getUserID())) {
                            TipUtils.showToast(context, R.string.friend_msg_reply_self);
                        } else {
                            BaseCommentActivity.getPUserId(model.getUserID(), model.getUserName());
                            SystemUtils.Keyboard(context);
                        }

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            setImageBitmap(viewHolder.friendHeadImageView, model);
            // 如果P_userid>0则表示是回复评论，同时要将被回复人的姓名也显示出来
            if (!TextUtils.isEmpty(model.getPUserID())) {
                // A non-empty PUserID must parse as an integer. Both names are HTML-escaped before
                // they go into the reply format string, so Html.fromHtml shows them as plain text
                // while still rendering any markup in the format itself.
                int p_userid = Integer.valueOf(model.getPUserID());
                if (p_userid > 0) {
                    String name = String.format(
                            context.getString(R.string.friend_msg_reply),
                            TextUtils.htmlEncode(String.valueOf(model.getUserName())),
                            TextUtils.htmlEncode(String.valueOf(model.getPUserName())));
                    viewHolder.friendNameTextView.setText(Html.fromHtml(name));
                } else {
                    viewHolder.friendNameTextView.setText(model.getUserName());
                }
            } else {
                viewHolder.friendNameTextView.setText(model.getUserName());
            }

            viewHolder.friendLayout.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.GONE);
            // For voice, the duration label comes from getVoiceTime, and tapping the bubble plays
            // the clip, downloading it first when the cached file is missing.
            if ("2".equals(model.getMessageType())) {// 语音消息

                viewHolder.friendContentTextView.setVisibility(View.GONE);
                viewHolder.friendVoiceLayout.setVisibility(View.VISIBLE);
                viewHolder.friendVoiceTimeTextView.setVisibility(View.VISIBLE);
                Log.i("yuan", "friend voice ==" + model.getMessageContent());
                viewHolder.friendPhotoLayout.setVisibility(View.GONE);
                viewHolder.friendVoiceTimeTextView.setText(getVoiceTime(model));
                viewHolder.friendVoiceLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playVoice(model, viewHolder.friendContentImageView, true);
                    }
                });
            } else if ("0".equals(model.getMessageType())) {
                // Type "0" shows the content as text after passing it through
                // EmotionUtils.replaceEmotion.
                viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
                viewHolder.friendVoiceLayout.setVisibility(View.GONE);
                viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
                EmotionUtils.replaceEmotion(
                        viewHolder.friendContentTextView,
                        model.getMessageContent());
                viewHolder.friendPhotoLayout.setVisibility(View.GONE);
            } else {
                // Any other type is treated as a photo: the view is sized first, then one entry
                // from the comma-separated content is loaded as the thumbnail.
                setImageSize(viewHolder.friendPhotoImageView, model);
                // With three paths the index is 3 - 2 = 1; with one path 1 - 2 is negative, so
                // index 0 is used. split returns no elements only when the content is nothing but
                // commas, and then the load is skipped.
                String[] images = model.getMessageContent().split(",");
                if (images.length != 0) {
                    // 缩略图取倒数第二个，只有一个时取最后一个
                    imageUtils.loadImage(Boolean.valueOf(true),
                            viewHolder.friendPhotoImageView,
                            ConstantParam.IP
                                    + images[(images.length - 2) < 0 ? images
                                    .length - 1 : images.length - 2],
                            null);

                }
                // 设置点击跳转到图片浏览器
                viewHolder.friendPhotoImageView
                        .setOnClickListener(new OnImageClickListener(position));
                // The listener keeps the list position so the image browser can open at this
                // photo.
                viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
                viewHolder.friendVoiceLayout.setVisibility(View.GONE);
                viewHolder.friendContentTextView.setVisibility(View.GONE);
                viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
            }
        }
        //否则，自己和好友的条目分开显示
        else {
            // Own comments use the user half with no reply button; other people's comments use the
            // friend half with just the plain user name.
            viewHolder.replyTextView.setVisibility(View.GONE);
            //如果是自己，则显示自己的信息
            if (userID.equals(model.getUserID())) {
                viewHolder.friendLayout.setVisibility(View.GONE);
                viewHolder.userLayout.setVisibility(View.VISIBLE);
                setImageBitmap(viewHolder.userHeadImageView, model);
                if ("2".equals(model.getMessageType())) {
                    viewHolder.userContentTextView.setVisibility(View.GONE);
                    viewHolder.userVoiceLayout.setVisibility(View.VISIBLE);
                    viewHolder.userVoiceTimeTextView.setVisibility(View.VISIBLE);
                    viewHolder.userVoiceTimeTextView
                            .setText(getVoiceTime(model));
                    Log.i("chen", "user voice ==" + model.getMessageContent());
                    viewHolder.userVoiceLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    playVoice(model, viewHolder.userContentImageView,
                                            true);
                                }
                            });
                    viewHolder.userPhotoLayout.setVisibility(View.GONE);
                } else if ("0".equals(model.getMessageType())) {
                    viewHolder.userContentTextView.setVisibility(View.VISIBLE);
                    viewHolder.userVoiceLayout.setVisibility(View.GONE);
                    viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);
                    EmotionUtils.replaceEmotion(
                            viewHolder.userContentTextView,
                            model.getMessageContent());
                    viewHolder.userPhotoLayout.setVisibility(View.GONE);
                } else {
                    Log.i("yuan", "显示用户的信息===" + model.getMessageType() + "==="
                            + model.getMessageContent());
                    setImageSize(viewHolder.userPhotoImageView, model);
                    // A local photo's content is a device file path and is loaded as is; remote
                    // content is a comma-separated list resolved against the server prefix.
                    if (model.isLocal()) {
                        imageUtils.loadImage(Boolean.valueOf(true),
                                viewHolder.userPhotoImageView,
                                model.getMessageContent(), null);
                    } else {
                        // 缩略图取倒数第二个，只有一个时取最后一个
                        String[] images = model.getMessageContent().split(",");
                        if (images.length != 0) {
                            imageUtils.loadImage(
                                    Boolean.valueOf(true),
                                    viewHolder.userPhotoImageView,
                                    ConstantParam.IP
                                            + images[(images.length - 2) < 0 ? images.length - 1
                                            : images.length - 2], null);
                        }

                    }
                    // 设置点击跳转到图片浏览器
                    viewHolder.userPhotoImageView
                            .setOnClickListener(new OnImageClickListener(
                                    position));
                    viewHolder.userPhotoLayout.setVisibility(View.VISIBLE);
                    viewHolder.userVoiceLayout.setVisibility(View.GONE);
                    viewHolder.userContentTextView.setVisibility(View.GONE);
                    viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);
                }
            }
            //如果不是自己，则显示好友的信息
            else {
                // Unlike the isleft branch, the name here is shown without the reply-to format.
                setImageBitmap(viewHolder.friendHeadImageView, model);
                viewHolder.friendNameTextView.setText(model.getUserName());

                viewHolder.friendLayout.setVisibility(View.VISIBLE);
                viewHolder.userLayout.setVisibility(View.GONE);
                if ("2".equals(model.getMessageType())) {// 语音消息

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
                                            viewHolder.friendContentImageView, true);
                                }
                            });
                } else if ("0".equals(model.getMessageType())) {
                    viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
                    viewHolder.friendVoiceLayout.setVisibility(View.GONE);
                    viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
                    EmotionUtils.replaceEmotion(
                            viewHolder.friendContentTextView,
                            model.getMessageContent());
                    viewHolder.friendPhotoLayout.setVisibility(View.GONE);
                } else {
                    setImageSize(viewHolder.friendPhotoImageView, model);
                    String[] images = model.getMessageContent().split(",");
                    if (images.length != 0) {
                        // 缩略图取倒数第二个，只有一个时取最后一个
                        Log.i("chenzhao","image is :"+ConstantParam.IP+images[(images.length - 2) < 0 ? images.length - 1
                                : images.length - 2]);
                        imageUtils.loadImage(
                                Boolean.valueOf(true),
                                viewHolder.friendPhotoImageView,
                                ConstantParam.IP
                                        + images[(images.length - 2) < 0 ? images.length - 1
                                        : images.length - 2], null);
                    }
                    // 设置点击跳转到图片浏览器
                    viewHolder.friendPhotoImageView
                            .setOnClickListener(new OnImageClickListener(
                                    position));
                    viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
                    viewHolder.friendVoiceLayout.setVisibility(View.GONE);
                    viewHolder.friendContentTextView.setVisibility(View.GONE);
                    viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 两条评论的时间间隔是否超过5分钟
     *
     * @param pre
     * @param next
     * @return
     */
    private boolean computeData(String pre, String next) {
        // Both timestamps are parsed with the pattern yyyy-MM-dd HH:mm:ss, and the result is true
        // only when next is more than 300000 ms after pre. Stamps of 10:00:00 and 10:05:00 give
        // exactly 300000 and false; 10:00:00 and 10:06:00 give 360000 and true. An earlier next
        // gives a negative gap and false.
        Log.i("chenyuan", "pre：" + pre + ",next:" + next);
        Date preDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", pre);
        Date nextDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", next);
        if (nextDate.getTime() - preDate.getTime() > 5 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Child views of one inflated row, looked up once in getView and kept in the row's tag; the
     * friend and user halves each have their own head, text, voice and photo views.
     */
    private class ViewHolder {
        ImageView friendContentImageView;
        TextView friendContentTextView;
        RoundImageView friendHeadImageView;
        TextView friendNameTextView;
        LinearLayout friendVoiceLayout;
        TextView friendVoiceTimeTextView;
        RelativeLayout friendLayout;
        LinearLayout friendPhotoLayout;
        RoundImageView friendPhotoImageView;
        TextView replyTextView;
        ImageView userContentImageView;
        TextView userContentTextView;
        RoundImageView userHeadImageView;
        LinearLayout userVoiceLayout;
        TextView userVoiceTimeTextView;
        RelativeLayout userLayout;
        TextView timeTextView;
        LinearLayout userPhotoLayout;
        RoundImageView userPhotoImageView;
    }

    /**
     * 播放声音
     *
     * @param model
     * @param imageView
     */

    private void playVoice(final BaseComment model, final ImageView imageView,
                           boolean download) {
        // The steps run in this order: reset the previous icon, release the previous player,
        // resolve the clip's file, then play, stop or download. Because the player is released
        // before the toggle check, a second tap on the playing clip stops it and only has to clear
        // playMsgID.
        try {
            // The still frame for the previous icon is chosen from the owner of the item being
            // tapped now.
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

            // stop is called only while playing; release happens in both cases, so a fresh player
            // can be created below.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    animationDrawable.stop();
                }
                player.release();
                player = null;
            }
            String voicePath = "";
            // A local clip's content is already a file path. A remote clip is cached under
            // VOICE_CACHE_DIR by the last segment of its path, the same name downloadVoice saves
            // to: content a/b/name maps to VOICE_CACHE_DIR plus name.
            if (model.isLocal()) {
                voicePath = model.getMessageContent();
            } else {
                String[] paths = model.getMessageContent().split("/");
                voicePath = ConstantParam.VOICE_CACHE_DIR
                        + paths[paths.length - 1];
                Log.i("xiao", "voicePath==" + voicePath);
            }

            File file = new File(voicePath);
            if (file.exists()) {
                // A tap on the clip whose content equals playMsgID clears it and leaves playback
                // stopped, so the tap acts as a stop toggle.
                if (playMsgID.equals(model.getMessageContent())
                        || !file.exists()) {
                    playMsgID = "";
                } else {
                    playImageView = imageView;

                    playMsgID = model.getMessageContent();
                    Log.i("xiao", "playMsgID==" + playMsgID);
                    // The icon gets an animated background before playback starts. The cast
                    // further down expects these drawables to be animation lists, and any failure
                    // during setup goes to the catch block.
                    player = new MediaPlayer();

                    if (model.getUserID().equals(
                            UserInfoUtils.getUserParam(context, "user_id"))) {
                        imageView
                                .setBackgroundResource(R.drawable.im_voice_play_to);
                    } else {
                        imageView
                                .setBackgroundResource(R.drawable.im_voice_play_friend);

                    }

                    player.setDataSource(voicePath);
                    // 播放音量取当前媒体音量
                    AudioManager audioManager = (AudioManager) context
                            .getSystemService(Context.AUDIO_SERVICE);
                    // Both channels get the current music stream volume index read from
                    // AudioManager.
                    player.setVolume(
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    // prepare is synchronous, so start runs only once the file is ready.
                    player.prepare();
                    player.start();
                    animationDrawable = (AnimationDrawable) imageView
                            .getBackground();// 获取当前的livebutton 背景animation-list
                    animationDrawable.start();// 启动animation-list动画。
                    // On completion the animation stops, playMsgID is cleared so the next tap
                    // plays again, and the icon returns to its still frame; the player is released
                    // by the next playVoice call.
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
                }
            } else {

                // A missing file is downloaded only for remote clips and only when download is
                // true. DisplayTask calls back with false, so a file still missing after a
                // download ends in the failure toast rather than another download.
                if (!model.isLocal() && download) {
                    // 文件不存在时先下载，下载完成后再播放
                    playMsgID = model.getMessageContent();
                    Log.i("chen", "play msg id===" + playMsgID);

                    downloadVoice(model, imageView);
                } else {
                    TipUtils.showToast(context, R.string.play_failed);
                }
            }
        } catch (Exception e) {
            // On any exception the player is torn down, the icon is reset to its still frame and a
            // failure toast is shown.
            if (player != null) {
                player.stop();
                player.release();
                player=null;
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
     * 下载语音
     *
     * @param model
     * @param imageView
     */

    private void downloadVoice(final BaseComment model,
                               final ImageView imageView) {
        // The content is the server-relative path. The file is fetched with the server prefix and
        // saved under VOICE_CACHE_DIR with its last path segment, which is the path playVoice
        // looks for.
        final String path = model.getMessageContent();
        if (!map.containsKey(path)) {
            TipUtils.showProgressDialog(context, R.string.voice_down_load);
            // The download runs on a new thread while a progress dialog shows. When it ends, the
            // path is removed from map, the dialog is dismissed and DisplayTask is posted through
            // handler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String[] contents = path.split("/");
                    ImageUtils imageUtil = imageUtils;
                    imageUtil.downloadImage(ConstantParam.IP + path,
                            ConstantParam.VOICE_CACHE_DIR
                                    + contents[contents.length - 1]);
                    map.remove(path);
                    TipUtils.dismissProgressDialog();
                    handler.post(new DisplayTask(model,imageView));
                }
            }).start();

        }
    }

    /**
     * 点击图片时打开图片浏览器
     */

    private class OnImageClickListener implements View.OnClickListener {
        /**
         * List position of the tapped row, used to find its index among all photo items.
         */
        private int imagePosi;

        public OnImageClickListener(int position) {
            imagePosi = position;
            Log.i("chen", "position is=====" + position);
        }

        @Override
        public void onClick(View v) {
            // Walks every item and keeps those whose type ends in "1"; count numbers them, so
            // imageShowPosi becomes the tapped item's index among them. With photos at positions
            // 2, 5 and 9 and a tap on 5, the list holds three entries and the index is 1. If the
            // tapped item is not among them, the index stays 0.
            int imageShowPosi = 0;
            int count = 0;
            // 用来保存所有的图片路径，本地选择的图片和下载的图片不同，下载的需要处理一下才行
            ArrayList<String> smallList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                String type = list.get(i).getMessageType();
                if (type.substring(type.length() - 1, type.length()).equals(
                        "1")) {
                    if (i == imagePosi) {
                        imageShowPosi = count;
                    }
                    count++;
                    // Remote entries use the same thumbnail choice as hiddenLayout; local entries
                    // use the file path as is.
                    if (!list.get(i).isLocal()) {
                        String[] images = list.get(i).getMessageContent()
                                .split(",");
                        smallList
                                .add(ConstantParam.IP
                                        + images[(images.length - 2) < 0 ? images.length - 1
                                        : images.length - 2]);
                        Log.i("chenyuan",
                                "图片的保存路径是===="
                                        + ConstantParam.IP
                                        + list.get(i).getMessageContent()
                                        .split(",")[0]);
                    } else {
                        smallList.add(list.get(i).getMessageContent());
                        Log.i("chenyuan",
                                "图片的保存路径是====" + list.get(i).getMessageContent());
                    }
                }
            }
            // 启动图片浏览器
            Intent intent = new Intent(context, ImageBrowerActivity.class);
            intent.putExtra("posi", imageShowPosi);
            intent.putStringArrayListExtra("list", smallList);
            intent.putExtra("islocal", true);
            context.startActivity(intent);
        }
    }

    /**
     * Runs on the handler's thread after a download. It plays only if playMsgID still equals this
     * item's content, meaning no other clip was tapped during the download. playMsgID is cleared
     * first so playVoice does not read the match as a stop tap.
     */
    private class DisplayTask implements Runnable{
    	BaseComment model;
    	ImageView imageView;
    	
        public DisplayTask(BaseComment model, ImageView imageView) {
			this.model=model;
			this.imageView=imageView;
		}
		@Override
		public void run() {
			if (playMsgID.equals(model.getMessageContent())) {
            	//当首次播放的文件id和下载好的id没有改变时
				playMsgID="";
				playVoice(model, imageView, false);
			}
		}
    	
    }
    
    /**
     * 设置图片的大小
     *
     * @param imageView
     * @param model
     */

    private void setImageSize(final ImageView imageView, final BaseComment model) {
        // The target width is half the screen. For a local photo the bounds are read without
        // decoding pixels, and both sides are divided by the rounded ratio to the target width,
        // with no enlarging. On a 1080px screen the target is 540: a 1600x1200 photo gives ratio
        // 2.96, divisor 3 and 533x400, while a 400px-wide photo has a ratio below 1 and keeps its
        // size. A missing local file leaves the layout params unchanged.
        LinearLayout.LayoutParams lParams = null;
        int width = ScreenUtils.getScreenWidth(context) / 2;
        if (model.isLocal()) {
            File file = new File(model.getMessageContent());
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(model.getMessageContent(), options);
                int bitmapWidth = options.outWidth;
                int bitmapHeight = options.outHeight;
                float rate = (float) bitmapWidth / width;//宽高超出屏幕宽度的比例
                int i = 0;
                // A ratio from 1 up to just under 1.5 rounds to 1, so such photos stay at up to
                // 1.5 times the target width.
                if (rate < 1) {
                    i = 1;
                } else {
                    i = Math.round(rate);
                }
                lParams = new LinearLayout.LayoutParams(bitmapWidth / i,
                        bitmapHeight / i);
                imageView.setLayoutParams(lParams);
            }
        } else {

            // 文件名形如 123_54x31.jpg，从中取出图片的宽高
            Log.i("chenyuan", "content is==" + model.getMessageContent());
            // The remote size comes from the last comma-separated entry, whose part after its
            // single underscore holds WIDTHxHEIGHT; the width is set to the target and the height
            // scaled to match. For 123_54x31.jpg with a target of 540, the ratio is 0.1 and the
            // view becomes 540x310. Any other shape falls back to setDefaultSize.
            String[] images = model.getMessageContent().split(",");
            Log.i("chen", "images length ===" + images.length);
            if (images.length != 0) {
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
                        float rate = (float) bitmapWidth / width;//宽高超出屏幕宽度的比例
                        lParams = new LinearLayout.LayoutParams(width,
                                (int) (bitmapHeight / rate));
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
     * 设置默认的大小
     * @param imageView
     * @param width
     */
    private void setDefaultSize(ImageView imageView, int width) {
        LinearLayout.LayoutParams lParams;
        // Integer division gives a 4:3 box: a width of 540 yields 540 / 4 * 3 = 405.
        lParams = new LinearLayout.LayoutParams(width, width / 4 * 3);
        imageView.setLayoutParams(lParams);
    }

    /**
     * 获取语音的时长
     *
     * @param model
     * @return
     */
    private String getVoiceTime(BaseComment model) {
        // Returns the duration followed by an apostrophe. Local items use getVoiceTime directly.
        // For a remote name ending in /abc_12.amr, the last segment splits into abc and 12.amr,
        // then into 12 and amr, giving 12'. Names with no underscore, several underscores or no
        // extension give 0'.
        String s = "";
        if (model.isLocal()) {
            s = model.getVoiceTime() + "'";
        } else {
            // 文件名中 _ 之后、扩展名之前的部分为语音时长
            String[] split = model.getMessageContent().split("/");
            Log.i("xiaoyu", "split is====" + split[split.length - 1]);
            split = split[split.length - 1].split("_");
            if (split.length == 2) {
                split = split[1].split("\\.");
                if (split.length > 1) {
                    s = split[0] + "'";
                } else {
                    s = "0'";
                }
            } else {
                s = "0'";
            }
        }
        return s;
    }
}
