/*
 * Collects a job-posting form, checks it and submits it on a worker thread, either as a free post
 * or as a top post that goes on to TopPublishActivity. Each network call (user profile, position
 * list, area list, submission) runs on its own Thread, stores its result in a field and posts a
 * numbered message to the handler, which updates the views. The user profile prefills the company,
 * address, contact and phone boxes. Positions are picked in two dialogs, top level then children.
 * The picked position and area IDs are kept for the submission.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GetPositionListModel;
import com.pelsatra.zx.app.xining.model.UserModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布招聘信息
 */
public class JobAddJobRecruitmentActivity extends MainBaseActivity implements View.OnClickListener {
	private EditText titleEditText, needEditText, postEditText, companyEditText,
			addressEditText, contactEditText, telEditText;
	private TextView positionTextView, wageTextView, getDistrict,
			chooseSexTextView, toppublishTextView, freepublishTextView;
	/**
	 * Request parameters sent by AddJobRecruitment: setData fills most of them with URL-encoded
	 * text, positionIDStr and areaIDStr come from the dialogs, and the publish buttons set
	 * isTopStr to "0" (free) or "1" (top).
	 */
	private String title = "", companyName = "", salary = "",
			jobDescriptions = "", responsibility = "", contact = "",
			telPhone = "", positionIDStr = "", sex = "", topIDStr = "0",
			needNumStr = "", companyAddress = "", userIDStr = "",
			isTopStr = "0", areaIDStr = "", choseSexStr;
	/**
	 * Flat position list from the server, null until fetched; the handler reports null as a
	 * network error and an empty list as no data.
	 */
	private List<GetPositionListModel> PositiontModels;
	protected List<AreaModel> areaModels;// 地区
	private List<String> positionList, areaList, positionIDList, areaIdList;
	/**
	 * Children of the top-level entry picked in the first dialog, rebuilt on every pick.
	 */
	private List<GetPositionListModel> secondList;// 二级职位列表
	/**
	 * Positions whose pid matches no ID in PositiontModels, built by setList and listed in the
	 * first dialog.
	 */
	private List<GetPositionListModel> newList;
	/**
	 * Both are passed to TopPublishActivity; order_num is set from the OrderNum field of the
	 * submit response.
	 */
	private String typestr = "6", order_num = "";
	/**
	 * Response code of the last submission, written on the worker thread before message 0 is sent
	 * and read by the handler.
	 */
	private int code;
	private UserModel model;
	/**
	 * Scratch flag for setList, reset for each outer entry.
	 */
	private boolean isOnly = true;

	/**
	 * 控件点击
	 */
	protected void initListeners() {
		// The views must already be bound by initView, or these calls throw NullPointerException.
		freepublishTextView.setOnClickListener(this);
		toppublishTextView.setOnClickListener(this);
		getDistrict.setOnClickListener(this);
		wageTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		chooseSexTextView.setOnClickListener(this);
	}

	/**
	 * 给控件赋值
	 */
	@SuppressLint("NewApi")
	protected void initValues() {
		titleBaseTextView.setText(R.string.addJobRecruitment);
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		getUserInfo();
		// An absent user ID is sent as "0" in later requests such as the submission.
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	/**
	 * 布局
	 */
	protected void initView() {
		// Sizes the title bar to the full screen width and to the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		onFirstLoadSuccess();
		View view = View
				.inflate(context, R.layout.activity_add_jod_recruitment, null);
		// The form is added to the container before the lookups, so the activity-wide findViewById
		// calls below can also find the sex and publish controls inside it.
		containerBaseLayout.addView(view);
		titleEditText = (EditText) view.findViewById(R.id.et_recruitment_title);
		positionTextView = (TextView) view
				.findViewById(R.id.et_recruitment_position);
		wageTextView = (TextView) view.findViewById(R.id.et_recruitment_galary);
		getDistrict = (TextView) view.findViewById(R.id.et_recruitment_area);
		needEditText = (EditText) view.findViewById(R.id.et_recruitment_need);
		postEditText = (EditText) view.findViewById(R.id.et_recruitment_post);
		companyEditText = (EditText) view
				.findViewById(R.id.et_recruitment_company);
		addressEditText = (EditText) view
				.findViewById(R.id.et_recruitment_address);
		contactEditText = (EditText) view
				.findViewById(R.id.et_recruitment_contact);
		telEditText = (EditText) view.findViewById(R.id.et_recruitment_tel);
		chooseSexTextView = (TextView) findViewById(R.id.tv_choose_sex);
		freepublishTextView = (TextView) findViewById(R.id.tv_free_publish);
		toppublishTextView = (TextView) findViewById(R.id.tv_top_publish);
	}

	/**
	 * Built while the activity is constructed, so handleMessage runs on that thread and may touch
	 * views; workers only set fields and send a what code: 0 submission result, 1 position list, 2
	 * area list, 3 user profile, 5 top-level positions ready.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog, whichever request sent it.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				Log.i("lin", "执行到这里阿明，判断执行是否成功");
				// code comes from JsonParse.getResponceCode and is shown as: 100 success, 101
				// failure, 104 already added, -1 network error, any other value failure.
				switch (code) {
				case 100:
					if (isTopStr.equals("0")) {// 若发布类型为免费消息
						TipUtils.showToast(context, R.string.contribute_success);
						finish();
					} else {
						// A top post is not finished here; it goes on to TopPublishActivity with
						// the order number from the response, the title and the chosen position
						// text.
						Intent toptsIntent = new Intent(
								JobAddJobRecruitmentActivity.this,
								TopPublishActivity.class);
						toptsIntent.putExtra("typestr", typestr);
						toptsIntent.putExtra("order_num", order_num);
						toptsIntent.putExtra("title",
								titleEditText.getText().toString());
						toptsIntent.putExtra("type",
								positionTextView.getText().toString());
						startActivity(toptsIntent);

					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.added);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			case 1:
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (PositiontModels.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					// A usable list is first split into top levels on a worker thread; the dialog
					// opens when message 5 arrives.
					setList();
				}
				break;
			case 2:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectAreaDialog();
				}
				break;
			case 3:
				// Fills the company fields from the decoded profile; a null model leaves them
				// unchanged.
				if (model != null) {
					companyEditText.setText(DecodeUtils.decode(model
							.getShop_name()));
					addressEditText.setText(DecodeUtils.decode(model
							.getShop_address()));
					contactEditText.setText(DecodeUtils.decode(model
							.getShop_contact()));
					telEditText.setText(DecodeUtils.decode(model
							.getShop_phone()));
				}
				break;
			case 5:
				if (PositiontModels != null && !PositiontModels.isEmpty()) {
					showSelectPositionDialog();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 获取职位信息
	 */
	private void getPosition() {
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = ResumeDataManage.getPositionList();
				// The handler's error, empty and success branches depend on whether this parse
				// gives null, an empty list or entries.
				PositiontModels = ModelUtils.getModelList("code", "result",
						GetPositionListModel.class, result);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserCenterDataManage.getUserInfo(userIDStr);
				model = ModelUtils.getModel("code", "Result", UserModel.class,
						result);
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * 显示选择职位的对话框1
	 */
	private void showSelectPositionDialog() {
		// Rebuilds parallel name and ID lists from newList, so index posi points to the same entry
		// in both.
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		for (int i = 0; i < newList.size(); i++) {
			String positionlist = new String(newList.get(i).getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid = new String(newList.get(i).getID());
			positionIDList.add(positionid);
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						// The chosen top-level ID becomes the pid filter of the second dialog.
						showSecondSelectPositionDialog(positionIDList.get(posi));
					}
				});
	}

	/**
	 * 显示选择职位的对话框2
	 */
	private void showSecondSelectPositionDialog(String pid) {
		secondList = new ArrayList<GetPositionListModel>();
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		// With A(ID 1, pid 0), B(ID 2, pid 1) and C(ID 3, pid 1), choosing A lists B and C; an ID
		// with no children gives an empty dialog.
		for (int i = 0; i < PositiontModels.size(); i++) {
			if (PositiontModels.get(i).getPid().equals(pid)) {
				secondList.add(PositiontModels.get(i));
			}
		}
		for (int i = 0; i < secondList.size(); i++) {
			String positionlist = new String(secondList.get(i)
					.getPositionName());
			positionList.add(DecodeUtils.decode(positionlist));
			String positionid = new String(secondList.get(i).getID());
			positionIDList.add(positionid);
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						// Only this second-level pick sets positionIDStr; the first dialog never
						// does.
						positionTextView.setText(positionList.get(posi));
						positionIDStr = positionIDList.get(posi);
					}
				});
	}

	/**
	 * 得到地区信息
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = CommonDataManage.getAreaList();
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, result);
				handler.sendEmptyMessage(2);
			}
		}).start();

	}

	/**
	 * 筛选出上级不在列表中的职位，作为第一级选项
	 */
	private void setList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An entry is top level when its pid equals no ID in the list: with A(ID 1, pid 0)
				// and B(ID 2, pid 1), A stays because no ID is 0 and B is dropped because A has ID
				// 1. Every pair is compared, so n entries cost n squared checks.
				newList = new ArrayList<GetPositionListModel>();
				for (int i = 0; i < PositiontModels.size(); i++) {
					isOnly = true;
					for (int j = 0; j < PositiontModels.size(); j++) {
						if (PositiontModels.get(i).getPid()
								.equals(PositiontModels.get(j).getID())) {
							isOnly = false;
						}
					}
					if (isOnly) {
						newList.add(PositiontModels.get(i));
					}
				}
				for (int i = 0; i < newList.size(); i++) {
					Log.i("114225",
							"pid==" + newList.get(i).getPid() + "id==="
									+ newList.get(i).getID());
				}
				handler.sendEmptyMessage(5);
			}
		}).start();

	}

	/**
	 * 发布招聘信息
	 */
	private void AddJobRecruitment() {
		showProgressDialog(R.string.publishing_recuritment);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("lin", "执行到这里阿明，开始上传简历");
				// Sends the URL-encoded fields from setData with the dialog IDs and isTopStr;
				// topIDStr stays "0" in this class.
				String data = ResumeDataManage.AddJobRecruitment(title,
						companyName, salary, jobDescriptions,
						jobDescriptions, contact, telPhone, positionIDStr, sex,
						needNumStr, companyAddress, userIDStr, isTopStr,
						topIDStr, areaIDStr);
				Log.i("225114", "发布招聘信息data===" + data);
				code = JsonParse.getResponceCode(data);
				Log.i("225114", "上传的code" + code);
				// Message 0 is sent on every path, so the handler always closes the progress
				// dialog and reports code; a response without OrderNum throws JSONException and
				// leaves order_num at its earlier value.
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						order_num = jsonObject.getString("OrderNum");
						handler.sendEmptyMessage(0);
					} catch (JSONException e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(0);
				}

			}
		}).start();
	}

	/**
	 * 获取输入框的数据
	 */
	private void setData() {
		// The one-argument URLEncoder.encode uses the platform default charset; empty text stays
		// empty, which the jobDescriptions check in checkEdit relies on.
		title = URLEncoder.encode(titleEditText.getText().toString());
		salary = URLEncoder.encode(wageTextView.getText().toString());
		sex = URLEncoder.encode(chooseSexTextView.getText().toString());
		needNumStr = URLEncoder.encode(needEditText.getText().toString());
		jobDescriptions = URLEncoder.encode(postEditText.getText().toString());
		contact = URLEncoder.encode(contactEditText.getText().toString());
		telPhone = URLEncoder.encode(telEditText.getText().toString());
		companyName = URLEncoder.encode(companyEditText.getText().toString());
		companyAddress = URLEncoder.encode(addressEditText.getText().toString());
	}

	/**
	 * 判断是否输入内容
	 */
	private Boolean checkEdit() {
		// Returns true when a check fails, after showing its message, and false when all pass, so
		// callers submit on false; setData runs first so the encoded fields match the current
		// input, and checks stop at the first failure in form order.
		setData();
		Log.i("lin", "$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$4");
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_title_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
		} else if (TextUtils.isEmpty(wageTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
		} else if (TextUtils.isEmpty(chooseSexTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.sex_empty);
		} else if (TextUtils.isEmpty(needEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.need_empty);
		} else if (TextUtils.isEmpty(areaIDStr)) {
			TipUtils.showToast(context, R.string.district_empty);
		} else if (TextUtils.isEmpty(jobDescriptions)) {
			TipUtils.showToast(context, R.string.position_empty);
		} else if (TextUtils.isEmpty(contactEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.contact_empty);
		} else if (TextUtils.isEmpty(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_empty);
		} else if (!FormatUtils.isPhone(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_invalid);
		} else if (TextUtils.isEmpty(companyEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.company_empty);
		} else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.address_empty);
		} else {
			return false;
		}
		return true;
	}

	private void showSelectAreaDialog() {
		// The name and ID lists are built on the first call only; later calls reuse them.
		if (areaList == null) {
			areaList = new ArrayList<String>();
			areaIdList = new ArrayList<String>();
			for (int i = 0; i < areaModels.size(); i++) {
				// Area names are shown as received, unlike position names, which go through
				// DecodeUtils.decode.
				String arealist = new String(areaModels.get(i).getAreaName());
				areaList.add(arealist);
				String areid = new String(areaModels.get(i).getAreaID());
				areaIdList.add(areid);
			}
		}
		DialogUtils.showSelectItemDialog(context, areaList,
				new OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int posi) {
						getDistrict.setText(areaList.get(posi));
						areaIDStr = areaIdList.get(posi);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_recruitment_position:
			// Fetches only when no list is held; otherwise it reuses newList, built by setList
			// after the earlier fetch.
			if (PositiontModels == null || PositiontModels.isEmpty()) {
				getPosition();
			} else {
				showSelectPositionDialog();
			}
			break;
		case R.id.et_recruitment_area:
			// Only a null list triggers a fetch; any list already held is shown directly.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectAreaDialog();
			}
			break;
		case R.id.et_recruitment_galary:
			// Lists the wage resource array and copies the chosen string into the field, which
			// checkEdit later requires to be non-empty.
			DialogUtils.showSelectItemDialog(context, R.array.wage,
					new OnDialogItemClickListener() {
						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.wage);
							wageTextView.setText(getResources()
									.getStringArray(R.array.wage)[posi]);
						}
					});
			break;
		case R.id.tv_choose_sex:
			// Same pattern for sex: the chosen string from the sex array fills the field sent as
			// the sex parameter.
			DialogUtils.showSelectItemDialog(context, R.array.sex,
					new OnDialogItemClickListener() {
						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.ysex);
							chooseSexTextView.setText(getResources()
									.getStringArray(R.array.sex)[posi]);
						}
					});
			break;
		case R.id.tv_free_publish:
			if (!checkEdit()) {
				// isTopStr is set before the request starts so the worker thread sends it and the
				// handler later branches on the free type.
				isTopStr = "0";
				AddJobRecruitment();
				if (code == 100) {
					finish();
				}
			}
			break;
		case R.id.tv_top_publish:
			if (!checkEdit()) {
				// Top posting uses "1", which makes the handler open TopPublishActivity on code
				// 100 instead of finishing.
				isTopStr = "1";
				AddJobRecruitment();
			}
			break;
		default:
			break;
		}

	}
}
