/*
 * Feedback form: the user types a message and an optional phone number, the click handler checks
 * them, and a background thread posts them to the server and stores the reply code. The handler,
 * on the UI thread, dismisses the progress dialog and picks a toast from that code, closing the
 * screen on 100. user_id is fixed at "1" and is sent with every request.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

public class ReviewActivity extends MainBaseActivity implements View.OnClickListener{

	/** 留言 */
	private EditText reviewEditText;
	/** 提交留言 */
	private TextView reviewTextView;
	/** 手机号 */
	private EditText teleEditText;
	
	/** 留言内容 */
	private String feed_back_content = "";
	/** 手机号 */
	private String tel_phone = "";
	/**
	 * Written by the worker thread before it posts message 0 and read by the handler afterwards.
	 */
	private int code;
	private String user_id = "1";

	@Override
	protected void initListeners() {
		reviewTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.app_review);
	}

	@Override
	protected void initView() {
		onFirstLoadSuccess();
		
		View view = View.inflate(context, R.layout.activity_app_review, null);
		reviewEditText = (EditText) view.findViewById(R.id.et_reviews);
		reviewTextView = (TextView) view.findViewById(R.id.tv_review);
		teleEditText = (EditText) view.findViewById(R.id.et_telephone);
		containerBaseLayout.addView(view);
	}
	
	/**
	 * 意见反馈
	 */
	private void feedBack() {
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is trimmed before sending but the phone is not.
				feed_back_content = reviewEditText.getText().toString().trim();
				tel_phone = teleEditText.getText().toString();
				String data = CommonDataManage.addSystemFeedBack(feed_back_content, tel_phone, user_id);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * Only message 0 is handled: -1 shows the network error, 100 a success toast and finish, 103
	 * an unknown error, and 101 or any other code the failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.review_sucess);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.review_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.review_fail);
					break;
				}
				break;
			}

		};
	};
	
	@Override
	public void onClick(View v) {
		// The submit view is the only one with this listener, so every click runs these checks: a
		// phone that is filled in and rejected by FormatUtils.isPhone fails first, then an empty
		// message. A message of only spaces passes here and is sent as an empty string after
		// trimming.
		if (!TextUtils.isEmpty(teleEditText.getText().toString())&&!FormatUtils.isPhone(teleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if(TextUtils.isEmpty(reviewEditText.getText().toString())){
			TipUtils.showToast(context, R.string.comment_empty);
		}else {
			feedBack();
		}
	}
}
