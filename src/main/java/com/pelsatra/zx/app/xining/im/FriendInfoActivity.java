/*
 * Shows another user's profile: interests, goal, nickname, sex, signature and birthday. initView
 * clears the top bar and inflates the profile layout into the container. initValues reads the
 * target id and the current user id, then getUserInfo fetches the profile on a worker thread,
 * stores it in model and posts message 0. The handler turns a null, empty or filled model into the
 * base class's failure, no-data or success callback and fills the fields; onLoad runs the same
 * fetch again.
 */
package com.pelsatra.zx.app.xining.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.MainBaseActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.FriendInfoModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;

public class FriendInfoActivity extends MainBaseActivity {
	private TextView intrestTextView,purposeTextView,nameTextView,sexTextView,
							signatureTextView,birthdayTextView;
	private FriendInfoModel model;
	private String userIDstr = "";
	/**
	 * The viewed user's id comes from the intent, and userIDstr is the viewer, sent as "0" when
	 * there is none.
	 */
	private String id_str = "";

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

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() {
		id_str = getIntent().getStringExtra("id");
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
		getUserInfo();

	}

	@Override
	protected void initView() {
		// Removes the inherited top bar contents, so only the profile layout is shown.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context,R.layout.activity_friend_info, null);
		intrestTextView = (TextView) view.findViewById(R.id.tv_intrest);
		purposeTextView = (TextView) view.findViewById(R.id.tv_purpose);
		nameTextView = (TextView) view.findViewById(R.id.tv_nick_name);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		signatureTextView = (TextView) view.findViewById(R.id.tv_signature);
		birthdayTextView = (TextView) view.findViewById(R.id.tv_birthday);
		containerBaseLayout.addView(view);
	}

	private void getUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterDataManage.getUserModel(userIDstr,
						id_str);
				Log.i("chenyuan", "获取的用户的信息是====" + result);
				model = ModelUtils.getModel("code", "result",
						FriendInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload runs the same fetch and handler path as the first load.
		getUserInfo();
	}

	/**
	 * Precondition: model is non-null and non-empty.
	 */
	private void setData() {
		intrestTextView.setText(DecodeUtils.decode(model.getInterest()));
		purposeTextView.setText(DecodeUtils.decode(model.getGoal_title()));
		nameTextView.setText(DecodeUtils.decode(model.getNick_name()));
		// "0" is shown as women and "1" as men; any other value is shown as its decoded text.
		if (model.getSex().equals("0")) {
			sexTextView.setText(R.string.women);
		} else if(model.getSex().equals("1")) {
			sexTextView.setText(R.string.men);
		}else {
			sexTextView.setText(DecodeUtils.decode(model.getSex()));
		}
		signatureTextView.setText(DecodeUtils.decode(model.getSignature()));
		birthdayTextView.setText(DecodeUtils.decode(model.getBirth_day()));
	}

}
