/*
 * Lists the shipments saved through EmsManager and lets the user reopen one of them. The list is
 * reloaded on a worker thread each time the screen resumes, so entries saved on other screens
 * appear on return. The handler dismisses the progress dialog and then shows failure, an empty
 * placeholder or a new adapter. A tap hands the stored query URL, company name and number to
 * EmsQueryResultAcitivity so the lookup runs again.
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

import com.pelsatra.zx.app.xining.adapter.MyEmsAdapter;
import com.pelsatra.zx.app.xining.manager.EmsManager;
import com.pelsatra.zx.app.xining.model.EmsTopModel;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class EmsMyEmsActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private EmsManager manager;
	private MyEmsAdapter adapter;
	private List<EmsTopModel> list;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the dialog is dismissed for every message, whatever its
			// what value.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					// The empty state uses this screen's own message and image instead of the base
					// defaults.
					onFirstLoadNoData(R.string.no_ems_yet,R.drawable.ems_not_yet);
				} else {
					onFirstLoadSuccess();
					adapter = new MyEmsAdapter(context, list);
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager is rebuilt and the list replaced on every resume, and each load gets a fresh
		// adapter.
		manager = new EmsManager(EmsMyEmsActivity.this);
		getInfo();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.ems_myems);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				list = manager.getEmsList();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(EmsMyEmsActivity.this,
				EmsQueryResultAcitivity.class);
		// These extra keys match the ones EmsQueryResultAcitivity reads in initValues and getdata.
		intent.putExtra("query", list.get(position-0).getQuery());
		intent.putExtra("name", list.get(position-0).getName());
		intent.putExtra("num", list.get(position-0).getNum());

		Log.i("asmith", "query====" + list.get(position-0).getQuery());
		startActivity(intent);
	}

}
