/*
 * Lets a user set a new password after phone verification. It starts with a phone number and
 * verification code taken from the launching intent, shows a notice dialog and begins a 60-second
 * resend countdown. Requests for a fresh code or for the password change run on plain threads,
 * which store the reply code in the shared field code and post a message. One handler on the UI
 * thread reads that code for each message kind and also redraws the countdown text sent by the
 * Timer thread. Submitting checks the typed code and both password fields before calling
 * findOutPwd; success returns to LoginActivity.
 */
package com.pelsatra.zx.app.xining;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/*****************************************************************************/
/********************************** 设置新密码  *******************************/
/*****************************************************************************/

public class SetNewPswActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText codeEditText;
	private EditText pwdEditText;
	private EditText sureEditText;
	private ImageView pwdImageView;
	private ImageView sureImageView;
	private TextView sureTextView;
	private TextView codeTextView;
	/**
	 * Phone number from the "tel" extra; sent with both requests and filled into the dialog text.
	 */
	private String tel = "";
	
	/**
	 * Reply code from whichever request finished last. Both worker threads write it, and the
	 * handler reads it when their message arrives.
	 */
	private int code = 0;
	private static final int TIME_OUT = 3;
	/**
	 * Seconds left; decremented on the Timer thread and read by the handler for display.
	 */
	private int remainTime = 0;
	/**
	 * Kept so showtime can cancel a running countdown before starting another; two live timers
	 * would each decrement remainTime once a second.
	 */
	private Timer countdownTimer;
	/**
	 * Expected code: first the "code" extra, then replaced by the string form of the "result"
	 * value from each new request.
	 */
	private String verificationCode = "";
	private String newLoginPwd = "";
	/**
	 * Message kinds for the single handler: VERIFICATION 0, SHOW 1, FIND 2 and TIME_OUT 3 must
	 * stay distinct.
	 */
	private final int VERIFICATION = 0;
	private final int FIND = 2;
	private final int SHOW = 1;
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_set_new_psw, null);
		codeEditText = (EditText) view.findViewById(R.id.et_user_code);
		pwdEditText = (EditText) view.findViewById(R.id.et_user_pwd);
		sureEditText = (EditText) view.findViewById(R.id.et_user_sure_pwd);
		pwdImageView = (ImageView) view.findViewById(R.id.img_pwd);
		sureImageView = (ImageView) view.findViewById(R.id.img_sure_pwd);
		sureTextView = (TextView) view.findViewById(R.id.tv_reg);
		codeTextView = (TextView) view.findViewById(R.id.tv_code);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.set_new_psw);
		tel = getIntent().getStringExtra("tel");
		verificationCode=getIntent().getStringExtra("code");
		// Seeds the visibility tags; onClick unboxes them as Boolean, which would throw on a null
		// tag.
		pwdImageView.setTag(true);
		sureImageView.setTag(true);
		// false selects the sent-code text and a dialog whose button only closes it.
		showCodeTipDialog(false);
		showtime();
	}

	@Override
	protected void initListeners() {
		pwdImageView.setOnClickListener(this);
		sureImageView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		codeTextView.setOnClickListener(this);
	}
	
	
	
	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		showProgressDialog(R.string.get_check_code);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserCenterDataManage.getVerificationCode(tel);
				Log.i("lumo", "tel===" + tel);
				code = JsonParse.getResponceCode(result);
				Log.i("lumo", "code===" + code);
				// Appending "" turns the parsed value into a string so it can be compared with the
				// typed text.
				verificationCode = JsonParse.getResponceCode(result, "result") + "";
				handler.sendEmptyMessage(VERIFICATION);
			}
		}).start();
	}
	private void findOutPwd() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The code and password checks already ran in onClick; this only sends the stored
				// values.
				String result = UserCenterDataManage.findOutPwd(tel, newLoginPwd);
				code = JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(FIND);
				
			}
		}).start();
	}
	
	/**
	 * 获取验证码倒计时
	 */
	private void showtime(){
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		final Timer timer = new Timer();
		countdownTimer = timer;
    	// The first tick runs at once (delay 0), so the label first reads 59. The 60th tick, about
    	// 59 seconds later, reaches 0, cancels the timer and posts TIME_OUT before the last SHOW.
    	remainTime = 60;
    	timer.schedule(new TimerTask() {
    		
			@Override
			public void run() {
				remainTime--;
				if(remainTime==0){
					timer.cancel();
					handler.sendEmptyMessage(TIME_OUT);
				}
				handler.sendEmptyMessage(SHOW);
			}
		}, 0, 1000) ;
    }
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, countdown ticks included, so an open progress dialog also
			// closes on the next tick.
			dismissProgressDialog();
			switch (msg.what) {
			case VERIFICATION:
				// Reply codes not listed here leave the screen as it is.
				switch (code) {
				case 101://请求失败
					TipUtils.showToast(context, R.string.send_fail);
					break;
				case 100://请求成功
					// On success the notice is shown again and the countdown restarts; showtime
					// cancels the old timer first.
					showCodeTipDialog(false);
					showtime();
					break;
				case 102:
					// true makes the dialog's button finish this activity.
					showCodeTipDialog(true);
					break;
				case -1://网络错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case FIND:
				switch (code) {
				case 101://请求失败
					TipUtils.showToast(context, R.string.find_fail);
					break;
				case 100://请求成功
					TipUtils.showToast(context, R.string.find_success);
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					// CLEAR_TOP brings an existing LoginActivity in the task to the front and
					// drops the activities above it; finish then closes this one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				case 102://参数不全
					TipUtils.showToast(context, R.string.par_empty);
					break;
				case 103://未定义错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104://手机号不存在
					TipUtils.showToast(context, R.string.tel_error);
					break;
				case -1://网络错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case SHOW://倒计时
				String show = context.getString(R.string.remain_yime);
				
				// At zero this text replaces the one TIME_OUT just set, because TIME_OUT is queued
				// first. For example, tick 60 posts TIME_OUT and then SHOW, so the label ends as
				// send_again.
				if (remainTime == 0) {
					codeTextView.setText(R.string.send_again);
				} else {
					// The number goes before the suffix string, e.g. 42 followed by the
					// remain_yime text.
					show = remainTime + show;
					codeTextView.setText(show);
					
				}
				break;
			case TIME_OUT:
				
				codeTextView.setText(R.string.resend_check_code);
				// Restores the click handler that the tv_code branch removed, so another request
				// can be made.
				codeTextView.setOnClickListener(SetNewPswActivity.this);
				break;
			}
				
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pwd://密码可见性
			boolean seePwd = (Boolean) v.getTag();
			// Flips the stored state: true shows reg_se with masked input, false shows reg_unse
			// with visible text.
			seePwd = seePwd ? false : true;
			pwdImageView.setTag(seePwd);
			if (seePwd) {
				pwdImageView.setBackgroundResource(R.drawable.reg_se);
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else {
				pwdImageView.setBackgroundResource(R.drawable.reg_unse);
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.img_sure_pwd://确认密码可见性
			Log.i("lumo", "v===" + v);
			boolean seeSure = (Boolean) v.getTag();
			seeSure = seeSure ? false : true;
			sureImageView.setTag(seeSure);
			
			if (seeSure) {
				sureImageView.setBackgroundResource(R.drawable.reg_se);
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else {
				sureImageView.setBackgroundResource(R.drawable.reg_unse);
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.tv_reg://提交新密码
			if (TextUtils.isEmpty(codeEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.verification_code_empty);
				return;
			}else if (!codeEditText.getText().toString().equals(verificationCode)) {
				TipUtils.showToast(context, R.string.verification_code_error);
				return;
			} 
			
			String newpsw=pwdEditText.getText().toString();
			String surepsw=sureEditText.getText().toString();
			if (surepsw.equals(newpsw)) {
				// Stored in a field so the worker thread in findOutPwd can send it.
				newLoginPwd = newpsw;
				findOutPwd();
			}else{
				TipUtils.showToast(context, R.string.psw_not_seem);
			}
			
			
			break;
		case R.id.tv_code:
			getVerificationCode();
			// Removes the listener until TIME_OUT adds it back, so repeated taps do not start
			// parallel requests.
			codeTextView.setOnClickListener(null);
			break;
		}
	}
	
	/**
	 * 需要手机短信验证提示dialog
	 */
	protected void showCodeTipDialog(boolean isFinish) {
		// Built fresh on each call. Because it cannot be cancelled, the sure button is the only
		// way to close it.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		dialog.setCancelable(false);
		final boolean finish = isFinish;
		View view = View.inflate(context, R.layout.dialog_code_tip, null);
		dialog.setContentView(view);
		//设置dialog宽度
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Width is the screen width minus what DensityUtils.dip2px returns for 30, leaving a side
		// margin.
		params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(params);
		TextView contentTetxView = (TextView) ViewHelper.getView(view, R.id.tv_tip_content);
		if (finish) {
			// Both texts are format strings filled with tel.
			contentTetxView.setText(String.format(getString(R.string.check_code_tip), tel));
		}else {
			contentTetxView.setText(String.format(getString(R.string.code_send_tip), tel));
		}
		
		TextView sureTextView = (TextView) ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Reads the final copy captured above, since the anonymous listener cannot use the
				// parameter directly.
				if (finish) {
					finish();
				}
			}
		});
		dialog.show();
	}

}
