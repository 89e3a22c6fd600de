/*
 * Lets the user pick a pin-to-top duration and returns the choice to the caller. initValues reads
 * the type from the launching intent and calls getTimeList, which fetches and parses the list on a
 * worker thread and then posts message 0. On the main thread, the handler shows the failed, empty
 * or filled state. A tap on a row decodes that entry's time, fee and id and hands them back
 * through setResult before the screen finishes.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.TopPubTimelistAdapter;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.TopPubTimeModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 功能:置顶方式
 */
public class TopPublishTimeActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private String typeStr;
	private List<TopPubTimeModel> timelist;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_checktime);
		typeStr = (String) getIntent().getStringExtra("typeStr");
		Log.i("chen", "置顶typeStr===" + typeStr);

		getTimeList();

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Fetches the list again whenever the base class calls onLoad, using the same typeStr.
		getTimeList();
	}

	@Override
	protected void initView() {

		// 顶部布局适应
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// 中间显示内容布局
		View view = View.inflate(context, R.layout.activity_toppub_timelist,
				null);
		listView = (ListView) view.findViewById(R.id.listview_time);
		containerBaseLayout.addView(view);

	}

	/**
	 * 功能：获取时间列表
	 * */
	private void getTimeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = SystemDataManage.getTimelist(typeStr);
				// timelist is assigned before the message is sent, so the handler reads the new
				// list.
				timelist = ModelUtils.getModelList("code", "Result",
						TopPubTimeModel.class, data);
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The handler treats null as a failed load and an empty list as no data; only a
				// non-empty list gets an adapter.
				if (timelist == null) {
					onFirstLoadDataFailed();
				} else if (timelist.size() == 0) {
					onFirstLoadNoData();
				} else {
					// 首次加载成功
					onFirstLoadSuccess();

					listView.setAdapter(new TopPubTimelistAdapter(context,
							timelist));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		Intent intent = new Intent();
		// Each field is decoded before it is returned. The caller reads the time, price and topid
		// extras as this screen's result.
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
