/*
 * Shows the supported-city list passed in through the "citys" extra and returns the tapped city to
 * the caller. getCityList reads the extra on a background thread and posts message 0; the handler
 * dismisses the progress dialog and chooses failed, empty or success, setting the adapter only on
 * success. onItemClick fills the result intent with the city's name, abbreviation, code and the
 * whole list, adds class and engine numbers only when the city's flags are "1", and finishes with
 * RESULT_OK.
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

import com.pelsatra.zx.app.xining.adapter.SupportCityAdapter;
import com.pelsatra.zx.app.xining.model.SupportCityNameModel;
import com.albetia.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class ServeChooseCityActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;

	private SupportCityAdapter adapter;

	private List<SupportCityNameModel> cityList;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		getCityList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.choose_town);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getCityList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unchecked cast: the extra must be a List of SupportCityNameModel; a missing
				// extra yields null, which the handler shows as a failed load.
				cityList = (List<SupportCityNameModel>) getIntent().getSerializableExtra("citys");
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCityList();
	}

	/**
	 * Runs on the main thread, where the adapter and list view may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (cityList == null) {
					onFirstLoadDataFailed();
				} else if (cityList.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					adapter = new SupportCityAdapter(context, cityList);
					listView.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent serves only as result data for setResult, so naming an activity class in it
		// starts nothing.
		Intent intent = new Intent(this, ServeIllegalQueryActivity.class);
		intent.putExtra("cityname", cityList.get(position).getCity_name().toString());
		intent.putExtra("abbr", cityList.get(position).getAbbr()).toString();
		intent.putExtra("citycode", cityList.get(position).getCity_code().toString());
		intent.putExtra("citylist", (Serializable)cityList);
		Log.i("citypick", "classa==="+cityList.get(position).getClassa()+"----engine==="+cityList.get(position).getEngine());
		// Both flags are compared with "1"; e.g. classa "1" and engine "0" send classno but not
		// engineno. A null flag would throw here.
		if(cityList.get(position).getClassa().equals("1")){
			Log.i("citypick", "is runnning++++");
			intent.putExtra("classno", cityList.get(position).getClassno());	
		}
		if(cityList.get(position).getEngine().equals("1")){
			Log.i("citypick", "is runnning----");
			intent.putExtra("engineno", cityList.get(position).getEngineno());
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
