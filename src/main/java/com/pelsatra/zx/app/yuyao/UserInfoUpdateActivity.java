/*
 * An Android screen that shows the signed-in user's profile, lets the user edit it and sends the
 * edited profile back to the server. At start it fills the fields from a CircleUserInfoModel
 * passed in the intent, or fetches one on a worker thread when none or an empty one arrives.
 * Worker threads fetch the profile, fetch the goal list and save the profile; each stores its
 * result in a field (model, goalModels, code) and posts a message number to the shared handler,
 * which reacts on the main thread. The values to upload are kept in string fields, filled by
 * setValue, the goal dialog and the avatar upload callback, and sent when the right header button
 * is pressed.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnOptionDialogClickListener;
import com.pelsatra.zx.app.yuyao.model.CircleUserInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsImageModel;
import com.pelsatra.zx.app.yuyao.model.UserGoalModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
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
 * The lookups in initView must run before initValues, because translate and setValue write into
 * those views.
 */
public class UserInfoUpdateActivity extends BaseImageActivity implements
		View.OnClickListener {
	// 服务器返回码
	private int code;
	// 头部模板布局
	private TextView backTextView, rightTextView, titltTextView;
	/** 头像 */
	private CircleImageView headCircleImageView;
	/** 昵称，账号，性别，生日，电话 标签 */
	private TextView nickname1TextView, acount1TextView, sex1TextView,
			birthday1TextView, phone1TextView;
	/** 昵称 */
	private EditText nameEditText;
	/** 生日 显示 */
	private TextView birthdayegTextView;
	/** 班级，目地，账号 */
	private TextView class1TextView, purpose1TextView, accoutnegTextView;
	/** 目地 所在行 */
	private LinearLayout purposeLinearLayout;
	/** 用户签名，用户兴趣 */
	private EditText signEditText, intrestEditText;
	/** 男 女 */
	private RadioButton manRadioButton, womanRadioButton;

	/** 电话 */
	private EditText teleEditText;
	/**
	 * The profile being edited, from the intent or the server; null means the fetch failed, and
	 * saving is refused while it is null because the record id comes from it.
	 */
	private CircleUserInfoModel model;
	private ImageUtils imageUtils;
	private Context context;

	// ----------------------从服务器获取的值
	private List<UserGoalModel> goalModels;
	/**
	 * Goal titles for the selection dialog, built in the same order as goalidList so index i in
	 * both lists is the same goal.
	 */
	private List<String> goalList;
	private List<String> goalidList;

	/** 头像上传返回的模型 */
	private NewsImageModel userImageModel;

	// -----------------------上传的值
	/** 用户id */
	private String userID = "1", idStr = "", nickName = "", userClassIDStr = "",
			sex = "", userImage = "", goalIDStr = "", signature = "",
			birthDay = "", telPhone = "", is_public = "", interest = "";

	// -----------------------------设置日期的变量
	private int myear, month, day;

	/**
	 * Sent as the mark query parameter of the avatar upload URL; nothing in this class changes it
	 * from 1.
	 */
	private int state = 1;

	/**
	 * DatePicker months are zero-based, so one is added before formatting: picking March gives
	 * monthOfYear 2 and stores month 3.
	 */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int adayOfMonth) {

			myear = year;
			month = monthOfYear + 1;
			day = adayOfMonth;
			updateDate();
		}

	};

	/**
	 * Message numbers are 0 for the profile fetch, 1 for the save, 3 for the goal list and 4 to
	 * open the date picker. Both kinds of progress dialog are closed on every message, since
	 * callers open either the base-class one or the TipUtils one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			TipUtils.dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the fetch or parse failed, an empty one means no profile came
				// back; only a filled model reaches setValue.
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				} else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
					break;
				} else {
					setValue();
				}
				break;
			case 1:
				// Only code 100 counts as success: it sets CircleTabActivity.update and closes the
				// screen, while -1 and every other code leave the screen open for another try.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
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

				/** 从服务器获取目标列表 */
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
				// The picker always opens at a fixed start date, not at the birthday currently
				// shown.
				new DatePickerDialog(context, listener, 1990, 1, 1).show();
				break;

			default:
				break;
			}
		}
	};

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
		// context is set first because the later steps and the handler use it.
		context = this;
		userID = UserInfoUtils.getUserParam(context, "user_id");
		imageUtils = ImageUtils.getInstance();
		translate();
		// A usable model from the caller skips the network fetch entirely.
		model = (CircleUserInfoModel) getIntent().getSerializableExtra("model");
		if (model != null && !model.isEmpty()) {
			setValue();
		} else {
			getuserInfo();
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

	private void translate() {
		// Labels are rendered through Html.fromHtml, so these string resources can carry HTML
		// markup.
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

	private void setValue() {
		// The avatar URL is ConstantParam.IP joined to the decoded path. The raw, undecoded
		// user_image is kept in userImage, so a save without a new avatar sends it back unchanged.
		imageUtils
				.loadImage(
						headCircleImageView,
						ConstantParam.IP
								+ DecodeUtils.decode(model.getUser_image()),
						null);
		titltTextView.setText(DecodeUtils.decode(model.getNickname()));
		nameEditText.setText(DecodeUtils.decode(model.getNickname()));
		userClassIDStr = model.getClass_id();
		class1TextView.setText(URLDecoder.decode(model.getClassname()));
		purpose1TextView.setText(URLDecoder.decode(model.getGoal_title()));
		goalIDStr = model.getGoal_id();
		userImage = model.getUser_image();
		// Sex is compared with the localized "men" string; any other value, including an empty
		// one, checks the woman button.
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
		// The decoded user name is put into the user_account format string, and the result is
		// shown as HTML.
		String acoutnnum = String.format(getString(R.string.user_account),
				URLDecoder.decode(model.getUser_name()));
		accoutnegTextView.setText(Html.fromHtml(acoutnnum));
	}

	private void getuserInfo() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				userID = UserInfoUtils.getUserParam(getBaseContext(), "user_id");
				String result = UserCenterDataManage.getUserInfo(userID);
				// The parse result may be null; handler case 0 then shows a network error.
				model = ModelUtils.getModel("code", "Result",
						CircleUserInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 获取目标列表
	private void getGoalList() {
		TipUtils.showProgressDialog(context, R.string.get_goal_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The whole response is decoded before parsing; a null list reaches handler case 3
				// as a network error.
				goalModels = ModelUtils.getModelList("code", "result",
						UserGoalModel.class,
						DecodeUtils.decode(UserCenterDataManage.getUserGoal()));
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	private void updataUserInfo() {
		// The record id comes from model, so nothing is sent without it.
		if (model == null) {
			TipUtils.showToast(context, R.string.net_error);
			return;
		}
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every value is read from the views at save time, so unsaved edits are included;
				// the goal id, class id and image path come from fields instead.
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
				// Always sent as "0"; nothing on this screen changes it.
				is_public = "0";
				String data = UserCenterDataManage.upData(idStr, nickName,
						userClassIDStr, sex, userImage, goalIDStr, signature,
						birthDay, telPhone, is_public, interest);
				Log.i("anan", "id==" + idStr + "userclassid==" + userClassIDStr
						+ "sex==" + sex + goalIDStr + birthDay + telPhone
						+ is_public + interest);
				// The parsed response code is left in code for handler case 1 to act on.
				code = JsonParse.getResponceCode(data);
				Log.i("xiao", "code==" + code);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void showGoaldialog() {
		// The two lists are built only on the first call and reused after that, so each goal keeps
		// the same index in both lists.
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
						// posi indexes both lists: the title fills the row in black, and the
						// matching id becomes goalIDStr for the next save.
						purpose1TextView.setText(goalList.get(posi));
						purpose1TextView.setTextColor(getResources().getColor(
								R.color.black));
						goalIDStr = goalidList.get(posi);
					}
				});
	}

	private void updateDate() {
		// birthday_format receives year, month and day as ints; updataUserInfo later reads this
		// text back as the birthday to send.
		String time = String.format(getString(R.string.birthday_format), myear,
				month, day);
		birthdayegTextView.setText(Html.fromHtml(time));
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		Log.i("anan", "get_image_url");
		showProgressDialog(R.string.upload);
		// The upload response is JSON. Only code "100" replaces userImage with the returned
		// thumbnail URL and shows the local file as the avatar; any other code or a parse error
		// keeps the previous image.
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, path,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String arg0) {
						dismissProgressDialog();
						if (!TextUtils.isEmpty(arg0)) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								Log.i("anan", "arg0===" + arg0 + "code==="
										+ jsonObject.getString("code"));
								if (jsonObject.getString("code")
										.equals("100")) {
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
							// savePath, inherited from the base class, gets a new timestamped
							// cache file name after any non-empty response, whatever its code.
							savePath = ConstantParam.BASE_CACHR_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadSizeChange(long arg0, long arg1, int arg2) {
						Log.i("anan", "total==" + arg0 + "=upload==" + arg1
								+ "==" + arg2);
					}

					@Override
					public void onUploadFaild(String arg0) {
						// A failed upload only closes the dialog and logs; userImage keeps its
						// previous value.
						dismissProgressDialog();
						Log.i("anan", "error==" + arg0);
					}
				});
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The goal list is fetched from the server only while goalModels is still null; after that
		// the cached list is shown.
		case R.id.ll_purpose:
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
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_base_top_back:
			// Back asks for confirmation first; confirming closes the screen without saving, and
			// cancelling keeps the edits.
			DialogUtils.showOptionDialog(context,
					getString(R.string.quit_news_check),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, true);
			break;
		case R.id.tv_base_top_right:
			// The right header button sends the current field values to the server.
			updataUserInfo();
			break;
		default:
			break;
		}
	}

}
