/*
 * First step of password recovery. onClick checks that a phone number was entered and is well
 * formed. getVerificationCode then opens a dialog and asks the server for a code on a worker
 * thread. The thread packs the response code, the returned check code and the phone into a Bundle.
 * The handler branches on the response code. On code 100 it opens SetNewPswActivity with the phone
 * and check code.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Bundle;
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
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 找回密码的界面
 */
public class LookForPswActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView nextTextView;
	private EditText telEditText;
	/**
	 * The message id used by the worker thread and matched by the handler.
	 */
	private static final int GET_CHECK_CODE = 0;
	private Handler handler = new Handler() {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		case GET_CHECK_CODE:
			// The Bundle holds "code", "check_code" and "tel", filled in getVerificationCode.
			Bundle data = msg.getData();
			int code = data.getInt("code");
			switch (code) {
			// A code of -1 is shown as a network error.
			case -1:
				TipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				//发送验证码成功
				Intent intent = new Intent(context, SetNewPswActivity.class);
				intent.putExtra("tel", data.getString("tel"));
				intent.putExtra("code", data.getString("check_code"));
				startActivity(intent);
				break;
			case 101:
				//发送验证码失败
				TipUtils.showToast(context, R.string.send_fail);
				break;
			case 102:
				// The phone number is put into the check_code_tip text, for example 13800000000
				// replaces its placeholder.
				TipUtils.showToast(context, String.format(getString(R.string.check_code_tip), data.getString("tel")));
				break;
			// Any other code closes the dialog and shows nothing.
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	
};
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_look_for_psw, null);
		nextTextView = (TextView) view.findViewById(R.id.tv_next);
		telEditText = (EditText) view.findViewById(R.id.et_tel);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.look_for_psw);
		
	}

	@Override
	protected void initListeners() {
		nextTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// Not trimmed, so surrounding spaces reach FormatUtils.isPhone as typed.
			String tel = telEditText.getText().toString();
			if(TextUtils.isEmpty(tel)){
		      TipUtils.showToast(context, R.string.tele_empty);
		   }else if(!FormatUtils.isPhone(tel)){
			  TipUtils.showToast(context, R.string.phone_invalid);
		    }else{
			    getVerificationCode(tel);
		    }
			break;
		default:
			break;
		}
	}
	private void getVerificationCode(final String telephone) {
		showProgressDialog(R.string.get_check_code);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManage.getVerificationCode(telephone);
				Log.i("chen", "result received");
				int code = JsonParse.getResponceCode(result);
				Log.i("chen", "code==="+code);
				// The value under "result" is read through getResponceCode and turned into a
				// string so it can go in the Bundle.
				String verificationCode = String.valueOf(JsonParse.getResponceCode(result, "result"));
				Log.i("chen", "verificationCode received");
				Message msg = handler.obtainMessage();
				msg.what = GET_CHECK_CODE;
				Bundle data = new Bundle();
				data.putInt("code", code);
				data.putString("check_code", verificationCode);
				// The phone goes back through the message, so the handler does not need to read
				// the EditText again.
				data.putString("tel", telephone);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
