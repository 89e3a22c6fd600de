/*
 * Lets the user pick a region for the violation query and returns it to the starting screen as the
 * extras cityname, abbr, citycode, plus engineno or classno when the region needs them. Provinces
 * are loaded on a worker thread through CommonDataManage and JsonParse and shown by a Handler.
 * Tapping Beijing or Shanghai answers at once from that province's first city; any other province
 * opens the city chooser, and onActivityResult copies its reply into a new result. Each direct
 * answer or relayed reply ends with RESULT_OK and finish.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.SupportProvinceAdapter;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.model.SupportCityNameModel;
import com.pelsatra.zx.app.yuyao.model.SupportProvinceModel;
import com.albetia.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ServeSupportCityActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private List<SupportCityNameModel> cityList;
	/**
	 * Province list written by the loading thread and read by the handler and onItemClick.
	 */
	private List<SupportProvinceModel> list;
	private SupportProvinceAdapter adapter;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Three outcomes: a null list is a failed load, an empty one is no data, and
				// otherwise the adapter is built.
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					adapter = new SupportProvinceAdapter(context, list);
					listView.setAdapter(adapter);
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
	}

	@Override
	protected void initValues() {
		getCityList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.choose_porvince);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		containerBaseLayout.addView(view, lp);

	}

	/**
	 * Runs on initValues and on each onLoad; every run replaces list before posting message 0.
	 */
	private void getCityList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = CommonDataManage.getSupportCity();
				list = JsonParse.getCity(data);
				Log.i("anan", "data===" + String.valueOf(list) + "data===" + data);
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
	 * Relays the city chooser's RESULT_OK reply; null or empty extras become "", so the query
	 * screen always gets all five keys, and an empty engineno or classno there hides the matching
	 * row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			String cityname, abbr, citycode, gear, classna;
			// TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one are
			// handled the same.
			if (TextUtils.isEmpty(data.getStringExtra("cityname"))) {
				cityname = "";
			} else {
				cityname = data.getStringExtra("cityname");
			}

			if (TextUtils.isEmpty(data.getStringExtra("abbr"))) {
				abbr = "";
			} else {
				abbr = data.getStringExtra("abbr");
			}
			if (TextUtils.isEmpty(data.getStringExtra("citycode"))) {
				citycode = "";
			} else {
				citycode = data.getStringExtra("citycode");
			}

			if (TextUtils.isEmpty(data.getStringExtra("engineno"))) {
				gear = "";
			} else {
				gear = data.getStringExtra("engineno");
			}
			if (TextUtils.isEmpty(data.getStringExtra("classno"))) {
				classna = "";
			} else {
				classna = data.getStringExtra("classno");
			}
			cityList = (List<SupportCityNameModel>) getIntent()
					.getSerializableExtra("citylist");
			Intent intent = new Intent(ServeSupportCityActivity.this,
					ServeIllegalQueryActivity.class);
			intent.putExtra("cityname", cityname);
			intent.putExtra("abbr", abbr);
			intent.putExtra("citycode", citycode);
			intent.putExtra("engineno", gear);
			intent.putExtra("classno", classna);
			intent.putExtra("citylist", (Serializable) cityList);
			// The result is set before finish so that it reaches the query screen's
			// onActivityResult.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Provinces are compared by name with the beijing and shanghai string resources.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		String beijing = context.getResources().getString(R.string.beijing);
		String shanghai = context.getResources().getString(R.string.shanghai);
		// 北京、上海直接返回，其余省份进入城市选择
		if (!(list.get(position).getProvince().equals(beijing)) && !(list.get(position).getProvince().equals(shanghai))) {
			List<SupportCityNameModel> citylist = new ArrayList<SupportCityNameModel>();
			citylist = list.get(position).getCitys();
			Log.i("anan", "citys===" + String.valueOf(citylist));
			Intent intent = new Intent(ServeSupportCityActivity.this,
					ServeChooseCityActivity.class);
			intent.putExtra("citys", (Serializable) citylist);
			// Request code 2; the chooser's reply is handled in onActivityResult above.
			startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(ServeSupportCityActivity.this,
					ServeIllegalQueryActivity.class);
			// These two use their first city entry for abbr and citycode, so that province must
			// have at least one; URLDecoder.decode without a charset uses the platform default
			// encoding.
			intent.putExtra("cityname", URLDecoder
					.decode(list.get(position).getProvince().toString()));
			intent.putExtra("abbr", URLDecoder.decode(list.get(position)
					.getCitys().get(0).getAbbr().toString()));
			intent.putExtra("citycode", URLDecoder.decode(list.get(position)
					.getCitys().get(0).getCity_code().toString()));
			// engineno and classno are added only when the entry's engine or classa flag equals
			// "1"; when they are absent, the query screen hides those rows and checkEdit skips
			// them.
			if (list.get(position).getCitys().get(0).getEngine().equals("1")) {
				intent.putExtra("engineno", list.get(position).getCitys()
						.get(0).getEngineno());
			}
			if (list.get(position).getCitys().get(0).getClassa().equals("1")) {
				intent.putExtra("classno", list.get(position).getCitys().get(0)
						.getClassno());
			}
			setResult(RESULT_OK, intent);
			finish();
		}

	}

}
