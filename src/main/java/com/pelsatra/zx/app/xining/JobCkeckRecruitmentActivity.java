/*
 * Shows one recruitment post, loaded by the id passed in the Intent. An approved post gets a
 * three-button bar to promote it to the top, edit it or delete it. Each network call runs on a new
 * thread and reports to a main-thread Handler through message codes: 0 for loaded, 1 for deleted
 * and 2 for the promotion result. The fields model, code and order_num are written by those
 * threads before the message is sent and are read in the handler. The data reloads on every
 * onResume, so edits made on the update screen appear when the user returns.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.GetRecruitmentModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCkeckRecruitmentActivity extends MainBaseActivity implements View.OnClickListener {

	private TextView titleTextView, positionTextView, wageTextView, sexTextView;
	private TextView needTextView, postTextView, companyTextView;
	private TextView addressTextView, contactTextView, telTextView;
	/**
	 * idStr's default is replaced by the "id" extra in initValues; order_num is filled by the
	 * promotion request before its message is sent.
	 */
	private String idStr = "9", order_num;
	private boolean ispayed;
	private String typestr = "6";

	// wage:薪水，need：需求人数//post：职位

	private String Sex;
	/**
	 * Response code of the delete request, written on the worker thread and read when message 1
	 * arrives.
	 */
	private int code;

	/**
	 * Every message dismisses the progress dialog first, whichever request produced it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
				case 0:
					// A null model means the load failed, and an empty one means no record; the
					// detail fields are filled only in the remaining case.
					if (model == null) {
						onFirstLoadDataFailed();
					} else if (model.isEmpty()) {
						onFirstLoadNoData(R.string.no_data, 0);
					} else {
						onFirstLoadSuccess();
						getJobRecruitmentDetail();
					}
					break;
				case 1:
					// Only 100 counts as success and closes the screen; 101 and any other code
					// show the failure toast.
					switch (code) {
						case 100:
							TipUtils.showToast(context, R.string.delete_success);

							finish();
							break;
						case 101:
							TipUtils.showToast(context, R.string.delete_fail);
							break;
						default:
							TipUtils.showToast(context, R.string.delete_fail);
							break;
					}
					break;
				case 2:
					// arg1 carries the promotion response code; on 100 the next screen gets
					// typestr, the decoded title and position, and the order_num parsed by toTop.
					int top_code = msg.arg1;
					switch (top_code) {
						case 100:// 置顶成功，
							Intent intent = new Intent(context, TopPublishActivity.class);
							intent.putExtra("typestr", typestr);
							intent.putExtra("title", DecodeUtils.decode(model.getTitle()));
							intent.putExtra("type", DecodeUtils.decode(model.getPositionName()));
							intent.putExtra("order_num", order_num);
							startActivity(intent);
							break;
						case 101:
							TipUtils.showToast(context, R.string.to_top_fail);//置顶失败
							break;
						case 103:
							TipUtils.showToast(context, R.string.unknown_error);//未知错误
							break;
						case 104:
							TipUtils.showToast(context, R.string.goods_have);//该商品已经是置顶状态，不能再置顶
							break;
						case -1:
							TipUtils.showToast(context, R.string.net_error);//网络错误
							break;
						default:
							TipUtils.showToast(context, R.string.to_top_fail);
							break;
					}
					break;
			}

		}
	};
	private GetRecruitmentModel model;

	@Override
	protected void initValues() {
		// The top bar is stretched to the full screen width, with its height taken from a
		// dimension resource.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		titleBaseTextView.setText(R.string.addJobRecruitment);
		idStr = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_check_recruiment, null);

		titleTextView = (TextView) view.findViewById(R.id.et_recruitment_title);
		positionTextView = (TextView) view.findViewById(R.id.et_recruitment_position);
		wageTextView = (TextView) view.findViewById(R.id.et_recruitment_galary);
		sexTextView = (TextView) view.findViewById(R.id.et_recruitment_sex);
		needTextView = (TextView) view.findViewById(R.id.et_recruitment_need);
		postTextView = (TextView) view.findViewById(R.id.et_recruitment_post);
		companyTextView = (TextView) view.findViewById(R.id.et_recruitment_company);
		addressTextView = (TextView) view.findViewById(R.id.et_recruitment_address);
		contactTextView = (TextView) view.findViewById(R.id.et_recruitment_contact);
		telTextView = (TextView) view.findViewById(R.id.et_recruitment_tel);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the first load and every return to this screen both fetch fresh
		// data.
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getModel(idStr);
				Log.i("chen", "产看招聘结果===" + result);
				// model is assigned before the message is sent, so the handler always sees the
				// result of this fetch.
				model = ModelUtils.getModel("code", "Result", GetRecruitmentModel.class, result);
				handler.sendEmptyMessage(0);
				if (model != null) {
					Log.i("225114", "=====" + model.getPulishTime() + "------" + model.getTitle() + "........" + model.getCompanyName() + "+++++++++"
							+ model.getNeedNum());
				}
			}
		}).start();
	}

	/** 招聘置顶 */
	private void toTop() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the same "6" that typestr holds, together with the loaded post's ID, so
				// this runs only after model is set.
				String result = SystemDataManage.getTopOrderNum(model.getID(), "6");
				Log.i("chen", "招聘推广result===" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code;
				// Each branch sends the one prepared message exactly once; order_num changes only
				// when the body parses as JSON with a "result" string, and otherwise keeps its
				// earlier value.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
						order_num = jsonObject.getString("result");
						Log.i("chen", "招聘推广order_num===" + order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				} else {
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	private void delRecuritment() {
		// The dialog is closed by the handler when message 1 arrives.
		TipUtils.showProgressDialog(context, R.string.deling_recuritment);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = ResumeDataManage.delRecruitment(idStr);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void getJobRecruitmentDetail() {
		// Clearing first stops the button bar from being added again on every reload from
		// onResume.
		bottomBaseLayout.removeAllViews();
		// Most fields are URL-decoded, but sex, like the promotion extras, goes through
		// DecodeUtils instead.
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		positionTextView.setText(URLDecoder.decode(model.getPositionName()));
		wageTextView.setText(URLDecoder.decode(model.getSalary()));
		sexTextView.setText(DecodeUtils.decode(model.getSex()));
		needTextView.setText(URLDecoder.decode(model.getNeedNum()));
		postTextView.setText(URLDecoder.decode(model.getJobDescriptions()));
		companyTextView.setText(URLDecoder.decode(model.getCompanyName()));
		addressTextView.setText(URLDecoder.decode(model.getCompanyAddress()));
		contactTextView.setText(URLDecoder.decode(model.getContact()));
		telTextView.setText(URLDecoder.decode(model.getTelPhone()));

		// Only state "1" gets the buttons; for any other state the bottom bar stays empty after
		// the clear above.
		if (model.getState().equals("1"))//审核通过显示按钮
		{
			addBottomToContainer(3);
			tab1MainBaseTextView.setText(R.string.to_top);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_resume_to_top), null,
					null);
			tab2MainBaseTextView.setText(R.string.amendment);
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_resume_edit), null,
					null);
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_resume_del), null,
					null);
			tab3MainBaseTextView.setText(R.string.del);
			tab1MainBaseTextView.setOnClickListener(this);
			tab2MainBaseTextView.setOnClickListener(this);
			tab3MainBaseTextView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_main_base_tab1:// 去置顶
				// A post whose istop is "1" gets a toast instead of another promotion request.
				if (model != null && model.getIstop().equals("1")) {
					TipUtils.showToast(context, R.string.top_can_use);//置顶显示
				} else if (model != null) {
					toTop();
				}
				break;
			case R.id.tv_main_base_tab2:/* 修改 */
				if (model != null) {
					Intent intent2 = new Intent(this, JobUpdateJobRecruitmentActivity.class);
					// The edit screen gets the same id, and onResume reloads the post when the
					// user comes back.
					intent2.putExtra("id", idStr);
					startActivity(intent2);
				}
				break;
			case R.id.tv_main_base_tab3:/* 删除招聘 */
				if (model != null) {
					delRecuritment();
				}
				break;
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				// ispayed is read from the Intent that started this activity, not from the
				// returned data, and defaults to true when the extra is absent.
				ispayed = getIntent().getBooleanExtra("ispayed", true);
				if (ispayed) {
					String title = titleTextView.getText().toString();
					Intent intent = new Intent(this, TopPublishOrderSuccessActivity.class);
					intent.putExtra("title", title);
					startActivity(intent);
				}

				break;
			default:
				break;
		}
	}
}
