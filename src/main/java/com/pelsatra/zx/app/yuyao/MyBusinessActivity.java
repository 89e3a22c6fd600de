/*
 * Lets a shop user check a ticket code, either by opening the scan screen or by typing one. A
 * typed code must be exactly eight digits. A background thread then finds the shop ID and asks the
 * server for that code's order state. The thread posts the response code and result code to
 * handler, which runs on the UI thread, closes the progress dialog and shows a matching tip
 * dialog. For an unused ticket the user can confirm, and updateTicketState makes a second server
 * call whose answer comes back through the same handler.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;

/**
 * 我的生意界面
 */
public class MyBusinessActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Assigned in initView: the first opens scanning, the second checks the typed code and the
	 * third clears the input. initListeners needs them set before it runs.
	 */
	private TextView sJiaoTextView,jiaoTextView,delTextView;
	// 消息类型
	private static final int SEARCH_CODE = 1, UPDATE_TICKET = 2,
			SHOP_EMPTY = 0;
	//定义一个 EditText 
	private EditText editText;
	

	@Override
	protected void initView() {
		// Gives the top bar the full screen width and the base top-bar height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// Inflated with no parent, then added to the base container, which is made visible.
		View view = View
				.inflate(context, R.layout.activity_my_bushiness, null);
		sJiaoTextView = (TextView) view.findViewById(R.id.tv_syan_juan);
		jiaoTextView = (TextView) view.findViewById(R.id.tv_juan_yan);
		delTextView = (TextView) view.findViewById(R.id.tv_del);
		editText = (EditText) view.findViewById(R.id.et_psw);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_person_trade);
		moreBaseTextView.setText(R.string.my_sale_manage);
		moreBaseTextView
				.setBackgroundResource(R.drawable.selector_tv_top_publish);
		// Pads the top-right button by 10dp on the sides and 5dp on top and bottom.
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5));
	}

	@Override
	protected void initListeners() {
		sJiaoTextView.setOnClickListener(this);
		jiaoTextView.setOnClickListener(this);
		delTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_syan_juan://扫验券
			// Uses startActivity, so this screen gets no result back from the scan.
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_del:
			editText.setText("");
			break;
		case R.id.tv_juan_yan://输入本店编码
			//判断编码
			checkCode();
			break;
		case R.id.tv_base_top_more://预购产品管理
			Intent intent2 = new Intent(this,PersonalGoodsCountListActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	private void checkCode() {
		final String code = editText.getText().toString().trim();
		//判断输入的编号  是不是为8个数字
		String regex = "^[0-9]{8}$";
		//验证输入的编号
		boolean b = code.matches(regex);
		if(b){
			// The handler closes this dialog for every message, whichever branch follows.
			showProgressDialog(R.string.code_check);
			//开线程获取shopID  然后判断返回值是否为空
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					//获取商店ID和用户ID
					String shopId = UserInfoUtils.getUserParam(context, "shop_id");
					// The user ID is used only when no shop ID is stored.
					String userid = UserInfoUtils.getUserParam(context, "user_id");
					if(TextUtils.isEmpty(shopId)){
						//获取商店id
						String stringResult = UserCenterDataManage.getUserInfo(userid);
						// On any code other than 100, shopId stays empty and the SHOP_EMPTY branch
						// below is taken.
						if(JsonParse.getResponceCode(stringResult) == 100){
							UserDetailModel userDetailModelList = ModelUtils
									.getModel("code", "Result",
											UserDetailModel.class, stringResult);
							// 保存用户信息
							UserInfoUtils.saveUserInfo(context, userDetailModelList);
							//获取ID
							shopId = userDetailModelList.getShop_id();
						}
					}
					if(TextUtils.isEmpty(shopId)) {
						handler.sendEmptyMessage(SHOP_EMPTY);
					} else {
						String jsonData = SystemDataManage.searchGroupOrderStateByQrCodePathOrgroupCode(shopId,code);
						int responceCode = JsonParse.getResponceCode(jsonData);
						// Stays -1 unless the response code is 100. The handler reads arg2 only
						// when arg1 is 100.
						int resultCode = -1;
						//判断状态码是不是100
						if (responceCode == 100) {
							resultCode = JsonParse.getResponceCode(jsonData,"Result");
						}
						Message msg = handler.obtainMessage();
						msg.what = SEARCH_CODE;
						msg.arg1 = responceCode;
						msg.arg2 = resultCode;
						Log.i("chenyuan", "\u53d1\u9001\u7684\u8ba2\u5355\u53f7\u662f===="+ code);
						//将订单号传过去
						msg.obj = code;
						handler.sendMessage(msg);
						Log.i("chen", "\u83b7\u53d6\u7684\u6570\u636e\u662f======" + jsonData);
					}
				}
			}).start();
		}else{
			//输入的信息有误
			showToast(R.string.input_right_code);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so even unknown message types close the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case SHOP_EMPTY:
				showCodeTipDialog(getString(R.string.get_shopid_empty));
				break;
			case SEARCH_CODE://券号验证结果
				// arg1 is the server response code; -1 means the connection failed.
				switch (msg.arg1) {
				case -1://连接失败
					showCodeTipDialog(getString(R.string.net_error));
					break;
				case 100:
					//成功以后的提示，有该票
					switch (msg.arg2) {
					case 1: 
						//提示是否有效
						final String code = (String) msg.obj;
						Log.i("chenyuan", "\u8ba2\u5355\u53f7\u662f==="+ code);
						// The first listener sends the update for this code. The second listener
						// closes the dialog and finishes the activity.
						DialogUtils.showOptionDialog(context, getString(R.string.ticket_not_use), new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog dialog, View contentView) {
								dialog.dismiss();
								//调用更新券状态的方法
								updateTicketState(code);
							}
						}, new OnOptionDialogClickListener() {
							
							@Override
							public void onClick(Dialog dialog, View contentView) {
								dialog.dismiss();
								//关闭当前界面
								finish();
							}
						}, true);
						break;
					case 2:
						// 已经使用过
						showCodeTipDialog(getString(R.string.ticket_aleady_use));
						break;
					case 3:
						// 该票已核算
						showCodeTipDialog(getString(R.string.ticket_is_calculate));
						break;
					case 4:
						// 该票已有厂商下单
						showCodeTipDialog(getString(R.string.ticket_has_calculate));
						break;
					case 5:
						// 该票已有厂商确认回单
						showCodeTipDialog(getString(R.string.ticket_has_sure));
						break;
					case 6:
						// 该票已经取消订单
						showCodeTipDialog(getString(R.string.ticket_has_cancel));
						break;
						
					case 0:
						// 该票券未支付
						showCodeTipDialog(getString(R.string.ticket_not_pay));
						break;
					}
					break;
				case 104:
					//该券号已经使用
					showCodeTipDialog(getString(R.string.ticket_aleady_use));
					break;
					
				case 101:
					//该券号不存在
					showCodeTipDialog(getString(R.string.ticket_not_avaliable));
					break;
				// Any response code other than -1, 100, 101 or 104 ends up here.
				default:
					//验证错误
					showCodeTipDialog(getString(R.string.ticket_info_error));
					break;
				}
				break;
			case UPDATE_TICKET:
				switch (msg.arg1) {
				case 100://成功返回
					showCodeTipDialog(getString(R.string.ticket_use_success));
					break;
				case -1://连接失败
					showCodeTipDialog(getString(R.string.net_error));
					break;
				case 104://该券号已经使用
					showCodeTipDialog(getString(R.string.ticket_aleady_use));
					break;
				case 105://该券号未支付
					showCodeTipDialog(getString(R.string.ticket_not_pay));
					break;
					
				default:
					//验证失败
					showCodeTipDialog(getString(R.string.ticket_use_failed));
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 显示提示验证信息对话框
	 * 
	 * @param content
	 */
	protected void showCodeTipDialog(String content) {
		// Not cancelable, so only the confirm button closes it.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.dialog_code_tip, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// The width is the screen width less 30dp. For example, if 30dp converts to 90px on a
		// 1080px-wide screen, the dialog is 990px wide.
		layoutParams.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(layoutParams);
		// 显示当前验证信息
		TextView contentTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_tip_content);
		contentTextView.setText(content);
		// 确定按钮
		TextView sureTextView = (TextView) ViewHelper.getView(view,
				R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 更新 券状态；
	 * 
	 * @param code
	 */
	private void updateTicketState(final String code) {
		// 显示进度对话框
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread. Only the response code goes back; arg2 and obj are left
				// unset.
				String jsonData = SystemDataManage.updateGroupOrderState(code);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_TICKET;
				msg.arg1 = JsonParse.getResponceCode(jsonData);
				handler.sendMessage(msg);
				
			}
		}).start();
		
	}
}
