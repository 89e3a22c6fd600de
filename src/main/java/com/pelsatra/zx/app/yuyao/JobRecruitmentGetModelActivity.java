/*
 * Shows one job posting's details and lets the user collect, share or apply for it. The posting id
 * comes from the intent's "id" extra. Each network call runs on its own worker thread, stores its
 * result in a field (model, code or resumeModels) and posts a message number to the main-thread
 * handler, which turns that field into UI: 0 for the detail load, 1 for an apply, 2 for a collect
 * and 3 for the resume list. Applying is a chain: fetch the resume list, let the user pick a
 * resume in a dialog, then send the apply request. Collect and share read model, so their menu
 * button is only shown once a non-empty posting has loaded.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnDialogItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.GetRecruitmentModel;
import com.pelsatra.zx.app.yuyao.model.GetResumeListModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.DialogUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobRecruitmentGetModelActivity extends MainBaseActivity implements View.OnClickListener {

	//zhaopin
	private String logo_id = "";
	private String title = "";
	private String imagePath = "";
	private String user_id = "";
	private String type_str = "6";
	private String recruitment_id = "";

	private String userIDStr = "";
	private String recruitmentIDStr = "";
	private String resumeIDStr = "";
	private String areaIDStr = "";
	private String positionIDStr = "";
	private String salary = "";

	private String keyWord = "";
	private int pageStr = 1;

	private String showTime;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_wage;
	private TextView tv_companyname;
	private TextView tv_address;
	private TextView tv_sex;
	private TextView tv_need;
	private TextView tv_position;
	private TextView tv_contact;
	private TextView tv_tel;
	private TextView tv_call;
	private TextView tv_sms;

	private String idStr = "9";
	private GetRecruitmentModel model;
	private int code;
	private List<GetResumeListModel> resumeModels;

	private List<String> resumeList;
	private List<String> resumeIDList;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * the main thread. Each worker writes its result field before sending, and the matching case
	 * reads it here. code is shared by applies (1) and collects (2), so the message number decides
	 * which set of toasts applies.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			// A null model means the request or parse failed, and an empty model means no posting
			// came back. In both cases the more button is hidden, because an invisible view gets
			// no clicks and collect and share dereference model.
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.no_data, 0);
						moreBaseLayout.setVisibility(View.INVISIBLE);
					} else {
						onFirstLoadSuccess();
						moreBaseLayout.setVisibility(View.VISIBLE);
						setValuesByModel();
					}
				}
				break;
			case 1:
				Log.i("chen", "code&&&&&&&&&&&&&&&");
				// Apply codes: -1 is a network error, 100 success, 104 already applied, and 101 or
				// any other value a failure.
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
				// Collect also maps 103 to an unknown error, and 104 means the posting is already
				// collected.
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
				// With zero resumes there is nothing to choose, so the user is sent to
				// JobGetResumeList instead of the dialog.
				if (resumeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					if (resumeModels.size() == 0) {
						Intent intent = new Intent(JobRecruitmentGetModelActivity.this, JobGetResumeList.class);
						startActivity(intent);
					} else {
						showSelectResumeDialog();
					}
				}
				break;
			}
		};
	};

	protected void initListeners() {
		tv_sms.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		// Menu positions follow the order of the more_list array: 0 collects and 1 shares.
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				String[] array_list = getResources().getStringArray(R.array.more_list);
				for (String str : array_list) {
					list.add(str);
				}
				WindowUtils.showPublishWindow(topBaseLayout, list, new OnPublishItemClickListener() {

					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:
							// Collect needs a login because the request carries user_id. Without
							// one, LoginActivity opens and nothing is collected.
							if (UserInfoUtils.isLogin(context)) {
								addCollect();
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(JobRecruitmentGetModelActivity.this, LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 1:
							// This local model is the share payload and shadows the field, so the
							// loaded posting is reached as
							// JobRecruitmentGetModelActivity.this.model. Its type id "6" matches
							// type_str used for collecting.
							ShareModel model  = new ShareModel();
							model.setTitle(DecodeUtils.decode(JobRecruitmentGetModelActivity.this.model.getTitle()));
							model.setContent(DecodeUtils.decode(JobRecruitmentGetModelActivity.this.model.getJobDescriptions()));
							model.setKeyID(JobRecruitmentGetModelActivity.this.model.getID());
							model.setTypeID("6");
							model.setImageUrl("");
							model.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), Config.getLogoID()));
							model.setLinkUrl(ConstantParam.Share_URL+"job.aspx");
							ShareUtils.showShareMenu(JobRecruitmentGetModelActivity.this,model );
						default:
							break;
						}
					}
				});
			}
		});
	}

	/**
	 * Starts the first detail load. A missing or empty "id" extra becomes "0", which replaces the
	 * field's initial "9" before any request is made.
	 */
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);
		idStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(idStr)) {
			idStr = "0";
		}
		getRecruitmentDetail();
	}

	/**
	 * Inflates the detail layout into the base container and keeps the views that setValuesByModel
	 * fills. initListeners dereferences tv_sms and tv_call, so they must be found here first.
	 */
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_recruitment_details, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_wage = (TextView) view.findViewById(R.id.tv_wage);
		tv_companyname = (TextView) view.findViewById(R.id.tv_company_name);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		tv_need = (TextView) view.findViewById(R.id.tv_need);
		tv_position = (TextView) view.findViewById(R.id.tv_postion_des);
		tv_contact = (TextView) view.findViewById(R.id.tv_contect);
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		tv_call = (TextView) view.findViewById(R.id.tv_detial_call);
		tv_sms = (TextView) view.findViewById(R.id.tv_detial_mas);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume, so a login finished in LoginActivity is used by the next
		// collect, apply or resume request.
		user_id = UserInfoUtils.getUserParam(this, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		Log.i("chenyuan", "开始获取招聘信息====");
		getRecruitmentDetail();
	}

	/**
	 * The paging and filter fields keep their initial values (page 1 and empty strings), so this
	 * asks for the first page without filters. The handler reads the result under message 3.
	 */
	private void getResumeList() {
		showProgressDialog(R.string.get_resume_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result is cached in resumeModels. Later taps on the apply button reuse a
				// non-empty list and never refetch it; an empty list is fetched again.
				resumeModels = ModelUtils.getModelList("code", "result", GetResumeListModel.class,
						ResumeDataManage.getResumeList(pageStr, areaIDStr, positionIDStr, salary, keyWord, user_id,
								recruitment_id));
				Log.i("chen", "userIDStr=====" + userIDStr);
				Log.i("225114", "**************" + String.valueOf(resumeModels) + "$$$$$$$$$$$$$$$$$$$$$$$$");
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Sends the user, the posting idStr and the resume chosen in the dialog. The handler turns the
	 * resulting code into a toast under message 1.
	 */
	private void applyPosition() {
		Log.i("chen", "申请职位&&&&&&&&&&&&&&&");
		showProgressDialog(R.string.applying_position);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("chen", "run()&&&&&&&&&&&&&&&");
				String data = ResumeDataManage.addJobApplyInterview(user_id,idStr,resumeIDStr);
				Log.i("chen", "data&&&&&&&&&&&&&&&" + data);
				code = JsonParse.getResponceCode(data);
				Log.i("chen", "###############code=" + code);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Collects the posting under type "6" using its id and raw title, both read from model, which
	 * the detail load sets.
	 */
	private void addCollect() {
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				logo_id = model.getID();
				title = model.getTitle();
				String data = ResumeDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * model is assigned before message 0 is sent, so the handler sees the new result. A null parse
	 * result is shown as a load failure.
	 */
	private void getRecruitmentDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				model = ModelUtils.getModel("code", "Result", GetRecruitmentModel.class,
						ResumeDataManage.getModel(idStr));
				handler.sendEmptyMessage(0);
				Log.i("chenyuan", "%%%%%%%%idstr%%%%%%%=" + idStr);
				Log.i("225114", "=====" + String.valueOf(model) + "**************" + ResumeDataManage.getModel(idStr));
			}
		}).start();
	}

	/**
	 * Every server field is URL-decoded before display, and most lines are rendered through a
	 * format string as HTML.
	 */
	private void setValuesByModel() {
		tv_title.setText(URLDecoder.decode(model.getTitle()));
		// The publish time is split at the space to keep its date part. If that equals today's
		// date in %tF form (year-month-day joined by hyphens), the "today" string is shown.
		// Otherwise the date part is split at the hyphens into year, month and day, and only
		// month-day is shown; for example, a yyyy-MM-dd value shows as MM-dd.
		String[] timeArray = URLDecoder.decode(model.getPulishTime()).split(" ");
		Log.i("225114", "URLDecoder.decode(model.getPulishTime())===" + URLDecoder.decode(model.getPulishTime()));
		Log.i("225114", "timeArray===" + timeArray[0]);
		Date date = new Date();
		String nowtime = String.format("%tF", date);
		if (nowtime.equals(timeArray[0])) {
			showTime = getText(R.string.today).toString();
		} else {
			String[] dateArray = timeArray[0].split("\\-");
			showTime = dateArray[1] + "-" + dateArray[2];
		}
		String time = String.format(context.getString(R.string.recruitment_publish_time), showTime);
		tv_time.setText(Html.fromHtml(time));
		String wage = String.format(context.getString(R.string.recruitment_salary), URLDecoder.decode(model.getSalary()));
		tv_wage.setText(Html.fromHtml(wage));
		String company = String.format(context.getString(R.string.recruitment_company_name),
				URLDecoder.decode(model.getCompanyName()));
		tv_companyname.setText(Html.fromHtml(company));
		String address = String.format(context.getString(R.string.recruitment_company_address),
				URLDecoder.decode(model.getCompanyAddress()));
		tv_address.setText(Html.fromHtml(address));
		String sex = String.format(context.getString(R.string.recruitment_sex), URLDecoder.decode(model.getSex()));
		Log.i("chen", "$$$$$$$$$$$$$$$$$$$$$$$$$" + model.getSex());
		tv_sex.setText(Html.fromHtml(sex));
		// The head count is wrapped between the want and people strings before it goes into the
		// format.
		String need = String.format(context.getString(R.string.recruitment_need), context.getText(R.string.want)
				+ URLDecoder.decode(model.getNeedNum()) + context.getText(R.string.people));
		tv_need.setText(Html.fromHtml(need));
		tv_position.setText(Html.fromHtml(URLDecoder.decode(model.getJobDescriptions())));
		tv_contact.setText(URLDecoder.decode(model.getContact()));
		tv_tel.setText(URLDecoder.decode(model.getTelPhone()));
	}

	/**
	 * Builds the display names and ids once, as two lists aligned by index, so the dialog position
	 * picks the matching resume id. Later calls reuse these lists.
	 */
	private void showSelectResumeDialog() {
		if (resumeList == null) {
			resumeList = new ArrayList<String>();
			resumeIDList = new ArrayList<String>();
			for (int i = 0; i < resumeModels.size(); i++) {
				String resumelist = new String(resumeModels.get(i).getExpectedPositionName());
				resumeList.add(DecodeUtils.decode(resumelist));
				String resumeidStr = new String(resumeModels.get(i).getID());
				resumeIDList.add(resumeidStr);
			}
		}
		DialogUtils.showSelectItemDialog(context, resumeList, new OnDialogItemClickListener() {

			@Override
			public void onDialogItemClick(int posi) {
				resumeIDStr = resumeIDList.get(posi);
				applyPosition();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detial_call:
			// ACTION_DIAL opens the dialer with the decoded number filled in; no call is placed
			// until the user confirms.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ DecodeUtils.decode(model.getTelPhone())));
			startActivity(intent);
			break;
		case R.id.tv_detial_mas:
			Log.i("chen", " 点击事%%%%%$#$#$@#@@件&&&&&&&&&&&&&&&");
			// Applying needs a logged-in user. Otherwise LoginActivity opens and no request is
			// made.
			if (UserInfoUtils.isLogin(context)) {
				// Applying first needs the resume list. A tap with no resumes loaded fetches it,
				// and the dialog is then opened from the handler.
				if (resumeModels == null || resumeModels.size() == 0) {
					getResumeList();
				} else {
					showSelectResumeDialog();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
