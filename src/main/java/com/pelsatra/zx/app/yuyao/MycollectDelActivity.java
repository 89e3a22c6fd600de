/*
 * Shows the user's collected items of every type in a plain ListView backed by
 * MyCollectDelAdapter, loading only the first page. initView reads the user id and starts a
 * background fetch. A message to handler then takes the parsed list back to the main thread, which
 * shows a failure state, a no-data state, or sets the adapter. page_str is never advanced.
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

public class MycollectDelActivity extends MainBaseActivity implements
		View.OnClickListener {

	/**
	 * Replaced in initView before any request is made.
	 */
	private String user_id = "0";

	private String page_str = "1";

	private ListView listview;
	private List<MycollectModel> list;

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.my_collect);
	}

	@Override
	protected void initView() {

		View view = View.inflate(context,
				R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		// Read before getCollectList, because the background thread sends it with the request.
		user_id = UserInfoUtils.getUserParam(this, "user_id");

		getCollectList();

		containerBaseLayout.addView(view);
	}

	private void getCollectList() {

		// The network call runs off the main thread; the parsed rows reach handler through the
		// list field.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// type -1表示全部，1租房，2二手车，3二手货/服务，4特产，5人才，6招聘信息，7新闻，8我要卖车货
				// 请求服务器取得数据

				String result = ResumeDataManage.getCollectList(page_str,
						user_id, "-1");

				// Null when the response cannot be parsed into models, which handler treats as
				// failure.
				list = ModelUtils.getModelList("code",
						"result", MycollectModel.class, result);

				// Sent after list is assigned, so handleMessage reads the finished result.
				handler.sendEmptyMessage(0);
				Log.i("chen", "****************" + String.valueOf(list)
						+ "@@@@@@@@@@@@@@@@@@@@@@@@");
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				// Null means failure, an empty list means no collections, otherwise the rows are
				// shown.
				if (list == null) // 判断数据是否获取失败
				{
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						listview.setAdapter(new MyCollectDelAdapter(context,
								list));
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
	}

}
