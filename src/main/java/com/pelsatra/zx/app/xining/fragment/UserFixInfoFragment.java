/*
 * Lets the signed-in user edit their circle profile: the fields are filled from a server fetch,
 * edited on screen, and posted back. Each network call runs on a new thread. That thread stores
 * its result in a field and posts a numbered message to the one handler, which acts on the main
 * thread: 0 shows the fetched profile, 1 reports the save result, 3 opens the goal picker and 4
 * opens the date picker. The goal list is fetched on the first tap of the purpose row and then
 * cached. context is set in onAttach and cleared in onDetach, and the handler ignores messages
 * while it is null.
 */
package com.pelsatra.zx.app.xining.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.CircleUserInfoModel;
import com.pelsatra.zx.app.xining.model.UserGoalModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改圈子个人资料
 */
public class UserFixInfoFragment extends Fragment implements
		View.OnClickListener {

	private TextView nicknameTextView, acountTextView, sexTextView,
			birthdayTextView, phoneTextView, sureTextView;
	private EditText nameEditText, signEditText, intrestEditText,
			teleEditText;
	private TextView accoutnegTextView, classTextView;
	private TextView purposeTextView, birthdayegTextView;
	private RadioButton manRadioButton, womanRadioButton;
	private LinearLayout purposeLinearLayout;
	private ToggleButton toggleButton;
	/**
	 * goalList and goalidList are parallel lists: index i in both comes from goalModels.get(i), so
	 * a position picked in the dialog maps to the id at the same index.
	 */
	private List<String> goalList;
	private List<String> goalidList;
	private Context context;

	// 获取用户详细信息实体类
	private CircleUserInfoModel model;
	// 获取目标列表实体类

	private List<UserGoalModel> goalModels;

	/**
	 * Response code set by the save thread before it posts message 1; handler case 1 switches on
	 * it.
	 */
	private int code;
	/**
	 * month is stored 1-based, already converted from the picker's 0-based value.
	 */
	private int myear, month, day;

	/**
	 * userIDstr is overwritten in onCreateView with the stored user id; idStr stays empty until
	 * setValue copies the id into it after the profile is shown.
	 */
	private String userIDstr = "1", idStr = "", nickName = "",
			userClassIDStr = "";
	private String sex = "";

	/**
	 * goalIDStr stays empty unless a goal is picked in the dialog, and it is sent as is on save.
	 */
	private String userImage = "", goalIDStr = "", signature = "",
			birthDay = "", telPhone = "";
	private String is_public = "", interest = "";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
		View view = inflater.inflate(R.layout.activity_circle_change_info,
				null);
		nicknameTextView = (TextView) view.findViewById(R.id.tv_nickname);
		acountTextView = (TextView) view.findViewById(R.id.tv_account);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		birthdayTextView = (TextView) view.findViewById(R.id.tv_birthday);
		phoneTextView = (TextView) view.findViewById(R.id.tv_telenum);

		nameEditText = (EditText) view
				.findViewById(R.id.et_user_nickname);
		accoutnegTextView = (TextView) view
				.findViewById(R.id.tv_account_number);
		classTextView = (TextView) view.findViewById(R.id.tv_user_class);
		purposeTextView = (TextView) view
				.findViewById(R.id.tv_user_purpose);
		signEditText = (EditText) view
				.findViewById(R.id.et_user_signature);
		intrestEditText = (EditText) view
				.findViewById(R.id.et_user_intrest);
		teleEditText = (EditText) view.findViewById(R.id.et_user_telenum);
		birthdayegTextView = (TextView) view
				.findViewById(R.id.tv_user_birthday);
		manRadioButton = (RadioButton) view.findViewById(R.id.rb_man);
		womanRadioButton = (RadioButton) (view.findViewById(R.id.rb_woman));
		toggleButton = (ToggleButton) (view
				.findViewById(R.id.tb_addgood_recommen));
		sureTextView = (TextView) view.findViewById(R.id.tv_user_makesure);
		sureTextView.setOnClickListener(this);
		purposeLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_purpose);
		purposeLinearLayout.setOnClickListener(this);
		birthdayegTextView.setOnClickListener(this);
		// 获取用户ID
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		// Labels are set first; getInfo then shows a progress dialog and starts the fetch.
		translate();
		getInfo();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	/**
	 * 获取individual信息
	 */
	private void getInfo() {

		// The handler dismisses this dialog when any message arrives.
		TipUtils.showProgressDialog(this.getActivity());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取信息
				model = ModelUtils.getModel("code", "Result",
						CircleUserInfoModel.class,
						UserCenterDataManage.getUserInfo(userIDstr));

				// 发送消息
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取目标列表数据
	 */
	private void getGoalList() {
		TipUtils.showProgressDialog(this.getActivity(),
				R.string.get_goal_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The goal list is parsed with the lowercase "result" key and passed through
				// DecodeUtils.decode first, unlike the profile fetch; a null result is reported as
				// a network error in case 3.
				goalModels = ModelUtils.getModelList("code", "result",
						UserGoalModel.class,
						DecodeUtils.decode(UserCenterDataManage
								.getUserGoal()));

				handler.sendEmptyMessage(3);
			}
		}).start();

	}

	/**
	 * 文本段落化译文
	 */
	private void translate() {

		// Label resources are passed through Html.fromHtml, so any markup in them shows styled.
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
	 * 显示个人信息
	 */
	private void setValue() {
		idStr = userIDstr;
		// Every server field is URL-decoded before display; the one-argument URLDecoder.decode
		// uses the platform default charset and turns '+' into a space.
		nameEditText.setText(URLDecoder.decode(model.getNickname()));
		classTextView
				.setText(URLDecoder.decode(model.getClassname()));
		purposeTextView.setText(URLDecoder.decode(model
				.getGoal_title()));

		signEditText
				.setText(URLDecoder.decode(model.getSignature()));
		intrestEditText
				.setText(URLDecoder.decode(model.getInterest()));
		teleEditText.setText(URLDecoder.decode(model.getTel_phone()));
		birthdayegTextView.setText(URLDecoder.decode(model
				.getBirth_day()));

		// user_account is a format string with one placeholder, filled with the decoded user name.
		String acoutnnum = String.format(
				getString(R.string.user_account),
				URLDecoder.decode(model.getUser_name()));
		accoutnegTextView.setText(Html.fromHtml(acoutnnum));
		// Only the exact value "1" turns the switch on; any other value leaves it off.
		if (model.getIs_public().equals("1")) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
		// sex is compared with the localized men string; any other value, including empty, checks
		// the woman button.
		if (URLDecoder.decode(model.getSex()).equals(
				this.getResources().getString(R.string.men))) {
			manRadioButton.setChecked(true);
		} else {
			womanRadioButton.setChecked(true);
		}
	}

	/**
	 * 更新数据
	 */
	private void updataUserInfo() {

		TipUtils.showProgressDialog(this.getActivity(),
				R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Current field text is copied into member fields, which are then sent in one
				// upData call.
				nickName = nameEditText.getText().toString();
				signature = signEditText.getText().toString();
				interest = intrestEditText.getText().toString();
				telPhone = teleEditText.getText().toString();
				birthDay = birthdayegTextView.getText().toString();

				// Sends the localized men/women resource text, the same form setValue compares
				// against.
				if (manRadioButton.isChecked()) {
					sex = getResources().getString(
							R.string.men);
				} else {
					sex = getResources().getString(
							R.string.women);
				}

				// The same fixed image name is sent with every save.
				userImage = "12312.jpg";

				// "1" for on and "0" for off, matching how setValue reads is_public.
				if (toggleButton.isChecked()) {
					is_public = String.format("1");
				} else {
					is_public = String.format("0");
				}

				// 获得返回data
				String data = UserCenterDataManage.upData(idStr,
						nickName, userClassIDStr, sex, userImage,
						goalIDStr, signature, birthDay, telPhone,
						is_public, interest);

				Log.i("anan", "id==" + idStr + "userclassid=="
						+ userClassIDStr + "sex==" + sex + goalIDStr
						+ birthDay + telPhone + is_public + interest);

				// The parsed code is read by handler case 1; -1 is shown there as a network error.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_purpose:
			// The first tap fetches the list, and message 3 then opens the dialog; later taps
			// reuse the cached models.
			if (goalModels == null) {
				getGoalList();
			} else {
				showGoaldialog();
			}
			break;
		case R.id.tv_user_birthday:
			handler.sendEmptyMessage(4);
			break;
		case R.id.tv_user_makesure: {

			// A phone number rejected by FormatUtils.isPhone stops the save with a toast, and no
			// request is sent.
			if (!FormatUtils.isPhone(teleEditText.getText().toString())) {
				TipUtils.showToast(context, R.string.phone_invalid);
				return;
			}
			updataUserInfo();
		}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including 4, for which no dialog was shown.
			TipUtils.dismissProgressDialog();
			Log.i("testui", "context is===" + context);
			// context is null after onDetach, so results that arrive after the fragment leaves are
			// dropped.
			if (context != null) {
				switch (msg.what) {

				case 0:
					// 显示个人信息
					if (model == null) {
						TipUtils.showToast(context,
								R.string.net_error);
					} else if (model.isEmpty()) {
						TipUtils.showToast(context,
								R.string.no_data);
					} else {
						setValue();
					}

					break;
				case 1:
					Log.i("testui", "getActivty is ==" + context);
					switch (code) {
					// On 100 the fragment is replaced by UserInfoFragment in the R.id.fragment
					// container; that screen reloads the profile in onResume.
					case 100:
						// 保存成功
						TipUtils.showToast(context,
								R.string.fix_success);
						// 修改成功
						UserInfoFragment firstFragment = new UserInfoFragment();
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.replace(R.id.fragment, firstFragment);
						ft.commit();
						break;
					case 101:

						TipUtils.showToast(context,
								R.string.fix_fail);
						break;
					case -1:
						TipUtils.showToast(context,
								R.string.net_error);
						break;
					case 103:
						TipUtils.showToast(context,
								R.string.unknown_error);
						break;
					case 104:
						TipUtils.showToast(context,
								R.string.famousman_have);
						break;
					// Codes not listed above get the same message as 101.
					default:

						TipUtils.showToast(context,
								R.string.fix_fail);
						break;
					}

					break;

				case 3:

					if (goalModels == null) {
						TipUtils.showToast(context,
								R.string.net_error);
					} else if (goalModels.size() == 0) {
						TipUtils.showToast(context,
								R.string.no_data);
					} else {
						showGoaldialog();
					}
					break;
				case 4:
					// The picker opens at year 1990, month index 1 (DatePickerDialog months are
					// zero-based) and day 1, not at the birthday currently shown.
					Dialog dialog = new DatePickerDialog(getActivity(),
							listener, 1990, 1, 1);
					dialog.show();
				default:
					break;
				}
			}
		}
	};

	/**
	 * 显示目标列表
	 */

	private void showGoaldialog() {
		// The lists are built only on the first call; later calls reuse them.
		if (goalList == null) {
			goalList = new ArrayList<String>();
			goalidList = new ArrayList<String>();
			for (int i = 0; i < goalModels.size(); i++) {
				String goalTitle = new String(goalModels.get(i)
						.getGoaltitle());
				goalList.add(goalTitle);
				String goalID = new String(goalModels.get(i).getId());
				goalidList.add(goalID);
			}
		}
		DialogUtils.showSelectItemDialog(context, goalList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						// 显示数据
						purposeTextView.setText(goalList.get(posi));
						purposeTextView.setTextColor(getResources()
								.getColor(R.color.black));
						// 获取数据ID
						goalIDStr = goalidList.get(posi);
					}
				});

	}

	/**
	 * 日期改变监听器
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int years, int monthOfYear,
				int dayOfMonth) {
			myear = years;
			// Converts the 0-based month for display: picking March gives monthOfYear 2, stored as
			// 3.
			month = monthOfYear + 1;
			day = dayOfMonth;
			updateDate();
		}
	};

	/**
	 * 更新日期显示
	 */
	private void updateDate() {
		// birthday_format takes year, month and day in that order; the rendered text is read back
		// as birthDay when saving.
		String time = String.format(getString(R.string.birthday_format),
				myear, month, day);
		birthdayegTextView.setText(Html.fromHtml(time));
	}

}
