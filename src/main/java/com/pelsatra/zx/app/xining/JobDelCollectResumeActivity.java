/*
 * Lists the resumes the current user has collected. It fetches the first page of ten on a
 * background thread while the view is being built, then lets a main-thread Handler show a failure
 * state, an empty state or a populated list.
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

public class JobDelCollectResumeActivity extends MainBaseActivity implements View.OnClickListener {

	private ListView listview;
	private List<MycollectModel> list;
	/**
	 * page_str never changes here, so only page "1" is ever requested; user_id starts empty until
	 * initValues fills it.
	 */
	private String user_id = "", page_str = "1";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// null means the fetch or parse failed, while an empty list means the user has
					// no collected resumes.
					if (list == null) {
						onFirstLoadDataFailed();
					} else if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						listview.setAdapter(new MyCollectDelAdapter(context, list));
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
		titleBaseTextView.setText(R.string.resume_list);
		user_id = UserInfoUtils.getUserParam(JobDelCollectResumeActivity.this, "user_id");
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		View view = View.inflate(context, R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		// The fetch starts here, and its result reaches the list only through message 0 on the
		// handler.
		getCollectList();
		containerBaseLayout.addView(view);
	}

	private void getCollectList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests page page_str with a page size of "10", using whatever user_id holds
				// when the thread runs.
				list = ModelUtils.getModelList("code", "result", MycollectModel.class,
						ResumeDataManage.getCollectList(page_str, user_id, "10"));
				handler.sendEmptyMessage(0);
				Log.i("chen", "****************" + String.valueOf(list) + "@@@@@@@@@@@@@@@@@@@@@@@@");
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
	}
}
