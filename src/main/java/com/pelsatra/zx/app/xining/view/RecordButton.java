/*
 * Implements a hold-to-talk button. Pressing it starts a MediaRecorder that writes an AMR file
 * into the voice cache directory and shows a centered indicator dialog. Sliding the finger above
 * the dialog's bottom edge switches the dialog to its cancel layout. Releasing either deletes the
 * file or hands its path and length in seconds to the registered listener. While recording, a
 * background thread samples the microphone amplitude every 200 ms and posts a level from 0 to 4 to
 * a handler, which swaps the microphone image. Every stop path goes through stopRecording, which
 * also runs when the dialog is dismissed.
 */
package com.pelsatra.zx.app.xining.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;

import java.io.File;
import java.io.IOException;

/**
 *自定义按钮控件，实现按住录音，松开发送，上滑取消
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class RecordButton extends Button {
	
	public static final int MAX_TIME = 60; // 最长录音时长，单位秒
	
	// Presses shorter than this are discarded in finishRecord, and their file is deleted.
	private static final int MIN_INTERVAL_TIME = 800; // 最短录音时间，单位毫秒
	
	private LinearLayout rcdLayout, cancelLayout;

	private OnFinishedRecordListener finishedListener;
	
	private long startTime;
	
	// Indexed by the level 0 to 4 sent from ObtainDecibelThread, so its length must match the
	// number of levels.
	private static int[] res = {R.drawable.im_mic_1, R.drawable.im_mic_2, R.drawable.im_mic_3, R.drawable.im_mic_4, R.drawable.im_mic_5};
	private Dialog recordIndicator;
	private static View view;
	private MediaRecorder recorder;
	
	private ObtainDecibelThread thread;
	private Handler volumeHandler;
	private String mFileName = null;
	private static ImageView voiceImageView;
	// Screen-y span that the centered indicator dialog occupies; only bottom is read, by isOver.
	private int top = 0, bottom = 0;

	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, int recordTime);
	}

	public RecordButton(Context context) {
		super(context);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setSavePath(String fileName) {
		this.mFileName = fileName;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		File voiceFile = new File(ConstantParam.VOICE_CACHE_DIR);
		if(!voiceFile.exists()){
			voiceFile.mkdirs();
		}
		int y = getResources().getDisplayMetrics().heightPixels;
		volumeHandler = new ShowVolumeHandler();
		recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);

		view=View.inflate(getContext(), R.layout.im_voice_recording, null);
		// Measuring with zero specs gives the layout's natural height, used to place the dialog in
		// the vertical center of the screen; a 1920 px screen and a 400 px view give top 760 and
		// bottom 1160.
		view.measure(0, 0);
		int height = view.getMeasuredHeight();
		top = (y - height) / 2;
		bottom = top + height;
		voiceImageView = (ImageView) view.findViewById(R.id.img_voice_size);
		rcdLayout = (LinearLayout) view.findViewById(R.id.layout_rcd);
		cancelLayout = (LinearLayout) view.findViewById(R.id.layout_cancel);
		voiceImageView.setImageResource(R.drawable.im_mic_3);
		recordIndicator.setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		// Dismissing the dialog by any route also stops the recorder and the sampling thread.
		recordIndicator.setOnDismissListener(onDismiss);
		
	
		WindowManager.LayoutParams lp = recordIndicator.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
	

		
	}

	// Always returns true so the button keeps receiving the move and up events of the gesture that
	// started the recording.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setText(R.string.realse_send);
			setBackgroundResource(R.drawable.shape_tv_send_se);
			initDialogAndStartRecord();
			break;
		case MotionEvent.ACTION_UP:
			setText(R.string.press_say);
			setBackgroundResource(R.drawable.shape_tv_send_msg);
			// The cancel layout is visible when the finger was last above the dialog's bottom
			// edge, so lifting there cancels instead of sending.
			if(cancelLayout.getVisibility() == View.VISIBLE){
                cancelRecord();
            }else{
            	finishRecord();
				
            }
			break;
		case MotionEvent.ACTION_MOVE:
			// Layouts are switched only when the other one is hidden, so repeated move events do
			// not reset the text each time.
			if (isOver(event)) {
				if (rcdLayout.getVisibility() == View.GONE) {
					rcdLayout.setVisibility(View.VISIBLE);
					cancelLayout.setVisibility(View.GONE);
					setText("松开 发送");
				}
			} else {
				if (cancelLayout.getVisibility() == View.GONE) {
					rcdLayout.setVisibility(View.GONE);
					cancelLayout.setVisibility(View.VISIBLE);
					setText(getResources().getString(R.string.up_cancel));
				}
			}
			Log.i("99", "x==" + event.getRawX() + "===y==" + event.getRawY());
			break;
		case MotionEvent.ACTION_CANCEL: 
			setText(R.string.press_say);
			setBackgroundResource(R.drawable.shape_tv_send_msg);
			cancelRecord();
			
			Log.i("tagrec", "开始执行取消时间==============");
			break;
		}
		return true;
	}

	// True when the finger is at or below the dialog's bottom edge in screen coordinates; with
	// bottom 1160, raw y 1200 returns true (send) and 900 returns false (cancel).
	private boolean isOver(MotionEvent event) {
		float y = event.getRawY();
		if (y < bottom) {
			return false;
		}
		return true;
	}
   
	private void initDialogAndStartRecord() {
		startTime = System.currentTimeMillis();
		startRecording();
		recordIndicator.show();
	}

	private void finishRecord() {
		recordIndicator.dismiss();
		// Measured before stopping, so the time spent in stopRecording is not counted.
		long intervalTime = System.currentTimeMillis() - startTime;
		  Log.i("99", "time1==" + System.currentTimeMillis());
		stopRecording();
		  Log.i("99", "time2==" + System.currentTimeMillis());
		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
			return;
		}else{
			  Log.i("99", "time3==" + System.currentTimeMillis());
		}

		// Whole seconds are truncated and a zero result is raised to one: 900 ms is reported as 1
		// and 2700 ms as 2.
		if (finishedListener != null)
			finishedListener.onFinishedRecord(mFileName, (int) (intervalTime / 1000) == 0 ? 1
					: (int) (intervalTime / 1000));
	}

	private void cancelRecord() {
		stopRecording();
		recordIndicator.dismiss();
		Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
		File file = new File(mFileName);
		file.delete();
	}

	// 开始录音
	private void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// A new timestamped name is chosen on every press, replacing any path given to
		// setSavePath.
		mFileName = ConstantParam.VOICE_CACHE_DIR + System.currentTimeMillis() + ".amr";
		recorder.setOutputFile(mFileName);
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// On prepare failure the recorder is cleared and no sampling thread starts, so
			// stopRecording later skips both.
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();
		thread = new ObtainDecibelThread();
		thread.start();
	}

	// 停止录音
	private void stopRecording() {
		// Fields are nulled after stopping, so repeated calls from finishRecord, cancelRecord and
		// the dismiss listener do nothing extra.
		if (thread != null) {
			thread.exit();
			thread = null;
		}
		Log.i("99", "time11==" + System.currentTimeMillis());
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no valid audio was captured, such as after a
				// very short press; it is caught so release still runs.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	// 线程，用于录音时获取音量大小，说话动画
	private class ObtainDecibelThread extends Thread {
		private volatile boolean running = true;

		public void exit() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Checked again after the sleep because stopRecording may have run during it.
				if (recorder == null || !running) {
					break;
				}

				int x = recorder.getMaxAmplitude();

				if (x != 0) {
					// Converts the peak amplitude to 10·log10 of it; an amplitude of 1000 gives 30
					// and level 2, and 100 gives 20 and level 1. A zero reading sends nothing.
					int f = (int) (10 * Math.log(x) / Math.log(10));

					if (f < 16) {
						volumeHandler.sendEmptyMessage(0);
					} else if (f < 26) {
						volumeHandler.sendEmptyMessage(1);
					} else if (f < 32) {
						volumeHandler.sendEmptyMessage(2);
					} else if (f < 38) {
						volumeHandler.sendEmptyMessage(3);
					} else {
						volumeHandler.sendEmptyMessage(4);
					}
				}
			}
		}
	}

	// Bound to the looper of the thread that created it in init, so image updates run there rather
	// than on the sampling thread.
	static class ShowVolumeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			voiceImageView.setImageResource(res[msg.what]);
		}
	}

	private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			stopRecording();
		}
	};
	
}
