/*
 * Loads one job recruitment record by the ID passed in the launching intent, shows its fields in
 * editable views, and sends the edited values back as an update. Network calls run on plain
 * background threads, which store their results in fields and post a message number to the
 * handler; the handler then updates the UI on the main thread. Choosing a position takes four
 * steps: fetch the full position list, work out the top-level entries, show a top-level dialog,
 * then show a second dialog of that entry's children. Confirm runs checkEdit first, and only if it
 * passes does it start the upload.
 */
package com.pelsatra.zx.app.xining;

import android.app.AlertDialog;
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

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.model.GetPositionListModel;
import com.pelsatra.zx.app.xining.model.GetRecruitmentModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JobUpdateJobRecruitmentActivity extends MainBaseActivity implements View.OnClickListener {
	private EditText titleEditText, needEditText, postEditText, companyEditText,
			addressEditText, contactEditText, telEditText;
	private TextView sexTextView, confirmTextView, positionTextView, wageTextView;
 	private String title="", companyName="", salary="", jobDescriptions="",
			responsibility="", contact="", telPhone="", positionIDStr="",
			sex="",topIDStr="", needNumStr="",companyAddress="", isTopStr="", areaIDStr="",
			idStr="9";
	/**
	 * The contact name must be 2 to 4 word characters in total, because String.matches tests the
	 * whole string. For example, "Li" passes, while "A" and "Alexander" fail.
	 */
	private String nameCriterion="\\w{2,4}";
	/**
	 * The full position list, holding both top-level and child entries, exactly as the server
	 * returned it.
	 */
	private List<GetPositionListModel> PositiontModels;
	private GetRecruitmentModel model;
	/**
	 * The response code of the last update. A worker thread writes it and the handler reads it
	 * after message 1.
	 */
	private int code;
	/**
	 * positionList and positionIDList run in parallel: index i of each matches item i of whichever
	 * select dialog was built last.
	 */
	private List<String> positionList;
	private List<String> positionIDList;
	/**
	 * newList holds the top-level positions worked out by setList. secondList holds the children
	 * of the chosen top-level position.
	 */
	private List<GetPositionListModel> newList,secondList;
	/**
	 * A scratch flag for setList's inner loop. It is reset for each outer item.
	 */
	private boolean isOnly = true;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses the progress dialog, since each background task ends
			// by posting one of these messages.
			dismissProgressDialog();
			switch (msg.what) {
			// Message 0 follows getData. A null model means the load failed, an empty model means
			// there is no record, and otherwise the views are filled in.
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData(R.string.no_data, 0);
				} else {
					onFirstLoadSuccess();
					getJobRecruitmentDetail();
				}
				break;

			// Message 1 follows an update. Only code 100 closes the screen; -1 is shown as a
			// network error, and 101 or any other unlisted code is shown as an edit failure.
			case 1:
				switch (code) {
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
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.edit_fail);
					break;
				}
				break;

			// Message 2 follows getPosition. A non-empty list is handed to setList, which finishes
			// by posting message 3.
			case 2:
				if (PositiontModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					
				} else if (PositiontModels.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
						onFirstLoadSuccess();
						setList();
				}
				break;
			
			case 3:

				// The first dialog is shown only if positions exist. It reads newList, which
				// setList filled just before posting this message.
				if (PositiontModels != null && PositiontModels.size() != 0) {
					showSelectPositionDialog();
				}
				break;
				
			default:
				break;
			}


		};
	};

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		// The record ID comes from the intent extra "id" and replaces the field's default before
		// getData reads it.
		idStr = getIntent().getStringExtra("id");
		getData();

	}
	@Override
	protected void initView() {
		// Sizes the top bar to the full screen width and the base top height, then inflates the
		// edit form into the base container.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		onFirstLoadSuccess();
		View view = View.inflate(context, R.layout.activity_update_recruitment,
				null);
		containerBaseLayout.addView(view);
		titleEditText = (EditText) view.findViewById(R.id.et_recruitment_title);
		sexTextView=(TextView) view.findViewById(R.id.et_recruitment_sex);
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

	private void getData() {
		new Thread(new Runnable() {
			public void run() {
				// Parses the "code"/"Result" response for this ID into a single model. Message 0
				// is sent even when the result is null, so the handler can report the failure.
				model = ModelUtils.getModel("code", "Result",
						GetRecruitmentModel.class, ResumeDataManage
								.getModel(idStr));
				handler.sendEmptyMessage(0);
				if (model != null) {
					Log.i("225114", "====="+model.getPulishTime()+"------"+model.getTitle()+"........"+model.getCompanyName()+"+++++++++"+model.getNeedNum());
				}

			}
		}).start();
	} 
	private void getJobRecruitmentDetail() {
		// Each stored field is decoded before display. The address also goes through
		// Html.fromHtml, so any markup in it shows as styled text rather than tags.
		titleEditText.setText(DecodeUtils.decode(model.getTitle()));
		positionTextView.setText(DecodeUtils.decode(model.getPositionName()));
		wageTextView.setText(DecodeUtils.decode(model.getSalary()));
		sexTextView.setText(DecodeUtils.decode(model.getSex()));
		needEditText.setText(DecodeUtils.decode(model.getNeedNum()));
		postEditText.setText(DecodeUtils.decode(model.getJobDescriptions()));
		companyEditText.setText(DecodeUtils.decode(model.getCompanyName()));
		addressEditText.setText(Html.fromHtml(DecodeUtils.decode(model.getCompanyAddress())));
		contactEditText.setText(DecodeUtils.decode(model.getContact()));
		telEditText.setText(DecodeUtils.decode(model.getTelPhone()));

		
}
	private void getPosition() {
		// The handler dismisses this progress dialog when message 2 arrives.
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {

			public void run() {
				PositiontModels = ModelUtils.getModelList("code", "result",
						GetPositionListModel.class,
						ResumeDataManage.getPositionList());
				Log.i("chen","@@@@@@@@@@@@@@@@@@@@@@@@@"+PositiontModels+"&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private void showSelectPositionDialog() {
		// The top-level label and ID lists are rebuilt on every call, because
		// showSecondSelectPositionDialog replaces both fields with second-level lists.
			positionList = new ArrayList<String>();
			positionIDList = new ArrayList<String>();
			for (int i = 0; i < newList.size(); i++) {
					String positionlist = new String(newList.get(i)
									.getPositionName());
									positionList.add(DecodeUtils.decode(positionlist));
									String positionid = new String(newList.get(i)
											.getID());
									positionIDList.add(positionid);
									Log.i("chen","%%%%%%%%%%%%%%%%%%%%%%%%%%%%%"+positionList);
				}

		// The click listener reads positionIDList when the user taps, which is before the second
		// dialog replaces that list. So posi maps to the top-level ID.
		DialogUtils.showSelectItemDialog(context, positionList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {
						showSecondSelectPositionDialog(positionIDList.get(posi));
					}
				});

	}
	private void showSecondSelectPositionDialog(String pid) {
		secondList = new ArrayList<GetPositionListModel>();
		positionList = new ArrayList<String>();
		positionIDList = new ArrayList<String>();
		// Children are the entries whose pid equals the chosen top-level ID. For example, choosing
		// ID "1" collects every entry with pid "1".
		for (int i = 0; i < PositiontModels.size(); i++) {
			if (PositiontModels.get(i).getPid().equals(pid)) {
				secondList.add(PositiontModels.get(i));

			}
		}
			for (int i = 0; i < secondList.size(); i++) {
				String positionlist = new String(secondList.get(i)
						.getPositionName());
				positionList.add(DecodeUtils.decode(positionlist));
				String positionid = new String(secondList.get(i)
						.getID());
				positionIDList.add(positionid);
		}
			
			DialogUtils.showSelectItemDialog(context, positionList,
					new OnDialogItemClickListener() {
						
						@Override
						public void onDialogItemClick(int posi) {
							// Shows the chosen child's name and stores its ID, which
							// AddJobRecruitment sends as the position.
							positionTextView.setText(positionList.get(posi));
							positionIDStr = positionIDList.get(posi);
						}
					});


	}
	private void setList(){
		new Thread(new Runnable() {
			public void run() {
				newList = new ArrayList<GetPositionListModel>();

				// top-level positions: those whose pid matches no other position's ID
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
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	private void AddJobRecruitment() {
		showProgressDialog(R.string.editing_recuritment);
		new Thread(new Runnable() {
			public void run() {
				// Each form value is URL-encoded before it is passed to updateJobRecruitment.
				title = URLEncoder.encode(titleEditText.getText().toString());
				salary = URLEncoder.encode(wageTextView.getText().toString());
				sex = URLEncoder.encode(sexTextView.getText().toString());
				needNumStr = URLEncoder.encode(needEditText.getText().toString());
				jobDescriptions = URLEncoder.encode(postEditText.getText().toString());
				contact = URLEncoder.encode(contactEditText.getText().toString());
				telPhone = URLEncoder.encode(telEditText.getText().toString());
				companyName =URLEncoder.encode(companyEditText.getText().toString()); 
				companyAddress = URLEncoder.encode(addressEditText.getText().toString());
				Log.i("chen","$$$$$$$$$$$$model.getCompanyName()$$$$$$$$$$$$"+DecodeUtils.decode(model.getPositionName()));
				Log.i("chen","$$$$$$$$$$$$positionTextView.getText().toString()"+DecodeUtils.decode(positionTextView.getText().toString()));
				// If the displayed position still equals the loaded record's position name, the
				// record's own position ID is sent. This keeps the original ID when the user did
				// not pick a new position through the dialogs.
				if(DecodeUtils.decode(model.getPositionName()).equals(DecodeUtils.decode(positionTextView.getText().toString()))){
					positionIDStr=model.getPositionID();
					Log.i("chen","##########走这里啦##########");
				}
				isTopStr ="1";
				topIDStr ="1";
				areaIDStr ="1";
				// The server response is reduced to a numeric code, and message 1 turns that code
				// into a toast.
				String data=ResumeDataManage.updateJobRecruitment(idStr,title,companyName, salary, jobDescriptions, jobDescriptions, contact, telPhone, positionIDStr, sex, needNumStr, companyAddress, isTopStr, topIDStr, areaIDStr);
				code=JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);

			}
		}).start();
	}
	/**
	 * Returns true when a field is invalid and false when every check passes. Checks run in form
	 * order, so only the first failing field gets a toast.
	 */
	private Boolean checkEdit(){
		Log.i("chen","$$$$$$$$$$执行判断是否输入内容$$$$$$$$$$$$4");
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_title_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.post_empty);
		} else if (TextUtils.isEmpty(wageTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.wage_empty);
		} else if (TextUtils.isEmpty(sexTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.sex_empty);
		} else if (TextUtils.isEmpty(needEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.need_empty);
		} else if (TextUtils.isEmpty(positionTextView.getText().toString())) {
			TipUtils.showToast(context, R.string.position_empty);
		} else if (TextUtils.isEmpty(contactEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.contact_empty);
		}else if(!contactEditText.getText().toString().matches(nameCriterion)){
			TipUtils.showToast(context, R.string.contact_invalid);
		} else if (TextUtils.isEmpty(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_empty);
		} else if (!FormatUtils.isPhone(telEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.recruitment_tel_invalid);
		}else if (TextUtils.isEmpty(companyEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.company_empty);
		}else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.address_empty);
		}else {
			return false;
		}
		return true;
	}
	@Override
	protected void initListeners() {
		confirmTextView.setOnClickListener(this);
		positionTextView.setOnClickListener(this);
		wageTextView.setOnClickListener(this);
		sexTextView.setOnClickListener(this);
		// The back button asks for confirmation instead of closing the screen at once.
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHintDialog();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_recruitment_position:
			// Starts the whole position flow: fetch, then message 2, setList, message 3, and the
			// two dialogs.
			getPosition();
			break;

		case R.id.et_recruitment_galary:
			DialogUtils.showSelectItemDialog(context, R.array.wage,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.wage);
							// posi indexes the same R.array.wage array that the dialog was built
							// from, so the chosen label is written into the field.
							wageTextView.setText(getResources().getStringArray(R.array.wage)[posi]);
						}
					});

			break;
		
		case R.id.tv_confirm:
			// The upload starts only when checkEdit reports no invalid field.
			if (!checkEdit()) {
				AddJobRecruitment();
				Log.i("chen","@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+positionIDStr+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
	
				if(code==100){
					finish();
				}
			}
			break;
		case R.id.et_recruitment_sex:
			DialogUtils.showSelectItemDialog(context, R.array.sex,
					new OnDialogItemClickListener() {

						@Override
						public void onDialogItemClick(int posi) {
							TipUtils.showToast(context, R.string.ysex);
							// posi indexes the R.array.sex array that the dialog was built from.
							sexTextView.setText(getResources().getStringArray(R.array.sex)[posi]);
						}
					});
			
			break;
		default:
			break;
		}

	}
	private void showHintDialog() {
		// The positive button leaves the screen and drops any edits, while the negative button
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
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

		builder.create().show();
	}

}
