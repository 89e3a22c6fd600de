/*
 * Shows the tracking steps for a query URL passed in the intent and can save that shipment.
 * initValues reads name and number, stamps the current time, shows or hides the logo, then calls
 * getdata. getdata does the GET on a worker thread, reads error_code, result.status and
 * result.list into the shared status and list fields, and posts message 0. The handler then
 * displays them on the activity's thread. The save button stores name, number, time, the last
 * step's remark and the query through EmsManager, and onLoad repeats the fetch.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.EmsQueryResultListAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.manager.EmsManager;
import com.pelsatra.zx.app.xining.model.EmsQueryResultListModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.CircleImageView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmsQueryResultAcitivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView nameTextView;
	private TextView numTextView;
	private CircleImageView logCircleImageView;
	private ListView listView;
	private List<EmsQueryResultListModel> list;
	private LinearLayout saveLayout;
	private EmsQueryResultListAdapter adapter;
	private LinearLayout stateLayout;
	private String status;
	/**
	 * time is captured once in initValues, so a saved record carries the moment the screen opened,
	 * not the moment of saving. query is filled in by the worker thread.
	 */
	private String name, num,time,mark,query;
	private EmsManager manager;
	private ImageUtils imageUtils;
	/**
	 * Every failure path in getdata sets an empty list, so errors reach the user as the no-data
	 * state rather than a failed load.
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
					adapter = new EmsQueryResultListAdapter(context,list);
					listView.setAdapter(adapter);
					// status is assigned before list in the same thread, so it is set whenever
					// this branch runs. Only "1" recolours the state bar, and other values leave
					// it as it was.
					if(status.equals("1"))
					stateLayout.setBackgroundColor(context.getResources()
							.getColor(R.color.no_illegal));

				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		saveLayout.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initValues() {
		imageUtils = ImageUtils.getInstance();
		titleBaseTextView.setText(R.string.query_result);
		name = getIntent().getStringExtra("name");
		num = getIntent().getStringExtra("num");
		Log.i("jdoe", "快递公司===" + name + "====num===" + num);
		// The pattern gives local date and time down to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date   curDate    =   new   Date(System.currentTimeMillis());//获取当前时间     
	    time    =   formatter.format(curDate); 
	    
		nameTextView.setText(name);
		numTextView.setText(num);
		
		// A missing or empty "log" hides the logo. Otherwise ConstantParam.IP plus the value is
		// URL-decoded and loaded. The query and saved-list screens never pass "log", so the logo
		// stays hidden in those flows.
		if (TextUtils.isEmpty(getIntent().getStringExtra("log"))
				|| getIntent().getStringExtra("log") == null) {
			logCircleImageView.setVisibility(View.GONE);
		} else {
			imageUtils.loadImage(
					logCircleImageView,
					URLDecoder.decode(ConstantParam.IP
							+ getIntent().getStringExtra("log")), null);
		}
		// The manager has to exist before any save click. It is set here, ahead of the fetch.
		manager = new EmsManager(context);
		getdata();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_emsresult, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_company_name);
		numTextView = (TextView) view.findViewById(R.id.tv_company_tele);
		logCircleImageView = (CircleImageView) view
				.findViewById(R.id.iv_company_log);
		listView = (ListView) view.findViewById(R.id.lv_ems_result);
		saveLayout = (LinearLayout) view.findViewById(R.id.ll_ems_save);
		stateLayout = (LinearLayout) view.findViewById(R.id.ll_state);

		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getdata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Re-read on each fetch, so onLoad retries the same URL.
				query = getIntent().getStringExtra("query");
				Log.i("jdoe", "查询的url是====" + query);
				String data = GetPostUtils.getDataByGet(query);
				Log.i("jdoe", "快递查询的结果是====" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// optString gives "" for a missing key, so a reply without error_code takes
					// the else branch instead of throwing. A numeric 0 still reads as "0".
					if (jsonObject.optString("error_code").equals("0")) {
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("result");
						// A missing status or list makes getString or getJSONArray throw, and the
						// catch blocks then show no data.
						status = jsonObject2.getString("status");
						Log.i("jdoe", "status===" + status);
						JSONArray jsonArray = jsonObject2.getJSONArray("list");
						list = ModelUtils.setModelValues(
								EmsQueryResultListModel.class, jsonArray);
						Log.i("jdoe", "list===" + String.valueOf(list));
						handler.sendEmptyMessage(0);
					} else {
						list = new ArrayList<EmsQueryResultListModel>();
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					list = new ArrayList<EmsQueryResultListModel>();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		// The base class's reload hook refetches with the same intent URL and replaces list.
		super.onLoad();
		getdata();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ems_save:
			// The remark of the last step is saved. This needs list to hold at least one element,
			// so nothing is saved while list is null or empty.
			if (list == null || list.isEmpty())
				break;
			mark=list.get(list.size()-1).getRemark();
			// The query URL is stored as well, so EmsMyEmsActivity can later pass it back here as
			// "query" and repeat the lookup.
			manager.addEms(name, num, time,mark,query);
			TipUtils.showToast(context, R.string.save_su);
		}
	}

}
