/*
 * Handles the callback activity that the WeChat SDK opens after a login or share request, and
 * turns the result into app actions. For a login, onResp hands the authorization code to
 * getAccessToken. A worker thread there fetches an access token and then the user's profile, and
 * posts the profile to the handler as what 0. The handler starts loginByWeiXin on a second worker
 * thread, which posts the server's answer back as what 1. For a share, a successful share with a
 * key ID on OnMenuClickListener.staticModel is reported to the server in the background. The
 * screen closes once a login or share outcome has been handled.
 */
package com.pelsatra.zx.app.xining.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnMenuClickListener;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.ShortUserModel;
import com.pelsatra.zx.app.xining.model.WXTokenModel;
import com.pelsatra.zx.app.xining.model.WXUserInfoModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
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
	 * Created in onCreate and used there only, to dispatch the launching intent back to this
	 * activity's onReq/onResp.
	 */
	private IWXAPI api;
	private Context context;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main looper and handleMessage runs on the UI thread. Message what 0 carries a
	 * WXUserInfoModel or null from getAccessToken, and what 1 carries a ShortUserModel or null
	 * from loginByWeiXin.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null obj means the token request or its parsing failed, or no access token
				// came back, so no profile was requested.
				if (msg.obj==null) {
					TipUtils.showToast(WXEntryActivity.this, R.string.login_fa);
					finish();
					return;
				}
				WXUserInfoModel model=(WXUserInfoModel) msg.obj;
				// A profile without an openid counts as a failure, because the openid is the
				// identity sent to the app server in loginByWeiXin.
				if (model!=null&&!TextUtils.isEmpty(model.getOpenid())) {
					TipUtils.showProgressDialog(WXEntryActivity.this, R.string.login_ing);
					loginByWeiXin(model);
				}else {
					TipUtils.showToast(WXEntryActivity.this, R.string.login_fa);
					finish();
				}
				break;
			case 1:
				TipUtils.dismissProgressDialog();
				ShortUserModel shortUserModel=(ShortUserModel) msg.obj;
				// Null means the server answer could not be parsed, and empty means it parsed but
				// held no user; both show the same failure toast.
				if (shortUserModel==null||shortUserModel.isEmpty()) {
					TipUtils.showToast(context, R.string.login_fa);
				}else {
					TipUtils.showToast(context, R.string.login_su);
					//初始化数据库
					MessageManager.getInstance(context);
					//初始化数据表单
					MessageManager.initDBOffficialInfo(context);
				}
				// Closes the screen whatever the login outcome; user info was already saved on the
				// worker thread if it was valid.
				finish();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("chen", "代开微信界面===");
		// Kept so the handler, the AsyncTask and the worker threads can reach the activity as a
		// Context.
		context=this;
		//实例化微信的接口 参数上下文， appid, 来确认该回调的接口的类的有效性
		api=WXAPIFactory.createWXAPI(this, ConstantParam.WX_APP_ID, true);
		//第一次默认处理 请求
		api.handleIntent(getIntent(), this);
	}
	/**
	 * 执行请求 的回调方法
	 */
	@Override
	public void onReq(BaseReq arg0) {
		//打印请求的信息
		Log.i("chen", "请求==="+arg0.transaction);
	}
	/**
	 * 执行回复的回调方法
	 */
	@Override
	public void onResp(BaseResp arg0) {
		//打印回复的信息
		Log.i("chen", "回复==="+arg0.toString());
		if (arg0 instanceof SendAuth.Resp) {//微信登陆时的回复方法
			SendAuth.Resp resp=(SendAuth.Resp) arg0;
			Log.i("chen", "errCode=="+resp.errCode);
			Log.i("chen", "errStr=="+resp.errStr);
			Log.i("chen", "state=="+resp.state);
			Log.i("chen", "transaction=="+resp.transaction);
			//登陆成功之后可以根据code跟微信通信获取用户个人的信息
			if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
				// resp.code is a one-time authorization code; it is exchanged for a token rather
				// than used directly.
				getAccessToken(resp.code);
			} else {
				// A cancelled or denied login closes this screen.
				finish();
			}
		}else {//微信官方分享的回复
			// Any response that is not a login response is treated as a share response.
			SendMessageToWX.Resp resp=(SendMessageToWX.Resp) arg0;
			Log.i("chen", "errCode=="+resp.errCode);
			Log.i("chen", "errStr=="+resp.errStr);
			Log.i("chen", "openId=="+resp.openId);
			Log.i("chen", "transaction=="+resp.transaction);
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The share is reported to the server, for the points toast, only when staticModel
				// exists and has a non-empty key ID; otherwise only a plain success toast is
				// shown.
				if (OnMenuClickListener.staticModel!=null&&!TextUtils.isEmpty(OnMenuClickListener.staticModel.getKeyID())) {
					TipUtils.showToast(context, R.string.share_su_add_integer);
					
					// Read on the UI thread before the task starts, so the background step only
					// makes the network call.
					final String userID=UserInfoUtils.getUserParam(context, "user_id");
					
					// The server result is only logged; the activity calls finish below without
					// waiting for this task.
					new AsyncTask<Void, Void, Void>(){

						@Override
						protected Void doInBackground(Void... params) {
							
							String result = SystemDataManage.addShare(userID, OnMenuClickListener.staticModel.getKeyID(),
									OnMenuClickListener.staticModel.getTypeID());
							Log.i("chen", "微信分享成功============"+result+"====userid=="+userID
									+"====key=="+OnMenuClickListener.staticModel.getKeyID()
									+"==type===" + OnMenuClickListener.staticModel.getTypeID());
							return null;
						}
						
					}.execute();
				}else {
					TipUtils.showToast(context, R.string.share_su);
				}
				Log.i("chen", "static model is==="+OnMenuClickListener.staticModel);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				TipUtils.showToast(context, R.string.share_cancel);
				break;
			default:
				TipUtils.showToast(context, R.string.share_fa);
				break;
			}
			// Reached for success, cancel and every other error code alike.
			finish();
		}
	}
	/**
	 * 获取token的方法
	 * @param code
	 */
	private void getAccessToken(String code) {
		// The request carries the app ID, the app credentials from ConstantParam and the code,
		// using the authorization_code grant type.
		final String reqUrl=ConstantParam.WX_API_URL+"sns/oauth2/access_token?" +
				"appid="+ConstantParam.WX_APP_ID+"&secret="+ConstantParam.WX_APP_SECRET+
				"&code="+code+"&grant_type=authorization_code";
		TipUtils.showProgressDialog(this, R.string.get_user_info_ing);
		// Both GET requests run one after the other on this single worker thread, because the
		// profile request needs the access_token and openid from the first response.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//执行第一次的请求
				String dataByGet = GetPostUtils.getDataByGet(reqUrl);
				Log.i("chen", "获取的token长度是==="+(dataByGet==null?0:dataByGet.length()));
				//将json解析
				WXTokenModel tokenModel=getTokenModel(dataByGet);
				Message msg = handler.obtainMessage();
				//判断是否获取到了 token
				if (tokenModel!=null&&!TextUtils.isEmpty(tokenModel.getAccess_token())) {
					String userInfoUrl=ConstantParam.WX_API_URL+"sns/userinfo?" +
							"access_token="+tokenModel.getAccess_token()+"&openid="+tokenModel.getOpenid();
					String userInfo = GetPostUtils.getDataByGet(userInfoUrl);
					WXUserInfoModel model=getUserInfoModel(userInfo);
					Log.i("chen", "用户信息室=="+userInfo);
					msg.obj=model;
				}
				// what 0 is sent in every case so the handler always dismisses the progress
				// dialog.
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 将json转化为model对象
	 * @param data
	 * @return
	 */
	private WXTokenModel getTokenModel(String data) {
		// Returns null for empty input or input that is not valid JSON; the exception is logged
		// and swallowed.
		WXTokenModel model = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				model=ModelUtils.setModelValues(WXTokenModel.class, jsonObject);
			} catch (Exception e) {
				Log.i("chen", "获取model==="+e.getClass()+"=="+e.getMessage());
				e.printStackTrace();
			}
		}
		return model;
	}
	/**
	 * 获取用户信息的方法
	 * @param data
	 * @return
	 */
	private WXUserInfoModel getUserInfoModel(String data) {
		// Same parsing rules as getTokenModel: empty or invalid JSON gives null.
		WXUserInfoModel model = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				model=ModelUtils.setModelValues(WXUserInfoModel.class, jsonObject);
			} catch (Exception e) {
				Log.i("chen", "获取用户model==="+e.getClass()+"=="+e.getMessage());
				e.printStackTrace();
			}
		}
		return model;
	}
	/**
	 * 微信登陆方法
	 * @param model
	 */
	protected void loginByWeiXin(final WXUserInfoModel model) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Push token stored earlier in the user parameters, sent along so the server can
				// link this device.
				String getTuiToken = UserInfoUtils.getUserParam(context, "user_getui_token");
				// Sex is sent as "1" only when the profile says "1", otherwise as "0". The
				// location is province and city joined by a comma, and two fields are sent as
				// empty strings.
				final String result=UserCenterDataManage.otherLogin(
						getTuiToken, "", model.getOpenid(),
						model.getNickname(), 
						model.getSex().equals("1")?"1":"0", "", 
						model.getProvince()+","+model.getCity(), model.getHeadimgurl());
				Log.i("chen", "用户微信登陆结果===="+result);
				// Parses the answer using its "code" and "Result" keys; the user is saved before
				// the message is posted, so the data is stored by the time the toast shows.
				ShortUserModel model=ModelUtils.getModel("code", "Result", ShortUserModel.class, result);
				if (model!=null&&!model.isEmpty()) {
					UserInfoUtils.saveUserInfo(WXEntryActivity.this, model);
				}
				// obj may be null; the handler treats null and empty the same way.
				Message msg = handler.obtainMessage();
				msg.what=1;
				msg.obj=model;
				handler.sendMessage(msg);
			}
		}).start();
		
	}
}
