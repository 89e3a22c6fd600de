/*
 * Lets the user pick a courier company from a list fetched from the JUHE service and returns the
 * choice to the caller. getData downloads and parses the list on a worker thread into the shared
 * list field, then posts a message; the handler, running on the activity's thread, shows failure,
 * empty or filled states. A tap puts the chosen company's code and name in the result intent and
 * closes the screen. listView is assigned in initView, so initView has to run before initListeners
 * and before the handler fills the list.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.EmsComListAdapter;
import com.pelsatra.zx.app.xining.model.EmsCodeModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmsCompanyListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private EmsComListAdapter adapter;
	private List<EmsCodeModel> list;
	/**
	 * Built with no Looper argument while the activity is constructed, so it handles messages on
	 * the activity's thread, where views may be touched. What 0 means the request was parsed, and
	 * what 1 means it failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list counts as a failed load and an empty one as no data. Only a
				// non-empty list gets an adapter.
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

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_se_commpany);
		getData();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);

		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = com.pelsatra.zx.app.xining.constant.ConstantParam.JUHE_URL + "exp/com?key=YOUR_JUHE_KEY";
				String data = GetPostUtils.getDataByGet(url);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// resultcode is compared as the string "200", and any other value reports
					// failure. If the key is missing, getString throws a JSONException, which is
					// caught below.
					if (jsonObject.getString("resultcode").equals("200")) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						list = ModelUtils.setModelValues(EmsCodeModel.class,
								jsonArray);
						Log.i("asmith", "list===" + String.valueOf(list));
						handler.sendEmptyMessage(0);
					} else {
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position - 0 leaves the index unchanged, so rows map one to one onto list entries. The
		// extras "code" and "companyname" are the keys EmsQueryActivity.onActivityResult reads.
		String code = list.get(position-0).getNo();
		Intent intent1 = new Intent();
		intent1.putExtra("code", code);
		intent1.putExtra("companyname", list.get(position-0).getCom());
		setResult(RESULT_OK, intent1);
		finish();
	}
}
