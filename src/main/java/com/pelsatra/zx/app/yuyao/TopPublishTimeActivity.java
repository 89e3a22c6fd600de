/*
 * Loads the top-placement durations for a type from the server, lists them, and returns the chosen
 * one to the caller as an activity result. getTimeList fetches and parses on a background thread
 * into the shared timelist field, then posts what 0 to handler. On the main thread, handler picks
 * the failed, no-data or success state and sets the adapter. onLoad repeats the fetch when the
 * base class asks for a reload.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.TopPubTimelistAdapter;
import com.pelsatra.zx.app.yuyao.data.SystemDataManage;
import com.pelsatra.zx.app.yuyao.model.TopPubTimeModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 置顶时间列表界面
 */
public class TopPublishTimeActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private String typeStr;
	/**
	 * Written by the worker thread before it posts to handler, and read on the main thread only
	 * after that; null means the fetch or the parse failed.
	 */
	private List<TopPubTimeModel> timelist;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_checktime);
		typeStr = getIntent().getStringExtra("typeStr");
		Log.i("chen", "置顶typeStr===" + typeStr);
		getTimeList();
	}

	protected void onLoad() {
		super.onLoad();
		getTimeList();
	}

	@Override
	protected void initView() {
		// 设置基布局头部的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_toppub_timelist,
				null);
		listView = (ListView) view.findViewById(R.id.listview_time);
		containerBaseLayout.addView(view);
	}

	// 请求服务器返回时间
	private void getTimeList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = SystemDataManage.getTimelist(typeStr);
				// Parsed using the "code" and "Result" keys of the JSON reply.
				timelist = ModelUtils.getModelList("code",
						"Result", TopPubTimeModel.class, jsonData);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Null and empty are told apart, so a failed request shows the failure state while
				// a valid but empty reply shows the no-data state.
				if (timelist == null)
					onFirstLoadDataFailed();
				else if (timelist.size() == 0)
					onFirstLoadNoData();
				else {
					onFirstLoadSuccess();
					TopPubTimelistAdapter timelistAdapter = new TopPubTimelistAdapter(
							context, timelist);
					listView.setAdapter(timelistAdapter);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The item's time, fee and id are decoded and returned under the keys time, price and
		// topid. The starting activity receives them with RESULT_OK, and this screen then
		// finishes.
		String time = DecodeUtils.decode(timelist.get(position).getToptime());
		intent.putExtra("time", time);
		String price = DecodeUtils.decode(timelist.get(position).getTopfees());
		intent.putExtra("price", price);
		String topid = DecodeUtils.decode(timelist.get(position).getTopid());
		intent.putExtra("topid", topid);
		setResult(RESULT_OK, intent);
		finish();
	}
}
