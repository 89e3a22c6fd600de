/*
 * Turns a press-and-hold on a button into a voice recording. Pressing starts a MediaRecorder
 * writing an AMR file and shows a centered indicator dialog. Sliding the finger above the dialog's
 * bottom edge switches the dialog to its cancel layout, and releasing either deletes the file or
 * hands its path and length to OnFinishedRecordListener. While recording, a background thread
 * samples the amplitude every 200 ms and posts an image index to a Handler, which swaps the
 * microphone picture. The touch handlers, the dialog's dismiss listener and that thread all share
 * the recorder and thread fields, and stopRecording nulls both so a repeat stop does nothing.
 */
package com.pelsatra.zx.app.yuyao.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;

import java.io.File;
import java.io.IOException;

/**
 * 类描述：自定义录音按钮
 *
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class RecordButton extends Button {
    // 最长录音时长
    public static final int MAX_TIME = 60;
    // 最短录音时长（毫秒）
    private static final int MIN_INTERVAL_TIME = 800;
    // Created anew by each startRecording and set back to null by stopRecording or by a failed
    // prepare. The sampling thread also reads it and ends its loop when it sees null.
    private MediaRecorder recorder;
    // 录音文件存放路径
    private String mFileName = null;
    // 开始时间
    private long startTime;
    // Built in init, so it delivers volume messages on the thread that constructed the button, not
    // on the sampling thread.
    private Handler volumeHandler;
    // 音波图片
    private static int[] res = {R.drawable.im_mic_1, R.drawable.im_mic_2, R.drawable.im_mic_3, R.drawable.im_mic_4,
            R.drawable.im_mic_5};
    // 录音线程
    private ObtainDecibelThread thread;

    private static View view;
    private Dialog recordIndicator;
    // Static because the static ShowVolumeHandler reaches it directly; it points at the image in
    // the most recently inflated indicator layout.
    private static ImageView voiceImageView;
    // Screen-pixel vertical bounds of the indicator dialog, computed in init on the assumption
    // that it sits centered; only bottom is read, by isOver.
    private int top = 0;
    private int bottom = 0;
    // 录音布局
    private LinearLayout rcdLayout;
    // 取消布局
    private LinearLayout cancelLayout;
    /**
     * 录音完成后的回调
     */
    private OnFinishedRecordListener finishedListener;

    // Dismissing the indicator in any way, including from finishRecord or cancelRecord, also stops
    // the recorder, and stopRecording tolerates being called twice.
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    /**
     * 录音完成回调接口
     *
     *
     */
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

    /**
     * 设置语音保存路径
     *
     * @param path 保存路径
     */
    public void setSavePath(String path) {
        // startRecording overwrites this with a generated name at the start of every recording.
        mFileName = path;
    }

    /**
     * 设置录音完成后的监听
     *
     * @param l
     */
    public void setOnFinishedRecordListener(OnFinishedRecordListener l) {
        finishedListener = l;
    }

    private void init() {
        // Creates the cache directory up front so MediaRecorder can write into it later; the
        // result of mkdirs is not checked.
        File file = new File(ConstantParam.VOICE_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        volumeHandler = new ShowVolumeHandler();
        recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = View.inflate(getContext(), R.layout.im_voice_recording, null);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the layout's natural height for the
        // centering math below.
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        // Assumes the dialog is vertically centered: with a 1920 px screen and a 400 px layout,
        // top is 760 and bottom is 1160.
        top = (screenHeight - height) / 2;
        bottom = top + height;
        voiceImageView = (ImageView) view.findViewById(R.id.img_voice_size);
        rcdLayout = (LinearLayout) view.findViewById(R.id.layout_rcd);
        cancelLayout = (LinearLayout) view.findViewById(R.id.layout_cancel);
        voiceImageView.setImageResource(R.drawable.im_mic_3);
        recordIndicator.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        recordIndicator.setOnDismissListener(onDismiss);

        WindowManager.LayoutParams params = recordIndicator.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps MOVE, UP and CANCEL events coming to this button
        // after the DOWN.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.realse_send);
                setBackgroundResource(R.drawable.shape_tv_send_se);
                // 初始化dialog,并开始录音
                initDialogAndStartRecord();
                break;
            case MotionEvent.ACTION_UP:// 当手指松开
                setText(R.string.press_say);
                setBackgroundResource(R.drawable.shape_tv_send_msg);
                // 取消布局显示时取消录音，否则结束录音（保存录音文件）
                if (cancelLayout.getVisibility() == View.VISIBLE) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:// 滑动手指，y坐标在提示框底部以上时显示取消布局
                // A finger at or below the dialog's bottom edge shows the recording layout, and
                // one above it shows the cancel layout. The visibility checks make each switch
                // happen once per crossing instead of on every move.
                if (isOver(event)) {
                    if (rcdLayout.getVisibility() == GONE) {
                        rcdLayout.setVisibility(VISIBLE);
                        cancelLayout.setVisibility(GONE);
                        this.setText("松开 发送");
                    }
                } else {
                    if (cancelLayout.getVisibility() == GONE) {
                        rcdLayout.setVisibility(GONE);
                        cancelLayout.setVisibility(VISIBLE);
                        setText(getResources().getString(R.string.up_cancel));
                    }
                }
                Log.i("99", "x==" + event.getRawX() + "===" + "y==" + event.getRawY());

                break;
            // CANCEL always discards the recording, whichever layout is showing.
            case MotionEvent.ACTION_CANCEL:// 触摸被取消
                setText(R.string.press_say);
                setBackgroundResource(R.drawable.shape_tv_send_msg);
                cancelRecord();
                Log.i("chenyuan", "开始执行取消时间==============");
                break;
        }
        return true;

    }

    // True when the raw screen y is at or below bottom; with bottom 1160, y 1160 gives true and y
    // 1100 gives false.
    private boolean isOver(MotionEvent event) {
        float y = event.getRawY();
        return !(y < bottom);
    }

    /**
     * 初始化dialog,并开始录音
     */
    private void initDialogAndStartRecord() {
        // startTime is taken before the recorder is prepared, so the measured length includes
        // setup time.
        startTime = System.currentTimeMillis();
        startRecording();
        recordIndicator.show();
    }

    /**
     * 结束录音
     */
    private void finishRecord() {
        // Dismissing also triggers stopRecording through onDismiss; the explicit call below stops
        // the recorder without depending on when that listener runs.
        recordIndicator.dismiss();
        long intervalTime = System.currentTimeMillis() - startTime;
        Log.i("99", "time1==" + System.currentTimeMillis());
        stopRecording();
        Log.i("99", "time2==" + System.currentTimeMillis());
        // A press shorter than 800 ms deletes the file and reports nothing to the listener.
        if (intervalTime < MIN_INTERVAL_TIME) {
            Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
            File file = new File(mFileName);
            file.delete();
        } else {

            Log.i("99", "time3==" + System.currentTimeMillis());
            // The length is whole seconds rounded down, with a floor of 1: 2500 ms reports 2 and
            // 900 ms reports 1.
            if (finishedListener != null)
                finishedListener.onFinishedRecord(mFileName, (int) ((intervalTime / 1000) == 0 ? 1 : (intervalTime / 1000)));
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        // Stops and releases the recorder before the delete, so the file is no longer being
        // written.
        stopRecording();
        recordIndicator.dismiss();
        Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();
        // 删除录音文件
        File file = new File(mFileName);
        file.delete();
    }

    /**
     * 开始录音
     */
    private void startRecording() {

        // The setter calls follow the order MediaRecorder requires: source, output format,
        // encoder, output file, then prepare and start.
        recorder = new MediaRecorder();
        // 录音源为麦克风
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 输出格式为AMR
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 录音保存路径
        mFileName = ConstantParam.VOICE_CACHE_DIR + System.currentTimeMillis() + ".amr";

        recorder.setOutputFile(mFileName);
        try {
            // If prepare fails, the recorder is released and no sampling thread starts. The caller
            // still shows the dialog, and later stop calls find nothing to stop.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // Only reached when prepare succeeded.
        recorder.start();
        thread = new ObtainDecibelThread();
        thread.start();

    }

    /**
     * 结束录音
     */
    private void stopRecording() {
        // The thread is told to exit first so it stops reading amplitude; it may still be asleep
        // when this method returns.
        if (thread != null) {
            thread.exit();
            thread = null;
        }
        Log.i("99", "time11==" + System.currentTimeMillis());
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, as
                // after a very short press; release still runs afterwards.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 根据音量显示对应的音波图片
     *
     *
     */
    static class ShowVolumeHandler extends Handler {
        /**
         * ObtainDecibelThread only sends 0 to 4 in msg.what, matching the five entries in res.
         */
        @Override
        public void handleMessage(Message msg) {
            // 根据不同的音量设置不同的图片
            voiceImageView.setImageResource(res[msg.what]);
        }

    }

    /**
     * 获得分贝值
     *
     *
     */
    private class ObtainDecibelThread extends Thread {
        // 线程运行标识
        private volatile boolean running = true;

        /**
         * Only clears the flag; the loop notices it once its current 200 ms sleep ends.
         */
        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            // 运行线程
            while (running) {
                // 每隔200毫秒计算一次方法获取分贝值
                // 如果recorder未初始化完成，则不进行分贝获取
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Checked after the sleep, so an exit or a nulled recorder during the sleep ends
                // the loop before getMaxAmplitude is called.
                if (recorder == null || !running) {
                    break;
                }
                int x = recorder.getMaxAmplitude();
                // getMaxAmplitude returns the peak since the previous call. A 0 is skipped because
                // the logarithm is undefined there, and the image stays unchanged.
                if (x != 0) {
                    // 根据公式获得分贝值
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    // 根据不同的分贝范围设置不同的显示图片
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
}
