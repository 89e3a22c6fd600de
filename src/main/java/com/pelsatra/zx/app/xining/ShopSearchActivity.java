/*
 * Searches shops by keyword with paged results, and shows saved keywords in the same ListView
 * until a search starts. onItemClick uses a non-empty keyList to tell that keywords are shown, so
 * each path that starts a search empties keyList. getList fetches page pagestr on a worker thread
 * into tempList and pageCount. The handler then starts shopList on page 1 or appends to it on
 * later pages. Scrolling to the end of a full page increments pageIndex and fetches the next page.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.adapter.ShoplistAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

	private EditText searchEditText;
	private ListView listView;
	private TextView searchTextView;
	private TextView backTextView;
	private LinearLayout cleanLayout;

	/**
	 * The last fetched page, written by the worker thread and read by the handler; null means the
	 * request failed.
	 */
	private List<ShopModel> tempList;
	private List<ShopModel> shopList;
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private ShoplistAdapter adapter;
	private KeyWordsManager manager;

	private int pageIndex = 1;
	/**
	 * Size of the last page, 0 after a failure. Because it starts at 0, the scroll check never
	 * reaches adapter before the first search.
	 */
	private int pageCount = 0;
	/**
	 * Index just past the last visible row, taken from onScroll.
	 */
	private int visibleCount = 0;
	/**
	 * Page number sent with each request; refreshed from pageIndex before every request.
	 */
	private String pagestr = "" + pageIndex;
	private String keyWord = "";
	/**
	 * These filters are passed unchanged to getShoplist; nothing in this class sets them, so they
	 * stay empty.
	 */
	private String strAreaID = "";
	private String strClassID = "";
	private String markstr = "";
	private String userIDStr = "";
	private String tradeIDstr = "";

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		// The clean option and the keyword adapter appear only when saved keywords exist.
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = (EditText) getView(R.id.et_search);
		searchTextView = (TextView) getView(R.id.tv_search);
		listView = (ListView) getView(R.id.lv_search_list);
		backTextView = (TextView) getView(R.id.tv_search_back);
		cleanLayout = (LinearLayout) getView(R.id.ll_clean);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	/**
	 * 获取店铺列表
	 */
	private void getList() {
		showProgressDialog();
		// The result list replaces the keyword list, so the clean option is hidden.
		cleanLayout.setVisibility(View.GONE);
		pagestr = "" + pageIndex;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = ShopDataManage.getShoplist(
						pagestr, keyWord, strAreaID, strClassID, markstr,
						userIDStr, tradeIDstr);
				Log.i("chen", "搜索店铺======" + data);
				tempList = ModelUtils.getModelList("code", "Result", ShopModel.class,
						data);
				// A failed request counts as an empty page, so scrolling will not ask for another
				// page.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null list shows a network error on any page. An empty list shows no_data on
				// page 1 and no_more_data after that.
				if (tempList == null) {
					// 获取数据失败
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						// 没有数据
						if (pageIndex == 1) {
							TipUtils.showToast(context, R.string.no_data);
						} else {
							TipUtils.showToast(context,
									R.string.no_more_data);
						}
					} else {
						// Page 1 gets a new list and adapter; later pages are appended to the same
						// shopList and only notify the adapter.
						if (pageIndex == 1) {
							shopList = new ArrayList<ShopModel>();
							shopList.addAll(tempList);
							adapter = new ShoplistAdapter(context, shopList);
							listView.setAdapter(adapter);
						} else {
							shopList.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// Empty text searches with an empty keyword and is not saved; other text is added to
			// the keyword history.
			if(TextUtils.isEmpty(searchEditText.getText().toString())){
				keyWord="";
			}else{
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			// A new search restarts at page 1 and empties keyList, so later row taps open shops.
			pageIndex = 1;
			if (keyList != null) {
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			// Removes the stored keywords and shows an empty keyword list.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While keywords are shown, a tap searches that keyword. Otherwise the row, after
		// subtracting header rows, opens that shop's details and this screen closes.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		}else {
			Intent intent = new Intent(this, ShopInfoActivity.class);
			intent.putExtra("id", shopList.get(position-listView.getHeaderViewsCount()).getId());
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full (30), the list is idle, and
		// visibleCount equals the row count. visibleCount is updated in onScroll to the index
		// after the last visible row.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// For example, with 30 rows and rows 22 to 29 visible, visibleCount is 30, so page 2
			// is requested.
			pageIndex++;
			getList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount;
	}
}
