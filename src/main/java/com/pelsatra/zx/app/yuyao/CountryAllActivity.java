/*
 * Loads the full country list on a background thread, sorts it and shows it in an index list whose
 * rows open a country's tips screen. getAllCountry stores the parsed models in modelList and posts
 * message 0. The handler then runs on the main thread, hides the progress dialog, and either shows
 * a toast or builds the adapter. onItemClick reads the same sorted modelList, so it relies on that
 * list matching the adapter's rows.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.model.CountryAllListModel;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryAllActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private HHIndexListView listView;
	private List<CountryAllListModel> modelList;
	private List<Indexable> indexables;
	private String keyword = "";
	private String pagestr = "1";
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and can touch views that the worker
	 * thread must not. A null modelList means parsing failed, and an empty one means the server
	 * returned no countries.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (modelList == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (modelList.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					break;
				}
				// Sorting in place before copying into indexables keeps modelList in the same
				// order as the rows on screen, which onItemClick depends on.
				Collections.sort(modelList);
				indexables = new ArrayList<Indexable>();
				for (CountryAllListModel model : modelList) {
					indexables.add(model);
				}
				listView.setAdapter(new IndexAdapter(context, indexables));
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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		topBaseLayout.setVisibility(View.GONE);
		listView.setTextColor(getResources().getColor(R.color.index_text));
		listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
		getAllCountry();
	}

	@Override
	protected void initView() {
		listView = (HHIndexListView) View.inflate(this,
				R.layout.activity_countryall_list, null);
		containerBaseLayout.addView(listView);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog shown here is dismissed by the handler on every outcome. The fixed keyword "" and
	 * page "1" are sent as the query.
	 */
	private void getAllCountry() {
		showProgressDialog(R.string.get_all_country);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = CountryDataManage.countryInfoGetList(keyword, pagestr);
				Log.i("chen", "result is=="+result);
				modelList = ModelUtils.getModelList("code", "Result",
						CountryAllListModel.class, result);	
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("chenyuan", "listview header view count is==="+listView.getHeaderViewsCount()+"==="+position);
		// The position counts header rows, so subtracting them gives the index into modelList:
		// with one header, tapped position 3 reads modelList index 2.
		position-=listView.getHeaderViewsCount();
		Intent intent = new Intent(this,
				CountryTipsActivity.class);
		intent.putExtra("countryID", modelList.get(position).getId());
		intent.putExtra("countryname", modelList.get(position).getCountryname());
		startActivity(intent);
	}
}
