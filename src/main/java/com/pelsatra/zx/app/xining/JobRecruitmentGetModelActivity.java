/*
 * Shows one job posting fetched by the "id" extra and lets a logged-in user collect it, share it,
 * apply with one of their resumes, or dial the listed phone number. Each network call runs on a
 * new worker thread that stores its result in a field (model, resumeModels or code) and then sends
 * a numbered empty message to handler. The handler dismisses the progress dialog and updates the
 * UI on the main thread. Message 0 ends the detail load, 1 an application, 2 a collect and 3 a
 * resume-list fetch. Applying chains through the resume list, a picker dialog and then
 * applyPosition.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.GetRecruitmentModel;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.DialogUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class JobRecruitmentGetModelActivity extends MainBaseActivity implements
		View.OnClickListener  {
	private TextView titleTextView, timeTextView, wageTextView,
			companynameTextView, addressTextView, sexTextView, needTextView,
			positionTextView, contacTextView, telTextView, callTextView,
			smsTextView;
	/**
	 * Detail filled by getRecruitmentDetail; handler treats null as a failed load and an empty
	 * model as no data.
	 */
	private GetRecruitmentModel model;
	private String logo_id = "";
	private String title = "";
	private String imagePath = "";
	private String user_id = "";
	/**
	 * Type ID sent with both the collect request and the share model.
	 */
	private String type_str = "6";
	private List<GetResumeListModel> resumeModels;
	/**
	 * Picker labels and resume IDs are kept as parallel lists, so the label at index i belongs to
	 * the ID at index i.
	 */
	private List<String> resumeList;
	private List<String> resumeIDList;

	private String recruitment_id = "";
	/**
	 * Posting ID read from the intent; initValues replaces an absent or empty extra with "0", and
	 * it is sent with both the detail and the apply requests.
	 */
	private String idStr = "9";
	/**
	 * Result of the last apply or collect request, written on a worker thread and read by handler;
	 * the message number (1 or 2) tells which request it belongs to.
	 */
	private int code;
	private String userIDStr = "";
	private String recruitmentIDStr = "";
	private String resumeIDStr = "";
	private String areaIDStr = "";
	private String positionIDStr = "";
	private String salary = "";
	private String keyWord = "";
	/**
	 * Page number for the resume list request; it stays 1 in this class.
	 */
	private int pageStr = 1;
	private String showTime;

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main thread's looper and all UI updates run there. Each message first dismisses the
	 * progress dialog, including message 0 from loads that never showed one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// The more button stays hidden unless a non-empty model arrived, because its
				// collect and share actions read model.
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);

				} else if (model.isEmpty()) {

					onFirstLoadNoData(R.string.no_data, 0);
					moreBaseLayout.setVisibility(View.INVISIBLE);

				} else {
					onFirstLoadSuccess();
					moreBaseLayout.setVisibility(View.VISIBLE);
					setValuesByModel();

				}
				break;
			case 1:

				Log.i("chen", "code&&&&&&&&&&&&&&&");
				// Response codes: -1 is a network error, 100 success, 104 already applied; 101 and
				// any other code report failure.
				switch (code) {
				case -1:

					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.apply_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.apply_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.applyed);
					break;

				default:
					TipUtils.showToast(context, R.string.apply_fail);
					break;
				}
				break;
			


			case 2:
				Log.i("chen", "code&&&&&&&&&&&&&&&");
				// Same mapping as for applications, plus 103 shown as an unknown error; here 104
				// means already collected.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;

				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;

			case 3:

				// Null means the request or parse failed; an empty list opens JobGetResumeList
				// instead of the picker.
				if (resumeModels == null) {
					TipUtils.showToast(context, R.string.net_error);

				} else if (resumeModels.size() == 0) {
					Intent intent = new Intent(
							JobRecruitmentGetModelActivity.this,
							JobGetResumeList.class);
					startActivity(intent);

				} else {
					showSelectResumeDialog();
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void initListeners() {

		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> items = new ArrayList<String>();
				items = Arrays.asList(getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, items, new OnPublishItemClickListener() {
					public void onPublishItemClick(int position) {
						// Item 0 collects and needs a login, item 1 opens the share menu; other
						// positions do nothing.
						if (position == 0) {
							if (UserInfoUtils.isLogin(context)) {
								addCollect();
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(JobRecruitmentGetModelActivity.this,LoginActivity.class);
								startActivity(intent);
								
							}

						} else if (position == 1) {
							ShareModel sModel = new ShareModel();
							// Share content is the decoded title and job description with the app
							// logo bitmap and an empty image URL; the link is a fixed job page,
							// and the posting ID travels separately as keyID.
							sModel.setTitle(DecodeUtils.decode(model.getTitle()));
							sModel.setContent(DecodeUtils.decode(model.getJobDescriptions()));
							sModel.setKeyID(model.getID());
							sModel.setTypeID(type_str);
							
							sModel.setImageUrl("");
							
							sModel.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
									Config.getLogoID()));
							
							sModel.setLinkUrl(ConstantParam.Share_URL + "job.aspx");
							ShareUtils.showShareMenu(JobRecruitmentGetModelActivity.this,sModel);
							
						}
					}
				});
			}
		});
	}
	


	@Override
	protected void initValues() {
		// Top bar spans the full screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		// idStr must be set before getRecruitmentDetail runs, since its worker thread reads it.
		idStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(idStr)) {
			idStr = "0";
		}
		// First load runs without a progress dialog; its result arrives as message 0.
		getRecruitmentDetail();

	}

	@Override
	protected void initView() {

		// Inflates the detail layout into the base container; these fields must be set before
		// initListeners attaches listeners to callTextView and smsTextView.
		View view = View.inflate(context, R.layout.activity_recruitment_details, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_time);
		wageTextView = (TextView) view.findViewById(R.id.tv_wage);
		companynameTextView = (TextView) view.findViewById(R.id.tv_company_name);
		addressTextView = (TextView) view.findViewById(R.id.tv_address);
		sexTextView = (TextView) view.findViewById(R.id.tv_sex);
		needTextView = (TextView) view.findViewById(R.id.tv_need);
		positionTextView = (TextView) view.findViewById(R.id.tv_postion_des);
		contacTextView = (TextView) view.findViewById(R.id.tv_contect);
		telTextView = (TextView) view.findViewById(R.id.tv_tel);
		callTextView = (TextView) view.findViewById(R.id.tv_detial_call);
		smsTextView = (TextView) view.findViewById(R.id.tv_detial_mas);
		containerBaseLayout.addView(view);




	}

	@Override
	protected void onResume() {

		super.onResume();
		// Re-read on every resume, so a login done in LoginActivity opened from this screen is
		// used on return; falls back to "0" when no user id is stored.
		user_id = UserInfoUtils.getUserParam(this, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}

	@Override
	protected void onLoad() {
		// Reloads the detail by the same path as the first load, ending in message 0.
		super.onLoad();
		Log.i("chenyuan", "开始获取招聘信息====");
		getRecruitmentDetail();

	}

	private void getResumeList() {

		showProgressDialog(R.string.get_resume_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests page pageStr with the filter fields, user_id and recruitment_id, and
				// parses the response's "code" and "result" keys into GetResumeListModel items.
				resumeModels = ModelUtils.getModelList("code", "result",
						GetResumeListModel.class, ResumeDataManage
								.getResumeList(pageStr, areaIDStr, positionIDStr, salary, keyWord,
										user_id, recruitment_id));
				Log.i("chen", "userIDStr=====" + userIDStr);
				Log.i("225114", "**************" + resumeModels
						+ "$$$$$$$$$$$$$$$$$$$$$$$$");

				handler.sendEmptyMessage(3);
			}
		}).start();

	}

	/**
	 * Applies to posting idStr as user user_id with the picked resume resumeIDStr; the parsed
	 * response code is reported through message 1.
	 */
	private void applyPosition() {
		Log.i("chen", "申请职位&&&&&&&&&&&&&&&");
		showProgressDialog(R.string.applying_position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("chen", "run()&&&&&&&&&&&&&&&");
				String data = ResumeDataManage.addJobApplyInterview(user_id,
						idStr, resumeIDStr);
				Log.i("chen", "data&&&&&&&&&&&&&&&" + data);

				code = JsonParse.getResponceCode(data);

				Log.i("chen", "###############code=" + code);

				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void addCollect() {

		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Reads model on the worker thread; the menu that calls this only shows after a
				// non-empty model was displayed. imagePath stays "" in this class.
				logo_id = model.getID();
				title = model.getTitle();

				String data = ResumeDataManage.addCommonCollect(logo_id, title,
						imagePath, user_id, type_str);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(2);

			}
		}).start();

	}

	private void getRecruitmentDetail() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Parses the "code" and "Result" keys of the detail response; model is assigned
				// before message 0 is sent, so handler sees the new value.
				model = ModelUtils.getModel("code", "Result",
						GetRecruitmentModel.class,
						ResumeDataManage.getModel(idStr));
				handler.sendEmptyMessage(0);
				Log.i("chenyuan", "%%%%%%%%idstr%%%%%%%=" + idStr);
				Log.i("225114", "=====" + model + "**************"
						+ ResumeDataManage.getModel(idStr));

			}
		}).start();
	}

	/**
	 * Fills each text view from URL-decoded model fields, most through format strings rendered as
	 * HTML.
	 */
	private void setValuesByModel() {
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		// Publish time is expected as a yyyy-MM-dd date part, a space, then more text. The date
		// part is compared with today's %tF output: if equal, the today string is shown, otherwise
		// it is split on "-" and shown as MM-dd, which needs three pieces.
		String[] timeArray = URLDecoder.decode(model.getPulishTime()).split(
				" ");
		Log.i("225114", "URLDecoder.decode(model.getPulishTime())==="
				+ URLDecoder.decode(model.getPulishTime()));
		Log.i("225114", "timeArray===" + timeArray[0]);
		Date date = new Date();
		String nowtime = String.format("%tF", date);

		if (nowtime.equals(timeArray[0])) {
			showTime = getText(R.string.today).toString();
		} else {
			String[] dateArray = timeArray[0].split("\\-");
			showTime = dateArray[1] + "-" + dateArray[2];
		}
		String time = String.format(context
				.getString(R.string.recruitment_publish_time), showTime);
		timeTextView.setText(Html.fromHtml(time));
		String wage = String.format(
				context.getString(R.string.recruitment_salary), URLDecoder
						.decode((model.getSalary())));
		wageTextView.setText(Html.fromHtml(wage));
		String company = String.format(context
				.getString(R.string.recruitment_company_name), URLDecoder
				.decode((model.getCompanyName())));
		companynameTextView.setText(Html.fromHtml(company));
		String address = String.format(context
				.getString(R.string.recruitment_company_address), URLDecoder
				.decode((model.getCompanyAddress())));
		addressTextView.setText(Html.fromHtml(address));
		String sex = String.format(
				context.getString(R.string.recruitment_sex), URLDecoder
						.decode((model.getSex())));
		Log.i("chen", "$$$$$$$$$$$$$$$$$$$$$$$$$" + model.getSex());

		sexTextView.setText(Html.fromHtml(sex));
		// Head count is wrapped between the want and people strings before it goes into the need
		// format.
		String need = String.format(
				context.getString(R.string.recruitment_need), context
						.getText(R.string.want)
						+ URLDecoder.decode((model.getNeedNum()))
						+ context.getText(R.string.people));
		needTextView.setText(Html.fromHtml(need));
		// Job description is rendered as HTML, while contact and phone are set as plain text.
		positionTextView.setText(Html.fromHtml(URLDecoder.decode((model
				.getJobDescriptions()))));
		contacTextView.setText(URLDecoder.decode((model.getContact())));
		telTextView.setText(URLDecoder.decode((model.getTelPhone())));

	};


	/**
	 * Lists are built only on the first call, from resumeModels at that time; later calls reuse
	 * them even after resumeModels is fetched again.
	 */
	private void showSelectResumeDialog() {
		if (resumeList == null) {
			resumeList = new ArrayList<String>();
			resumeIDList = new ArrayList<String>();
			for (int i = 0; i < resumeModels.size(); i++) {
				String resumelist = new String((resumeModels.get(i))
						.getExpectedPositionName());
				resumeList.add(DecodeUtils.decode(resumelist));
				String resumeidStr = new String((resumeModels.get(i)).getID());
				resumeIDList.add(resumeidStr);
			}
		}
		DialogUtils.showSelectItemDialog(context, resumeList,
				new OnDialogItemClickListener() {

					@Override
					public void onDialogItemClick(int posi) {

						// Picker position indexes resumeIDList, matching the label order built
						// above.
						resumeIDStr = resumeIDList.get(posi);
						applyPosition();

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_detial_mas:
			Log.i("chen", " 点击事%%%%%$#$#$@#@@件&&&&&&&&&&&&&&&");
			if (UserInfoUtils.isLogin(context)) {
				// Fetches the resume list until a non-empty list has been received. After that the
				// cached list goes straight to the picker, and its result (message 3) shows the
				// picker or opens the resume screen.
				if (resumeModels == null || resumeModels.isEmpty()) {
					getResumeList();
				} else {
					showSelectResumeDialog();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

			}

			break;
		case R.id.tv_detial_call:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the decoded number filled in; it does not place
			// the call.
			callIntent.setData(Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone())));
			startActivity(callIntent);
			break;

		}
	}

	

	

}
