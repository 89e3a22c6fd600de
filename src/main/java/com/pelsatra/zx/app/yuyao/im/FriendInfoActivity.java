/*
 * Shows another user's profile: interest, goal, nickname, sex, signature and birthday. initValues
 * reads the target id from the intent and the viewer id from stored user data, then getUserInfo
 * fetches the profile on a worker thread and posts message 0. The handler reports failure, no data
 * or success to the base class and fills the text views on success. onLoad runs the same fetch
 * again.
 */
package com.pelsatra.zx.app.yuyao.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.MainBaseActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.FriendInfoModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;

/**
 * 朋友详情
 * 
 */
public class FriendInfoActivity extends MainBaseActivity {

	/**
	 * 文本类
	 */
	private TextView intrestTextView, purposeTextView, nameTextView, sexTextView, signatureTextView, birthdayTextView;

	/**
	 * Written by the worker thread and read by the handler after message 0.
	 */
	private FriendInfoModel model;

	/**
	 * 保存用户id
	 */
	private String userIDstr = "", id_str = "";

	/**
	 * 处理消息的handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					setData();
				}

				break;

			default:
				break;
			}
		};
	};

	protected void initListeners() {
	}

	/**
	 * 初始化数据方法
	 */
	protected void initValues() {
		id_str = getIntent().getStringExtra("id");
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		// A missing or empty viewer id becomes "0", so the request always carries one.
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
		getUserInfo();
	}

	/**
	 * 初始化视图方法
	 */
	protected void initView() {
		// The base top bar is cleared and the profile layout goes into the base container.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_friend_info, null);
		intrestTextView = (TextView) view.findViewById(R.id.tv_intrest);
		purposeTextView = (TextView) view.findViewById(R.id.tv_purpose);
		nameTextView = (TextView) view.findViewById(R.id.tv_nick_name);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		signatureTextView = (TextView) view.findViewById(R.id.tv_signature);
		birthdayTextView = (TextView) view.findViewById(R.id.tv_birthday);
		containerBaseLayout.addView(view);

	}

	/**
	 * 获取用户信息
	 * 
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterDataManage.getUserModel(userIDstr, id_str);
				Log.i("osprey", "获取的用户的信息是====" + result);
				// A null model marks a failed request or parse; the handler checks that before
				// isEmpty.
				model = ModelUtils.getModel("code", "result", FriendInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	protected void onLoad() {
		// A reload runs the same fetch, so the handler outcomes are the same as on first load.
		super.onLoad();
		getUserInfo();
	}

	/**
	 * 显示数据方法
	 */
	private void setData() {
		intrestTextView.setText(DecodeUtils.decode(model.getInterest()));
		purposeTextView.setText(DecodeUtils.decode(model.getGoal_title()));
		nameTextView.setText(DecodeUtils.decode(model.getNick_name()));
		// "0" shows the women string and "1" the men string; any other value is shown decoded as
		// sent.
		if (model.getSex().equals("0")) {
			sexTextView.setText(R.string.women);
		} else if (model.getSex().equals("1")) {
			sexTextView.setText(R.string.men);
		} else {
			sexTextView.setText(DecodeUtils.decode(model.getSex()));
		}
		signatureTextView.setText(DecodeUtils.decode(model.getSignature()));
		birthdayTextView.setText(DecodeUtils.decode(model.getBirth_day()));
	}

}
