/*
 * Loads the first page of the user's collected items once, on a background thread, and shows them
 * in a plain list through MyCollectDelAdapter. initView reads user_id, starts getCollectList and
 * adds the view. The worker stores the parsed result in list and posts message 0, and handler
 * picks the failure, empty or success state from it.
 */
package com.pelsatra.zx.app.xining;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.MyCollectDelAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class MycollectDelActivity extends MainBaseActivity implements android.view.View.OnClickListener{

	private ListView listview;
	/**
	 * The signed-in user's ID, read in initView before the list is fetched.
	 */
	private String user_id = "0";
	private String page_str = "1";
	private List<MycollectModel> list;
	/**
	 * Runs on the looper of the thread that creates the activity, so it can set the adapter; a
	 * null list means failure and an empty list means no data.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();

				} else {
					onFirstLoadSuccess();
					listview.setAdapter(new MyCollectDelAdapter(
							MycollectDelActivity.this, list));
				}
				break;

			}

		}
	};

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initValues() {

		LinearLayout.LayoutParams headParames = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(
						R.dimen.height_base_top));
		// 将标题对象放入标题布局中
		topBaseLayout.setLayoutParams(headParames);
		titleBaseTextView.setText(R.string.my_collect);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		// user_id is read before the thread starts because the worker sends it in the request.
		user_id = UserInfoUtils.getUserParam(this, "user_id");
		getCollectList();
		containerBaseLayout.addView(view);
	}

	private void getCollectList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getCollectList(page_str,
						user_id, "-1");
				// page_str never changes here, so this screen only ever requests page 1, with type
				// "-1".
				list = ModelUtils.getModelList("code", "result",
						MycollectModel.class, result);
				handler.sendEmptyMessage(0);
				Log.i("chen", "****************" + String.valueOf(list)
						+ "@@@@@@@@@@@@@@@@@@@@@@@@");
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		

	}

}
