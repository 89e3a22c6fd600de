/*
 * Shows the details of one specialty item, chosen by the "id" intent extra, and lets the user
 * delete or edit it. getspecailinfo fetches and parses the item on a worker thread, stores it in
 * model, and posts message 0. The handler then runs on the main thread, picks the failed, no-data
 * or success state, and fills the views through setValuesByModel. Deleting goes from the delete
 * button to a confirmation dialog and then to deleteSpecail. That call stores the server's
 * response code in code and posts message 1, which the handler turns into a toast and, on success,
 * a return to the list. A fresh fetch starts from initValues, onResume and onLoad, so coming back
 * from the edit screen reloads the item.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.UserSpecailinfoGridAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.CarImageModel;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialDetialModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 特产详情
 */
public class UserSpecailinfoActivity extends MainBaseActivity implements View.OnClickListener {
	/** 显示标题 */
	private TextView titleTextView;
	/** 显示发布时间 */
	private TextView timeTextView;
	/** 显示特产定名 */
	private TextView nameTextView;
	/** 显示经纬度 */
	private TextView locationTextView;
	/** 显示联系人名称 */
	private TextView linkmanTextView;
	/** 显示联系电话 */
	private TextView phoneTextView;
	/** 显示介绍 */
	private TextView intrudTextView;
	/** 删除 */
	private TextView deletTextView;
	/** 修改 */
	private TextView fixTextView;
	private UserSpecailinfoGridAdapter adapter;
	/** 显示图片 */
	private AtMostGridView gridView;
	/**
	 * Set to "" when no id extra arrives, so requests are built with an empty id rather than null.
	 */
	private String SpecialtyIDStr = "";
	/**
	 * Written by the worker thread before it sends message 0 and read by the handler afterwards.
	 * Null means parsing failed; isEmpty() separates an empty result from a loaded item.
	 */
	private CountrySpecialDetialModel model;
	private List<CarImageModel> list;
	/**
	 * Set by the delete worker just before it sends message 1, so the handler reads the code of
	 * the latest delete.
	 */
	private int code;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, normally
	 * the main thread, so views can be touched here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result of getspecailinfo, in three outcomes: null model means failure, an empty
			// model means no data, otherwise the views are filled.
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData();
					} else {
						// 初始化成功
						onFirstLoadSuccess();
						// 初始化数据
						setValuesByModel();
					}
				}
				break;
			// Result of deleteSpecail; the toast depends on the code parsed from the response.
			case 1:
				switch (code) {
				case -1:
					// 网络错误

					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// 删除成功
					TipUtils.showToast(context, R.string.delete_success);
					// On success the list screen is opened and this one finished, so the deleted
					// item's details are no longer on the back stack.
					Intent intent = new Intent(UserSpecailinfoActivity.this, UserSpecaliListActivity.class);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;

				// Any code not listed above, like 101, shows the fix_fail toast.
				default:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		deletTextView.setOnClickListener(this);
		fixTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string, and both
		// become "".
		SpecialtyIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(SpecialtyIDStr)) {
			SpecialtyIDStr = "";
		}
		getspecailinfo();
	}

	@Override
	protected void initView() {
		// Inflated without a parent and then added to the base class's container, which supplies
		// the top bar and the load-state views.
		View view = View.inflate(context, R.layout.activity_user_specailinfo,
				null);
		titleTextView = (TextView) view.findViewById(R.id.tv_user_man_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_user_publishtime);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_user_manimag);
		nameTextView = (TextView) view.findViewById(R.id.tv_specail_name);
		locationTextView = (TextView) view.findViewById(R.id.tv_user_location);
		linkmanTextView = (TextView) view.findViewById(R.id.tv_user_linkman);
		phoneTextView = (TextView) view.findViewById(R.id.tv_user_phone);
		intrudTextView = (TextView) view.findViewById(R.id.tv_user_man_intrud);
		deletTextView = (TextView) view.findViewById(R.id.tv_user_delet);
		fixTextView = (TextView) view.findViewById(R.id.tv_user_fix);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		// 重新加载数据
		super.onLoad();
		getspecailinfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so edits made in
		// UserFixSpecailinfoActivity show without a restart.
		getspecailinfo();
	}

	private void getspecailinfo() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = CountryDataManage
						.countrySpecialtyGetModel(SpecialtyIDStr);
				Log.i("app_debug", "获取到的特产的详情是===" + result);
				// A null return is what the handler treats as a failed load.
				model = ModelUtils.getModel("code", "Result", CountrySpecialDetialModel.class, result);
				// The views are not touched on this thread; the handler does that work on the main
				// thread.
				handler.sendEmptyMessage(0);
				Log.i("app_model", "model====" + model);

			}
		}).start();

	}

	private void deleteSpecail() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String data = CountryDataManage
						.deleteSpecialyInfo(SpecialtyIDStr);
				// Stored in a field rather than the message, so the handler reads it from code
				// when message 1 arrives.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);

			}
		}).start();

	}

	/**
	 * Only reached from the success branch of message 0, so model is non-null and non-empty here.
	 * Each server value is URL-decoded before display. Formatted strings go through Html.fromHtml
	 * so the string resources can carry markup.
	 */
	private void setValuesByModel() {

		// 适配器
		list = new ArrayList<CarImageModel>();
		// The adapter is built on the model's own image list.
		list = model.getImagePath();
		adapter = new UserSpecailinfoGridAdapter(context, list);
		gridView.setAdapter(adapter);

		// 设置标题
		titleBaseTextView.setText(URLDecoder.decode(model.getTitle()));
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		// 设置时间
		String time = String.format(context.getString(R.string.user_man_publishtime), URLDecoder.decode(model.getAddTime()));
		timeTextView.setText(Html.fromHtml(time));
		// 特产定名
		String name = String.format(context.getString(R.string.specail_name), URLDecoder.decode(model.getTitle()));
		nameTextView.setText(Html.fromHtml(name));
		// 经纬度
		String location = String.format(context.getString(R.string.location_num), URLDecoder.decode(model.getLa()), URLDecoder.decode(model.getLo()));
		locationTextView.setText(Html.fromHtml(location));
		// 联系人
		String linkman = String.format(context.getString(R.string.specail_linkman), URLDecoder.decode(model.getContact()));
		linkmanTextView.setText(Html.fromHtml(linkman));
		// 联系电话
		String phone = String.format(context.getString(R.string.sepcail_phonenumber), URLDecoder.decode(model.getContactPhone()));
		phoneTextView.setText(Html.fromHtml(phone));
		// 特产介绍
		intrudTextView.setText(URLDecoder.decode(model.getIntroduction()));

	}

	/**
	 * Nothing is sent to the server until the user confirms. The positive button starts
	 * deleteSpecail and the negative one only closes the dialog.
	 */
	private void showHintDialog() {
		// 删除提示框
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteSpecail();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); // 关闭dialog
					}
				});
		builder.create().show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 删除
		case R.id.tv_user_delet:
			showHintDialog();
			break;
		// 修改
		case R.id.tv_user_fix:
			// The edit screen receives the same id this screen loaded, so it edits the same item.
			Intent intent = new Intent(this, UserFixSpecailinfoActivity.class);
			intent.putExtra("id", SpecialtyIDStr);
			startActivity(intent);

			break;
		default:
			break;
		}

	}
}
