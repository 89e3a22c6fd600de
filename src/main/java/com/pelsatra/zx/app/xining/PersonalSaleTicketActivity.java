/*
 * Lets a merchant enter a consumption code on an on-screen digit pad and check it with the server.
 * Each digit key appends its own label to the input field and the clear key empties it. The check
 * key and onLoad both start a worker thread that sends the typed code with an empty QR path,
 * stores the parsed response code in the code field and posts message 0. The handler closes the
 * progress dialog and shows a toast chosen by that code. The remaining key opens the merchant
 * manage screen.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 *商家核对券 
 */
public class PersonalSaleTicketActivity extends MainBaseActivity implements View.OnClickListener
{
	/** 核对券 */
	private TextView ticketTextView;
	/** 清除 */
	private TextView deleTextView;
	private TextView oneTextView;
	private TextView twoTextView;
	private TextView threeTextView;
	private TextView fourTextView;
	private TextView fiveTextView;
	private TextView sixTextView;
	private TextView sevenTextView;
	private TextView eighTextView;
	private TextView nineTextView;
	private TextView zeroTextView;
	private TextView checkTextView;
	/** 验证码显示 */
	private EditText inputEditText;
	/**
	 * Response code of the latest check. The worker thread writes it before posting message 0 and
	 * the handler reads it; the code is not carried in the message itself.
	 */
	private int code;
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every message, before the code is inspected.
			dismissProgressDialog();  //是否成功验证都提示信息
			switch (msg.what) {
			case 0:
				// -1 means a network error, 100 success, 101 an invalid code and 104 an
				// already-used code.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);//网络错误
					break;
				case 100:
					TipUtils.showToast(context, R.string.my_sale_ticket_success);//验证成功
					break;
				case 101:
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);//二维码无效
					break;
				// 103 shows two toasts in turn, the invalid-code one and then the unknown-error
				// one.
				case 103:
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.my_sale_ticket_used);//用户二维码已被使用
					break;
				// Codes other than those listed show no message; the dialog is still closed above.
				default:
					break;
				}
				break;
				default:
					break;
			}
		};
	};
	@Override
	protected void initListeners() {
		ticketTextView.setOnClickListener(this);
		deleTextView.setOnClickListener(this);
		oneTextView.setOnClickListener(this);
		twoTextView.setOnClickListener(this);
		threeTextView.setOnClickListener(this);
		fourTextView.setOnClickListener(this);
		fiveTextView.setOnClickListener(this);
		sixTextView.setOnClickListener(this);
		sevenTextView.setOnClickListener(this);
		eighTextView.setOnClickListener(this);
		nineTextView.setOnClickListener(this);
		zeroTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
	}
	
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.personal_sale);
		backBaseTextView.setText("");
	}
	
	/** 
	 * 布局
	 */
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context,R.layout.activity_personal_sale_check_ticket, null);
		ticketTextView=(TextView) view.findViewById(R.id.tv_my_sale_check_ticket);
		deleTextView=(TextView) view.findViewById(R.id.tv_my_sale_delete);
		inputEditText=(EditText) view.findViewById(R.id.et_my_sale_input);
		oneTextView=(TextView) view.findViewById(R.id.tv_my_sale_one);
		twoTextView=(TextView)view.findViewById(R.id.tv_my_sale_two);
		threeTextView=(TextView)view.findViewById(R.id.tv_my_sale_three);
		fourTextView=(TextView)view.findViewById(R.id.tv_my_sale_four);
		fiveTextView=(TextView)view.findViewById(R.id.tv_my_sale_five);
		sixTextView=(TextView)view.findViewById(R.id.tv_my_sale_six);
		sevenTextView=(TextView)view.findViewById(R.id.tv_my_sale_seven);
		eighTextView=(TextView)view.findViewById(R.id.tv_my_sale_eight);
		nineTextView=(TextView)view.findViewById(R.id.tv_my_sale_nine);
		zeroTextView=(TextView)view.findViewById(R.id.tv_my_sale_zero);
		checkTextView=(TextView)view.findViewById(R.id.tv_my_sale_check_ticket_click);
		containerBaseLayout.addView(view);
		// The screen needs no initial fetch, so it is marked loaded as soon as the views exist.
		onFirstLoadSuccess();
	}
    
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the check with whatever the field holds, including an empty code.
		getSearchGroupOrderStateByQrCodePathOrgroupCode();//校验二维码验证码 验证
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_sale_check_ticket://商家核对券
			Intent waitIntent=new Intent(PersonalSaleTicketActivity.this, PersonalSaleManageActivity.class);
			startActivity(waitIntent);
			break;
		case R.id.tv_my_sale_delete:
			// Clearing empties the whole code; there is no single-digit backspace.
			inputEditText.setText("");
			break;

		case R.id.tv_my_sale_one:
			// The digit comes from the key's label text, so typing "12" and then key 3 gives
			// "123".
			inputEditText.setText(inputEditText.getText()+oneTextView.getText().toString());
			break;
		case R.id.tv_my_sale_two:
			inputEditText.setText(inputEditText.getText()+twoTextView.getText().toString());
			break;
		case R.id.tv_my_sale_three:
			inputEditText.setText(inputEditText.getText()+threeTextView.getText().toString());
			break;
		case R.id.tv_my_sale_four:
			inputEditText.setText(inputEditText.getText()+fourTextView.getText().toString());
			break;
		case R.id.tv_my_sale_five:
			inputEditText.setText(inputEditText.getText()+fiveTextView.getText().toString());
			break;
		case R.id.tv_my_sale_six:
			inputEditText.setText(inputEditText.getText()+sixTextView.getText().toString());
			break;
		case R.id.tv_my_sale_seven:
			inputEditText.setText(inputEditText.getText()+sevenTextView.getText().toString());
			break;
		case R.id.tv_my_sale_eight:
			inputEditText.setText(inputEditText.getText()+eighTextView.getText().toString());
			break;
		case R.id.tv_my_sale_nine:
			inputEditText.setText(inputEditText.getText()+nineTextView.getText().toString());
			break;
		case R.id.tv_my_sale_zero:
			inputEditText.setText(inputEditText.getText()+zeroTextView.getText().toString());
			break;
		case R.id.tv_my_sale_check_ticket_click://校验二维码验证码
			getSearchGroupOrderStateByQrCodePathOrgroupCode();//校验二维码验证码 验证
			break;
		default:
			break;
		}
	}

	//===============商家用户校验二维码验证码=============================================================================
	private void getSearchGroupOrderStateByQrCodePathOrgroupCode() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String qrCodePath="";
				// Read on the worker thread at send time, so the code sent is whatever the field
				// holds when the thread runs.
				String groupCode=inputEditText.getText().toString();//用户消费码
				// The QR path is always empty here, so only the typed group code identifies the
				// order.
				String result = SaleDataManage.getSearchGroupOrderStateByQrCodePathOrgroupCode(qrCodePath,groupCode);
				// JsonParse.getResponceCode produces the value the handler switches on.
				code=JsonParse.getResponceCode(result);
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
