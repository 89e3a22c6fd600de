/*
 * Changes the logged-in user's password. The confirm button runs equals, which checks the old, new
 * and repeated fields and then calls updatePWD. updatePWD sends the user ID with the new and old
 * passwords on a worker thread, stores the parsed response code in code and posts message 0. The
 * handler maps code to a toast and closes the screen only on 100.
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
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 *
 * @Description:修改密码
 *
 */
public class EditPasswordActivity extends MainBaseActivity implements View.OnClickListener {
	private EditText newEditText;       //新密码
	private TextView confirmTextView;    //提交用户修改
	private EditText oldEditText;          //旧密码
	/**
	 * Replaced in initValues by the stored "user_id" value.
	 */
	private String idStr = "1";
	private EditText inputagainEditText;
	private String inputagain;
	private String newLoginPwd = "";
	private String oldLoginPwd = "";
	@Override
	protected void initListeners() {
		confirmTextView.setOnClickListener(this);
	}
	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.edit_pwd);
		idStr = UserInfoUtils.getUserParam(context, "user_id");
	}
	@Override
	protected void initView() {
		// Marks loading done at once, since this form needs no fetched data.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_changr_password, null);
		containerBaseLayout.addView(view);
		inputagainEditText = (EditText) view.findViewById(R.id.et_input_again);
		newEditText = (EditText) view.findViewById(R.id.et_new_password);
		oldEditText = (EditText) view.findViewById(R.id.et_old_password);
		confirmTextView= (TextView) view.findViewById(R.id.tv_confirm);
	}
	/**
	 * 对比修改的密码
	 */
	private void equals() {
		newLoginPwd = newEditText.getText().toString();
		inputagain = inputagainEditText.getText().toString();
			oldLoginPwd = oldEditText.getText().toString();
		// Checks run in order: empty old password, then empty new password, then the repeat must
		// equal the new one. An empty repeat with a non-empty new password is reported as a
		// mismatch.
		if (TextUtils.isEmpty(oldLoginPwd)) {
			TipUtils.showToast(context ,R.string.input_psw);
		} else if(TextUtils.isEmpty(newLoginPwd)) {
			TipUtils.showToast(context ,R.string.input_new_psw);
		} else if (newLoginPwd.equals(inputagain)) {
			updatePWD();
		} else {
			TipUtils.showToast(context ,R.string.psw_not_seem);
		}
	}
	/**
	 * 填写修改后的密码数据
	 */
	private void updatePWD() {
		showProgressDialog(R.string.editing_pwd); // 展示修改密码的Dialog
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = UserCenterDataManage.updatePWD(idStr, newLoginPwd,oldLoginPwd);
				// Written on the worker thread and read by the handler only after the message
				// below is sent.
				code = JsonParse.getResponceCode(data);
				Log.i("chen", "code===" + code);
				Log.i("chen", "idStr===" + idStr);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private int code;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
				case 0:
					// 100 shows success and finishes, 104 reports a wrong old password, -1 a
					// network error and 103 an unknown error; 101 and any other code show the
					// failure toast.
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
						case 103:
							TipUtils.showToast(context, R.string.unknown_error);
							break;
						case 104:
							TipUtils.showToast(context, R.string.old_psw_error);
							break;
						default:
							TipUtils.showToast(context, R.string.fix_fail);
							break;
					}
					break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				equals();
				break;
			default:
				break;
		}
	}
}
