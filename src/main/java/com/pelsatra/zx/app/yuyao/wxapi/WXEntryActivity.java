/*
 * Receives the callbacks the WeChat SDK delivers to this app and turns each one into either a
 * login or a share result. onCreate hands the launching intent to the SDK, which calls back onReq
 * or onResp. An auth response with error code 0 starts getAccessToken, whose worker thread fetches
 * a token and then the user profile, and posts message 0 to the handler. Handler case 0 checks the
 * profile for an openid and starts loginByWeiXin, whose thread posts message 1 with the server's
 * user model. Any other response is treated as a share result: it is shown as a toast and the
 * activity finishes.
 */
package com.pelsatra.zx.app.yuyao.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnMenuClickListener;
import com.pelsatra.zx.app.yuyao.manager.MessageManager;
import com.pelsatra.zx.app.yuyao.model.ShortUserModel;
import com.pelsatra.zx.app.yuyao.model.WXTokenModel;
import com.pelsatra.zx.app.yuyao.model.WXUserInfoModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate, and it must exist before handleIntent dispatches to onReq or onResp.
	 */
	private IWXAPI api;
	private Context context;// 上下文
	/**
	 * 消息handler
	 */
	private Handler handler = new Handler() {
		// The handler is built during field setup on the thread that creates the activity, so
		// worker threads post here to touch dialogs and toasts. Message what 0 carries a
		// WXUserInfoModel or null, and what 1 carries a ShortUserModel or null.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message first closes the progress dialog that was opened before its worker
			// thread started.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null obj means the token step failed, because getAccessToken leaves obj unset
				// when no access token is returned.
				if (msg.obj == null) {
					TipUtils.showToast(WXEntryActivity.this, R.string.login_fa);
					WXEntryActivity.this.finish();
				} else {
					WXUserInfoModel model = (WXUserInfoModel) msg.obj;
					if (model != null && !TextUtils.isEmpty(model.getOpenid())) {
						// 进行微信登陆操作
						TipUtils.showProgressDialog(WXEntryActivity.this,
								R.string.login_ing);
						// A second progress dialog stays up until case 1 dismisses it, and
						// finishing the activity waits for that case.
						loginByWeiXin(model);
					} else {
						TipUtils.showToast(WXEntryActivity.this,
								R.string.login_fa);
						WXEntryActivity.this.finish();
					}
				}
				break;
			case 1:
				TipUtils.dismissProgressDialog();
				ShortUserModel model = (ShortUserModel) msg.obj;
				if (model != null && !model.isEmpty()) {
					// 登陆成功
					TipUtils.showToast(context, R.string.login_su);
					// The worker thread has already saved this user through
					// UserInfoUtils.saveUserInfo under the same non-empty check.
					MessageManager.getInstance(context);
					MessageManager.initDBOffficialInfo(context);
				} else {
					TipUtils.showToast(context, R.string.login_fa);
				}
				WXEntryActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("wxdebug", "代开微信界面===");
		context = this;
		// The third argument turns on the SDK's signature check.
		api = WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, true);
		// The SDK parses the intent and calls back onReq or onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.i("wxdebug", "请求===" + arg0.transaction);
	}

	@Override
	public void onResp(BaseResp arg0) {
		Log.i("wxdebug", "回复===" + arg0.toString());
		// Only auth responses carry a code to exchange, and every other response type is treated
		// as a share result below.
		if (arg0 instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) arg0;
			Log.i("wxdebug", "errCode==" + resp.errCode);
			Log.i("wxdebug", "errStr==" + resp.errStr);
			Log.i("wxdebug", "state==" + resp.state);
			Log.i("wxdebug", "transaction==" + resp.transaction);
			if (resp.errCode == 0) {
				// Error code 0 means the user authorized, and the one-time code is then exchanged
				// for a token off the main thread.
				getAccessToken(resp.code);
			} else {
				this.finish();
			}
		} else {
			// 分享
			// 回复
			SendMessageToWX.Resp resp = (SendMessageToWX.Resp) arg0;
			Log.i("wxdebug", "errCode==" + resp.errCode);
			Log.i("wxdebug", "errStr==" + resp.errStr);
			Log.i("wxdebug", "openId==" + resp.openId);
			Log.i("wxdebug", "transaction==" + resp.transaction);
			// ERR_OK adds share points only when a shared item is recorded in the static model. A
			// cancel or any other code only shows a toast.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 成功
				// 判断当前的是否有信息，有信息的话，就计入分享成功数
				if (OnMenuClickListener.staticModel != null
						&& !TextUtils.isEmpty(OnMenuClickListener.staticModel.getKeyID())) {
					TipUtils.showToast(context, R.string.share_su_add_integer);
					// 开启一条线程进行保存，分享成功积分
					final String userID = UserInfoUtils.getUserParam(context,
							"user_id");
					// userID is read on the main thread and captured as final, while the key and
					// type are read from the static model when the task runs. The task's result is
					// only logged.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							String shareJson = SystemDataManage.addShare(
									userID,
									OnMenuClickListener.staticModel.getKeyID(),
									OnMenuClickListener.staticModel
											.getTypeID());
							Log.i("wxdebug", "微信分享成功============" + shareJson
									+ "====userid==" + userID + "====key=="
									+ OnMenuClickListener.staticModel.getKeyID()
									+ "==type===" + OnMenuClickListener.staticModel.getTypeID());
							return null;
						}

					}.execute();
				} else {
					TipUtils.showToast(context, R.string.share_su);
				}
				Log.i("wxdebug", "static model is===" + OnMenuClickListener.staticModel);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// 用户取消
				TipUtils.showToast(context, R.string.share_cancel);
				break;
			default:
				TipUtils.showToast(context, R.string.share_fa);
				break;
			}
			// 关闭当前页面
			this.finish();
		}
	}

	private void getAccessToken(String code) {
		// The query carries the app id, the app secret and the auth code, with the
		// authorization_code grant type.
		final String reqUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ ConstantParam.WX_APP_ID
				+ "&secret="
				+ ConstantParam.WX_APP_SECRET
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		// 显示获取用户信息的进度框
		TipUtils.showProgressDialog(this, R.string.get_user_info_ing);
		// Both requests run on a plain thread, because network calls cannot run on the main
		// thread. The result returns through the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String tokenJson = GetPostUtils.getDataByGet(reqUrl);
				WXTokenModel model = getTokenModel(tokenJson);
				// 拿到了token，获取用户信息
				Message msg = handler.obtainMessage();
				// Without a usable token, obj stays null and case 0 reports failure. For example,
				// an empty token response makes getTokenModel return null, so what 0 is sent with
				// no obj.
				if (model != null
						&& !TextUtils.isEmpty(model.getAccess_token())) {
					// 如果是可用的token
					String infoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
							+ model.getAccess_token()
							+ "&openid="
							+ model.getOpenid();
					String userInfoJson = GetPostUtils.getDataByGet(infoUrl);
					WXUserInfoModel userInfoModel = getUserInfoModel(userInfoJson);
					Log.i("wxdebug", "用户信息室==" + userInfoJson);
					msg.obj = userInfoModel;
				}
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取微信用用户信息
	 */
	private WXUserInfoModel getUserInfoModel(String userInfoJson) {
		WXUserInfoModel model = null;
		// Returns null for empty text or when parsing or mapping throws. The exception is only
		// logged.
		if (!TextUtils.isEmpty(userInfoJson)) {
			try {
				model = ModelUtils.setModelValues(WXUserInfoModel.class,
						new JSONObject(userInfoJson));
			} catch (Exception e) {
				Log.i("wxdebug",
						"获取用户model===" + e.getClass() + "==" + e.getMessage());
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * 获取微信token
	 */
	private WXTokenModel getTokenModel(String tokenJson) {
		WXTokenModel model = null;
		// Same contract as getUserInfoModel: it returns null on empty or unparseable text.
		if (!TextUtils.isEmpty(tokenJson)) {
			try {
				model = ModelUtils.setModelValues(WXTokenModel.class,
						new JSONObject(tokenJson));
			} catch (Exception e) {
				Log.i("wxdebug", "获取model===" + e.getClass() + "==" + e.getMessage());
				e.printStackTrace();
			}
		}
		return model;
	}

	/**
	 * 进行微信登陆
	 */
	protected void loginByWeiXin(final WXUserInfoModel model) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stored push token is sent along with the openid, nickname, a sex flag, a
				// "province,city" string and the avatar URL.
				String userToken = UserInfoUtils.getUserParam(context,
						"user_getui_token");
				// Sex becomes "1" only when the profile value equals "1", and any other value
				// sends "0". For example, "2" sends "0".
				String json = UserCenterDataManage.otherLogin(userToken, "",
						model.getOpenid(), model.getNickname(),
						model.getSex().equals("1") ? "1" : "0", "",
						model.getProvince() + "," + model.getCity(),
						model.getHeadimgurl());
				Log.i("wxdebug", "用户微信登陆结果====" + json);
				// ModelUtils.getModel builds the user from the reply using the "code" and "Result"
				// keys. A null or empty model counts as a failed login.
				ShortUserModel loginUser = ModelUtils
						.getModel("code", "Result", ShortUserModel.class, json);
				// 保存用户信息
				if (loginUser != null && !loginUser.isEmpty()) {
					UserInfoUtils.saveUserInfo(WXEntryActivity.this, loginUser);
				}
				// The model is posted even when it is null or empty, so case 1 still shows a
				// result and finishes the activity.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = loginUser;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
