/*
 * Lists the cities passed in the "citys" extra and returns the tapped one to the caller. Loading
 * goes through a thread and handler as on the network-backed screens, although the data comes from
 * the intent: null shows failure and empty shows no data. A tap returns the name, abbreviation,
 * code and the whole list, plus classno and engineno only when the city flags them with "1", then
 * finishes with RESULT_OK.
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

import com.pelsatra.zx.app.yuyao.adapter.SupportCityAdapter;
import com.pelsatra.zx.app.yuyao.model.SupportCityNameModel;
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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.choose_town);

		View view = View.inflate(context, R.layout.activity_car_list, null);

		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		containerBaseLayout.addView(view, lp);

	}



	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, before the result is checked.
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

	private void getCityList() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Read from the launching intent; the cast expects the extra to be a serialized
				// list of SupportCityNameModel.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Used only as result data for setResult below; the named class is not started here.
		Intent intent = new Intent(this, ServeIllegalQueryActivity.class);
		intent.putExtra("cityname", cityList.get(position).getCity_name().toString());
		intent.putExtra("abbr", cityList.get(position).getAbbr()).toString();
		intent.putExtra("citycode", cityList.get(position).getCity_code()
				.toString());
		// The full list goes back along with the picked city.
		intent.putExtra("citylist", (Serializable) cityList);
		Log.i("citytrace", "classa===" + cityList.get(position).getClassa() + "----engine===" + cityList.get(position).getEngine());
		// Example: classa "1" adds classno, while "0" leaves that extra out; equals is called on
		// getClassa, so the value must be non-null.
		if (cityList.get(position).getClassa().equals("1")) {
			Log.i("citytrace", "is runnning++++");
			intent.putExtra("classno", cityList.get(position).getClassno());
		}
		// engineno is added only when engine is "1", and getEngine must likewise be non-null.
		if (cityList.get(position).getEngine().equals("1")) {
			Log.i("citytrace", "is runnning----");
			intent.putExtra("engineno", cityList.get(position).getEngineno());
		}
		setResult(RESULT_OK, intent);
		finish();
	}

}
