/*
 * A change-password form for the stored user. On confirm it checks the three fields locally, then
 * sends the user id with the new and old passwords on a worker thread. The worker parses a
 * response code into the shared code field and posts message 0. The handler turns that code into a
 * toast, and closes the screen only on success.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/** 修改密码 **/
public class EditPasswordActivity extends MainBaseActivity implements View.OnClickListener {
	// 确认
	private TextView confirmTextView;
	// 再次输入密码
	private EditText inputagainEditText;
	// 输入新密码
	private EditText newEditText;
	// 输入老密码
	private EditText oldEditText;

	/**
	 * Written by the worker thread before message 0 is posted, and read by the handler.
	 */
	private int code;
	// 新密码
	private String newLoginPwd = "";
	// 老密码
	private String oldLoginPwd = "";
	// 再次输入
	private String inputagain;
	// 用户id
	private String idStr = "1";

	/**
	 * Also dismisses the progress dialog opened by updatePWD.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// 100 means success and closes the screen. 104 reports a wrong old password, 103
				// an unknown error and -1 a network error. 101 and any other code report a failed
				// change.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					finish();
					break;

				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;

				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				// 老密码不对
				case 104:
					TipUtils.showToast(context, R.string.old_psw_error);
					break;

				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;

				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		confirmTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// 修改密码
		titleBaseTextView.setText(R.string.edit_pwd);
		idStr = UserInfoUtils.getUserParam(context, "user_id");
	}

	@Override
	protected void initView() {
		// Marks loading as done at once, since this form has nothing to fetch before it is shown.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_changr_password, null);
		containerBaseLayout.addView(view);
		inputagainEditText = (EditText) view.findViewById(R.id.et_input_again);
		newEditText = (EditText) view.findViewById(R.id.et_new_password);
		oldEditText = (EditText) view.findViewById(R.id.et_old_password);
		confirmTextView = (TextView) view.findViewById(R.id.tv_confirm);
	}

	/***
	 * 进行验证用户提交密码的格式
	 */
	private void equals() {
		// Checks run in order: old password empty, new password empty, then the match. An empty
		// confirmation is caught by the mismatch, since the new password is already non-empty. For
		// example, new "abc" with confirmation "" shows the mismatch toast.
		newLoginPwd = newEditText.getText().toString();
		inputagain = inputagainEditText.getText().toString();
		oldLoginPwd = oldEditText.getText().toString();
		if (TextUtils.isEmpty(oldLoginPwd)) {
			// 请输入密码
			TipUtils.showToast(context, R.string.input_psw);
			return;
		}
		if (TextUtils.isEmpty(newLoginPwd)) {
			// 请输入新密码
			TipUtils.showToast(context, R.string.input_new_psw);
			return;
		}
		if (newLoginPwd.equals(inputagain)) {
			updatePWD();
		} else {
			// 密码不一致
			TipUtils.showToast(context, R.string.psw_not_seem);
		}

	}

	/**
	 * 传递用户密码信息给服务器或修改密码
	 */
	private void updatePWD() {
		showProgressDialog(R.string.editing_pwd);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String str = UserCenterDataManage.updatePWD(idStr, newLoginPwd, oldLoginPwd);
				code = JsonParse.getResponceCode(str);
				Log.i("chen", "code===" + code);
				Log.i("chen", "idStr===" + idStr);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Calls the private no-argument validator above. It shares its name with Object.equals
			// but takes no parameter.
			equals();
			break;

		default:
			break;
		}
	}

}
