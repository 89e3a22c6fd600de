/*
 * Binds a chat conversation list to row views. Each message's media kind and direction pick one of
 * six row layouts, and the child views of each layout are cached in a holder object stored as the
 * row's tag. While a row is bound, an outgoing message in send state 1 is queued through the
 * service binder, a delivered received voice clip is queued for download, and a failed row offers
 * a resend dialog. The two avatar bitmaps are fetched once and shared by all rows, and one
 * MediaPlayer, with the playing message id and its animation, is shared so a tap stops the clip
 * that is playing before starting another.
 */
package com.pelsatra.zx.app.xining.adapter;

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

import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.ImageBrowerActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.MessageModel;
import com.pelsatra.zx.app.xining.service.MessageService;
import com.pelsatra.zx.app.xining.service.SendModel;
import com.pelsatra.zx.app.xining.utils.DateUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.EmotionUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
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

public class MessageListAdapter extends SimpleBaseAdapter<MessageModel> {
    /**
     * Set true when a friend-avatar fetch starts and reset only when that fetch returns null, so
     * at most one fetch runs at a time. Once leftBitmap is non-null the flag is no longer
     * consulted.
     */
    private boolean isLeftLoadding = false;
    /**
     * Same guard for the user's own avatar: it is reset only on a null result, so after a
     * successful fetch it stays true.
     */
    private boolean isRightLoadding = false;
    /**
     * leftBitmap is the friend's avatar, used by odd view types (left layouts); rightBitmap is the
     * user's own, used by even types (right layouts).
     */
    private Bitmap leftBitmap, rightBitmap;
    private String friendHeadImage;
    /**
     * Target size for image loads and the reference width for bubble scaling in setImageSize; both
     * are set once in the constructor.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Created in the constructor, replaced by a new instance for each new clip, and set to null
     * after a playback exception.
     */
    private MediaPlayer player;
    /**
     * Icon view of the clip that was started last. Its tag holds that message's messageFrom as an
     * Integer, which is later used to restore the right static frame.
     */
    private ImageView playImageView;
    /**
     * Id of the message whose clip is playing; an empty string means none. getView restarts the
     * animation when that row is bound again.
     */
    private String playMsgID = "";
    /**
     * Shared animation of the playing clip's icon, started on play and stopped on completion, on a
     * new tap, or when a non-playing voice row is bound.
     */
    private AnimationDrawable animationDrawable;
    private MessageService.TaskBinder binder;
    /**
     * Cap enforced by notifyListChanged, which drops the oldest entries before appending.
     */
    private int maxMessageSize = 40;
    /**
     * Keeps at most one resend dialog: showResendDialog dismisses a showing one before building
     * the next.
     */
    private Dialog dialog;
    public MessageListAdapter(Context context,
                              List<MessageModel> list, MessageService.TaskBinder binder,
                              String friendHeadImage) {
        super(context, list);
        this.binder = binder;
        this.friendHeadImage = friendHeadImage;
        // Example: a 1080x1920 screen gives width 270 and height 320.
        width = ScreenUtils.getScreenWidth(context) / 4;
        height = ScreenUtils.getScreenHeight(context) / 6;
        player = new MediaPlayer();
        Log.i("yuan","width==="+width+"===height==="+height);
    }

    @Override
    public int getViewTypeCount() {
        // Three media kinds times two directions; getItemViewType returns values 0 to 5 only for
        // media types 0 to 2 and messageFrom 0 or 1.
        return 6;
    }


    /**
     * 设置用户的头像
     */
    public void setUserBitmap(Bitmap userBitmap) {
        // A null argument clears the cached avatar without refreshing. A later bind starts a new
        // fetch only if isRightLoadding is still false.
        this.rightBitmap = userBitmap;
        if (rightBitmap != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置好友的头像
     */
    public void setFriendBitmap(Bitmap friendBitmap) {
        // Same rule as setUserBitmap, for the friend side; a non-null bitmap refreshes every row.
        this.leftBitmap = friendBitmap;
        if (leftBitmap != null) {
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Type is mediaType * 2 + messageFrom. Example: media "1" (image) from "1" (friend) gives
        // 3, the left image layout; media "0" from "0" gives 0, the right text layout. Both
        // strings must parse as integers or Integer.valueOf throws NumberFormatException.
        int mediaType = Integer.valueOf(list.get(position).getMessageMediaType());
        return mediaType * 2 + Integer.valueOf(list.get(position).getMessageFrom());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder textHolder = null;
        ImageHolder imageHolder = null;
        VoiceHolder voiceHolder = null;
        // Final because the click listeners created below capture it.
        final int type = getItemViewType(position);
        Log.i("chen", "type is===" + type);
        final MessageModel model = list.get(position);
        // Fresh inflate without a parent. Even types get the right-side (own) layout, odd types
        // the left-side (friend) one, and the found child views are stored in the holder as the
        // tag.
        if (convertView == null) {
            // 创建
            switch (type) {
                case 0:
                case 1:
                    // 图文混排布局
                    textHolder = new TextHolder();
                    if (type == 0) {

                        convertView = View
                                .inflate(context, R.layout.item_msg_text_right,
                                        null);
                    } else {
                        convertView = View.inflate(context,
                                R.layout.item_msg_text_left, null);
                    }
                    textHolder.contentTextView = getView(convertView,
                            R.id.tv_content);
                    textHolder.faildTextView = getView(convertView,
                            R.id.tv_send_faild);
                    textHolder.headImageView = getView(convertView,
                            R.id.img_user_head);
                    textHolder.stateProgressBar = getView(convertView,
                            R.id.pb_send);
                    textHolder.timeTextView = getView(convertView, R.id.tv_time);
                    convertView.setTag(textHolder);
                    Log.i("chen", "加载convertView====textHolder=" + convertView);
                    break;
                case 2:
                case 3:
                    // 图片显示布局
                    imageHolder = new ImageHolder();

                    if (type == 2) {
                        convertView = View.inflate(context,
                                R.layout.item_msg_image_right, null);
                    } else {
                        convertView = View.inflate(context,
                                R.layout.item_msg_image_left, null);
                    }
                    imageHolder.headImageView = getView(convertView,
                            R.id.img_user_head);
                    imageHolder.faildTextView = getView(convertView,
                            R.id.tv_send_faild);
                    imageHolder.contentImageView = getView(convertView,
                            R.id.img_content);
                    imageHolder.stateProgressBar = getView(convertView,
                            R.id.pb_send);
                    imageHolder.timeTextView = getView(convertView, R.id.tv_time);
                    // 10 dp converted to pixels for the image bubble's corner radius.
                    imageHolder.contentImageView.setRectAdius(DensityUtils.dip2px(context, 10));// 设置圆角的半径
                    convertView.setTag(imageHolder);
                    Log.i("chen", "加载convertView====imageHolder=" + convertView);
                    break;

                case 4:
                case 5:
                    // 语音布局
                    voiceHolder = new VoiceHolder();

                    if (type == 4) {
                        convertView = View.inflate(context,
                                R.layout.item_msg_voice_right, null);
                    } else {
                        convertView = View.inflate(context,
                                R.layout.item_msg_voice_left, null);
                    }
                    voiceHolder.faildTextView = getView(convertView,
                            R.id.tv_send_faild);
                    voiceHolder.headImageView = getView(convertView,
                            R.id.img_user_head);
                    voiceHolder.stateProgressBar = getView(convertView,
                            R.id.pb_send);
                    voiceHolder.timeTextView = getView(convertView, R.id.tv_time);
                    voiceHolder.voiceImageView = getView(convertView,
                            R.id.img_content);
                    voiceHolder.voiceLayout = getView(convertView,
                            R.id.ll_voice);
                    voiceHolder.voiceTimeTextView = getView(convertView,
                            R.id.tv_voice_time);
                    voiceHolder.voiceListenImageView = getView(convertView,
                            R.id.img_voice_read);
                    convertView.setTag(voiceHolder);

                    Log.i("chen", "加载convertView====voiceHolder=" + convertView);
                    break;
            }

        } else {
            // 重用
            switch (type) {
                case 0:
                case 1:
                    // ListView only hands back a recycled view of the same view type, so the tag
                    // cast matches the holder class for this type.
                    textHolder = (TextHolder) convertView.getTag();
                    break;
                case 2:
                case 3:
                    imageHolder = (ImageHolder) convertView.getTag();
                    // Resets a recycled image row to the placeholder so the previous message's
                    // picture does not show while the new one loads.
                    imageHolder.contentImageView.setImageResource(R.drawable.default_big);
                    break;
                case 4:
                case 5:
                    voiceHolder = (VoiceHolder) convertView.getTag();
                    // Hides the unread marker; it is shown again below only for a received,
                    // delivered, unheard clip.
                    voiceHolder.voiceListenImageView.setVisibility(View.GONE);

                    break;

            }
        }
        Log.i("chen", "加载数据====" + convertView);

        // 加载内容
        int sendState = Integer.valueOf(model.getMessageSendState());
        // Every holder extends BaseHolder, so the time and avatar views are set the same way for
        // all six types.
        BaseHolder holder = (BaseHolder) convertView.getTag();
        if (isTimeShow(position)) {
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setTextColor(context.getResources().getColor(
                    R.color.white));
            holder.timeTextView.setText(DateUtils.getChatDate(context,
                    model.getMessageTime()));
        } else {
            holder.timeTextView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures this row's model and type. Own
        // avatars open CircleTabActivity. Friend avatars open the friend's info page unless the
        // receiver id is "0", which is also the case where loadHeadImage shows the app logo.
        holder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type % 2 == 0) {
                    Intent intent = new Intent(context, CircleTabActivity.class);
                    context.startActivity(intent);
                } else {
                    if(!model.getReceiverID().equals("0")){
                        Intent intent = new Intent(context, FriendInfoTabActivity.class);
                        intent.putExtra("id", model.getReceiverID());
                        intent.putExtra("name", model.getReceiverName());
                        intent.putExtra("head", model.getReceiverImage());
                        context.startActivity(intent);
                    }

                }

            }
        });
        switch (type) {
            case 0:
            case 1:
                // EmotionUtils renders the message text, with its emotion markers, into the text
                // view.
                EmotionUtils.replaceEmotion(textHolder.contentTextView,
                        model.getMessageContent());
                // 文本内容
                switch (sendState) {

                    case 2:
                        textHolder.stateProgressBar.setVisibility(View.GONE);
                        textHolder.faildTextView.setVisibility(View.GONE);
                        break;
                    case 3:
                        // 需要重发
                        Log.i("down", "发送失败的id=====" + model.getMsgID());
                        textHolder.stateProgressBar.setVisibility(View.GONE);
                        textHolder.faildTextView.setVisibility(View.VISIBLE);
                        // Final copies so the listener acts on this binding's views.
                        final TextView textView = textHolder.faildTextView;
                        final ProgressBar progressBar = textHolder.stateProgressBar;
                        textHolder.faildTextView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showResendDialog(textView, progressBar, model);

                            }
                        });
                        break;
                    case 1:
                        // 显示发送中的状态
                        textHolder.stateProgressBar.setVisibility(View.VISIBLE);
                        textHolder.faildTextView.setVisibility(View.GONE);
                        // Only outgoing rows queue the send. Because the send is started from
                        // binding, each rebinding of a row that is still in state 1 calls
                        // sendMessage again with the same msgID as key.
                        if (type == 0) {

                            sendMessage(model);
                        }


                        break;

                }
                // 加载头像
                Log.i("chen", "初始化完成==textHolder==" + convertView);
                loadHeadImage(type, textHolder, model);

                break;
            case 3:
            case 2:
                // 加载图片
                Log.i("yuan","width==="+width+"===height==="+height);setImageSize(imageHolder.contentImageView, model.getMessageContent(), type);
                // 显示图片
                switch (sendState) {

                    case 2:
                        imageHolder.faildTextView.setVisibility(View.GONE);
                        imageHolder.stateProgressBar.setVisibility(View.GONE);
                        // An own image's content is a local file path. A received image's content
                        // is '|'-separated, and its last segment is appended to ConstantParam.IP.
                        if (type == 2) {
                            imageUtils.loadImage(false,
                                    imageHolder.contentImageView, model.getMessageContent(), width,
                                    height, null);

                        } else {
                            // The pipe is escaped because split takes a regex. Content without '|'
                            // yields one segment, so the whole string is used.
                            String[] snames = model.getMessageContent().split(
                                    "\\|");
                            Log.i("yuan", "显示的图片地址===" + ConstantParam.IP
                                    + snames[snames.length - 1]);
                            imageUtils.loadImage(false,
                                    imageHolder.contentImageView,
                                    ConstantParam.IP + snames[snames.length - 1], width,
                                    height, null);
                        }
                        break;
                    case 3:
                        imageHolder.faildTextView.setVisibility(View.VISIBLE);
                        imageHolder.stateProgressBar.setVisibility(View.GONE);
                        // A failed own image still shows its local file. A failed received image
                        // keeps the placeholder.
                        if (type == 2) {
                            imageUtils.loadImage(false,
                                    imageHolder.contentImageView, model.getMessageContent(), width,
                                    height, null);

                        }
                        final TextView textView = imageHolder.faildTextView;
                        final ProgressBar progressBar = imageHolder.stateProgressBar;
                        imageHolder.faildTextView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        showResendDialog(textView,
                                                progressBar, model);

                                    }
                                });
                        break;
                    case 1:

                        imageHolder.faildTextView.setVisibility(View.GONE);
                        imageHolder.stateProgressBar.setVisibility(View.VISIBLE);

                        // 图片
                        if (type == 2) {
                            // 添加发送消息的任务
                            sendMessage(model);
                            imageUtils.loadImage(false,
                                    imageHolder.contentImageView, model.getMessageContent(), width,
                                    height, null);
                        } else {
                            String[] snames = model.getMessageContent().split(
                                    "\\|");
                            Log.i("yuan", "显示的图片地址===" + ConstantParam.IP
                                    + snames[snames.length - 1]);
                            imageUtils.loadImage(false,
                                    imageHolder.contentImageView,
                                    ConstantParam.IP + snames[snames.length - 1], width,
                                    height, null);
                        }

                        break;


                }
                Log.i("chen", "初始化完成==imageHolder==" + convertView);
                imageHolder.contentImageView
                        .setOnClickListener(new OnChatImageClickListener(position));
                loadHeadImage(type, imageHolder, model);
                break;

            case 4:
            case 5:
                // 语音
                if (model.getMsgID().equals(playMsgID)) {
                    if (voiceHolder.voiceImageView.getBackground() instanceof AnimationDrawable) {
                        animationDrawable = (AnimationDrawable) voiceHolder.voiceImageView
                                .getBackground();
                        animationDrawable.start();
                    }

                } else {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
                Log.i("yuan", "voice time is===" + model.getMessageTime());
                // The remark holds the clip length, which is also sent as voiceTime in
                // sendMessage. It is shown with a trailing apostrophe, e.g. 12 becomes 12'.
                voiceHolder.voiceTimeTextView.setText(model
                        .getRemark() + "'");
                switch (sendState) {
                    case 1:
                        voiceHolder.stateProgressBar.setVisibility(View.VISIBLE);
                        voiceHolder.faildTextView.setVisibility(View.GONE);
                        if (type == 4) {
                            sendMessage(model);
                        }

                        break;
                    case 2:
                        voiceHolder.stateProgressBar.setVisibility(View.GONE);
                        voiceHolder.faildTextView.setVisibility(View.GONE);
                        // The unread marker is shown only for a friend's clip whose listened flag
                        // is false.
                        if (type == 5 && !model.isListene()) {
                            voiceHolder.voiceListenImageView
                                    .setVisibility(View.VISIBLE);
                        }
                        // Each binding of a delivered received clip queues a download keyed by
                        // msgID, with the remote content as source.
                        if (type == 5) {
                            // 执行下载
                            binder.addVoiceTask(model.getMsgID(), model.getMessageContent());
                        }

                        break;
                    case 3:
                        voiceHolder.stateProgressBar.setVisibility(View.GONE);
                        voiceHolder.faildTextView.setVisibility(View.VISIBLE);
                        final TextView textView = voiceHolder.faildTextView;
                        final ProgressBar progressBar = voiceHolder.stateProgressBar;
                        voiceHolder.faildTextView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showResendDialog(textView, progressBar, model);

                            }
                        });
                        break;


                }
                // Final copies for the click handler; the holder fields could be rebound to
                // another message later.
                final ImageView imageView = voiceHolder.voiceImageView;
                final ImageView voiceListenImageView = voiceHolder.voiceListenImageView;
                voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The first tap on an unheard received clip marks it listened, both in
                        // memory and through MessageManager, and hides the marker.
                        if (type == 5 && !model.isListene()) {
                            model.setListene(true);
                            MessageManager.getInstance(context).updateVoiceListeneState(model.getMsgID());
                            voiceListenImageView.setVisibility(View.GONE);
                        }

                        try {
                            // Restores the previous clip's icon to its static frame. Tag 0 (own)
                            // selects the outgoing frame, anything else the incoming one. The tag
                            // is always set together with playImageView below, so the cast has a
                            // value.
                            if (null != playImageView) {
                                int userType = (Integer) playImageView.getTag();
                                if (userType == 0) {
                                    playImageView
                                            .setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
                                } else {
                                    playImageView
                                            .setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
                                }


                            }
                            // Stops whatever is playing; after stop and reset the player is idle.
                            if (player != null && player.isPlaying()) {
                                player.stop();
                                player.reset();

                                animationDrawable.stop();

                            }

                            // Own clips play from the local path in the content. Received clips
                            // play from the voice cache directory using the last '/' segment, e.g.
                            // a content ending in "/abc.amr" maps to VOICE_CACHE_DIR + "abc.amr".
                            String filePath = "";
                            if (type == 4) {
                                filePath = model.getMessageContent();
                            } else {
                                String[] snames = model
                                        .getMessageContent().split("/");
                                filePath = ConstantParam.VOICE_CACHE_DIR
                                        + snames[snames.length - 1];
                            }
                            File soundFile = new File(filePath);

                            // Tapping the clip that is playing matches playMsgID, so it was just
                            // stopped above and the else branch clears the id, which works as a
                            // toggle. A missing file also clears the id and plays nothing.
                            if (!playMsgID.equals(model.getMsgID()) && soundFile.exists()) {
                                playImageView = imageView;
                                playImageView.setTag(Integer.valueOf(model.getMessageFrom()));
                                playMsgID = model.getMsgID();
                                // A new player is made for every clip; the previous one is
                                // released first.
                                if (player != null) {
                                    player.release();
                                }
                                player = new MediaPlayer();

                                // The animated background must be set before it is read back at
                                // the cast below. A background that is not an AnimationDrawable
                                // throws ClassCastException, which the catch handles.
                                if (type == 4) {
                                    imageView
                                            .setBackgroundResource(R.drawable.im_voice_play_to);

                                } else {
                                    imageView
                                            .setBackgroundResource(R.drawable.im_voice_play_friend);
                                }

                                player.setDataSource(filePath);
                                // prepare is synchronous, which suits a local file, and must come
                                // before start.
                                player.prepare();
                                player.start();
                                animationDrawable = (AnimationDrawable) imageView
                                        .getBackground();
                                animationDrawable.start();

                                // On completion, stops the animation, clears playMsgID so later
                                // binds do not restart it, and restores the static frame that
                                // matches the direction.
                                player
                                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                                animationDrawable.stop();
                                                playMsgID = "";
                                                if (type == 4) {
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
                            // stop throws IllegalStateException if the player never started, so
                            // that is ignored. The player is then released and nulled, so the next
                            // tap skips the isPlaying check and creates a new one.
                            if (player != null) {
                                try {
                                    player.stop();
                                } catch (IllegalStateException ignored) {
                                }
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
     * 重发对话框
     */

    protected void showResendDialog(final TextView textView,
                                    final ProgressBar progressBar, final MessageModel model) {
        // Dismisses any showing dialog first so only one resend prompt exists.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context, R.layout.dialog_send_message, null);
        TextView sendTextView = (TextView) ViewHelper.getView(view,
                R.id.tv_dialog_resend);
        TextView cancelTextView = (TextView) ViewHelper.getView(view,
                R.id.tv_dialog_cancel);
        dialog.setContentView(view);
        WindowManager.LayoutParams lParams = dialog.getWindow()
                .getAttributes();
        // Dialog width is the screen width less 60 dp, e.g. 1080 px at density 3 gives 1080 - 180
        // = 900 px.
        lParams.width = ScreenUtils.getScreenWidth(context)
                - DensityUtils.dip2px(context, 60);
        dialog.getWindow().setAttributes(lParams);
        sendTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the dialog before resending; resendMessage switches the row back to
                // the in-progress look.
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
     * 发送消息
     */
    private void sendMessage(MessageModel model) {
        SendModel sendModel = new SendModel();
        // Media "0" (text) sends URL-encoded content with an empty file path. The one-argument
        // URLEncoder.encode uses the platform default charset. Images and voice send an empty
        // content and put the local file path in filePath.
        if (model.getMessageMediaType().equals("0")) {
            //文本编码
            sendModel.setContent(URLEncoder.encode(model.getMessageContent()));
            sendModel.setFilePath("");
        } else {
            sendModel.setContent("");
            sendModel.setFilePath(model.getMessageContent());
        }
        // The message id is the task key, and the remark travels as the voice length for voice
        // messages.
        sendModel.setKey(model.getMsgID());
        sendModel.setReUserID(model.getReceiverID());
        sendModel.setType(model.getMessageMediaType());
        sendModel.setVoiceTime(model.getRemark());
        sendModel.setUserID(model.getUserID());
        binder.addTask(sendModel);

    }

    private void loadHeadImage(int type, BaseHolder holder,
                               final MessageModel model) {

        // Even types use the own avatar. When it is not cached, one fetch is started from the
        // stored "user_image" parameter, decoded and prefixed with ConstantParam.IP.
        if (type % 2 == 0) {
            // 右边头像
            if (null != rightBitmap) {

                holder.headImageView.setImageBitmap(rightBitmap);

            } else // 加载

            {
                if (!isRightLoadding) {
                    isRightLoadding = true;
                    // The row that triggered the fetch gets the bitmap directly, and
                    // notifyDataSetChanged then lets every other own row pick up the cached
                    // rightBitmap.
                    final BaseHolder currHolder = holder;
                    Log.i("yuan", "用户的头像===="+ ConstantParam.IP+model.getUserHeadImage());
                    String sImage = UserInfoUtils.getUserParam(context, "user_image");

                    imageUtils.loadImage(
                            currHolder.headImageView, ConstantParam.IP+DecodeUtils.decode(sImage),
                            new ImageUtils.OnLoadFinishListener() {

                                @Override
                                public void onLoadFinishListener(Bitmap bitmap) {
                                    // A null result clears the flag so a later bind retries; the
                                    // rows keep whatever image they showed.
                                    if (bitmap == null) {
                                        isRightLoadding = false;
                                    } else {

                                        rightBitmap = bitmap;
                                        currHolder.headImageView
                                                .setImageBitmap(rightBitmap);
                                        notifyDataSetChanged();
                                    }
                                }
                            }, true);

                }
            }
        } else {
            // 左边头像
            if (null != leftBitmap) {

                holder.headImageView.setImageBitmap(leftBitmap);
            } else // 加载
            {
                if (!isLeftLoadding) {
                    isLeftLoadding = true;
                    final BaseHolder currHolder = holder;
                    // Receiver "0" uses the app logo, decoded synchronously from resources.
                    // Because leftBitmap is then non-null, no network fetch happens for this side.
                    if (model.getReceiverID().equals("0")) {
                        Log.i("yuan", "好友的头像====" + "null====");
                        leftBitmap = BitmapFactory.decodeResource(context.getResources(),Config.getLogoID());
                        currHolder.headImageView
                                .setImageBitmap(leftBitmap);
                    } else {
                        Log.i("yuan", "好友的头像===="+ ConstantParam.IP+model.getReceiverImage());
                        imageUtils.loadImage(
                                currHolder.headImageView, ConstantParam.IP+model.getReceiverImage(),
                                new ImageUtils.OnLoadFinishListener() {

                                    @Override
                                    public void onLoadFinishListener(
                                            Bitmap bitmap) {
                                        if (bitmap == null) {
                                            isLeftLoadding = false;
                                        } else {
                                            leftBitmap = bitmap;
                                            currHolder.headImageView
                                                    .setImageBitmap(leftBitmap);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }, true);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <V> V getView(View view, int resID) {
        // Unchecked cast to whatever type the caller assigns to; a mismatch throws
        // ClassCastException at the assignment.
        return (V) view.findViewById(resID);
    }

    /**
     * 聊天列表刷新数据
     */
    public void notifyListChanged(ListView listView, MessageModel smodel) {
        // Drops oldest entries until fewer than maxMessageSize remain, then appends, so the list
        // never exceeds 40. E.g. with 40 items, one is removed and one added. The list must
        // support remove and add.
        while(list.size()>=maxMessageSize){
            list.remove(0);
        }
        list.add(smodel);
        notifyDataSetChanged();
        // Scrolls to the newly appended last row.
        listView.setSelection(list.size() - 1);
    }


    /**
     * 设置图片大小
     */
    private void setImageSize(final ImageView imageView,
                              final String msg, int type) {

        // An own image measures the local file. inJustDecodeBounds reads only the dimensions
        // without allocating pixels. If the file is absent, the view's layout params are left
        // unchanged.
        if (type == 2) {
            //本地路径
            File imageFile = new File(msg);
            if (imageFile.exists()) {
                //文件存在先获取文件的大小
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(msg, opts);
                int asize = 0;
                int widthTmp = opts.outWidth;
                int heightTmp = opts.outHeight;
                // Scale divisor is the rounded ratio to width. Example with width 270: a 1080-wide
                // image gives 4.0, so it shows 270 wide; a 400-wide image gives 1.48, rounded to
                // 1, so it shows 400 wide; a 200-wide image gives less than 1, so asize 1 keeps
                // its native size.
                float be = (float) widthTmp / width;
                if (be < 1) {
                    asize = 1;
                } else {
                    asize = Math.round(be);
                }
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        widthTmp / asize, heightTmp / asize);
                imageView.setLayoutParams(lParams);
            }

        } else {
            // A received image's size is read from its file name, shaped as name_WxH.ext. Example:
            // "abc_800x500.jpg" becomes "800x500.jpg", then "800x500", then 800 and 500.
            String[] snames = msg.split("\\|");
            String newName = snames[snames.length - 1];
            Log.i("chen", "image1==" + newName);
            String[] soname = newName.split("_");
            //xxxxx_800x500.jpg
            if (soname.length == 2) {
                newName = soname[1];
                Log.i("chen", "image2==" + newName);
                soname = newName.split("\\.")[0].split("x");
                if (soname.length == 2) {
                    int widthTmp = Integer.valueOf(soname[0]);
                    int heightTmp = Integer.valueOf(soname[1]);
                    // This always scales to exactly width. With width 270, 800x500 becomes
                    // 270x168, and a 200x100 image is enlarged to 270x135.
                    float be = (float) widthTmp / width;
                    Log.i("chenyuan","bitmap size is:width="+widthTmp+",height="+heightTmp);
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                            (int) (widthTmp / be),
                            (int) (heightTmp / be));
                    imageView.setLayoutParams(lParams);
                }
            }

        }


    }


    /**
     * 重发消息
     */
    private void resendMessage(TextView textView, ProgressBar progressBar,
                               MessageModel model) {

        // Updates only the row's views and queues the send; the model's send state is not changed
        // here.
        textView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        sendMessage(model);
    }

    /**
     * Opens the full-screen browser over every image message in the list, starting at the tapped
     * one.
     */
    private class OnChatImageClickListener implements View.OnClickListener {
        int position;

        private OnChatImageClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> bigList = new ArrayList<String>();
            int imageShowPosi = 0;
            int count = 0;
            // Walks the whole adapter list. imageShowPosi becomes the tapped message's index among
            // image messages (media "1") only, and count gives each image its index.
            for (int i = 0; i < MessageListAdapter.this.list.size(); i++) {
                //获取图片的地址

                if (MessageListAdapter.this.list.get(i).getMessageMediaType().equals("1")) {
                    if (i == position) {
                        Log.i("chenyuan", "当前显示的图片是应该显示的图片========" + i);
                        imageShowPosi = count;
                    }
                    count++;
                    // A received image shows IP plus its last '|' segment; e.g. "s|b|t" adds
                    // IP+"t" to list and IP+"b" to bigList. A received image whose content has no
                    // '|' adds nothing to bigList.
                    if(MessageListAdapter.this.list.get(i).getMessageFrom().equals("1")){

                        String[] strs = MessageListAdapter.this.list.get(i).getMessageContent().split("\\|");
                        list.add(ConstantParam.IP + strs[strs.length - 1]);
                        if (strs.length > 1) {
                            bigList.add(ConstantParam.IP + strs[1]);
                        }
                        Log.i("chenyuan", "图片的保存路径是====" + ConstantParam.IP + strs[strs.length - 1]);
                    }else{
                        //本地的路径
                        list.add(MessageListAdapter.this.list.get(i).getMessageContent());
                        bigList.add("");
                        Log.i("chenyuan", "图片的保存路径是====" + MessageListAdapter.this.list.get(i).getMessageContent());
                    }


                }
            }
            //看大图显示
            Intent intent = new Intent(context, ImageBrowerActivity.class);
            // The start index is within the images-only list, not within the adapter position.
            intent.putExtra("posi", imageShowPosi);
            intent.putStringArrayListExtra("list", list);
            intent.putStringArrayListExtra("big", bigList);
            intent.putExtra("islocal", true);
            context.startActivity(intent);
        }
    }

    /**
     * 是否显示时间 如果与上一条消息的时间间隔在5秒内，不需要显示时间
     */
    private boolean isTimeShow(int position) {

        // The first row always shows its time since there is no earlier message to compare.
        if (position == 0) {
            return true;
        }

        return !isTime5(position);

    }

    /**
     * Parses both timestamps with the same pattern and hides the time when the gap to the previous
     * message is at most 5000 ms. Example: 12:00:00 then 12:00:04 gives 4000, so hidden; 12:00:06
     * gives 6000, so shown. A negative gap also counts as hidden.
     */
    private boolean isTime5(int position) {
        Log.i("chenyuan", "time1===" + list.get(position).getMessageTime());
        Log.i("chenyuan", "time2===" + list.get(position - 1).getMessageTime());
        Date date1 = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position)
                .getMessageTime());
        Date date2 = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position - 1)
                .getMessageTime());
        long space = date1.getTime() - date2.getTime();
        return space <= 5 * 1000;
    }

    /**
     * Fields shared by all three layouts, which lets getView set the time and avatar views through
     * a BaseHolder cast.
     */
    private class BaseHolder {
        protected RoundImageView headImageView;
        protected TextView timeTextView, faildTextView;
        protected ProgressBar stateProgressBar;
    }

    private class TextHolder extends BaseHolder {
        TextView contentTextView;
    }

    private class ImageHolder extends BaseHolder {
        RoundImageView contentImageView;
    }

    /**
     * voiceImageView carries the play animation as its background, voiceLayout is the tap target,
     * and voiceListenImageView is the unread marker.
     */
    private class VoiceHolder extends BaseHolder {
        ImageView voiceImageView;
        LinearLayout voiceLayout;
        TextView voiceTimeTextView;
        ImageView voiceListenImageView;
    }

}
