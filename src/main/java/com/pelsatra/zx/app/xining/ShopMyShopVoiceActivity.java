/*
 * Records a shop voice clip, uploads it, saves the uploaded path as the shop's voice, and plays
 * the current voice back. The record button's finish callback uploads the file on a worker thread,
 * then updateShopVoice sends the new path on another thread and posts the response code to the
 * handler, which shows the result. Playback shares player, playMsgID and animationDrawable:
 * playVoice plays a cached file, stops it on a second tap, or calls downloadVoice, whose
 * DisplayTask calls playVoice again once the file is on disk. shopVoice holds the path that is
 * both played and uploaded.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.utils.UploadUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
import com.albetia.utils.tools.DecodeUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RoundImageView;

import java.io.File;
import java.util.HashMap;

public class ShopMyShopVoiceActivity extends MainBaseActivity implements View.OnClickListener{

	private RoundImageView headImageView;
	private TextView voiceTimeTextView;
	private ImageView contentImageView;
	private RecordButton voiceRecordButton;
	private LinearLayout playLayout;
	private RelativeLayout voiceLayout;
	/**
	 * Sent as the mark parameter of the upload URL.
	 */
	protected String uploadType = "0";
	/**
	 * Path of the voice that is playing or waiting for its download, or empty when there is none;
	 * it decides whether a tap stops playback and whether a finished download should play.
	 */
	private String playMsgID="";
	/**
	 * Server path of the shop's voice: taken from the intent in edit mode and replaced after each
	 * upload. The upload thread writes it and the main thread reads it.
	 */
	private String shopVoice="";
	private MediaPlayer player;
	private ImageUtils imageUtils;
	
	/**
	 * Paths with a download in progress, so repeated taps start only one download per path; each
	 * value is the same as its key.
	 */
	private HashMap<String,String> map = new HashMap<String,String>();
	
	/**
	 * Created with the activity, so messages run on the main thread; what 0 carries the server
	 * response code in arg1 and the recorded time as a string in obj.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				String voicetime = (String) msg.obj;
				switch (code) {
				// Code -1 and any code other than 100 or 101 show the same network error toast.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// 成功
					TipUtils.showToast(context, R.string.upload_success);
					// Same header display as setValueByVoice, but the length comes from the
					// recorded time instead of being parsed from the path: 12 shows as 12'.
					voiceLayout.setVisibility(View.VISIBLE);
					String image = UserInfoUtils.getUserParam(context, "user_image");
					if (TextUtils.isEmpty(image)) {
						headImageView.setBackgroundResource(R.drawable.default_image);
					} else {
						imageUtils.loadImage(headImageView,ConstantParam.IP+DecodeUtils.decode(image),null);
					}
					voiceTimeTextView.setVisibility(View.VISIBLE);
					voiceTimeTextView.setText(voicetime+"'");
					break;
				case 101:
					// 失败
					TipUtils.showToast(context, R.string.upload_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		}
	};
	
	@Override
	protected void initView() {
		// The top bar spans the screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				this.getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_voice, null);
		voiceRecordButton = (RecordButton) view.findViewById(R.id.tv_say_voice);//语音录制按钮
		headImageView = (RoundImageView) view.findViewById(R.id.img_friend_head);
		voiceTimeTextView = (TextView) view.findViewById(R.id.tv_friend_voice_time);
		contentImageView = (ImageView) view.findViewById(R.id.img_friend_content);
		voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
		playLayout = (LinearLayout) view.findViewById(R.id.ll_friend_voice);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		containerBaseLayout.addView(view, lp);
		onFirstLoadSuccess();
		// setValueByVoice and the handler both use imageUtils whenever the user has a stored
		// image.
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void initValues() {
		// Type "1" is edit mode, which shows the existing voice from the "voice" extra; any other
		// type only sets the record title.
		if(getIntent().getStringExtra("type").equals("1")){
			titleBaseTextView.setText(R.string.shop_publish_voice_edit);
			shopVoice = getIntent().getStringExtra("voice");
			Log.i("xiao", "voice=="+shopVoice);
			setValueByVoice(shopVoice);
		}else{
			titleBaseTextView.setText(R.string.shop_voice_record);
		}
	}

	@Override
	protected void initListeners() {
		playLayout.setOnClickListener(this);
		//录音结束后上传语音
		voiceRecordButton.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(final String audioPath, final int time) {
				// The upload is network work, so it runs on its own thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 上传语音文件，再更新店铺语音
						String url = ConstantParam.FILS_UPLOAD+"?mark="+uploadType+"&type=voice&voicetime="+time;
						String result = UploadUtils.uploadFile(new File(audioPath),url,"");
						Log.i("xiao", "voice=="+result);
						// The upload path keeps everything before its single dot and takes an .amr
						// extension, so "a/b_12.mp3" becomes "a/b_12.amr". A failed upload (no url),
						// no dot or several dots is reported as an upload failure and nothing is sent.
						String uploadUrl = JsonParse.getParamInfo(result, "upload_url");
						String[] split = uploadUrl == null ? new String[0] : uploadUrl.split("\\.");
						if (split.length==2) {
							shopVoice = split[0]+".amr";
						} else {
							handler.sendMessage(handler.obtainMessage(0, 101, 0, time+""));
							return;
						}
						Log.i("xiao", "shopVoice=="+shopVoice);
						// Saving the path as the shop's voice runs on another thread, and that
						// thread reports back through the handler.
						updateShopVoice(shopVoice,time+"");
					}
				}).start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend_voice://播放语音
			playVoice(shopVoice, true);
			break;
		}
	}
	
	/**
	 * Shows the header and reads the clip length from the path: the text after a single "_" and
	 * before a single ".". For example, "v/abc_12.amr" shows 12'. Any other shape shows 0'.
	 */
	private void setValueByVoice(String voice) {
		voiceLayout.setVisibility(View.VISIBLE);
		String image = UserInfoUtils.getUserParam(context, "user_image");
		if (TextUtils.isEmpty(image)) {
			headImageView.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(headImageView,ConstantParam.IP+DecodeUtils.decode(image),null);
		}
		voiceTimeTextView.setVisibility(View.VISIBLE);
		
		String[] shopVoice = voice.split("_");
		if (shopVoice.length==2) {
			Log.i("xiao", "voicetime=="+shopVoice[shopVoice.length-1]);
			String[] voiceTime = shopVoice[shopVoice.length-1].split("\\.");
			Log.i("xiao", "voiceTime=="+voiceTime.length);
			if (voiceTime.length==2) {
				Log.i("xiao", "time=="+voiceTime[0]);
				voiceTimeTextView.setText(voiceTime[0]+"'");
			}else {
				voiceTimeTextView.setText("0'");
			}
		}else {
			voiceTimeTextView.setText("0'");
		}
	}
	//播放语音时的动画
	private AnimationDrawable animationDrawable;
	
	/**
	 * The cache file is named after the last path segment, so "v/b_12.amr" is looked for at
	 * VOICE_CACHE_DIR plus "b_12.amr".
	 */
	private void playVoice(String shopVoice,boolean download){
		try {
			// Any playback in progress is stopped first, so a tap during playback always stops the
			// current clip.
			if(player!=null&&player.isPlaying()){
				player.stop();
				player.reset();
				animationDrawable.stop();
			}
			String[] paths = shopVoice.split("/");
			String voicePath = ConstantParam.VOICE_CACHE_DIR+paths[paths.length-1];
			Log.i("xiao", "voicePath=="+voicePath);
			File file = new File(voicePath);
			Log.i("xiao", "file=="+file.exists());
			if(file.exists()){
				Log.i("xiao", "playMsgID=="+playMsgID);
				Log.i("xiao", "shopVoice=="+shopVoice);
				// An equal id means this clip was playing and has just been stopped above, so the
				// tap only clears the id instead of restarting it.
				if (!playMsgID.equals(shopVoice)) {
					Log.i("xiao", "播放=="+shopVoice);
					playMsgID = shopVoice;
					if(player!=null){
						player.release();
						player=null;
					}
					player = new MediaPlayer();  
	                player.setDataSource(voicePath);  
	                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);    
	                //按媒体音量播放
	                player.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),  
	                		audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));  
	                player.prepare(); 
	                player.start();
	                // The content image background must be an AnimationDrawable; anything else
	                // throws and lands in the catch, which shows play_failed.
	                animationDrawable = (AnimationDrawable) contentImageView.getBackground();
	                animationDrawable.start();
					// Clears the id and nulls player only if it still points to this player, then
					// releases the finished player.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							playMsgID = "";
							if(player==mp){
								player=null;
							}
							mp.release();
						}
					});
				}else {
					playMsgID = "";
				}
			}else{
				// Only taps pass true. DisplayTask passes false, so a file still missing after a
				// download shows play_failed instead of downloading again.
				if (download) {
					playMsgID = shopVoice;
					Log.i("xiao", "play msg id==="+playMsgID);
					downloadVoice(shopVoice);
				}else {
					TipUtils.showToast(context, R.string.play_failed);
				}
			}
		} catch (Exception e) {
			if(player!=null){
				try {
					// stop can throw on a player that was never prepared, so that exception is
					// ignored and the player is still released.
					player.stop();
				} catch (IllegalStateException ignored) {
				}
				player.release();
				player=null;
			}
			TipUtils.showToast(context, R.string.play_failed);
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the clip from IP plus its path into the same cache name that playVoice checks.
	 */
	private void downloadVoice(final String shopVoice) {
		final String path = shopVoice;
		if(!map.containsKey(path)){
			map.put(path, path);
			TipUtils.showProgressDialog(context, R.string.voice_down_load);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] contents = path.split("/");
					ImageUtils.downloadImage(ConstantParam.IP+path, ConstantParam.VOICE_CACHE_DIR+contents[contents.length-1]);
					TipUtils.dismissProgressDialog();
					// Posting moves the follow-up back to the main thread, where map and playMsgID
					// are used.
					handler.post(new DisplayTask(shopVoice));
				}
			}).start();
		}
	}
	
	private class DisplayTask implements Runnable{
		
		String shopVoice;
		
		public DisplayTask(String shopVoice){
			this.shopVoice = shopVoice;
		}
		@Override
		public void run() {
			// Removed from the map on the main thread, the one that adds to it, even when the
			// download fails, so a later tap can try again.
			map.remove(shopVoice);
			// Plays only if no other tap changed the id during the download. Clearing the id first
			// makes playVoice start playback instead of treating the call as a stop tap.
			if(playMsgID.equals(shopVoice)){
				playMsgID = "";
				playVoice(shopVoice, false);
			}
		}
	}
	
	/**
	 * An empty shop_id is sent as "0". The response code and the recorded time go to the handler
	 * as message 0.
	 */
	private void updateShopVoice(final String shopVoice,final String voiceTime){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String idstr = UserInfoUtils.getUserParam(context,
						"shop_id");
				if (TextUtils.isEmpty(idstr)) {
					idstr = "0";
				}
				Log.i("xiao", "idstr=="+idstr+"==shopVoice=="+shopVoice);
				String result = ShopDataManage.updateShopVoice(idstr, shopVoice);
				Log.i("xiao", "result=="+result);
				int code = JsonParse.getResponceCode(result);
				Log.i("xiao", "code=="+code);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj = voiceTime;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(player!=null){
			player.release();
			player=null;
		}
	}
}
