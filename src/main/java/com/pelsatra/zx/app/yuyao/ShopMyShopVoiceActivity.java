/*
 * Lets a shop owner record a voice clip, upload it and save the returned path on the shop record.
 * When the intent's "type" extra is "1", it also shows the shop's existing clip, reading the
 * duration from the file name. Tapping the clip plays a cached copy if one exists; otherwise it
 * downloads the file first and then plays it. Upload, shop update and download all run on worker
 * threads. Upload and update results reach the UI through handler, and a finished download reaches
 * it through a posted DisplayTask. The threads and the UI share shopVoice (the current server
 * path) and playMsgID (the clip playing or waiting to play).
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.pelsatra.zx.app.yuyao.utils.UploadUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.view.RecordButton;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.io.File;
import java.util.HashMap;

public class ShopMyShopVoiceActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Sent as the mark query parameter of the upload URL.
	 */
	protected String uploadType = "0";
	private RecordButton voiceRecordButton;
	private TextView voiceTimeTextView;
	private RoundImageView headImageView;
	private ImageView contentImageView;
	private ImageUtils imageUtils;
	private RelativeLayout voiceLayout;
	private LinearLayout playLayout;
	private MediaPlayer player;
	/**
	 * Server path of the clip that is playing or waiting for its download; "" means none.
	 * playVoice compares it with the tapped path to decide between starting and stopping playback.
	 */
	private String playMsgID = "";
	/**
	 * Server path of the shop's clip. It is set from the intent in edit mode and overwritten by
	 * the upload thread after a successful upload.
	 */
	private String shopVoice = "";

	@Override
	protected void initView() {
		// Keeps the top bar as wide as the screen, with its height taken from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_voice, null);
		voiceRecordButton = (RecordButton) view
				.findViewById(R.id.tv_say_voice);
		headImageView = (RoundImageView) view.findViewById(R.id.img_friend_head);
		voiceTimeTextView = (TextView) view.findViewById(R.id.tv_friend_voice_time);
		contentImageView = (ImageView) view.findViewById(R.id.img_friend_content);
		voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
		playLayout = (LinearLayout) view.findViewById(R.id.ll_friend_voice);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		onFirstLoadSuccess();
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void initValues() {
		// Only "1" opens edit mode, which shows the existing clip; any other value opens a fresh
		// recording screen.
		if(getIntent().getStringExtra("type").equals("1")){
			titleBaseTextView.setText(R.string.shop_publish_voice_edit);
			shopVoice=getIntent().getStringExtra("voice");
			Log.i("xiao", "voice=="+shopVoice);
			setValueByVoice(shopVoice);
		}else{
			titleBaseTextView.setText(R.string.shop_voice_record);
		}
	}

	@Override
	protected void initListeners() {
		playLayout.setOnClickListener(this);
		voiceRecordButton
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
					public void onFinishedRecord(final String audioPath,
							final int time) {
						// The upload is a network call, so it runs off the main thread. Its
						// outcome reaches the UI only as a message to handler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// For example, with uploadType "0" and a 12 second clip the query
								// becomes "?mark=0&type=voice&voicetime=12".
								String url = ConstantParam.FILS_UPLOAD + "?mark="
										+ uploadType + "&type=voice&voicetime="
										+ time;
								String result = UploadUtils.uploadFile(new File(
										audioPath), url,"");
								Log.i("xiao", "voice=="+result);
								// Only a name with exactly one dot is rewritten. For example
								// "a/b.mp3" becomes "a/b.amr". A failed upload (no url) or any other
								// shape is reported as an upload failure and nothing is sent to
								// updateShopVoice.
								String uploadUrl=JsonParse.getParamInfo(result, "upload_url");
								String[] split=uploadUrl==null?new String[0]:uploadUrl.split("\\.");
								if(split.length==2){
									shopVoice=split[0]+".amr";
								}else{
									// arg1 101 sends the handler to its upload_fail toast.
									handler.sendMessage(handler.obtainMessage(0, 101, 0, time+""));
									return;
								}
								Log.i("xiao", "shopVoice=="+shopVoice);
								// The duration is passed along so the handler can show it on the
								// clip once the shop update succeeds.
								updateShopVoice(shopVoice,time+"");
							}
						}).start();
					}
				});
	}

	/**
	 * Plays the shop's current clip with flag true, which allows a download when no cached copy
	 * exists.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend_voice:
			playVoice(shopVoice,true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示已有语音，时长取自文件名
	 */
	private void setValueByVoice(String voice) {
		//设置语音头像
		voiceLayout.setVisibility(View.VISIBLE);
		// Shows the user's avatar beside the clip, or the default image when no avatar is stored.
		String image=UserInfoUtils.getUserParam(context, "user_image");
		if (TextUtils.isEmpty(image)) {
			headImageView.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(headImageView,ConstantParam.IP+DecodeUtils.decode(image), null);
		}
		//语音时间
		voiceTimeTextView.setVisibility(View.VISIBLE);
		// Reads the duration from the path. "v/abc_15.amr" splits on "_" into two parts, and
		// "15.amr" splits on "." into "15", which is shown as "15'". Any other shape shows "0'".
		String[] shopVoice=voice.split("_");
		if(shopVoice.length==2){
			Log.i("xiao", "voicetime=="+shopVoice[shopVoice.length-1]);
			String[] voiceTime = shopVoice[shopVoice.length-1].split("\\.");
			Log.i("xiao", "voiceTime=="+voiceTime.length);
			if(voiceTime.length==2){
				Log.i("xiao", "time=="+voiceTime[0]);
				voiceTimeTextView.setText(voiceTime[0]+"'");
			}else{
				voiceTimeTextView.setText("0'");
			}
		}else{
			voiceTimeTextView.setText("0'");
		}
	}

	/**
	 * Works as a toggle. A tap while a clip plays stops it, and tapping the same clip again clears
	 * playMsgID instead of restarting it. Setting flag to false turns a missing cache file into a
	 * play_failed toast rather than another download.
	 */
	private void playVoice(String shopVoice,boolean flag) {
		try {
			// 停止播放
			if (player != null && player.isPlaying()) {
				player.stop();
				player.reset();
				animationDrawable.stop();
			}

			// 加载
			String[] paths = shopVoice.split("/");
			String voicePath = ConstantParam.VOICE_CACHE_DIR
					+ paths[paths.length - 1];
			Log.i("xiao", "voicePath=="+voicePath);
			File file = new File(voicePath);
			Log.i("xiao", "file=="+file.exists());
			if (file != null && file.exists()) // 加载本地
			{
				Log.i("xiao", "playMsgID=="+playMsgID);
				Log.i("xiao", "shopVoice=="+shopVoice);
				// A different path, or an empty playMsgID, starts playback. The same path means
				// this tap was only a stop.
				if (!playMsgID.equals(shopVoice)) {
					Log.i("xiao", "播放=="+shopVoice);
					playMsgID = shopVoice;
					player = new MediaPlayer();
					player.setDataSource(voicePath);
					AudioManager audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					player.setVolume(
							audioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC),
							audioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC));
					player.prepare();
					player.start();
					// The content image's background must be an AnimationDrawable. Otherwise the
					// cast throws, and the catch block below shows play_failed.
					animationDrawable = (AnimationDrawable) contentImageView
							.getBackground();
					animationDrawable.start();
					// Clearing playMsgID at the end lets the next tap on the same clip play it
					// again instead of counting as a stop.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							playMsgID = "";
						}
					});
				} else {
					playMsgID = "";
				}
			} else // 加载网络
			{
				if (flag) {
					// Marks the clip as pending so DisplayTask plays it only if playMsgID still
					// holds this path when the download ends.
					playMsgID = shopVoice;
					Log.i("xiao", "play msg id===" + playMsgID);
					downloadVoice(shopVoice);
				} else {
					TipUtils.showToast(context, R.string.play_failed);
				}
			}
		} catch (Exception e) {
			// On any failure the player is released and set to null, so the next call starts
			// clean.
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			TipUtils.showToast(context, R.string.play_failed);
			e.printStackTrace();
		}
	}

	/*
	 * 下载语音
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	private void downloadVoice(final String shopVoice) {
		final String path = shopVoice;
		if (!map.containsKey(path)) {
			TipUtils.showProgressDialog(context, R.string.voice_down_load);
			new Thread(new Runnable() {
				public void run() {
					// Writes to the same cache name that playVoice looks up.
					String[] contents = path.split("/");
					imageUtils.downloadImage(
							ConstantParam.IP + path,
							ConstantParam.VOICE_CACHE_DIR
									+ contents[contents.length - 1]);
					map.remove(path);
					TipUtils.dismissProgressDialog();
					// Moves playback back to the main thread once the file is on disk.
					handler.post(new DisplayTask(shopVoice));
				}
			}).start();
		}
	}

	private class DisplayTask implements Runnable {
		String shopVoice;
		public DisplayTask(String shopVoice) {
			this.shopVoice = shopVoice;
		}
		@Override
		public void run() {
			if (playMsgID.equals(shopVoice)) {
				// Clears playMsgID before the call so playVoice's toggle check treats this as a
				// fresh start, not a second tap.
				playMsgID = "";
				// flag false means a download that left no file ends in play_failed instead of
				// downloading again.
				playVoice(shopVoice,false);
			}
		}
	}
	
	//修改商家音信
		private void updateShopVoice(final String shopVoice,final String voiceTime){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String idstr=UserInfoUtils.getUserParam(context, "shop_id");
					// With no stored shop_id the update is sent for id "0".
					if(TextUtils.isEmpty(idstr)){
						idstr="0";
					}
					Log.i("xiao","idstr=="+idstr+"=="+"shopVoice=="+shopVoice);
					String result=ShopDataManage.updateShopVoice(idstr, shopVoice);
					Log.i("xiao", "result=="+result);
					// The response code becomes arg1. The handler treats 100 as success, -1 as a
					// network error and any other code as an error.
					int code=JsonParse.getResponceCode(result);
					Log.i("xiao", "code=="+code);
					Message msg=handler.obtainMessage();
					msg.what=0;
					msg.arg1=code;
					msg.obj=voiceTime;
					handler.sendMessage(msg);
				}
			}).start();
		}
	
	/**
	 * Created on the main thread with the activity, so every case here may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code=msg.arg1;
				String voicetime=(String) msg.obj;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.upload_success);
					voiceLayout.setVisibility(View.VISIBLE);
					String image=UserInfoUtils.getUserParam(context, "user_image");
					if (TextUtils.isEmpty(image)) {
						headImageView.setBackgroundResource(R.drawable.default_image);
					} else {
						imageUtils.loadImage(headImageView,ConstantParam.IP+DecodeUtils.decode(image), null);
					}
					voiceTimeTextView.setVisibility(View.VISIBLE);
					// voicetime is the recorder's duration as text, so "12" is shown as "12'".
					voiceTimeTextView.setText(voicetime+"'");
					break;
				case 101:
					TipUtils.showToast(context, R.string.upload_fail);
					break;
				default://========未知错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		}
	};

}
