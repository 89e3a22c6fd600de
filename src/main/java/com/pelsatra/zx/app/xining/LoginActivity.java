/*
 * Entry screen offering WeChat, QQ and account login plus links to registration and password
 * recovery. onClick maps the three login buttons to login(1..3). Account login opens
 * LoginAccountActivity, and WeChat sends an authorization request through IWXAPI and closes this
 * screen. QQ chains three steps: Tencent login, then a user-info request, then the server's
 * otherLogin call on a worker thread, whose raw result reaches the handler as GET_USER_QQ_INFO.
 * mTencent and api are created in initValues, so the QQ and WeChat paths depend on it having run.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.UserModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 描述：登录注册的首界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = LoginActivity.class.getName();
	/**
	 * The what value that startLoginByQQ sets on its message; the handler handles only this value.
	 */
	protected static final int GET_USER_QQ_INFO = 0;
	private Tencent mTencent;
	private IWXAPI api;
	private ImageView helloImageView;
	private TextView weixinTextView;
	private TextView qqTextView;
	private TextView accountTextView;
	private TextView regTextView;
	private TextView findTextView;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closes the dialog that getUserQQInfo opened before the QQ request chain started.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_USER_QQ_INFO:
				// The server result is parsed here on the main thread; a null model shows a
				// network error, an empty id shows no-data, otherwise it takes the same success
				// path as account login.
				UserModel model = ModelUtils.getModel("code", "Result", UserModel.class, (String) msg.obj);
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (TextUtils.isEmpty(model.getId())) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				TipUtils.showToast(context, R.string.login_su);
				UserInfoUtils.saveUserInfo(context, model);
				MessageManager.getInstance(context);
				MessageManager.initDBOffficialInfo(context);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		weixinTextView.setOnClickListener(this);
		qqTextView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		findTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		parentBaseLayout.setBackgroundResource(R.drawable.login_bg);
		topHeaderLayout.setBackgroundResource(R.drawable.personal_top_bg);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.login);
		mTencent = Tencent.createInstance(ConstantParam.QQ_APP_ID, this);
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, false);
		// The account button label joins the string from Config.getLoginName() with
		// R.string.login_after.
		accountTextView.setText(getString(Config.getLoginName()) + getString(R.string.login_after));
		helloImageView.setImageResource(Config.getHelloIcon());
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_login, null);
		helloImageView = (ImageView) getView(view, R.id.img_hello);
		weixinTextView = (TextView) view.findViewById(R.id.tv_login_weixin);
		qqTextView = (TextView) view.findViewById(R.id.tv_login_qq);
		accountTextView = (TextView) view.findViewById(R.id.tv_login_account);
		regTextView = (TextView) view.findViewById(R.id.tv_login_reg);
		findTextView = (TextView) view.findViewById(R.id.tv_login_find);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_weixin:
			login(2);
			break;
		case R.id.tv_login_qq:
			// QQ登录
			login(1);
			break;
		case R.id.tv_login_account:
			login(3);
			break;
		case R.id.tv_login_reg:
			Intent intent = new Intent(this, RegisterActivity.class);
			// This screen is finished before registration starts, so it is not left behind;
			// password recovery below keeps it open.
			finish();
			startActivity(intent);
			break;
		case R.id.tv_login_find:
			Intent intent2 = new Intent(this, LookForPswActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * 1：QQ，2：微信，3：账号
	 */
	private void login(int loginType) {
		switch (loginType) {
		case 1:
			loginQQ();
			break;
		case 2:
			loginWeixin();
			break;
		case 3:
			loginAccount();
			break;

		default:
			break;
		}
	}

	private void loginAccount() {
		// 跳转到账号登录界面
		Intent intent = new Intent(this, LoginAccountActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 微信登录
	 */
	private void loginWeixin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "xining_test";
		api.sendReq(req);
		// The activity closes right after sending the request, so the WeChat response is not
		// handled by this screen.
		finish();
	}

	/**
	 * QQ登录
	 */
	private void loginQQ() {
		// With a session already valid, the tap only logs out and starts no login.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					Log.i(tag, "values is==" + values);
					// An empty openid ends the flow silently, with no dialog shown and no request
					// made.
					String openid = values.optString("openid");
					if (!TextUtils.isEmpty(openid)) {
						getUserQQInfo(openid);
					}

				}
			};
			mTencent.login(this, "all", listener);

		} else {
			mTencent.logout(this);
		}

	}

	/**
	 * 获取QQ用户信息
	 */
	private void getUserQQInfo(final String openid) {
		// Without a valid session nothing happens and no progress dialog is shown.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					dismissProgressDialog();
				}

				@Override
				public void onComplete(final Object response) {
					if (null == response) {
						dismissProgressDialog();
						return;
					}
					String result = response.toString();
					Log.i("chen", "result qq===" + result);
					// Every backslash is removed before parsing, so an escaped slash such as "\/"
					// in an image URL becomes "/".
					result = result.replace("\\", "");
					Log.i("chen", "result qq===" + result);

					try {
						JSONObject jsonObject = new JSONObject(result);

						String nickName = jsonObject.optString("nickname");
						String userImage = jsonObject.optString("figureurl_qq_2");
						// An empty nickname counts as a failed fetch; the dialog is closed here
						// because no server call will follow.
						if (TextUtils.isEmpty(nickName)) {
							dismissProgressDialog();
							TipUtils.showToast(context, R.string.get_data_failed);
						} else {
							String genderName = jsonObject.optString("gender");
							// Gender is sent as "1" only when the returned text equals
							// R.string.men, and as "0" for any other value, including empty.
							String genderType = "0";
							// 拼接地址
							String address = jsonObject.optString("province") + jsonObject.optString("city");
							if (genderName.equals(getString(R.string.men))) {
								genderType = "1";
							}
							// The dialog stays open here; the handler closes it after the server
							// reply.
							startLoginByQQ(openid, nickName, genderType, address, userImage);

						}

					} catch (Exception e) {
						// Any JSON parse failure just closes the dialog, with no toast.
						dismissProgressDialog();
					}

				}

				@Override
				public void onCancel() {
					dismissProgressDialog();
				}
			};
			showProgressDialog(R.string.login_ing);
			UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}

	}

	/**
	 * 根据获取的QQ用户信息登录
	 */
	protected void startLoginByQQ(final String openid, final String nickName, final String gender, final String address, final String userImage) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String token = UserInfoUtils.getUserParam(context, "user_getui_token");
				// Two positions are sent as empty strings; the token comes from the stored
				// "user_getui_token" value.
				String result = UserCenterDataManage.otherLogin(token, openid, "", nickName, gender, "", address, userImage);
				Log.i("chen", "用户QQ登陆===" + result);
				Message msg = handler.obtainMessage();
				msg.what = GET_USER_QQ_INFO;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// Casts the response to JSONObject and hands it to doComplete, which subclasses
			// override; the default does nothing.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.i(tag, "登录失败====" + e.errorDetail + "==code==" + e.errorCode + "==" + e.errorMessage);

		}

		@Override
		public void onCancel() {
			Log.i(tag, "登录取消====");
		}
	}

}
