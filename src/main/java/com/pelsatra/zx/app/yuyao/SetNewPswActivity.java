/*
 * Lets a user set a new password once the SMS code for their phone number is confirmed. The number
 * and an already-sent code arrive in the intent, and a 60-second resend countdown starts at once.
 * Worker threads make the code and reset requests and store the reply status in the shared field
 * code. They then post a message, and the single handler turns that message into toasts, dialogs
 * or navigation. The same handler also receives the countdown timer's ticks, so every UI change
 * runs on the main thread.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置新密码
 */
public class SetNewPswActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeEditText;
	private EditText pwdEditText;
	private EditText sureEditText;
	private ImageView pwdImageView;
	private ImageView sureImageView;
	private TextView sureTextView;// 下一步
	private TextView codeTextView;// 验证码

	private String tel = "";// 电话号码
	/**
	 * Holds the status of the most recent reply. Both the code request and the reset request write
	 * it, and the handler reads it for the message that follows.
	 */
	private int code = 0;// 接口返回码

	/**
	 * Counts down from 60; it is decremented on the timer thread and shown by the handler.
	 */
	private int countdown = 0;// 验证码发送倒计时
	private Timer countdownTimer;// 当前倒计时

	/**
	 * Starts as the code passed in the intent and is replaced when a new code is requested.
	 * Submitting needs an exact string match against it.
	 */
	private String verificationCode = "";
	private String newLoginPwd = "";//新密码

	/**
	 * VERIFICATION, SHOW, FIND and TIME_OUT are the what values that handleMessage switches on.
	 */
	private final int VERIFICATION = 0;// 获取验证码
	private final int FIND = 2;// 找回密码
	private final static int TIME_OUT = 3;
	private final int SHOW = 1;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_set_new_psw, null);
		codeEditText = (EditText) view.findViewById(R.id.et_user_code);
		pwdEditText = (EditText) view.findViewById(R.id.et_user_pwd);
		sureEditText = (EditText) view.findViewById(R.id.et_user_sure_pwd);
		pwdImageView = (ImageView) view.findViewById(R.id.img_pwd);
		sureImageView = (ImageView) view.findViewById(R.id.img_sure_pwd);
		sureTextView = (TextView) view.findViewById(R.id.tv_reg);
		codeTextView = (TextView) view.findViewById(R.id.tv_code);// 验证码
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.set_new_psw);
		tel = getIntent().getStringExtra("tel");//上一页的tel
		verificationCode = getIntent().getStringExtra("code");//上一页面的code
		// A true tag means the field is masked. onClick casts the tag to Boolean, so it must be
		// set before the first tap.
		pwdImageView.setTag(true);
		sureImageView.setTag(true);
		// A code was already sent on the previous screen, so the sent-tip dialog and countdown
		// start straight away.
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
		// The progress dialog is closed by the handler, which dismisses it on every message it
		// gets.
		showProgressDialog(R.string.get_check_code);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManage.getVerificationCode(tel);
				Log.i("chen", "tel===" + tel);
				code = JsonParse.getResponceCode(result);
				Log.i("chen", "code===" + code);
				// The code is read as a number from the "result" field and turned into its decimal
				// string, which the typed code must then equal.
				verificationCode = String.valueOf(JsonParse.getResponceCode(
						result, "result"));// 得到验证码
				handler.sendEmptyMessage(VERIFICATION);

			}
		}).start();

	}

	/**
	 * 找回密码
	 */
	private void findOutPwd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the phone number and the new password, which onClick stores only after
				// both checks pass.
				String result = UserCenterDataManage.findOutPwd(tel, newLoginPwd);
				code = JsonParse.getResponceCode(result);
				handler.sendEmptyMessage(FIND);
			}
		}).start();
	}

	/**
	 * 显示剩余时间
	 */
	private void showtime() {

		// Cancels any running countdown first, so a resend never leaves two timers ticking.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		final Timer timer = new Timer();
		countdownTimer = timer;
		// Trace: the first tick runs at once and takes 60 to 59. After 60 ticks the value reaches
		// 0, the timer stops, and TIME_OUT is sent, followed by one last SHOW.
		countdown = 60;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown == 0) {
					timer.cancel();
					handler.sendEmptyMessage(TIME_OUT);
				}
				handler.sendEmptyMessage(SHOW);
			}
		}, 0, 1000);
	}

	/**
	 * One handler serves the network replies and the timer ticks. Reply codes without a case show
	 * nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case VERIFICATION:
				switch (code) {
				case 100:
					// On a 100 reply the sent tip shows and the countdown restarts. On 102 the
					// dialog is shown in its closing mode.
					showCodeTipDialog(false);
					showtime();
					break;
				case 101:
					TipUtils.showToast(context, R.string.send_fail);
					break;
				case 102:
					showCodeTipDialog(true);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case FIND:
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.find_success);
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					// CLEAR_TOP returns to a login screen already in the task, and finish closes
					// this one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.find_fail);
					break;
				case 102:
					TipUtils.showToast(context, R.string.par_empty);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.tel_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			case TIME_OUT:
				// Puts the code view's listener back, since a tap on it removed it. The SHOW sent
				// right after replaces this text with send_again.
				codeTextView.setText(R.string.resend_check_code);
				codeTextView.setOnClickListener(SetNewPswActivity.this);
				break;
			case SHOW:
				String show = context.getString(R.string.remain_yime);
				if (countdown == 0) {
					codeTextView.setText(R.string.send_again);
				} else {
					// The remaining seconds go before the resource text, for example "42" followed
					// by the remain_yime string.
					show = countdown + show;
					codeTextView.setText(show);
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pwd:
			// Each tap flips the tag: true masks the text with reg_se, false shows it with
			// reg_unse. The confirm field below works the same way.
			boolean tag = (Boolean) v.getTag();
			if (!tag) {
				tag = true;
			} else {
				tag = false;
			}
			pwdImageView.setTag(tag);
			if (tag) {
				pwdImageView.setBackgroundResource(R.drawable.reg_se);
				pwdEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				pwdImageView.setBackgroundResource(R.drawable.reg_unse);
				pwdEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.img_sure_pwd:
			Log.i("chen", "v===" + v);
			boolean flag = (Boolean) v.getTag();
			if (!flag) {
				flag = true;
			} else {
				flag = false;
			}
			sureImageView.setTag(flag);
			if (flag) {
				sureImageView.setBackgroundResource(R.drawable.reg_se);
				sureEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				sureImageView.setBackgroundResource(R.drawable.reg_unse);
				sureEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT| EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		// The checks run in order: an empty code, then a code that differs from verificationCode,
		// then two password fields that do not match. Only when all pass is the reset request
		// sent.
		case R.id.tv_reg:// 写好的验证码有个变量接收，然后跟edittext输入的验证码进行比较
			if (TextUtils.isEmpty(codeEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.verification_code_empty);
				return;
			} else if (!codeEditText.getText().toString().equals(verificationCode)) {
				TipUtils.showToast(context, R.string.verification_code_error);
				return;
			}

			String newpsw = pwdEditText.getText().toString();//新密码
			String surepsw = sureEditText.getText().toString();//确认密码
			if (surepsw.equals(newpsw)) {//如果两次确认的密码相同
				newLoginPwd = newpsw;//新登录密码
				findOutPwd();//找回密码
			} else {
				TipUtils.showToast(context, R.string.psw_not_seem);
			}
			break;
		case R.id.tv_code:
			getVerificationCode();
			// Turns off the resend tap until TIME_OUT attaches the listener again, which stops
			// double requests during the countdown.
			codeTextView.setOnClickListener(null);
			break;
		}

	}

	/**
	 * The dialog cannot be cancelled, so only its button closes it. When isFinish is true, the
	 * text changes and the button also closes the activity.
	 */
	protected void showCodeTipDialog(final boolean isFinish) {
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_code_tip, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		// The width is the screen width less 30 dp in pixels. For example, on a 1080 px screen
		// where 30 dp is 90 px, the dialog is 990 px wide.
		attributes.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(attributes);
		TextView contentTetxView = (TextView) ViewHelper.getView(view,
				R.id.tv_tip_content);
		if (isFinish) {
			contentTetxView.setText(String.format(getString(R.string.check_code_tip), tel));
		} else {
			contentTetxView.setText(String.format(getString(R.string.code_send_tip), tel));
		}

		TextView sureTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isFinish) {
					finish();
				}
			}
		});
		dialog.show();

	}
}
