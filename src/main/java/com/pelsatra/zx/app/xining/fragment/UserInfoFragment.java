/*
 * Shows the signed-in user's circle profile read-only and opens the edit screen on request. Labels
 * are set once in onCreateView, but the profile is fetched again on a new thread in every
 * onResume, so coming back from the edit screen shows the saved values. The thread stores the
 * result in model and posts message 0. The handler then checks that the fragment is still added
 * before it shows an error toast or fills the fields. Tapping the change text puts
 * UserFixInfoFragment in the same R.id.fragment container.
 */
package com.pelsatra.zx.app.xining.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleUserInfoModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;

public class UserInfoFragment extends Fragment implements View.OnClickListener {

	private TextView nicknameTextView, acountTextView, sexTextView,
			birthdayTextView, phoneTextView, changeTextView;
	private TextView usernameTextView, accountnumTextView, classTextView,
			usersexTextView, purposeTextView, sightTextView,
			userbirthdayTextView, instrestTextView, telenumTextView;

	/**
	 * Only shows is_public; no listener is attached to it.
	 */
	private ToggleButton toggleButton;

	// 圈子用户信息实体类
	private CircleUserInfoModel model;

	/**
	 * Read in onCreateView, which runs before onResume, so the fetch thread always has it.
	 */
	private String userIDstr;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_circle_info, null);
		nicknameTextView = (TextView) view.findViewById(R.id.tv_nickname);
		acountTextView = (TextView) view.findViewById(R.id.tv_account);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		birthdayTextView = (TextView) view.findViewById(R.id.tv_birthday);
		phoneTextView = (TextView) view.findViewById(R.id.tv_telenum);
		changeTextView = (TextView) view.findViewById(R.id.tv_user_makesure);
		changeTextView.setOnClickListener(this);
		usernameTextView = (TextView) view.findViewById(R.id.tv_user_nickname);
		accountnumTextView = (TextView) view
				.findViewById(R.id.tv_account_number);
		classTextView = (TextView) view.findViewById(R.id.tv_user_class);
		usersexTextView = (TextView) view.findViewById(R.id.tv_user_sex);
		purposeTextView = (TextView) view.findViewById(R.id.tv_user_purpose);
		sightTextView = (TextView) view.findViewById(R.id.tv_user_signature);
		userbirthdayTextView = (TextView) view
				.findViewById(R.id.tv_user_birthday);
		instrestTextView = (TextView) view.findViewById(R.id.tv_user_intrest);
		telenumTextView = (TextView) view.findViewById(R.id.tv_user_telenum);
		toggleButton = (ToggleButton) (view
				.findViewById(R.id.tb_addgood_recommen));
		// 获取用户ID
		userIDstr = UserInfoUtils.getUserParam(this.getActivity(), "user_id");
		translate();

		return view;
	}

	/**
	 * 每次都加载一次
	 */
	@Override
	public void onResume() {
		// onResume runs on first display and on every return, so each time a new fetch thread and
		// a toast.
		super.onResume();

		// 获取数据
		getInfo();

	}

	/**
	 * 获取individual信息
	 */
	private void getInfo() {

		// A toast is used here rather than a progress dialog, so the handler has nothing to
		// dismiss.
		TipUtils.showToast(this.getActivity(), R.string.getting_data);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取信息
				model = ModelUtils.getModel("code", "Result",
						CircleUserInfoModel.class,
						UserCenterDataManage.getUserInfo(userIDstr));
				Log.i("anan", "userid====" + userIDstr);
				// 发送消息
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 文本段落化译文
	 */
	private void translate() {

		String name = String.format(this.getString(R.string.nickname));
		nicknameTextView.setText(Html.fromHtml(name));
		String acoutn = String.format(this.getString(R.string.load_name));
		acountTextView.setText(Html.fromHtml(acoutn));
		String sex = String.format(this.getString(R.string.user_sex));
		sexTextView.setText(Html.fromHtml(sex));
		String birthday = String.format(this.getString(R.string.birthday));
		birthdayTextView.setText(Html.fromHtml(birthday));
		String phone = String.format(this.getString(R.string.telenum));
		phoneTextView.setText(Html.fromHtml(phone));
	}

	/**
	 * 显示值
	 */
	private void setValue() {
		// Every field is URL-decoded; the account name is shown plain here, while the edit screen
		// wraps it in a format string.
		usernameTextView.setText(URLDecoder.decode(model.getNickname()));
		accountnumTextView.setText(URLDecoder.decode(model.getUser_name()));
		classTextView.setText(URLDecoder.decode(model.getClassname()));
		usersexTextView.setText(URLDecoder.decode(model.getSex()));
		purposeTextView.setText(URLDecoder.decode(model.getGoal_title()));
		sightTextView.setText(URLDecoder.decode(model.getSignature()));
		userbirthdayTextView.setText(URLDecoder.decode(model.getBirth_day()));
		instrestTextView.setText(URLDecoder.decode(model.getInterest()));
		telenumTextView.setText(URLDecoder.decode(model.getTel_phone()));
		// Only the exact value "1" checks the toggle.
		if (model.getIs_public().equals("1")) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
		Log.i("anan", "ispublic==" + model.getIs_public() + "class==="
				+ model.getClassname() + "sex==" + model.getSex() + "birth=="
				+ model.getBirth_day() + "tele" + model.getTel_phone());

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				// 显示个人信息
				if (!UserInfoFragment.this.isAdded()) {
					break;
				}
				if (model == null) {
					TipUtils.showToast(UserInfoFragment.this.getActivity(),
							R.string.net_error);
				} else if (model.isEmpty()) {
					TipUtils.showToast(UserInfoFragment.this.getActivity(),
							R.string.no_data);
				} else {
					setValue();
				}

				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		// 跳转到修改页面
		UserFixInfoFragment secondFragment = new UserFixInfoFragment();
		// changeTextView is the only view given this listener, so the view id is not checked.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment, secondFragment);
		ft.commit();
	}
}
