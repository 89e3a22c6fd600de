/*
 * Loads the full country list on a background thread, sorts it and shows it in an indexed list,
 * and opens a country detail screen when a row is tapped. getAllCountry fetches page one with an
 * empty keyword and stores the parsed models in modelList, then posts message 0. The handler runs
 * on the main thread, dismisses the progress dialog, and then either shows a toast or builds the
 * adapter. onItemClick later indexes the same modelList, so the adapter and the click handler must
 * see the same order.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.model.CountryAllListModel;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ClassName:CountryAllActivity<br>
 * Description:国家的所有列表页<br>
 */

public class CountryAllActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private HHIndexListView listView;
	/**
	 * Holds the same models as modelList, in the same sorted order, typed as Indexable so
	 * IndexAdapter can take them.
	 */
	private List<Indexable> indexables;
	private List<CountryAllListModel> modelList;
	private String keyword = "";//为了获取所有的国家 搜索关键字为空
	private String pagestr = "1";
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void initListeners() {
		// Needs listView, which initView inflates; if listView were still null here, the call
		// would throw a NullPointerException.
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		// The top bar is given the base height dimension and then hidden, so only the list is
		// visible.
		topBaseLayout.setVisibility(View.GONE);
		listView.setTextColor(getResources().getColor(R.color.index_text));
		listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
		getAllCountry();
	}

	@Override
	protected void initView() {
		listView = (HHIndexListView) View.inflate(this, R.layout.activity_countryall_list, null);
		containerBaseLayout.addView(listView);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}
	
	private void getAllCountry() {
		showProgressDialog(R.string.get_all_country);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = CountryDataManage.countryInfoGetList(keyword, pagestr);
				Log.i("chen", "result is=="+result);
				// The handler treats a null result as a network failure and an empty list as no
				// data.
				modelList = ModelUtils.getModelList("code", "Result", CountryAllListModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (modelList==null) {
					TipUtils.showToast(context, R.string.net_error);
					
				} else if (modelList.size()==0) {
					TipUtils.showToast(context,R.string.no_data);
				} else {
					// Sorting modelList in place, before copying it into indexables, keeps adapter
					// positions equal to modelList indices, which onItemClick relies on.
					Collections.sort(modelList);//一开始使用排序
					indexables = new ArrayList<Indexable>();
					for (CountryAllListModel m : modelList) {
						indexables.add(m);
					}
					listView.setAdapter(new IndexAdapter(context, indexables));
				}
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("chenyuan", "listview header view count is==="+listView.getHeaderViewsCount()+"==="+position);
		// Example: with one header view, a tap at position 3 maps to modelList index 2.
		int posi = position-listView.getHeaderViewsCount();//这个方法的索引包括了头布局和内容布局两部分
		Intent intentCDetail = new Intent(this,CountryTipsActivity.class);				
		// The extras are keyed countryID and countryname, the same keys the hot-country screen
		// sends.
		intentCDetail.putExtra("countryID", modelList.get(posi).getId());
		intentCDetail.putExtra("countryname", modelList.get(posi).getCountryname());
		startActivity(intentCDetail);
	
	};
}
