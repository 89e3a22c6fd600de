/*
 * Lets the user pick a courier company from a list fetched over HTTP, and returns that company's
 * code and name to the screen that started it. getData downloads and parses the list on a worker
 * thread and writes the shared list field. It then posts message 0 for a parsed result or 1 for a
 * failure. The handler turns that into the failed, no-data or loaded view state and builds the
 * adapter. A row tap sends the chosen entry back with RESULT_OK and finishes.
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

import com.pelsatra.zx.app.yuyao.adapter.EmsComListAdapter;
import com.pelsatra.zx.app.yuyao.model.EmsCodeModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递公司选择的页面
 */
public class EmsCompanyListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views; the worker thread only assigns list before posting. Message 0 splits three ways: null
	 * list shows failure, size 0 shows no data, anything else fills the ListView.
	 */
	private Handler handler = new Handler() {
		@Override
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
					adapter = new EmsComListAdapter(context,list);
					listView.setAdapter(adapter);
				}
				break;
			case 1:
				onFirstLoadDataFailed();
				break;
			default:
				break;
			}
		}
	};
	private ListView listView;// 快递公司列表
	private EmsComListAdapter adapter;// 公司代号列表
	private List<EmsCodeModel> list;

	@Override
	protected void initListeners() {

		// listView is assigned in initView, so this must run after it.
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_se_commpany);
		
		// Only starts the load; the outcome reaches the UI later through handler.
		getData();
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	/**
	 * 查询快递公司代码
	 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				String url = "http://v.juhe.cn/exp/com?key=YOUR_API_KEY";
				// A blocking network call, which is why it runs on this worker thread rather than
				// the main thread.
				String data =GetPostUtils.getDataByGet(url);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Only a resultcode of "200" counts as success; getString throws JSONException
					// when the key is absent, which also ends in message 1.
					if (jsonObject.getString("resultcode").equals("200")) {
						JSONArray array = jsonObject.getJSONArray("result");
						// list is set before message 0 is posted, so the handler reads the new
						// value.
						list = ModelUtils.setModelValues(EmsCodeModel.class,array);
						Log.i("ems_log", "list===" + String.valueOf(list));
						handler.sendEmptyMessage(0);
					} else {
						// This branch posts message 1 like the catch blocks do.
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly because the adapter was built from this same list in the
		// same order.
		String code = list.get(position).getNo();
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("companyname", list.get(position).getCom());
		// EmsQueryActivity reads the "code" and "companyname" extras from this result.
		setResult(RESULT_OK, intent);
		finish();

	}

}
