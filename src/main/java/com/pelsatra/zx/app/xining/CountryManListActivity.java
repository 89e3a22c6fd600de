/*
 * Shows a paged list of records for the "id" intent extra (which defaults to "0") and opens the
 * detail screen for the tapped row. getManList fetches the current pageIndex on a worker thread
 * into list and pageCount, then posts message 0. The handler either builds a new adapter for page
 * 1 or appends to myList for later pages. Reaching the bottom while idle loads the next page only
 * when the last page had 30 rows, and each resume after the first reloads page 1.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.CountryManListAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.model.CountryManListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryManListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	public ListView listView;
	
	// 页数
	private int pageIndex = 1;
	/**
	 * Row count of the last fetched page; only a full page of 30 allows loading the next one.
	 */
	private int pageCount = 0;
	/**
	 * Index just past the last visible data row, with header and footer views left out.
	 */
	private int visibleCount = 0;
	private String pageStr = "1";
	private String keyWord = "";
	private String userIDStr = "";
	/**
	 * myList holds all rows shown so far, while list holds only the latest page and is null when
	 * parsing fails.
	 */
	private List<CountryManListModel> myList;
	private List<CountryManListModel> list;
	private CountryManListAdapter adapter;
	
	private String countryIDStr = "";
	private boolean firstResume = true;
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A failure on page 1 shows the failed page; on later pages it only shows a toast,
				// so the rows already shown stay.
				if (list == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else {
					if (list.size()==0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						}else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					}else {
						onFirstLoadSuccess();
						// Page 1 replaces myList and the adapter, which is how a reload on resume
						// drops the rows from older pages.
						if (pageIndex == 1) {
							myList = new ArrayList<CountryManListModel>();
							myList.addAll(list);
							adapter = new CountryManListAdapter(CountryManListActivity.this, myList);
							listView.setAdapter(adapter);
						}else {
							myList.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;

			default:
				break;
			}
			
		};
	};
	
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		getManList();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_spacial, null);
		listView  = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		 getManList();
	}

	
	protected void onResume() {
		super.onResume();
		// The first resume follows initValues, which already fetches; later resumes reload
		// from page 1.
		if (firstResume) {
			firstResume = false;
			return;
		}
		pageIndex = 1;
		
		getManList();
		
	}
	
	private void getManList(){
		// The id is read again from the intent on each call, with empty becoming "0".
		countryIDStr = getIntent().getStringExtra("id");
		Log.i("anan", "countryid=="+countryIDStr);
		if (TextUtils.isEmpty(countryIDStr)) {
			countryIDStr = "0";
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageStr is built from pageIndex when the thread runs, after a caller has changed
				// pageIndex.
				pageStr = pageIndex + "";
				Log.i("anan", "countryid=="+countryIDStr +"pageStr=="+pageStr+"keyWord=="+keyWord+"userIDStr=="+userIDStr);
				list = ModelUtils.getModelList("code", "result", CountryManListModel.class, CountryDataManage.getCountryManList(pageStr, keyWord, countryIDStr, userIDStr));
				pageCount = list == null? 0:list.size();
				
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CountryManDetialActivity.class);
				intent.putExtra("id", myList.get(position).getManID());
		startActivity(intent);
	}

	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with row 20 first and 10 rows visible and no header or footer, visibleCount
		// is 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 30 rows loaded, a full last page and row 30 visible, stopping the scroll fetches
		// page 2; a short last page stops further paging.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getManList();
		}
	}
	
	
	
}
