/*
 * Registers a new user account. The form is checked on the UI thread, then a worker thread sends
 * the name, password and optional phone to the user-center service. The thread stores the parsed
 * response code in the shared code field and posts message 0, or message 1 if the two passwords
 * differ. The handler dismisses the progress dialog and turns the code into a toast; on 100 it
 * saves the parsed UserModel locally, sets up official message data and closes the screen. Two
 * icons toggle password visibility by flipping a Boolean tag, and touch dispatch hides the soft
 * keyboard after a short tap outside the focused EditText.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.UserModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEditText, phoneEditText, pwdEditText, sureEditText;
	private ImageView pwdImageView, sureImageView;
	private TextView regTextView;
	/**
	 * Written by the registration thread just before it sends message 0, and read by the handler
	 * to choose the toast.
	 */
	private int code;
	private String loginName = "", loginpwd = "",telphone = "",password,surepwd;
	/**
	 * Filled only when the response code is 100, so the handler's save step uses the model parsed
	 * in that same request.
	 */
	private UserModel model;
	/**
	 * Touch-down position; on up or cancel it is compared with the release point to tell a tap
	 * from a drag.
	 */
	private float x =0 ,y = 0;

	/**
	 * Message 0 means the server answered and code holds the result; message 1 means the passwords
	 * did not match inside the worker thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (code) {
				case 100:
					// Order on success: toast, save the parsed user model, initialise the official
					// message data, then close the screen.
					TipUtils.showToast(context, R.string.register_success);
					// 将用户的信息保存在本地数据中
					UserInfoUtils.saveUserInfo(context, model);
					// 这里保存官方信息
					MessageManager.initDBOffficialInfo(context);
					
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.register_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					// 用户名重复
					TipUtils.showToast(context, R.string.loginname_have);
					break;
				case 105:
					// 电话号码重复
					TipUtils.showToast(context, R.string.phone_have);
					break;
				case -1:
					// 没有网络
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.register_fail);
					break;
				}
				break;
			// Sent when the worker thread finds the password fields differ at send time, even
			// though checkEdit already compared them.
			case 1:
				TipUtils.showToast(context, R.string.reg_sure_error);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		pwdImageView.setOnClickListener(this);
		sureImageView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_reg);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// Both tags start as true, meaning hidden. The first tap flips a tag to false and shows
		// plain text. onClick casts the tag to Boolean, so the tag must be set before any click.
		pwdImageView.setTag(true);
		sureImageView.setTag(true);
	}

	@Override
	protected void initView() {
		// 初始化自己的布局
		View view = View.inflate(context, R.layout.activity_reg, null);
		nameEditText = (EditText) view.findViewById(R.id.et_user_name);
		phoneEditText = (EditText) view.findViewById(R.id.et_user_phone);
		pwdEditText = (EditText) view.findViewById(R.id.et_user_pwd);
		sureEditText = (EditText) view.findViewById(R.id.et_user_sure_pwd);
		pwdImageView = (ImageView) view.findViewById(R.id.img_pwd);
		sureImageView = (ImageView) view.findViewById(R.id.img_sure_pwd);
		regTextView = (TextView) view.findViewById(R.id.tv_reg);

		addViewToContainer(view);
		containerBaseLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
		
			// 这里是点击返回按钮.
			showHintDialog();
			break;
		case R.id.img_pwd:
			// 改变.
			Boolean isCheck = (Boolean) v.getTag();
			// Flips the stored state; the new value decides both the icon and the input type
			// below.
			if (isCheck) {
				isCheck = false;
			} else {
				isCheck = true;
			}
			pwdImageView.setTag(isCheck);
			if (isCheck) {
				pwdImageView.setBackgroundResource(R.drawable.reg_se);
				// 密码为隐藏状态.
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				pwdImageView.setBackgroundResource(R.drawable.reg_unse);
				// 密码为可见状态.
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.img_sure_pwd:
			Boolean sure = (Boolean) v.getTag();
			if (sure) {
				sure = false;
			} else {
				sure = true;
			}
			sureImageView.setTag(sure);
			if (sure) {
				sureImageView.setBackgroundResource(R.drawable.reg_se);
				// 确认密码为隐藏状态.
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				sureImageView.setBackgroundResource(R.drawable.reg_unse);
				// 确认密码为可见状态.
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.tv_reg:
			// Register runs only if every field check passes; checkEdit has already shown a toast
			// for the first failure.
			boolean  isChecking = checkEdit();
			if (isChecking) {
				Register();
			}
			break;
		}
	}

	/**
	 * Shows the progress dialog here; the handler dismisses it whichever message arrives.
	 */
	private void Register() {
		showProgressDialog(R.string.register_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				loginName = nameEditText.getText().toString();
				// 电话如果为空默认设置为空字符串
				telphone = phoneEditText.getText().toString();
				if (TextUtils.isEmpty(telphone)) {
					telphone = "";
				}
				password = pwdEditText.getText().toString();
				surepwd = sureEditText.getText().toString();
				// Compares the passwords again with the text read at send time; on a mismatch no
				// request is sent and message 1 is posted.
				if(password.equals(surepwd)){
					loginpwd= password;
					// 上传数据.
					Log.i("dyx", "----"+loginName+"----"+telphone);
					String data = UserCenterDataManage.Register(loginName,loginpwd,telphone);
					Log.i("dyx", "data====="+data);
					code = JsonParse.getResponceCode(data);
					// Only code 100 stores the login name and password for later sign-in and
					// parses the user model; every other code leaves both untouched.
					if (code == 100) {
						// 注册成功,将密码和用户名存入本地，以便自动登陆.
						UserInfoUtils.saveUserLoginInfo(context, loginName, loginpwd);
						model = ModelUtils.getModel("code", "Result",
								UserModel.class, data);
	
					} 
					Log.i("dyx", "code====="+code);
					// Sent for every server code, including -1, so the handler's inner switch
					// covers all outcomes.
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Checks run in order: name, password, confirmation, password match, phone. The first failure
	 * shows its toast and returns false. The phone is optional and is validated only when it is
	 * not empty.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.reg_name_empty);
			return false;
		}
		if (TextUtils.isEmpty(pwdEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.reg_pwd_empty);
			return false;
		}
		if (TextUtils.isEmpty(sureEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.reg_sure_empty);
			return false;
		}
		
		if (!pwdEditText.getText().toString().equals(sureEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.psw_not_seem);
			return false;
		}
		if (!TextUtils.isEmpty(phoneEditText.getText().toString())
				 &&!isPhone(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
			return false;
		}

		return true;
	}

	/**
	 * 显示提示框
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_register_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Accepts exactly eleven digits with a leading 1; a "1" followed by ten digits matches, while
	 * "12345" or a number starting with 2 fails.
	 */
	private boolean  isPhone(String phone){
		String p = "^1[0-9]{10}$";
		Pattern pa=Pattern.compile(p);
		Matcher matcher = pa.matcher(phone);
		
		return matcher.matches();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float x1 = ev.getX();
			float y1 = ev.getY();
			// Example: down at (100,200) and up at (105,203), with 10dp at 30px, gives differences
			// 5 and 3, so it is a tap.
			if (Math.abs(x - x1) < DensityUtils.dip2px(context, 10) && Math.abs(y - y1) < DensityUtils.dip2px(context, 10)) {
				// 获取当前获得了焦点控件
				View v = getCurrentFocus();
				// 判断用户是否点击了输入法以外的区域
				if (isShouldHideInput(v, ev)) {
					// 自动隐藏输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				return super.dispatchTouchEvent(ev);
			}
			break;

		default:
			break;
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
