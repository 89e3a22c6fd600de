/*
 * Sends user feedback. onClick checks the optional phone number and the required text, then
 * feedBack shows a progress dialog and posts the trimmed text, phone and user_id from a worker
 * thread. The thread stores the response code in the shared code field and sends message 0. The
 * handler then dismisses the dialog and shows the result, closing the screen on 100.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 评论
 */
public class ReviewActivity extends MainBaseActivity implements View.OnClickListener
{
	private EditText reviewEditText;
	private TextView reviewTextView;
	private EditText teleEditText;
	private String feed_back_content = "";
	private String tel_phone = "";
	/**
	 * Fixed value sent as the user id with every feedback request.
	 */
	private String user_id = "1";
	/**
	 * Set by the worker thread before message 0 and read by the handler.
	 */
	private int	code;
	private Handler	handler	= new Handler()
									{

										@Override
										public void handleMessage(Message msg)
										{
											super.handleMessage(msg);
											// Dismisses the dialog before any toast, whatever the
											// result.
											TipUtils.dismissProgressDialog();
											switch (msg.what)
											{
												case 0:
													switch (code)
													{
														case 100:
															TipUtils.showToast(context, R.string.review_sucess);
															ReviewActivity.this.finish();
															break;
														case 101:
															TipUtils.showToast(context, R.string.review_fail);
															break;
														case 103:
															TipUtils.showToast(context, R.string.unknown_error);
															break;
														case -1:
															TipUtils.showToast(context, R.string.net_error);
															break;
														default:
															TipUtils.showToast(context, R.string.review_fail);
															break;
													}
													break;
											}
										}
									};
									
	@Override
	protected void initListeners()
	{
		// Only the submit view gets this listener, so onClick does not switch on the view id.
		reviewTextView.setOnClickListener(this);
	}
	
	@Override
	protected void initValues()
	{
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
			.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.app_review);
	}
	
	@Override
	protected void initView()
	{
		// Marks the first load as done at once; this screen fetches nothing before showing its
		// form.
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_app_review, null);
		reviewEditText = (EditText) view.findViewById(R.id.et_reviews);
		reviewTextView = (TextView) view.findViewById(R.id.tv_review);
		teleEditText = (EditText) view.findViewById(R.id.et_telephone);
		containerBaseLayout.addView(view);
		
	}
	
	private void feedBack()
	{
		TipUtils.showProgressDialog(context);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The content is trimmed before sending, but the phone is sent as typed.
				feed_back_content = reviewEditText.getText().toString().trim();
				tel_phone = teleEditText.getText().toString();
				String data = CommonDataManage.addSystemFeedBack(feed_back_content, tel_phone, user_id);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v)
	{
		// The phone is checked first and only when not empty. The empty-content check uses the
		// untrimmed text, while feedBack trims it before sending.
		if(!TextUtils.isEmpty(teleEditText.getText().toString()) && !FormatUtils.isPhone(teleEditText.getText().toString())){
			TipUtils.showToast(context, R.string.phone_invalid);
		}else if(TextUtils.isEmpty(reviewEditText.getText().toString())){
			TipUtils.showToast(context, R.string.comment_empty);
		}else{
			feedBack();
		}
	}
}
