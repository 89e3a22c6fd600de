/*
 * Shows, plays and replaces the recorded voice clip of the user's shop. Loading, uploading and
 * downloading each run on a new background thread and report back through the single handler with
 * one of the message codes. getShopVoice looks up the shop id, falling back to fetching and saving
 * the user's profile when none is stored, and then loads the shop record. A new recording is
 * uploaded as a file, and the returned URL is written to the shop. A clip is played from a local
 * cache file, or downloaded into that file first. voicePath is the shared state: it is set from
 * the server path or from a fresh recording, and read by playback.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.ShopInfoModel;
import com.pelsatra.zx.app.yuyao.model.UserDetailModel;
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RoundImageView;

import java.io.File;

public class ShopVoiceActivity extends BaseDataActivity implements View.OnClickListener{
	
	/**
	 * Values for Message.what, sent by the worker threads and dispatched in the handler below.
	 */
	private static final int SHOP_EMPTY = 0;
	private static final int GET_SHOP_VOICE = 1;
	private static final int DODWLOAD_VOICE = 2;
	private static final int UPLOAD_FAILED = 3;
	private static final int UPDATE_SHOP_VOICE = 4;
	
	private RecordButton voiceRecordButton;
	private RoundImageView headImageView;
	private TextView voiceTimeTextView;
	private ImageView contentImageView;
	private RelativeLayout voiceLayout;
	private LinearLayout playLayout;
	private AnimationDrawable animation;
	private MediaPlayer player;
	private String voicePath;
	private ImageUtils imageUtils;
	
	/**
	 * The handler runs on the thread that created the activity, so every view change that follows
	 * a worker result happens here.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends a background job, so the progress dialog is closed first,
			// whatever the outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case SHOP_EMPTY:
				onFirstLoadNoData(R.string.get_shop_empty, 0);
				break;
			case GET_SHOP_VOICE:
				ShopInfoModel model = (ShopInfoModel) msg.obj;
				// A null model means the shop request gave nothing usable and is treated as a load
				// failure; a model without an id is treated as no data.
				if (model == null) {
					onFirstLoadDataFailed();
				}else{
					if (TextUtils.isEmpty(model.getId())) {
						onFirstLoadNoData();
					}else{
						onFirstLoadSuccess();
						if (TextUtils.isEmpty(model.getShopvoice())) {
							voiceLayout.setVisibility(View.GONE);
						}else{
							voiceLayout.setVisibility(View.VISIBLE);
							String voice = DecodeUtils.decode(model.getShopvoice());
							String voiceLength = "0'";
							// The clip length is read from the file name. For a decoded path like
							// voice/abc_12.amr, splitting on the underscore gives voice/abc and
							// 12.amr, and splitting 12.amr on the dot gives 12, shown as 12'. Any
							// other shape, such as two underscores, keeps the default 0'.
							String[] split = voice.split("_");
							if (split.length == 2) {
								split = split[1].split("\\.");
								if (split.length == 2) {
									voiceLength = split[0] +  "'";
								}
							}
							// The host prefix is added to the decoded path; playVoice later
							// recognises this prefix to map the clip to a cache file.
							voicePath = ConstantParam.IP + voice;
							voiceTimeTextView.setText(voiceLength);
							// The avatar next to the clip is the logged-in user's stored image,
							// loaded only when one is saved.
							String userHead = UserInfoUtils.getUserParam(context, "user_image");
							if(!TextUtils.isEmpty(userHead)){
								imageUtils.loadImage(headImageView, ConstantParam.IP + DecodeUtils.decode(userHead), null);
							}
						}
					}
				}
				break;	
				
			case DODWLOAD_VOICE:
				String path = (String) msg.obj;
				// A null path is how downloadVoice reports a failed download.
				if (path == null) {
					showToast(R.string.down_failed);
				}else{
					playVoiceWithPlayer(path);
				}
				break;
			case UPLOAD_FAILED:
				showToast(R.string.upload_fail);
				break;
			case UPDATE_SHOP_VOICE:
				// arg1 holds the server response code: 100 is success, -1 is shown as a network
				// error, and any other value as a failed update.
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.update_shop_voice_success);
					Bundle data = msg.getData();
					// After success, the local recording path replaces voicePath, so playVoice
					// finds the file directly without downloading it.
					voicePath = data.getString("path");
					voiceTimeTextView.setText(data.getString("time") + "'");
					voiceLayout.setVisibility(View.VISIBLE);
					break;
				default:
					showToast(R.string.update_shop_voice_failed);
					break;
				}
				break;
			}
		}
		
	};

	@Override
	protected void initView() {
		// The title bar gets the full screen width and the standard top-bar height before the page
		// content is added.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_voice, null);
		voiceRecordButton = (RecordButton) view.findViewById(R.id.tv_say_voice);
		headImageView = (RoundImageView) view.findViewById(R.id.img_friend_head);
		voiceTimeTextView = (TextView) view.findViewById(R.id.tv_friend_voice_time);
		contentImageView = (ImageView) view.findViewById(R.id.img_friend_content);
		voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
		playLayout = (LinearLayout) view.findViewById(R.id.ll_friend_voice);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_voice);
		imageUtils = ImageUtils.getInstance();
		// Loading starts as soon as values are set; the result arrives in the handler as
		// SHOP_EMPTY or GET_SHOP_VOICE.
		getShopVoice();
	}

	@Override
	protected void initListeners() {
		// When recording finishes, the file path and duration from the record button go straight
		// to upload.
		voiceRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			
			@Override
			public void onFinishedRecord(final String audioPath, final int time) {
				uploadVoice(audioPath, time);
			}
		});
		playLayout.setOnClickListener(this);
	}
	
	/**
	 * 上传语音
	 */
	protected void uploadVoice(final String audioPath, final int time) {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The duration is sent in the upload query string; mark and type are fixed for
				// voice uploads.
				String requestUrl = ConstantParam.FILS_UPLOAD + "?mark=0&type=voice&voicetime=" + time;
				String uploadFile = UploadUtils.uploadFile(new File(audioPath), requestUrl, "");
				Log.i("chen", "上传的路径是===="+audioPath+"======"+uploadFile);
				String uploadUrl = JsonParse.getParamInfo(uploadFile, "upload_url");
				// Either a null response or a response without upload_url counts as a failed
				// upload, and the shop record is not touched.
				if (uploadFile == null || uploadUrl == null) {
					handler.sendEmptyMessage(UPLOAD_FAILED);
				}else{
					String shopID = UserInfoUtils.getUserParam(context, "shop_id");
					String json = ShopDataManage.updateShopVoice(shopID, uploadUrl);
					int code = JsonParse.getResponceCode(json);
					// The shop update is retried once when the first response code is not 100; the
					// second code is reported either way.
					if (code != 100) {
						code = JsonParse.getResponceCode(ShopDataManage.updateShopVoice(shopID, uploadUrl));
					}
					Message msg = handler.obtainMessage();
					msg.what = UPDATE_SHOP_VOICE;
					msg.arg1 = code;
					Bundle bundle = new Bundle();
					// The local file path and the duration are passed on so the handler can show
					// the new clip without a reload.
					bundle.putString("path", audioPath);
					bundle.putString("time", time+"");
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload from the base screen repeats the same shop fetch as the first load.
		getShopVoice();
	}

	/**
	 * 获取店铺的语音
	 */
	private void getShopVoice() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String shopID = UserInfoUtils.getUserParam(context, "shop_id");
				String userId = UserInfoUtils.getUserParam(context, "user_id");
				// Without a stored shop id, the user profile is fetched again and saved, so a shop
				// id known to the server but not yet stored locally is picked up.
				if (TextUtils.isEmpty(shopID)) {
					String json = UserCenterDataManage.getUserInfo(userId);
					int code = JsonParse.getResponceCode(json);
					if (code == 100) {
						UserDetailModel model = ModelUtils.getModel("code", "Result", UserDetailModel.class, json);
						UserInfoUtils.saveUserInfo(context, model);
						shopID = model.getShop_id();
					}
				}
				if (TextUtils.isEmpty(shopID)) {
					handler.sendEmptyMessage(SHOP_EMPTY);
				}else{
					String json = ShopDataManage.getShopInfoModel(shopID, userId);
					Log.i("chen", "获取到的店铺详情是===="+json);
					ShopInfoModel model = ModelUtils.getModel("code", "result", ShopInfoModel.class, json);
					Message msg = handler.obtainMessage();
					msg.what = GET_SHOP_VOICE;
					msg.obj = model;
					handler.sendMessage(msg);
				}
			}
		}).start();
	
	}
	
	/**
	 * 播放语音
	 */
	private void playVoice() {
		String audioPath = voicePath;
		// A server URL is mapped to the cache directory by its last path segment; for example, IP
		// plus voice/abc_12.amr becomes VOICE_CACHE_DIR plus abc_12.amr. A local recording path is
		// used as it is.
		if (audioPath.startsWith(ConstantParam.IP)) {
			String[] split = audioPath.split("/");
			audioPath = ConstantParam.VOICE_CACHE_DIR + split[split.length-1];
		}
		File audioFile = new File(audioPath);
		// A cached or freshly recorded file plays at once; otherwise it is downloaded first and
		// played when the handler receives DODWLOAD_VOICE.
		if (audioFile.exists()) {
			playVoiceWithPlayer(audioPath);
		}else{
			downloadVoice();
		}
	}

	/**
	 * 下载语音
	 */
	private void downloadVoice() {
		showProgressDialog(R.string.voice_down_load);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The download target uses the same last-segment name that playVoice checks, so
				// the next tap finds the cached file.
				String[] split = voicePath.split("/");
				String file = imageUtils.downloadImage(voicePath, ConstantParam.VOICE_CACHE_DIR + split[split.length-1]);
				Message msg = handler.obtainMessage();
				msg.what = DODWLOAD_VOICE;
				msg.obj = file;
				handler.sendMessage(msg);
			}
		}).start();
	
	}
	
	/**
	 * 播放语音
	 */
	private void playVoiceWithPlayer(String audioPath) {
		Log.i("chen", "voice path is===="+audioPath);
		// A tap during playback stops it instead of starting again, so the play area works as a
		// toggle.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
			animation.stop();
		}else{
			try{
				contentImageView.setBackgroundResource(R.drawable.im_voice_play_friend);
				player = new MediaPlayer();
				player.setDataSource(audioPath);
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Both channel volumes are set from the current music stream volume.
				player.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				player.prepare();
				player.start();
				// The animation is taken from the background set above, so that resource must be
				// an animation-list drawable; otherwise the cast fails into the catch block.
				animation = (AnimationDrawable) contentImageView.getBackground();
				animation.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// On completion, the icon returns to the still frame that the catch block
						// also uses.
						animation.stop();
						contentImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
					}
				}); 	
			}catch (Exception e) {
				e.printStackTrace();
				// On any failure the player is released and cleared, so the next tap builds a new
				// one, and the icon is reset to the still frame.
				if (player != null) {
					try {
						player.stop();
					} catch (IllegalStateException ignored) {
					}
					player.release();
					player = null;
				}
				if (animation != null) {
					animation.stop();
				}
				contentImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
				showToast(R.string.play_failed);
				Log.i("chen", "播放失败==="+e.getMessage()+"==="+e.getClass());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the play area is registered with this listener.
		case R.id.ll_friend_voice:
			playVoice();
			break;
		}
	}

}
