/*
 * Shows one country's list of specialty items, loaded a page at a time and keyed by the country id
 * passed in the launching intent's "id" extra. getSpecialList fetches one page on a worker thread
 * and stores it in list, then posts message 0. The handler then either rebuilds or extends mylist
 * and its adapter. pageIndex, pageCount and visibleCount are shared by the loader, the handler and
 * the scroll callbacks. When the list is scrolled to its end and comes to rest, the next page is
 * requested. Tapping a row opens its detail screen.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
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

import com.pelsatra.zx.app.xining.adapter.CountrySpecialAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.imp.CountrySpecialImp;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

// 国家特产活动
public class CountrySpecialListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,CountrySpecialImp {
	private ListView listView;
	private List<CountrySpecialListModel> list;
	private List<CountrySpecialListModel> mylist;
	private CountrySpecialAdapter adapter;
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	private String pageStr = "1";
	private String keyWord = "";
	private String userIDStr = "";
	private String countryIDStr="";

	/**
	 * Runs each time the loader thread posts message 0. It picks a null, empty or non-empty
	 * outcome from the latest page in list, and whether that page was the first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// With a null page, the first page shows the full-screen failure state. A later
				// page only shows a toast, so rows already on screen stay.
				if (list == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (list.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						onFirstLoadSuccess();
						// Page 1 makes a fresh mylist and adapter, so a reload from onResume
						// replaces the old rows. Later pages append to mylist in place and notify
						// the adapter.
						if (pageIndex == 1) {
							mylist = new ArrayList<CountrySpecialListModel>();
							mylist.addAll(list);
							adapter = new CountrySpecialAdapter(
									CountrySpecialListActivity.this, mylist);
							listView.setAdapter(adapter);
						} else {
							mylist.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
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
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		Log.i("anan","special start now==="+UserInfoUtils.getUserParam(context, "user_id"));
		getSpecialList();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_spacial,
				null);
		listView = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getSpecialList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen always restarts from page 1. The handler then rebuilds the
		// list from scratch.
		pageIndex = 1;
		getSpecialList();
	}
	/**
	 * 进行加载网络数据
	 */
	private void getSpecialList() {
		// The country id is read from the intent on every fetch. A missing or empty extra falls
		// back to "0".
		Intent intent=getIntent();
		countryIDStr = intent.getStringExtra("id");
		if(TextUtils.isEmpty(countryIDStr)){
			countryIDStr="0";
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The page string is built inside the thread, so it reflects pageIndex as it is
				// when the thread runs.
				pageStr = "" + pageIndex;
				Log.i("anan","countryid=="+countryIDStr+ "pageStr=="+pageStr+
						 "keyWord=="+keyWord +"userIDStr=="+userIDStr);
				list = ModelUtils
						.getModelList(
								"code",
								"result",
								CountrySpecialListModel.class,
								CountryDataManage.getCountrySpecialyList(
										pageStr, keyWord, countryIDStr,userIDStr));
				// Records how many rows the last fetch returned. onScrollStateChanged uses this
				// count to decide whether another page may exist.
				pageCount = list == null ? 0 : list.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CountrySpecialDetailActivity.class);
		// The click position is used directly as an index into mylist, so list rows and mylist
		// entries must stay in the same order.
		intent.putExtra("id", mylist.get(position).getSpecialyID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible data row. For example, first visible 25, 6 visible, 1
		// footer and 0 headers gives 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// The next page is requested only when the last fetch returned 30 rows, the last data row
		// is showing and scrolling has stopped. For example, with adapter count 30, visibleCount
		// 30 and an idle state, pageIndex becomes 2.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& arg1 == SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getSpecialList();
		}
	}

}
