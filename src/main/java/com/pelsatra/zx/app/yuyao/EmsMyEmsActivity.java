/*
 * Shows the parcel lookups saved through EmsManager and lets the user reopen one. Each onResume
 * creates a manager and reloads the list on a worker thread. The handler on the main thread then
 * closes the progress dialog and shows the failed state, an empty state or the list. A tap starts
 * EmsQueryResultAcitivity with the stored query URL, company name and number, so the lookup runs
 * again.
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

import com.pelsatra.zx.app.yuyao.adapter.MyEmsAdapter;
import com.pelsatra.zx.app.yuyao.manager.EmsManager;
import com.pelsatra.zx.app.yuyao.model.EmsTopModel;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 我的快递
 */
public class EmsMyEmsActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, before the view state is chosen.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else if (list.size() == 0) {
					// The empty state uses its own text and picture instead of the default ones.
					onFirstLoadNoData(R.string.no_ems_yet, R.drawable.ems_not_yet);
				} else {
					onFirstLoadSuccess();
					adapter=new MyEmsAdapter(context, list);
					listView.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		}
	};
	private ListView listView;//我的快递列表
	private EmsManager manager;
	private List<EmsTopModel> list;
	private MyEmsAdapter adapter;//我的快递列表适配器

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * Left empty because loading happens in onResume, so the list is rebuilt each time the
	 * activity comes back to the front, including after an entry was saved elsewhere.
	 */
	@Override
	protected void initValues() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		manager=new EmsManager(this);

		getInfo();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
			.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.ems_myems);
		View view=View.inflate(context, R.layout.activity_car_list, null);
		listView=(ListView)view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}
	
	/**
	 * 查询所有数据
	 */
	private void getInfo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Database access stays off the main thread; list is assigned before message 0 is
				// posted so the handler sees it.
				list = manager.getEmsList();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,EmsQueryResultAcitivity.class);
		// These extra keys are the ones EmsQueryResultAcitivity reads: "query" is fetched, "name"
		// and "num" are displayed.
		intent.putExtra("query", list.get(position).getQuery());
		intent.putExtra("name", list.get(position).getName());
		intent.putExtra("num", list.get(position).getNum());
		Log.i("ems_log", "query===="+list.get(position).getQuery());
		startActivity(intent);
	}

}
