/*
 * Shows the signed-in user's profile in an editable form and saves the changes: nickname, sex,
 * birthday, phone, signature, interest, goal and avatar. initValues fills the form from a
 * CircleUserInfoModel passed in the intent, or fetches one on a worker thread when none is given.
 * Worker threads for the profile fetch, the goal-list fetch and the save each post a message code
 * to one Handler, which reacts on the main thread: 0 for the profile, 1 for the save result and 3
 * for goals, while 4 opens the date picker. userClassIDStr, goalIDStr and userImage come from the
 * loaded model, the goal dialog and the avatar upload. updataUserInfo sends them together with the
 * form values.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.xining.model.CircleUserInfoModel;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.model.UserGoalModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.UploadFileUtils;
import com.albetia.utils.ui.BaseImageActivity;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息修改Activity
 */
public class UserInfoUpdateActivity extends BaseImageActivity implements
		View.OnClickListener {
	private ImageUtils imageUtils;
	private TextView backTextView;
	private TextView rightTextView;
	private CircleImageView headCircleImageView;
	private TextView titltTextView;
	private EditText nameEditText;
	private TextView birthdayegTextView;
	private TextView class1TextView;
	private TextView purpose1TextView;
	private TextView accoutnegTextView;
	private EditText signEditText, intrestEditText, teleEditText;
	private RadioButton manRadioButton, womanRadioButton;
	// ===============================================================
	private TextView nickname1TextView;
	private TextView acount1TextView;
	private TextView sex1TextView;
	private TextView birthday1TextView;
	private TextView phone1TextView;
	/**
	 * Profile loaded from the intent or the server; updataUserInfo takes the record id from it, so
	 * saving needs it to be non-null.
	 */
	private CircleUserInfoModel model;
	/**
	 * Stays null until the first goal fetch; onClick uses null to decide whether to fetch or to
	 * reuse the cached list.
	 */
	private List<UserGoalModel> goalModels;
	/**
	 * Parallel lists in which the same index pairs a goal title with its id; both are built once
	 * from goalModels.
	 */
	private List<String> goalList, goalidList;
	private Context context;
	private LinearLayout purposeLinearLayout;
	/**
	 * Response code written by the save thread and read by handler case 1.
	 */
	private int code;
	private String userID = "1";
	/**
	 * Values passed to upData; the form is read into most of them at save time, while
	 * userClassIDStr, goalIDStr and userImage carry over from the model, the goal dialog or the
	 * upload.
	 */
	private String idStr = "", nickName = "", userClassIDStr = "", sex = "",
			userImage = "", goalIDStr = "", signature = "", birthDay = "",
			telPhone = "", is_public = "", interest = "";
	/**
	 * Sent as the "mark" query parameter of the image upload; no shown code changes it from 1.
	 */
	private int state = 1;
	private NewsImageModel userImageModel;

	// 日期选择
	private int myear;

	private int month;

	private int day;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_info_edit);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titltTextView = (TextView) findViewById(R.id.tv_base_top_title);
		headCircleImageView = (CircleImageView) findViewById(R.id.civ_personal_imag);
		nickname1TextView = (TextView) findViewById(R.id.tv_et_nickname);
		acount1TextView = (TextView) findViewById(R.id.tv_et_account);
		sex1TextView = (TextView) findViewById(R.id.tv_et_sex);
		birthday1TextView = (TextView) findViewById(R.id.tv_et_birthday);
		phone1TextView = (TextView) findViewById(R.id.tv_et_telenum);
		nameEditText = (EditText) findViewById(R.id.et_user_nickname);
		birthdayegTextView = (TextView) findViewById(R.id.tv_user_et_birthday);
		class1TextView = (TextView) findViewById(R.id.tv_user_et_class);
		purpose1TextView = (TextView) findViewById(R.id.tv_user_et_purpose);
		accoutnegTextView = (TextView) findViewById(R.id.tv_account_et_number);
		signEditText = (EditText) findViewById(R.id.et_user_signature);
		intrestEditText = (EditText) findViewById(R.id.et_user_intrest);
		teleEditText = (EditText) findViewById(R.id.et_user_telenum);
		manRadioButton = (RadioButton) findViewById(R.id.rb_man);
		womanRadioButton = (RadioButton) findViewById(R.id.rb_woman);
		purposeLinearLayout = (LinearLayout) findViewById(R.id.ll_purpose);
	}

	@Override
	protected void initValues() {
		context = this;
		userID = UserInfoUtils.getUserParam(context, "user_id");
		imageUtils = ImageUtils.getInstance();
		// Labels are set before any data is loaded, so they show even when the fetch fails.
		translate();
		model = (CircleUserInfoModel) getIntent().getSerializableExtra("model");

		// Without a usable model from the intent the profile is fetched; setValue then runs from
		// handler case 0.
		if (model == null || model.isEmpty()) {
			getuserInfo();
		} else {
			setValue();
		}
	}

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		headCircleImageView.setOnClickListener(this);
		purposeLinearLayout.setOnClickListener(this);
		birthdayegTextView.setOnClickListener(this);
	}

	/**
	 * 设置编译文字
	 */
	private void translate() {
		// format is called with no arguments, so the resource text acts as its own format;
		// Html.fromHtml then renders any markup it holds.
		String name = String.format(getString(R.string.nickname));
		String acoutn = String.format(getString(R.string.load_name));
		String sex = String.format(getString(R.string.user_sex));
		String birthday = String.format(getString(R.string.birthday));
		String phone = String.format(getString(R.string.telenum));
		nickname1TextView.setText(Html.fromHtml(name));
		acount1TextView.setText(Html.fromHtml(acoutn));
		sex1TextView.setText(Html.fromHtml(sex));
		birthday1TextView.setText(Html.fromHtml(birthday));
		phone1TextView.setText(Html.fromHtml(phone));
	}
	
	/**
	 * 设置显示的字段值
	 */
	private void setValue() {
		// The avatar URL is ConstantParam.IP followed by the decoded stored image path.
		imageUtils.loadImage(headCircleImageView,
				ConstantParam.IP + DecodeUtils.decode(model.getUser_image()),
				null);
		titltTextView.setText(DecodeUtils.decode(model.getNickname()));
		nameEditText.setText(DecodeUtils.decode(model.getNickname()));
		// Class and goal ids are kept as received, so the save sends them back unchanged unless
		// the goal dialog replaces goalIDStr.
		userClassIDStr = model.getClass_id();
		class1TextView.setText(URLDecoder.decode(model.getClassname()));
		purpose1TextView.setText(URLDecoder.decode(model.getGoal_title()));
		goalIDStr = model.getGoal_id();
		// Holds the stored path until a successful upload replaces it with the new thumbnail URL.
		userImage = model.getUser_image();
		// Only a decoded sex equal to the localized "men" string checks the man button; any other
		// value, including an empty one, checks woman.
		if (URLDecoder.decode(model.getSex()).equals(
				getResources().getString(R.string.men))) {
			manRadioButton.setChecked(true);
		} else {
			womanRadioButton.setChecked(true);
		}
		signEditText.setText(URLDecoder.decode(model.getSignature()));
		intrestEditText.setText(URLDecoder.decode(model.getInterest()));
		teleEditText.setText(URLDecoder.decode(model.getTel_phone()));
		birthdayegTextView.setText(URLDecoder.decode(model.getBirth_day()));
		// The account name is only displayed, formatted into the user_account resource, and is
		// never sent back.
		String acoutnnum = String.format(getString(R.string.user_account),
				URLDecoder.decode(model.getUser_name()));
		accoutnegTextView.setText(Html.fromHtml(acoutnnum));
	}

	// 获取用户信息
	private void getuserInfo() {
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				userID = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				// A null model after parsing is reported by handler case 0 as a network error, and
				// an empty one as no data.
				String result = UserCenterDataManage.getUserInfo(userID);
				model = ModelUtils.getModel("code", "Result",
						CircleUserInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取目标列表
	 */
	private void getGoalList() {
		TipUtils.showProgressDialog(context, R.string.get_goal_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The whole response is decoded before parsing, and the keys here are "code" and
				// "result", unlike the "Result" used for the profile.
				goalModels = ModelUtils.getModelList("code", "result",
						UserGoalModel.class,
						DecodeUtils.decode(UserCenterDataManage.getUserGoal()));
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	// 修改用户信息
	private void updataUserInfo() {
		// Without a loaded model there is no record id to update.
		if (model == null) {
			TipUtils.showToast(context, R.string.net_error);
			return;
		}
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread reads the form widgets directly and captures their values at
				// the moment it runs.
				idStr = model.getId();
				nickName = nameEditText.getText().toString();
				signature = signEditText.getText().toString();
				interest = intrestEditText.getText().toString();
				telPhone = teleEditText.getText().toString();
				birthDay = birthdayegTextView.getText().toString();
				if (manRadioButton.isChecked()) {

					sex = getResources().getString(R.string.men);
				} else {

					sex = getResources().getString(R.string.women);
				}
				// Every save sends "0" for is_public.
				is_public = "0";
				String data = UserCenterDataManage.upData(idStr, nickName,
						userClassIDStr, sex, userImage, goalIDStr, signature,
						birthDay, telPhone, is_public, interest);
				Log.i("anan", "id==" + idStr + "userclassid==" + userClassIDStr
						+ "sex==" + sex + goalIDStr + birthDay + telPhone
						+ is_public + interest);
				// Handler case 1 maps this code: -1 shows a network error, 100 shows success,
				// flags CircleTabActivity.update and closes the screen, and any other value shows
				// a failure.
				code = JsonParse.getResponceCode(data);
				Log.i("xiao", "code==" + code);
				handler.sendEmptyMessage(1);
			}

		}).start();

	}

	/**
	 * 显示目标选择列表Dialog
	 */
	private void showGoaldialog() {
		// Titles and ids are built on the first display and reused afterwards.
		if (goalList == null) {
			goalList = new ArrayList<String>();
			goalidList = new ArrayList<String>();
			for (int i = 0; i < goalModels.size(); i++) {
				String goodslist = new String(goalModels.get(i).getGoaltitle());
				goalList.add(goodslist);
				String goodid = new String(goalModels.get(i).getId());
				goalidList.add(goodid);

			}
		}
		DialogUtils.showSelectItemDialog(context, goalList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						purpose1TextView.setText(goalList.get(posi));
						purpose1TextView.setTextColor(getResources().getColor(
								R.color.black));
						// Uses the same index as the title, so picking the third title stores the
						// third id.
						goalIDStr = goalidList.get(posi);
					}
				});
	}

	/**
	 * 获取Handler对象
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			// Each request shows one of the two progress dialogs, so both are dismissed on every
			// message.
			dismissProgressDialog();
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					setValue();
				}
				break;
			case 1:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					return;
				case 100:
					TipUtils.showToast(context, R.string.fix_success);
					CircleTabActivity.update = true;
					finish();
					break;
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}
				break;
			case 3:
				if (goalModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (goalModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showGoaldialog();
				}
				break;
			case 4:
				// The month argument of DatePickerDialog is zero-based, so the picker opens at 1
				// February 1990.
				new DatePickerDialog(context, listener, 1990, 1, 1).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_purpose:
			// On the first tap the goal list is fetched and case 3 opens the dialog; later taps
			// reuse the cached goalModels.
			if (goalModels == null) {
				getGoalList();
			} else {
				showGoaldialog();
			}
			break;

		case R.id.tv_user_et_birthday:
			handler.sendEmptyMessage(4);
			break;
		case R.id.civ_personal_imag:
			// Opens the photo picker with argument false; the picked image is handled in
			// onImageSelectFinish.
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_base_top_back:
			// Asks for confirmation before leaving; confirming closes the screen without saving
			// any edits.
			DialogUtils.showOptionDialog(context,
					getString(R.string.quit_news_check),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
			break;
		case R.id.tv_base_top_right:
			updataUserInfo();
			break;

		}
	}

	/**
	 * 时间设置监听
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myear = year;
			// monthOfYear is zero-based, so picking March (2) stores 3.
			month = monthOfYear + 1;
			day = dayOfMonth;

			updateDate();
		}
	};

	// 当日期改变时改变显示字样
	private void updateDate() {
		// The formatted text is read back as birthDay on save, so birthday_format decides the date
		// string the server receives.
		String time = String.format(getString(R.string.birthday_format), myear,
				month, day);
		birthdayegTextView.setText(Html.fromHtml(time));
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		Log.i("anan", "get_image_url");
		showProgressDialog(R.string.upload);
		// The file is uploaded at once; only a reply whose "code" is "100" replaces userImage with
		// the thumbnail URL and shows the local file in the avatar view.
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, path,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String arg0) {
						dismissProgressDialog();
						// An empty reply is ignored: userImage and savePath stay unchanged.
						if (TextUtils.isEmpty(arg0)) {
							return;
						} else {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								Log.i("anan",
										"arg0===" + arg0 + "code==="
												+ jsonObject.getString("code"));
								if (jsonObject.getString("code").equals("100")) {
									userImageModel = ModelUtils.setModelValues(
											NewsImageModel.class, jsonObject);

									userImage = userImageModel
											.getThumb_img_url();

									imageUtils.loadImage(headCircleImageView,
											path, null);
								}

							} catch (JSONException e) {
								Log.i("anan", "error--" + e.getMessage());
								e.printStackTrace();
							} catch (Exception e) {
								Log.i("anan", "error--++" + e.getMessage());
								e.printStackTrace();
							}
						}
						// A fresh timestamped .jpg path under the cache directory is set after
						// each non-empty reply, whatever its code.
						savePath = ConstantParam.BASE_CACHR_DIR
								+ System.currentTimeMillis() + ".jpg";
					}

					@Override
					public void onUploadSizeChange(long arg0, long arg1, int arg2) {
						Log.i("anan", "total==" + arg0 + "=upload==" + arg1
								+ "==" + arg2);
					}

					@Override
					public void onUploadFaild(String arg0) {
						// A failed upload only closes the progress dialog and logs the reason,
						// leaving userImage unchanged.
						dismissProgressDialog();
						Log.i("anan", "error==" + arg0);
					}
				});
		// The upload URL carries the state value as its "mark" parameter.
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);

	}

}
