/*
 * Lists the logged-in user's collected resumes in a ListView backed by MyCollectDelAdapter.
 * initView inflates the list layout and starts a background request with page_str "1", user_id and
 * "10". The worker thread parses the reply into list and posts message 0. The handler then picks
 * the failed, empty or loaded state on the main thread.
 */
package com.pelsatra.zx.app.yuyao;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.MyCollectDelAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.MycollectModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class JobDelCollectResumeActivity extends MainBaseActivity implements
		View.OnClickListener {

	private ListView listview;
	private List<MycollectModel> list;
	/**
	 * Stays "" until initValues reads the stored user id. The request in initView uses whatever
	 * value it holds then.
	 */
	private String user_id = "";
	private String page_str = "1";
	
	@Override
	protected void initListeners() {

	}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.resume_list);
        user_id=UserInfoUtils.getUserParam(this, "user_id");
	}
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		getCollectList();
		containerBaseLayout.addView(view);
	}
    
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list means the request or parse failed, and an empty list means no
				// collected resumes. Only a non-empty list gets an adapter.
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					listview.setAdapter(new MyCollectDelAdapter(context, list));
				}
				break;
			default:
				break;
			}
		};
	};

	private void getCollectList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getCollectList(page_str,
						user_id, "10");
				// list is written on the worker thread and read by the handler only after message
				// 0 is posted.
				list = ModelUtils.getModelList("code", "result",
						MycollectModel.class, result);
				handler.sendEmptyMessage(0);
				Log.i("chen", "****************" + String.valueOf(list) + "@@@@@@@@@@@@@@@@@@@@@@@@");
			}
		}).start();
	}
	
	
	@Override
	public void onClick(View v) {
		
	}


}
