/*
 * Takes a group-purchase code typed on an on-screen keypad and checks it with the server. Each
 * digit button appends its own label to inputEditText, and the delete button clears the field. The
 * check button, and onLoad, start a worker thread that sends the typed code with an empty QR path.
 * The worker stores the response code in the code field and posts what 0. The handler then closes
 * the loading dialog and shows a toast chosen by that code.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 输入验证码
 */
public class PersonalSaleTicketActivity extends MainBaseActivity implements View.OnClickListener{

	
	/**
	 * Filled by the keypad buttons below, though it can also be edited directly.
	 */
	private EditText inputEditText;//输入
	/**
	 * ticketTextView opens PersonalSaleManageActivity, deleTextView clears the input, and
	 * checkTextView starts verification.
	 */
	private TextView ticketTextView,deleTextView,checkTextView;
	private TextView oneTextView,twoTextView,threeTextView;//123
	private TextView fourTextView,fiveTextView,sixTextView;//456
	private TextView sevenTextView,eighTextView,nineTextView;//789
	private TextView zeroTextView;//0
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

	@Override
	protected void initView() {
		// 设置标题栏高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_personal_sale_check_ticket, null);//内容
		
		ticketTextView = (TextView)view.findViewById(R.id.tv_my_sale_check_ticket);
		deleTextView = (TextView)view.findViewById(R.id.tv_my_sale_delete);
		inputEditText = (EditText)view.findViewById(R.id.et_my_sale_input);
		
		oneTextView = (TextView)view.findViewById(R.id.tv_my_sale_one);
		twoTextView = (TextView)view.findViewById(R.id.tv_my_sale_two);
		threeTextView = (TextView)view.findViewById(R.id.tv_my_sale_three);
		fourTextView = (TextView)view.findViewById(R.id.tv_my_sale_four);
		fiveTextView = (TextView)view.findViewById(R.id.tv_my_sale_five);
		sixTextView = (TextView)view.findViewById(R.id.tv_my_sale_six);
		sevenTextView = (TextView)view.findViewById(R.id.tv_my_sale_seven);
		eighTextView = (TextView)view.findViewById(R.id.tv_my_sale_eight);
		nineTextView = (TextView)view.findViewById(R.id.tv_my_sale_nine);
		zeroTextView = (TextView)view.findViewById(R.id.tv_my_sale_zero);
		
		checkTextView = (TextView)view.findViewById(R.id.tv_my_sale_check_ticket_click);
		
		containerBaseLayout.addView(view);
		// No data is needed to show this screen, so the content state is set as soon as the views
		// exist.
		onFirstLoadSuccess();//直接赋值成功
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload reruns verification with whatever code is currently typed, which may be empty.
		getSearchGroupOrderStateByQrCodePathOrgroupCode();;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_sale_check_ticket:
			Intent waitIntent = new Intent(this, PersonalSaleManageActivity.class);
			startActivity(waitIntent);
			break;
		case R.id.tv_my_sale_delete://删除
			// Clears the whole code, not just the last digit.
			inputEditText.setText("");
			break;
			
		case R.id.tv_my_sale_one:
			// The appended digit is the button's own label text, so "12" plus a tap on this button
			// gives "12" followed by that label.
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
		case R.id.tv_my_sale_check_ticket_click://验证团购码
			// Verification uses the text in the field at the moment the worker thread reads it.
			getSearchGroupOrderStateByQrCodePathOrgroupCode();
			break;

		default:
			break;
		}
	}
	/**
	 * 核销验证消费码的返回码
	 */
	private int code;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, before the code is examined, so it closes
			// even when no toast follows.
			dismissProgressDialog();//取消加载提示
			switch (msg.what) {
			case 0:
				// Codes not listed here show no toast at all.
				switch (code) {
				case -1://失败
					TipUtils.showToast(context, R.string.net_error);
					break;
					
				case 100://成功
					TipUtils.showToast(context, R.string.my_sale_ticket_success);
					break;
					
				case 101://无效
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);
					break;
					
				case 103://未知错误
					// Code 103 shows two toasts in a row, the invalid-code one followed by the
					// unknown-error one.
					TipUtils.showToast(context, R.string.my_sale_ticket_noeffect);
					TipUtils.showToast(context, R.string.unknown_error);
					break;
					
				case 104://该券已经使用
					TipUtils.showToast(context, R.string.my_sale_ticket_used);
					break;

				default:
					break;
				}
				break;
			
			default:
				break;
			}
		};
	};
	/**
	 * 通过二维码路径获取订单状态（核销验证消费码）
	 */
	private void getSearchGroupOrderStateByQrCodePathOrgroupCode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The QR path is always sent empty, so only the typed code identifies the order.
				String qrCodePath = "";//编号路径
				String groupCode = inputEditText.getText().toString();//输入的编号
				String result = SaleDataManage.getSearchGroupOrderStateByQrCodePathOrgroupCode(qrCodePath, groupCode);
				// The result goes through the code field rather than msg.arg1, so the handler
				// reads the latest value written.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
