/*
 * Loads one job recruitment record on a background thread, shows its decoded fields in an edit
 * form, and sends the edited values back as an update. Each worker thread stores its result in a
 * field (model, PositiontModels, newList or code) and then posts a message to handler. The message
 * numbers are 0 for the loaded record, 1 for the update result, 2 for the position list and 3 for
 * the filtered top-level positions. handler runs on the thread that built the activity and does
 * all the UI work. Choosing a position runs getPosition, message 2, setList, message 3, a
 * top-level dialog, then a second-level dialog.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.GetRecruitmentModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JobUpdateJobRecruitmentActivity extends MainBaseActivity implements
		View.OnClickListener {
	private TextView sexTextView, positionTextView, wageTextView,
			confirmTextView;
	private EditText titleEditText, needEditText, postEditText,
			companyEditText, addressEditText, contactEditText,
			telEditText;
	private List<String> positionIDList, positionList;
	private List<GetPositionListModel> secondList, newList;
	/**
	 * These hold the URL-encoded form values that AddJobRecruitment builds for the update call;
	 * idStr starts as "9" but initValues replaces it with the intent's "id" extra.
	 */
	private String title = "", companyName = "", salary = "",
			jobDescriptions = "", responsibility = "", contact = "",
			telPhone = "", positionIDStr = "", sex = "", topIDStr = "",
			needNumStr = "", companyAddress = "", isTopStr = "",
			areaIDStr = "", idStr="9";
	private List<GetPositionListModel> PositiontModels;
	/**
	 * Contact names must be two to four word characters, so "Li" passes while "L" and "Alexa"
	 * fail.
	 */
	private String nameCriterion="\\w{2,4}";
	private GetRecruitmentModel model;
	/**
	 * setList uses this as a per-item flag that is reset to true for each candidate before the
	 * inner scan.
	 */
	private boolean isOnly=true;
	/**
	 * The update thread writes the server's response code here, and handler case 1 turns it into a
	 * toast.
	 */
	private int code;

	@Override
	protected void initListeners() {
		confirmTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		wageTextView.setOnClickListener(this);
		sexTextView.setOnClickListener(this);
		// The back button asks for confirmation through showHintDialog instead of closing the
		// screen at once.
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHintDialog();

			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		// The record id comes from the launching intent, and getData sends it to the server.
		idStr=getIntent().getStringExtra("id");
		getData();
	}
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_update_recruitment,
				null);
		containerBaseLayout.addView(view);
		titleEditText = (EditText) view
				.findViewById(R.id.et_recruitment_title);
		sexTextView = (TextView) view.findViewById(R.id.et_recruitment_sex);
		needEditText = (EditText) view.findViewById(R.id.et_recruitment_need);
		postEditText = (EditText) view.findViewById(R.id.et_recruitment_post);
		companyEditText = (EditText) view
				.findViewById(R.id.et_recruitment_company);
		addressEditText = (EditText) view
				.findViewById(R.id.et_recruitment_address);
		contactEditText = (EditText) view
				.findViewById(R.id.et_recruitment_contact);
		telEditText = (EditText) view.findViewById(R.id.et_recruitment_tel);
		confirmTextView = (TextView) view.findViewById(R.id.tv_confirm);
		positionTextView = (TextView) view
				.findViewById(R.id.et_recruitment_position);
		wageTextView = (TextView) view.findViewById(R.id.et_recruitment_galary);
	}
	/**
	 * 线程获取数据
	 */
	private void getData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The response is parsed with "code" and "Result" as keys; a null model here leads
				// handler case 0 to the load-failed state.
				model=ModelUtils.getModel("code", "Result", GetRecruitmentModel.class,ResumeDataManage.getModel(idStr));
				// The message is posted only after model is assigned, so the handler sees this
				// thread's result.
				handler.sendEmptyMessage(0);
				if (model != null) {
					Log.i("225114", "====="+model.getPulishTime()+"------"+model.getTitle()+"........"+model.getCompanyName()+"+++++++++"+model.getNeedNum());
				}
			}
		}).start();
	}
	/**
	 * 获取招聘信息详情
	 */
	private void getJobRecruitmentDetail() {
		// Every field passes through DecodeUtils.decode before display; this runs only from
		// handler case 0, after model is known to be non-null and non-empty.
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		 positionTextView.setText(DecodeUtils.decode(model.getPositionName()));
		wageTextView.setText(DecodeUtils.decode(model.getSalary()));
		sexTextView.setText(DecodeUtils.decode(model.getSex()));
		needEditText.setText(DecodeUtils.decode(model.getNeedNum()));
		postEditText.setText(DecodeUtils.decode(model.getJobDescriptions()));
		companyEditText.setText(DecodeUtils.decode(model.getCompanyName()));
		// The address is also run through Html.fromHtml, so any markup in it is shown as formatted
		// text rather than raw tags.
		addressEditText.setText(Html.fromHtml(DecodeUtils.decode(model.getCompanyAddress())));
		contactEditText.setText(DecodeUtils.decode(model.getContact()));
		telEditText.setText(DecodeUtils.decode(model.getTelPhone()));
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, whichever background task sent it.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (model == null) {
					// 数据获取失败，提示用户重试
					onFirstLoadDataFailed();
				} else if(model.isEmpty()){
					//没有数据返回，提示用户没有数据
					onFirstLoadNoData(R.string.no_data, 0);
				} else{
					//数据正常返回
					onFirstLoadSuccess();
					getJobRecruitmentDetail();
				}
				break;
			case 1:
				// Code 100 counts as success and closes the screen; -1 shows a network error, 103
				// an unknown error, and 101 or any other value an edit failure.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.edit_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}
				break;
			case 2:
				// The position list goes through the same null, empty and success states as the
				// record load, and only a non-empty list moves on to setList.
				if (PositiontModels == null) {
					// 数据获取失败，提示用户重试
					onFirstLoadDataFailed();
				} else if (PositiontModels.isEmpty()) {
					// 没有数据返回，提示用户没有数据
					onFirstLoadNoData(R.string.no_data, 0);
				} else {
					// 数据正常返回
					onFirstLoadSuccess();
					setList();
				}
				break;
			case 3:
				// The top-level dialog opens only when the list is non-empty, because
				// showSelectPositionDialog indexes into newList built from it.
				if (PositiontModels != null
						&& PositiontModels.size() != 0) {
					showSelectPositionDialog();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void getPosition() {
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list response uses "code" and "result" as keys, and the result is shared
				// with setList and showSecondSelectPositionDialog.
				PositiontModels = ModelUtils.getModelList("code", "result",
						GetPositionListModel.class,
						ResumeDataManage.getPositionList());
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@"
						+ PositiontModels
						+ "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				handler.sendEmptyMessage(2);
			}

		}).start();
	}
		
	private void showSelectPositionDialog() {
		// The name and id lists are built only on the first call and then reused; their entries
		// line up by index, so a dialog position maps straight to an id.
		if (positionList == null) {
			positionList = new ArrayList<String>();
			positionIDList = new ArrayList<String>();
			for (int i = 0; i < newList.size(); i++) {
				String positionlist = new String(newList.get(i).getPositionName());
				positionList.add(DecodeUtils.decode(positionlist));
				String positionid = new String(newList.get(i).getID());
				positionIDList.add(positionid);
				Log.i("chen", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%" + positionList);
			}
		}
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						// The chosen top-level entry's id becomes the parent id for the
						// second-level dialog.
						showSecondSelectPositionDialog(positionIDList.get(posi));
					}
				});

	}

	private void showSecondSelectPositionDialog(String pid) {
		secondList = new ArrayList<GetPositionListModel>();
		// These local lists hold the second-level names, leaving the first-level lists intact
		// for the next call to showSelectPositionDialog.
		final List<String> positionList = new ArrayList<String>();
		final List<String> positionIDList = new ArrayList<String>();
		for (int i = 0; i < PositiontModels.size(); i++) {
			// Only entries whose pid equals the chosen parent id are kept; for example, with
			// parent id "1", entry {ID 5, pid 1} is listed and {ID 7, pid 3} is not.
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
						// Choosing an entry sets both the shown name and positionIDStr, which
						// AddJobRecruitment sends as the position id.
						positionTextView.setText(positionList.get(posi));
						positionIDStr = positionIDList.get(posi);
					}
				});
	}

	private void setList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An entry counts as top-level when its pid matches no entry's ID; given A {ID 1,
				// pid 0} and B {ID 5, pid 1}, A is kept because nothing has ID 0, and B is dropped
				// because A has ID 1.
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
					Log.i("114225", "pid==" + newList.get(i).getPid() + "id==="
							+ newList.get(i).getID());
				}
				// Message 3 tells the handler that newList is ready for the top-level dialog.
				handler.sendEmptyMessage(3);
			}
		}).start();

	}
	/**
	 * 修改招聘信息
	 */
	private void AddJobRecruitment() {
		showProgressDialog(R.string.editing_recuritment);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// URLEncoder.encode escapes each value for a URL, so spaces and non-ASCII text
				// such as Chinese are sent as encoded sequences.
				title = URLEncoder.encode(titleEditText.getText().toString());
				salary = URLEncoder.encode(wageTextView.getText().toString());
				sex = URLEncoder.encode(sexTextView.getText().toString());
				needNumStr = URLEncoder.encode(needEditText.getText()
						.toString());
				jobDescriptions = URLEncoder.encode(postEditText.getText()
						.toString());
				contact = URLEncoder.encode(contactEditText.getText().toString());
				telPhone = URLEncoder.encode(telEditText.getText().toString());
				companyName = URLEncoder.encode(companyEditText.getText()
						.toString());
				companyAddress = URLEncoder.encode(addressEditText.getText()
						.toString());
				Log.i("chen", "$$$$$$$$$$$$model.getCompanyName()$$$$$$$$$$$$"+
						DecodeUtils.decode(model.getPositionName()));
				Log.i("chen", "$$$$$$$$$$$$positionTextView.getText().toString()"+
				DecodeUtils.decode(positionTextView.getText().toString()));
				// positionIDStr is set only when the user picks from the position dialog, so an
				// unchanged decoded position name falls back to the loaded record's position id.
				if (DecodeUtils.decode(model.getPositionName()).equals(DecodeUtils.decode(positionTextView.getText().toString()))) {
					positionIDStr = model.getPositionID();
					Log.i("chen", "##########走这里啦##########");
				}
				// The top flag, top id and area id are always sent as "1", whatever the form
				// holds.
				isTopStr = "1";
				topIDStr = "1";
				areaIDStr = "1";
				// jobDescriptions fills two neighbouring argument slots, so the post text goes out
				// in both places.
				String data = ResumeDataManage.updateJobRecruitment(idStr,title, companyName, salary,
							jobDescriptions, jobDescriptions, contact, telPhone,
							positionIDStr, sex, needNumStr, companyAddress,
							isTopStr, topIDStr, areaIDStr);
				// The parsed response code is stored before message 1 is posted, so handler case 1
				// reads this update's result.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();

	}
	/**
	 * 判断输入
	 */
	private Boolean checkEdit() {
		Log.i("chen", "$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$$4");
		// Returns true after showing a toast for the first field that fails, checked in screen
		// order, and returns false only when all checks pass.
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_title_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
		}  else if (TextUtils.isEmpty(wageTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
		} else if (TextUtils.isEmpty(sexTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.sex_empty);
		}else if (TextUtils.isEmpty(needEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.need_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.position_empty);
		} else if (TextUtils.isEmpty(contactEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.contact_empty);
		}else if (!contactEditText.getText().toString().matches(nameCriterion)) {
			TipUtils.showToast(context, R.string.contact_invalid);
		}else if (TextUtils.isEmpty(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_empty);
		}else if (!FormatUtils.isPhone(telEditText.getText().toString())) {
			TipUtils.showToast(context,
					R.string.recruitment_tel_invalid);
		}else if (TextUtils.isEmpty(companyEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.company_empty);
		} else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.address_empty);
		}else {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_recruitment_position:
			// Every tap on the position field fetches the position list again before any dialog
			// opens.
			getPosition();
			break;
		case R.id.et_recruitment_galary:
			// The wage dialog lists R.array.wage, and the chosen index picks the matching string
			// from that same array.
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
		case R.id.tv_confirm:
			// checkEdit returns false when the input is valid, so the update starts only after
			// every field check passes.
			if (!checkEdit()) {
				AddJobRecruitment();
				Log.i("chen",
						"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"
								+positionIDStr
								+ "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
				if (code == 100) {
                   finish();
                }
			
			}
			break;
		case R.id.et_recruitment_sex:
			// The sex dialog works like the wage dialog, with the index looked up in R.array.sex.
			DialogUtils.showSelectItemDialog(context, R.array.sex,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.ysex);
							sexTextView.setText(getResources()
									.getStringArray(R.array.sex)[posi]);
						}
					});
			break;
		default:
			break;
		}
	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		// Confirming closes the activity and discards unsaved edits, while the negative button
		// only dismisses the dialog.
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
