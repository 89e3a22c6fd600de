/*
 * Shows the current shop's voice clip, lets the owner record a new one and plays it back.
 * getShopVoice runs on a worker thread: it resolves a shop id, fetching and saving the user
 * profile if none is stored, then loads the shop info and posts it to handler, which fills the
 * voice bubble and sets voicePath. A finished recording goes from RecordButton into uploadVoice,
 * which uploads the file, updates the shop record and posts the result back. Tapping the bubble
 * plays a local cache file, downloading it first when missing, so voicePath is shared state
 * between loading, uploading and playback.
 */
package com.pelsatra.zx.app.xining;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.ShopInfoModel;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
import com.pelsatra.zx.app.xining.view.RecordButton.OnFinishedRecordListener;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RoundImageView;

import java.io.File;

/**
 * 店铺语音界面
 */
public class ShopVoiceActivity extends BaseDataActivity implements OnClickListener {
	/** 没有店铺信息 */
	private static final int SHOP_EMPTY = 0;
	/** 获取店铺语音成功 */
	private static final int GET_SHOP_VOICE = 1;
	/** 语音下载完成 */
	private static final int DODWLOAD_VOICE = 2;
	/** 上传语音失败 */
	private static final int UPLOAD_FAILED = 3;
	/** 语音上传完成 */
	private static final int UPDATE_SHOP_VOICE = 4;
	private RecordButton voiceRecordButton;
	private RoundImageView headImageView;
	private TextView voiceTimeTextView;
	private ImageView contentImageView;
	private LinearLayout playLayout;
	private RelativeLayout voiceLayout;
	private ImageUtils imageUtils;
	private AnimationDrawable animation;
	/**
	 * One player at a time; it is replaced on each new playback and released on stop, on failure
	 * and in onDestroy.
	 */
	private MediaPlayer player;
	/**
	 * Holds either a server URL (set after loading) or a local recording path (set after a
	 * successful upload); playVoice handles the two differently.
	 */
	private String voicePath;
	/**
	 * Created on the activity's thread during construction, so results posted by the worker
	 * threads are handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends a background step, so any open progress dialog is closed before
			// the result is shown.
			dismissProgressDialog();
			switch (msg.what) {
			case SHOP_EMPTY:
				onFirstLoadNoData(R.string.get_shop_empty, 0);
				break;
			case GET_SHOP_VOICE:
				ShopInfoModel model = (ShopInfoModel) msg.obj;
				// A null model is shown as a load failure, while a model without an id is shown as
				// having no data.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (TextUtils.isEmpty(model.getId())) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						// An empty voice field hides the bubble, so playLayout cannot be tapped
						// until a voice exists.
						if (TextUtils.isEmpty(model.getShopvoice())) {
							voiceLayout.setVisibility(View.GONE);
						} else {
							voiceLayout.setVisibility(View.VISIBLE);
							String voice = DecodeUtils.decode(model
									.getShopvoice());
							String voiceLength = "0'";
							// The clip length is read from the file name: a decoded path such as
							// voice/abc_12.amr splits on the underscore into voice/abc and 12.amr,
							// then on the dot into 12 and amr, giving 12'. Any other count of
							// underscores or dots keeps 0'.
							String[] split = voice.split("_");
							if (split.length == 2) {
								split = split[1].split("\\.");
								if (split.length == 2) {
									voiceLength = split[0] + "'";
								}
							}
							voicePath = ConstantParam.IP + voice;
							voiceTimeTextView.setText(voiceLength);
							String userHead = UserInfoUtils.getUserParam(
									context, "user_image");
							if (!TextUtils.isEmpty(userHead)) {
								imageUtils.loadImage(headImageView,
										ConstantParam.IP
												+ DecodeUtils.decode(userHead),
										null);
							}
						}
					}
				}
				break;
			case DODWLOAD_VOICE:
				String path = (String) msg.obj;
				if (path != null) {
					playVoiceWithPlayer(path);
				} else {
					showToast(R.string.down_failed);
				}
				break;
			case UPLOAD_FAILED:
				showToast(R.string.upload_fail);
				break;
			case UPDATE_SHOP_VOICE:
				// arg1 carries the shop update's response code: -1 shows the network error, 100
				// shows success and switches the bubble to the new recording, and any other code
				// shows the failure text.
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.update_shop_voice_success);
					Bundle data = msg.getData();
					// After success voicePath is the local recording, so the next tap plays that
					// file without a download.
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
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_voice, null);
		voiceRecordButton = (RecordButton) view
				.findViewById(R.id.tv_say_voice);
		headImageView = (RoundImageView) view
				.findViewById(R.id.img_friend_head);
		voiceTimeTextView = (TextView) view
				.findViewById(R.id.tv_friend_voice_time);
		contentImageView = (ImageView) view
				.findViewById(R.id.img_friend_content);
		voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
		playLayout = (LinearLayout) view.findViewById(R.id.ll_friend_voice);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_voice);
		imageUtils = ImageUtils.getInstance();
		getShopVoice();
	}

	@Override
	protected void initListeners() {
		voiceRecordButton
				.setOnFinishedRecordListener(new OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath,
							int recordTime) {
						uploadVoice(audioPath, recordTime);
					}
				});
		playLayout.setOnClickListener(this);
	}

	/**
	 * The progress dialog shown here is closed by handler when either the failure or the update
	 * message arrives.
	 */
	protected void uploadVoice(final String audioPath, final int time) {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = ConstantParam.FILS_UPLOAD + "?mark=0&type=voice&voicetime=" + time;
				String data = UploadUtils.uploadFile(new File(audioPath), url, "");
				Log.i("chen", "上传的路径是====" + audioPath+ "======" + data);
				String uploadUrl = JsonParse.getParamInfo(data, "upload_url");
				// A missing response or one without upload_url is reported as an upload failure,
				// and the shop record is left unchanged.
				if (data == null || uploadUrl == null) {
					handler.sendEmptyMessage(UPLOAD_FAILED);
				} else {
					String shopID = UserInfoUtils.getUserParam(context,"shop_id");
					String updateShopVoice = ShopDataManage.updateShopVoice(shopID, uploadUrl);
					int responceCode = JsonParse.getResponceCode(updateShopVoice);
					// A code other than 100 triggers one identical retry, and the retry's code is
					// the one reported.
					if (responceCode != 100) {
						responceCode = JsonParse.getResponceCode(ShopDataManage.updateShopVoice(shopID, uploadUrl));
					}
					Message msg = handler.obtainMessage();
					msg.what = UPDATE_SHOP_VOICE;
					msg.arg1 = responceCode;
					Bundle bundle = new Bundle();
					// The local path and length go back to handler so the new clip can be shown
					// without reloading.
					bundle.putString("path", audioPath);
					bundle.putString("time", time + "");
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopVoice();
	}

	/**
	 * 获取店铺语音
	 */
	private void getShopVoice() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String shopID = UserInfoUtils.getUserParam(context,
						"shop_id");
				String userID = UserInfoUtils.getUserParam(context,"user_id");
				// Without a stored shop id the user profile is fetched; on code 100 it is saved
				// and its shop_id used, otherwise shopID stays empty and the empty-shop state
				// follows.
				if (TextUtils.isEmpty(shopID)) {
					String userInfo = UserCenterDataManage.getUserInfo(userID);
					int responceCode = JsonParse.getResponceCode(userInfo);
					if (responceCode == 100) {// 获取成功
						UserDetailModel user = ModelUtils.getModel("code",
								"Result", UserDetailModel.class, userInfo);
						UserInfoUtils.saveUserInfo(context, user);
						shopID = user.getShop_id();
					}
				}
				if (TextUtils.isEmpty(shopID)) {
					handler.sendEmptyMessage(SHOP_EMPTY);
				} else {
					String shopInfoJson = ShopDataManage.getShopInfoModel(
							shopID, userID);
					Log.i("chen", "获取到的店铺详情是====" + shopInfoJson);
					// Whatever ModelUtils returns, including null, is passed to handler, where
					// null is shown as a load failure.
					ShopInfoModel shopInfoModel = ModelUtils.getModel("code",
							"result", ShopInfoModel.class, shopInfoJson);
					Message msg = handler.obtainMessage();
					msg.what = GET_SHOP_VOICE;
					msg.obj = shopInfoModel;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 播放语音
	 */
	private void playVoice() {
		String voiceFilePath = voicePath;
		// A server URL is mapped to a cache file named by its last segment, so a URL ending in
		// /voice/abc_12.amr becomes VOICE_CACHE_DIR plus abc_12.amr; a local recording path is
		// used as it is.
		if (voicePath.startsWith(ConstantParam.IP)) {
			String[] split = voiceFilePath.split("/");
			voiceFilePath = ConstantParam.VOICE_CACHE_DIR
					+ split[split.length - 1];
		}
		File file = new File(voiceFilePath);
		if (file.exists()) {
			playVoiceWithPlayer(voiceFilePath);
		} else {
			downloadVoice();
		}
	}

	/**
	 * 下载语音文件
	 */
	private void downloadVoice() {
		showProgressDialog(R.string.voice_down_load);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String[] split = voicePath.split("/");
				// Saves under the same cache name playVoice checks, so later taps skip the
				// download; the returned path, or null, goes to handler.
				String path = imageUtils.downloadImage(voicePath,ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
				Message msg = handler.obtainMessage();
				msg.what = DODWLOAD_VOICE;
				msg.obj = path;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 使用播放器播放语音
	 * 
	 * @param path 语音文件路径
	 */
	private void playVoiceWithPlayer(String path) {
		// 播放语音
		Log.i("chen", "voice path is====" + path);
		// Works as a toggle: a tap while playing stops and releases the player and the animation
		// instead of restarting.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
			player.release();
			player = null;
			animation.stop();
		} else {
			try {
				contentImageView
						.setBackgroundResource(R.drawable.im_voice_play_friend);
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(path);
				AudioManager audioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				player.setVolume(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC),
						audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC));
				player.prepare();
				player.start();
				// The background set above must be an animation list for this cast; any failure
				// here lands in the catch block.
				animation = (AnimationDrawable) contentImageView.getBackground();
				animation.start();
				player.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// On natural completion only the animation and image are reset; the player
						// is released on the next tap or in onDestroy.
						animation.stop();
						contentImageView
								.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				if (player != null) {
					try {
						// stop can throw in player states where stopping is not allowed, so that
						// is ignored before release.
						player.stop();
					} catch (IllegalStateException ignored) {
					}
					player.release();
					player = null;
				}
				if (animation != null) {
					animation.stop();
				}
				contentImageView
						.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
				showToast(R.string.play_failed);
				Log.i("chen",
						"播放失败===" + e.getMessage() + "==="
								+ e.getClass() + "");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing here keeps playback from outliving the screen.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend_voice:
			playVoice();
			break;

		default:
			break;
		}
	}

}
