/*
 * Collects a name, an optional phone number and a password typed twice, checks them on the UI
 * thread, then sends the registration from a background thread and reports the outcome back on the
 * main thread. initValues and initListeners use views that initView looks up, so they rely on
 * initView having run first. The worker thread writes the shared fields code, model and the login
 * strings, then posts message 0, or message 1 when the passwords differ. The handler reads code to
 * pick a toast and, on 100, saves the user and closes the screen. Touch dispatch hides the
 * keyboard when a short tap lands outside the focused EditText.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.UserModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Eye toggles for the two password fields; each carries a Boolean tag holding its current
	 * masked state.
	 */
	private ImageView pwdImageView,sureImageView;

	/** 用户姓名 */
	private EditText nameEditText;
	/** 手机号 */
	private EditText phoneEditText;
	/** 用户密码 */
	private EditText pwdEditText;
	/** 确认密码 */
	private EditText sureEditText;
	/** 提交注册 */
	private TextView regTextView;
	
	/** 用户名 */
	private String loginName = "";
	/** 密码 */
	private String loginpwd = "";
	/** 手机号 */
	private String telphone = "";
	
	/**
	 * Raw texts of the two password fields as read by the worker thread; loginpwd takes the value
	 * of password only when the two match.
	 */
	private String password,surepwd;
	
	/**
	 * Result code parsed from the server reply by the worker thread and read later by the handler;
	 * -1, 100, 101, 103, 104 and 105 each map to their own toast, and any other value shows the
	 * failure toast.
	 */
	private int code;
	
	/** 注册用户的信息 */
	private UserModel model;
	/**
	 * Position of the last ACTION_DOWN, compared with the release point in dispatchTouchEvent to
	 * tell a tap from a drag.
	 */
	private float x = 0, y = 0;
	
	@Override
	protected void initListeners() {
		pwdImageView.setOnClickListener(this);
		sureImageView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		// The base layout's back control also goes through onClick, where it opens the quit
		// confirmation instead of closing at once.
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_reg);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		
		// The tags must be set before any tap, because onClick casts and unboxes them on every
		// click of either toggle.
		pwdImageView.setTag(true);
		sureImageView.setTag(true);
	}

	@Override
	protected void initView() {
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
	
	/**
	 * Created on the activity's thread, so the toasts and finish run on the UI thread. Message 0
	 * means a server reply arrived and code is set; message 1 means the passwords differed when
	 * the worker read them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.register_success);
					// model is parsed only when code is 100, so this is the one branch where it
					// holds the new user; it is stored before official messages are set up and the
					// screen closes.
					UserInfoUtils.saveUserInfo(context, model);
					MessageManager.initDBOffficialInfo(context);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.register_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.loginname_have);
					break;
				case 105:
					TipUtils.showToast(context, R.string.phone_have);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.register_fail);
					break;
				}
				break;
			case 1:
				TipUtils.showToast(context, R.string.reg_sure_error);
				break;
			}

		};
	};
	
	@Override
	public void onClick(View v) {
		Boolean Entering;
		switch (v.getId()) {
		case R.id.tv_base_top_back:		
			showHintDialog();
			break;
		case R.id.img_pwd:
			// The state flips on every tap. Starting from true, the first tap switches to reg_unse
			// and the visible password text type.
			Entering = (Boolean)v.getTag();
			if(!Entering)
				Entering = true;
			else
				Entering = false;
			pwdImageView.setTag(Entering);
			if (Entering){
				pwdImageView.setBackgroundResource(R.drawable.reg_se);
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				pwdImageView.setBackgroundResource(R.drawable.reg_unse);
				pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		// Same flip as the first password field, applied to the confirmation field and its own
		// tag.
		case R.id.img_sure_pwd:
			Entering = (Boolean)v.getTag();
			if(!Entering)
				Entering = true;
			else
				Entering = false;
			sureImageView.setTag(Entering);
			if (Entering){
				sureImageView.setBackgroundResource(R.drawable.reg_se);
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				sureImageView.setBackgroundResource(R.drawable.reg_unse);
				sureEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.tv_reg:
			// Registration starts only after every form check passes, so an invalid form never
			// shows the progress dialog.
			if(checkEdit()){
				Register();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Shows the progress dialog, then reads the form and calls the server on a new thread so the
	 * request stays off the UI thread; the handler dismisses the dialog when the result message
	 * arrives.
	 */
	private void Register(){
		
		showProgressDialog(R.string.register_ing);
		new Thread(new Runnable() {	
			@Override
			public void run() {
				loginName = nameEditText.getText().toString();
				telphone = phoneEditText.getText().toString();
				// The phone is optional in checkEdit, so an empty one is sent as an empty string.
				if (TextUtils.isEmpty(telphone)) {
					telphone = "";
				}
				password = pwdEditText.getText().toString();
				surepwd = sureEditText.getText().toString();
				// The passwords are compared again when sending; a mismatch posts message 1
				// instead of calling the server.
				if (password.equals(surepwd)) {
					loginpwd = password;
					Log.i("dyx", "----"+loginName+"----"+telphone);
					String data = UserCenterDataManage.Register(loginName, loginpwd, telphone);
					Log.i("dyx", "data====="+data);
					code = JsonParse.getResponceCode(data);
					// Login credentials and the user model are stored only on 100; the model comes
					// from the Result field of the same reply.
					if (code == 100) {	
						UserInfoUtils.saveUserLoginInfo(context, loginName,
								loginpwd);
						model = ModelUtils.getModel("code", "Result", UserModel.class, data);
					}
					Log.i("dyx", "code====="+code);
					// Message 0 is posted for every server reply, failures included, so the
					// handler can turn code into a toast.
					handler.sendEmptyMessage(0);	
				} else {
					handler.sendEmptyMessage(1);
				}	
			}
		}).start();
	 }
	
	/**
	 * Checks in a fixed order and shows a toast for the first failure only: empty name, empty
	 * password, empty confirmation, mismatched passwords, then a phone that is filled in but
	 * invalid. For example, a complete form with phone 12345 fails only on the last check.
	 */
	private Boolean checkEdit(){
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			TipUtils.showToast(context, R.string.reg_name_empty);
			return false;
		}else if(TextUtils.isEmpty(pwdEditText.getText().toString())){
			TipUtils.showToast(context, R.string.reg_pwd_empty);
			return false;
		}else if(TextUtils.isEmpty(sureEditText.getText().toString())){
			TipUtils.showToast(context, R.string.reg_sure_empty);
			return false;
		}else if(!pwdEditText.getText().toString().equals(sureEditText.getText().toString())){
			TipUtils.showToast(context, R.string.psw_not_seem);
			return false;
		}
		else if(!(TextUtils.isEmpty(phoneEditText.getText().toString()) || isPhone(phoneEditText.getText().toString()))){
			TipUtils.showToast(context, R.string.phone_invalid);
			return false;
		}
		else{
			return true;
		}
	}

	// 确认是否退出注册
		private void showHintDialog() {
			// Asks before leaving the form; only the positive button finishes the activity, while
			// the negative one just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.hint);
			builder.setMessage(R.string.quit_register_check);
			builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});
			builder.setNegativeButton(R.string.negative,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	    
		/**
		 * 验证手机号是否合法
		 * @param mHpNumber
		 * @return true 合法，false 不合法
		 */
		private boolean isPhone(String mHpNumber){
	        // Needs exactly 11 digits starting with 1: 12345678901 matches, while 1234567890 (ten
	        // digits) and 22345678901 do not.
	        String p="^1[0-9]{10}$";
	        Pattern pa=Pattern.compile(p);
	        Matcher m=pa.matcher(mHpNumber);
	        return m.matches();
	    }
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {

		    // A tap is a DOWN followed by UP or CANCEL within 10 dp on both axes; only then is the
		    // keyboard check made and the event passed to the base implementation. Other events,
		    // and longer moves, go straight to the window and fall back to onTouchEvent when the
		    // window does not consume them.
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		        x = event.getX();
		        y = event.getY();
		        break;
		    case MotionEvent.ACTION_CANCEL:
		    case MotionEvent.ACTION_UP:
		        float endX = event.getX();
		        float endY = event.getY();
		        if (Math.abs(x - endX) < DensityUtils.dip2px(context, 10)
		                && Math.abs(y - endY) < DensityUtils.dip2px(context, 10)) {
		            View v = getCurrentFocus();
		            // The keyboard is hidden only when focus is on an EditText and the release
		            // point lies outside it.
		            if (isShouldHideInput(v, event)) {
		                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                if (imm != null) {
		                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		                }
		            }
		            return super.dispatchTouchEvent(event);
		        }
		        break;
		    }
		    if (getWindow().superDispatchTouchEvent(event)) {
		        return true;
		    }
		    return onTouchEvent(event);
		}

		@Override
		public  boolean isShouldHideInput(View v, MotionEvent event) {
		    // Compares the event point with the view's bounds in window coordinates. The tests are
		    // strict, so a point exactly on an edge counts as outside. A null or non-EditText
		    // focus returns false and leaves the keyboard alone.
		    if (v != null && (v instanceof EditText)) {
		        int[] leftTop = { 0, 0 };
		        v.getLocationInWindow(leftTop);
		        int left = leftTop[0];
		        int top = leftTop[1];
		        int bottom = top + v.getHeight();
		        int right = left + v.getWidth();
		        if (event.getX() > left && event.getX() < right
		                && event.getY() > top && event.getY() < bottom) {
		            // 点击的是输入框区域，保留点击EditText的事件
		            return false;
		        } else {
		            return true;
		        }
		    }
		    return false;
		}	
}
