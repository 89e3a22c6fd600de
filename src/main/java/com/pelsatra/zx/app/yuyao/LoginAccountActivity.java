/*
 * Account login screen. userLogin rejects an empty trimmed name or password, shows a progress
 * dialog and calls the server on a new thread. That thread stores the parsed reply in the shared
 * model field and then sends message 0 to the handler. The handler runs on the main thread, closes
 * the dialog and chooses the outcome from model. initValues and initListeners use views looked up
 * in initView, so initView has to run before them.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.UserModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 用户通过账号登陆
 */
public class LoginAccountActivity extends BaseActivity {

	private EditText nameEditText;
	private EditText pwdEditText;
	private TextView loginTextView;
	/**
	 * Written by the worker thread in userLogin and read by the handler after message 0; it keeps
	 * the result of the latest attempt.
	 */
	private UserModel model;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any branch, so the dialog from userLogin closes whatever the
			// outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.name_pwd_error);
				}else {
					TipUtils.showToast(context, R.string.login_su);
					UserInfoUtils.saveUserInfo(context, model);
					MessageManager.getInstance(context);
					MessageManager.initDBOffficialInfo(context);
					finish();
				}
				break;

			default:
				break;
			}
		}

		
	};
	@Override
	protected void initListeners() {
		loginTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userLogin();
			}
		});
	}
	

	protected void userLogin() {
		// Trimming makes a name of only spaces count as empty.
		final String userName = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			TipUtils.showToast(context, R.string.input_user_name);
			return;
		}
		final String userPwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userPwd)) {
			TipUtils.showToast(context, R.string.input_user_pwd);
			return;
		}
		showProgressDialog(R.string.login_ing);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The stored push token is sent with the credentials.
				String token = UserInfoUtils.getUserParam(context, "user_getui_token");
				String json = UserCenterDataManage.userLogin(userName, userPwd,token);
				Log.i("chen", "用户登录===" + json + ",token="+token);
				int code = JsonParse.getResponceCode(json);
				// Name and password are saved only on code 100; other codes still go on to model
				// parsing.
				if (code == 100) {
					UserInfoUtils.saveUserLoginInfo(context, userName, userPwd);
				}
				// Parsed whatever the code was; the handler judges success from the model alone.
				model = ModelUtils.getModel("code", "Result", UserModel.class, json);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_login);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// Prefills the fields from stored user params, so a saved login appears on the next visit.
		nameEditText.setText(UserInfoUtils.getUserParam(context, "login_user_name"));
		pwdEditText.setText(UserInfoUtils.getUserParam(context, "login_user_pwd"));
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_login_account, null);
		loginTextView = (TextView) view.findViewById(R.id.tv_login);
		nameEditText = (EditText) view.findViewById(R.id.et_user_name);
		pwdEditText = (EditText) view.findViewById(R.id.et_user_pwd);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

}
