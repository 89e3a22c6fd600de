/*
 * Shows one famous-person record whose id comes from the launching intent, and lets the user edit
 * or delete it. getmaninfo fetches and parses the record on a worker thread, stores it in model,
 * and posts message 0. The handler then picks the failed, empty or success state and fills the
 * views. Delete asks for confirmation, runs the request on another thread, stores the response
 * code in code, and posts message 1 for the handler to report. The worker threads and the
 * main-thread handler share model and code, so each value is written before its message is sent.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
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

import com.pelsatra.zx.app.xining.adapter.UsermaninfoGridAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.model.CarImageModel;
import com.pelsatra.zx.app.xining.model.CountryManDetialModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：  用户名人信息展示页面
 *
 */
public class UserManinfoActivity extends MainBaseActivity implements View.OnClickListener {

	private AtMostGridView gridView;
	private TextView fixTextView;
	private TextView deletTextView;

	/**
	 * Replaced in initValues by the intent's "id" extra; a missing or empty extra becomes "",
	 * which is still sent to the server.
	 */
	private String manIDStr = "1";

	/**
	 * Written on a worker thread in getmaninfo and read on the main thread only after message 0
	 * arrives; null means the response could not be turned into a model.
	 */
	private CountryManDetialModel model;
	private List<CarImageModel> list;
	private UsermaninfoGridAdapter adapter;

	private TextView titleTextView;
	private TextView timeTextView;
	private TextView nameTextView;
	private TextView intrudTextView;

	/**
	 * Response code of the last delete request, set by the deleteMan thread just before it sends
	 * message 1.
	 */
	private int code;

	@Override
	protected void initListeners() {
		deletTextView.setOnClickListener(this);
		fixTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));

		manIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(manIDStr))
			manIDStr = "";
		
		// The record is reloaded from initValues, onLoad and onResume alike, and each call starts
		// its own thread.
		getmaninfo();
	}

	@Override
	protected void initView() {

		View view = View.inflate(context, R.layout.activity_user_maninfo, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_user_man_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_user_publishtime);
		gridView = (AtMostGridView) view.findViewById(R.id.gv_user_manimag);
		nameTextView = (TextView) view.findViewById(R.id.tv_user_name);
		intrudTextView = (TextView) view.findViewById(R.id.tv_user_man_intrud);

		deletTextView = (TextView) view.findViewById(R.id.tv_user_delet);
		fixTextView = (TextView) view.findViewById(R.id.tv_user_fix);
		containerBaseLayout.addView(view);

	}

	/**
	 * 复写父类方法
	 */

	@Override
	protected void onLoad() {
		super.onLoad();
		getmaninfo();
	}

	/**页面恢复时重新加载数据*/
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on every resume means changes saved in the edit screen opened from
		// onClick appear when the user comes back.
		getmaninfo();
	}


	/**
	 * 获取名人信息
	 */
	private void getmaninfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CountryDataManage.countryManGetModel(manIDStr);
				Log.i("demo_dev", "获取的名人的信息是======="+result);
				model =
						ModelUtils.getModel("code", "Result", CountryManDetialModel.class,
								result);
				// Views may only be touched on the main thread, so the worker hands the parsed
				// result over through the handler instead of updating the UI itself.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 删除
	 */
	private void deleteMan(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data=CountryDataManage.deleteCountryManInfo(manIDStr);
				code=JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 carries the detail-load outcome and message 1 the delete outcome; each
			// reads the field its thread set.
			switch (msg.what) {
			case 0:
				if (model == null)
					onFirstLoadDataFailed();
				else if (model.isEmpty())
					onFirstLoadNoData();
				else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				// 100 is the only success code: it opens the user's list screen and finishes this
				// one, so Back does not return to a deleted record. Code 101 and any unlisted code
				// both show the fix_fail text.
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					Intent intent=new Intent(UserManinfoActivity.this,UserFamousManlistActivity.class);
					startActivity(intent);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.fix_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.famousman_have);
					break;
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

	/**
	 * 展示名人详情
	 */
	@SuppressWarnings("deprecation")
	private void setValuesByModel() {

		list = new ArrayList<CarImageModel>();
		// The empty list made above is thrown away at once; the adapter gets whatever list the
		// model holds.
		list = model.getImagePath();

		adapter = new UsermaninfoGridAdapter(context, list);
		gridView.setAdapter(adapter);

		// Title, time and introduction arrive URL-encoded and are decoded with the platform's
		// default charset; the decoded title fills both the top bar and the page heading.
		titleBaseTextView.setText(URLDecoder.decode(model.getTitle()));

		// 展示名人详情
		titleTextView.setText(URLDecoder.decode(model.getTitle()));
		
		// The decoded add time is put into the format resource's placeholder, and Html.fromHtml
		// renders any markup that resource contains.
		String time = String.format(context.getString(R.string.user_man_publishtime),URLDecoder.decode(model.getAddTime()));
		timeTextView.setText(Html.fromHtml(time ));
		
		String name = String.format(context.getString(R.string.man_name),URLDecoder.decode(model.getTitle()));
		nameTextView.setText(Html.fromHtml(name ));
		
		intrudTextView.setText(URLDecoder.decode(model.getIntroduction()));
		

	}

	/**
	 * 删除名人信息
	 */
	@SuppressWarnings("deprecation")
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置题目
		builder.setTitle(R.string.hint);
		// 设置信息
		builder.setMessage(R.string.quit_del_news);
		// 设置确定按钮
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent only after the user confirms here.
				deleteMan();
			}
		});
		// 设置取消按钮
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();// 显示出来
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_fix://修改
			Intent fixintent= new Intent(this, UserFixManinfoActivity.class);
			// The edit screen gets the same id this page loaded, so both screens refer to the same
			// record.
			fixintent.putExtra("id", manIDStr);
			startActivity(fixintent);
			break;
		case R.id.tv_user_delet://删除
			showHintDialog();
			break;
		default:
			break;
		}

	}
}
