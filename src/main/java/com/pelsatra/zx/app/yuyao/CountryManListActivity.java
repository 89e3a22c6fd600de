/*
 * Shows one region's records as a paged list; the region id comes from the intent. Each page is
 * fetched on a worker thread, and the handler then either builds the adapter for page 1 or adds
 * the new rows to it. Scrolling to the end of a full 30-row page asks for the next page. Tapping a
 * row opens the detail screen with that row's id.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.CountryManListAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.model.CountryManListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 乡村名人
 * 
 */
public class CountryManListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	public ListView listView;
	private List<CountryManListModel> list;
	private List<CountryManListModel> myList;
	private CountryManListAdapter adapter;
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	private String pageStr = "1";
	private String keyWord = "";
	private String userIDStr = "";
	private String countryIDStr = "";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message closes the progress dialog first, because more pages are loaded behind
			// that dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list means the request failed; on page 1 this shows the retry view, and
				// on later pages only a toast.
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
						// Page 1 replaces the data and adapter, so every reload starts fresh;
						// later pages add rows to myList and refresh the existing adapter.
						if (pageIndex == 1) {// 第一页
							myList = new ArrayList<CountryManListModel>();
							myList.addAll(list);
							adapter = new CountryManListAdapter(CountryManListActivity.this, myList);
							listView.setAdapter(adapter);
						} else {// 加载更多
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
		listView = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));
	}

	/**
	 * 重新加载列表
	 */
	protected void onLoad() {
		super.onLoad();
		getManList();
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume as well as at start-up, so returning from the detail screen reloads
		// the list from the first page.
		pageIndex = 1;
		getManList();
	}
	private void getManList() {
		// The region id is read again on each call, and a missing id falls back to "0".
		countryIDStr = getIntent().getStringExtra("id");
		Log.i("anan", "countryid==" + countryIDStr);
		if (TextUtils.isEmpty(countryIDStr)) {
			countryIDStr = "0";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page number is read when the thread runs, from the current value of
				// pageIndex.
				pageStr = "" + pageIndex;
				Log.i("anan", "countryid==" + countryIDStr + "pageStr==" + pageStr + "keyWord==" + keyWord + "userIDStr==" + userIDStr);
				list = ModelUtils.getModelList("code", "result", CountryManListModel.class, CountryDataManage.getCountryManList(pageStr, keyWord, countryIDStr, userIDStr));

				// pageCount holds the size of the last page fetched, or 0 on failure, and decides
				// whether another page is requested.
				pageCount = list == null ? 0 : list.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CountryManDetialActivity.class);
		intent.putExtra("id", myList.get(position).getManID());
		startActivity(intent);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Gives the position just past the last visible data row, not counting headers and
		// footers: with first=25 and 5 rows visible, it is 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full (30 rows), the last loaded row is
		// visible and scrolling has stopped; a page with fewer rows ends paging.
		if (pageCount==30&&visibleCount==adapter.getCount()&& scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getManList();
		}
	}

}
