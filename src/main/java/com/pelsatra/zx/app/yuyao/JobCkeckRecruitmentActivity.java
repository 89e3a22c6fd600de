/*
 * Shows one recruitment posting, fetched by the id passed in the intent, with actions to promote
 * it to the top, edit it or delete it. Each server call runs on a new thread and posts a code to
 * the main-thread handler: 0 means the load finished, 1 means the delete finished, and 2 means the
 * top-order request finished (its response code is in arg1). The worker threads write the shared
 * fields model, code and order_num, and the handler reads them after the message arrives. onResume
 * reloads the posting every time, so returning from the edit screen shows fresh data.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.GetRecruitmentModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>标题：查看招聘界面</p>
 */
public class JobCkeckRecruitmentActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Replaced in initValues by the intent's "id" extra. That extra is null when the caller did
	 * not supply it.
	 */
	private String idStr = "9";
	private TextView titleTextView;// 标题
	private TextView positionTextView;// 职务
	private TextView wageTextView;// 工资
	private TextView sexTextView;// 性别
	private TextView needTextView;// 需求人数
	private TextView postTextView;// 岗位说明及要求
	private TextView companyTextView;// 公司名称
	private TextView addressTextView;// 公司地址
	private TextView contactTextView;// 联系人
	private TextView telTextView;// 联系电话
	private GetRecruitmentModel model;
	/**
	 * Response code of the delete request. The delete thread writes it, and the handler reads it
	 * under message 1.
	 */
	private int code;
	private boolean ispayed;// 支付后招聘结果
	/**
	 * Category sent to TopPublishActivity as "typestr". toTop passes the same "6" literally to the
	 * order request.
	 */
	private String typestr = "6";// 招聘的分类type
	private String Sex;// 男女
	/**
	 * Set from the "result" field of the top-order response. TopPublishActivity receives it when
	 * the response code is 100.
	 */
	private String order_num; // 推广生成订单号

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.addJobRecruitment);
		idStr = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		View view = View
				.inflate(context, R.layout.activity_check_recruiment,
						null);
		titleTextView = (TextView) view.findViewById(R.id.et_recruitment_title);
		positionTextView = (TextView) view
				.findViewById(R.id.et_recruitment_position);
		wageTextView = (TextView) view.findViewById(R.id.et_recruitment_galary);
		sexTextView = (TextView) view.findViewById(R.id.et_recruitment_sex);
		needTextView = (TextView) view.findViewById(R.id.et_recruitment_need);
		postTextView = (TextView) view.findViewById(R.id.et_recruitment_post);
		companyTextView = (TextView) view
				.findViewById(R.id.et_recruitment_company);
		addressTextView = (TextView) view
				.findViewById(R.id.et_recruitment_address);
		contactTextView = (TextView) view
				.findViewById(R.id.et_recruitment_contact);
		telTextView = (TextView) view.findViewById(R.id.et_recruitment_tel);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the posting on every resume, including the first, so edits made elsewhere appear
		// on return.
		getData();
	}

	// 得到招聘信息
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getModel(idStr);
				Log.i("chen", "产看招聘结果===" + result);
				model = ModelUtils.getModel("code", "Result",
						GetRecruitmentModel.class, result);
				// The message is sent only after model is assigned, so the handler sees this
				// load's result.
				handler.sendEmptyMessage(0);
				if (model != null) {
					Log.i("225114", "=====" + model.getPulishTime() + "------"
							+ model.getTitle() + "........"
							+ model.getCompanyName() + "+++++++++"
							+ model.getNeedNum());
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismisses the progress dialog for every message, including the one delRecuritment
			// shows.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the request or parse failed, and an empty model means the
				// server returned no posting. Only a filled model is drawn and gets the action
				// bar.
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
				// Code 100 confirms the delete and closes the screen. 101 and any other code,
				// including a failed request, only show the failure toast.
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
			// 发布推广
			case 2:
				// arg1 carries the code parsed in toTop. Only 100 continues to TopPublishActivity,
				// with the decoded title, the position name and the order number. The other codes
				// map to toasts.
				int top_code = msg.arg1;
				switch (top_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					Intent intent = new Intent(context,TopPublishActivity.class);
					intent.putExtra("typestr", typestr);
					intent.putExtra("title",DecodeUtils.decode(model.getTitle()));
					intent.putExtra("type", DecodeUtils.decode(model.getPositionName()));// 类型
					intent.putExtra("order_num", order_num);
					startActivity(intent);
					break;
				case 101:
					// 失败
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
				break;
			default:
				break;
			}

		};
	};

	/* 推广支付后操作 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Handles request code 0. The "ispayed" flag is read from this activity's own launch
			// intent and is true when absent. When it is set, the success screen opens with the
			// title text currently shown.
			ispayed = getIntent().getBooleanExtra("ispayed", true);
			if (ispayed) {
				// 已支付
				String title = titleTextView.getText().toString();
				Intent intent = new Intent(this,TopPublishOrderSuccessActivity.class);
				intent.putExtra("title", title);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/** 发布推广 */
	private void toTop() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SystemDataManage.getTopOrderNum(
						model.getID(), "6");
				Log.i("chen", "招聘推广result===" + result);
				// The code is parsed before the body, so the message carries it even when the body
				// is empty or is not valid JSON.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code;
				// Each branch sends the message exactly once. order_num changes only when the
				// "result" field is read successfully.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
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

	// 删除招聘信息
	private void delRecuritment() {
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

	/** 显示招聘信息 */
	private void getJobRecruitmentDetail() {
		// 中间空白页面移除掉展示取到数据的页面
		bottomBaseLayout.removeAllViews();
		// Text fields arrive URL-encoded and are decoded before display. Sex goes through
		// DecodeUtils instead of URLDecoder.
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		positionTextView.setText(URLDecoder.decode(model.getPositionName()));// 职务
		wageTextView.setText(URLDecoder.decode(model.getSalary())); // 工资
		sexTextView.setText(DecodeUtils.decode(model.getSex())); // 性别
		needTextView.setText(URLDecoder.decode(model.getNeedNum()));// 招聘人数
		postTextView.setText(URLDecoder.decode(model.getJobDescriptions()));// 岗位描述
		companyTextView.setText(URLDecoder.decode(model.getCompanyName()));// 公司名称
		addressTextView.setText(URLDecoder.decode(model.getCompanyAddress()));
		contactTextView.setText(URLDecoder.decode(model.getContact()));// 联系人
		telTextView.setText(URLDecoder.decode(model.getTelPhone()));// 联系电话
		// 是否审核
		if (model.getState().equals("1")) {
			addBottomToContainer(3);
			tab1MainBaseTextView.setText(R.string.to_top);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources()
							.getDrawable(R.drawable.selector_resume_to_top),
					null, null);
			tab2MainBaseTextView.setText(R.string.amendment);
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources()
							.getDrawable(R.drawable.selector_resume_edit), null,
					null);

			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.selector_resume_del),
					null, null);

			tab3MainBaseTextView.setText(R.string.del);
			tab1MainBaseTextView.setOnClickListener(this);
			tab2MainBaseTextView.setOnClickListener(this);
			tab3MainBaseTextView.setOnClickListener(this);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_base_tab1:
			// 置顶
			if (model == null) {
				break;
			} else if (model.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);
			} else {
				toTop();
			}
			break;
		case R.id.tv_main_base_tab2:
			// 修改
			if (model != null) {
				// Passes the same id to the editor. onResume then reloads the posting when this
				// screen returns.
				Intent intent = new Intent(this,
						JobUpdateJobRecruitmentActivity.class);
				intent.putExtra("id", idStr);
				startActivity(intent);
			}
			break;
		case R.id.tv_main_base_tab3:
			// 删除
			if (model != null) {
				// The delete runs only once a posting has loaded. The handler closes the screen if
				// the server answers 100.
				delRecuritment();
			}
			break;

		default:
			break;
		}
	}
}
