/*
 * Search screen for sale listings. At start it fills the list with saved search keywords; a
 * search-button tap or a keyword tap swaps in a sale-result adapter and fetches results. getList
 * fetches one page on a worker thread, stores it in tempList and pageCount, and posts message 0 to
 * the handler, which on the main thread either starts a new list (page 1) or appends to it. The
 * same ListView serves both modes, and whether keyList is non-empty decides if a row tap picks a
 * keyword or opens a sale's details.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.SaleListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private LinearLayout cleanLayout;
	private List<SaleListModel> tempList;
	private SaleListAdapter adapter;
	private EditText searchEditText;
	private TextView searchTextView;
	private TextView backTextView;
	private ListView listView;
	/**
	 * pageIndex is the 1-based page sent with each request; pageCount is the size of the last
	 * fetched page, used to tell whether another page may exist.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	// 是否滑动到底部
	private int visibleCount = 0;
	private List<SaleListModel> list;
	private String classIDStr = "";
	/**
	 * These defaults of "0" go unchanged into every request.
	 */
	private String areaIDstr = "0";
	private String markStr = "0";
	private String keyWord = "";
	
	private KeyWordsManager manager;
	private List<KeyWordModel> keyList;

	@Override
	protected void initListeners() {

		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// A missing or empty "id" extra falls back to "0".
		classIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(classIDStr)) {
			classIDStr = "0";
		}
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		/**
		 * 根据历史搜索显示
		 */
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
		cleanLayout=(LinearLayout) getView(R.id.ll_clean);

	}

	/**
	 * Created in a field initializer, so it handles messages on the thread that builds the
	 * activity; it reads tempList and pageIndex after the worker thread has set them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null tempList means the fetch or parse produced nothing usable, so a network
				// error toast is shown.
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					// An empty page gives "no data" on page 1 and "no more data" on later pages,
					// leaving the shown rows unchanged.
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							TipUtils.showToast(context, R.string.no_data);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						// Page 1 builds a fresh list and adapter, replacing the keyword adapter;
						// later pages append to the existing list.
						if (pageIndex == 1) {
							list = new ArrayList<SaleListModel>();
							list.addAll(tempList);
							adapter = new SaleListAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(tempList);
							adapter.notifyDataSetChanged();

						}
					}
				}
			}
		}
	};

	private void getList() {

		showProgressDialog();
		// The clear-history control is hidden because the list is about to show results.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			public void run() {
				String pageStr = "" + pageIndex;
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "=="
						+ areaIDstr + "==" + classIDStr + "==" + keyWord + "=="
						+ markStr);
				tempList = ModelUtils.getModelList("code", "Result",
						SaleListModel.class, SaleDataManage
								.getNetookShopGroupGoodsList(pageStr, areaIDstr,
										classIDStr, keyWord,markStr));

				LoggerUtils.i("sale_list", "tempList==" + tempList);
				// On failure pageCount becomes 0, which stops the scroll listener from requesting
				// further pages.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the count of rows up to the last visible one; for example, first row 20 with 10
		// visible gives 30.
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only if the last page was full (30 rows), the bottom row is visible
		// and scrolling has stopped; for example, 30 rows shown and visibleCount 30 at idle moves
		// to page 2.
		if (pageCount == 30 && visibleCount == adapter.getCount()) {
			if (scrollState == SCROLL_STATE_IDLE) {
				pageIndex = pageIndex + 1;
				getList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// A blank box searches with an empty keyword and saves nothing to history.
			if(TextUtils.isEmpty(searchEditText.getText().toString())){
				keyWord="";
			}else{
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			// Resets to an empty result adapter and page 1 before fetching.
			list = new ArrayList<SaleListModel>();
			adapter = new SaleListAdapter(context, list);
			listView.setAdapter(adapter);
			pageIndex = 1;
			// Emptying keyList makes later row taps open sale details instead of picking keywords.
			if(keyList!=null){
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			// Clears the stored history and the in-memory list, then shows the empty keyword
			// adapter.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 点击搜索历史记录
		 */
		if (keyList.size() > 0) {
			// Tapping a saved keyword fills the search box and runs the search with it.
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			list = new ArrayList<SaleListModel>();
			adapter = new SaleListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		} else {
			Intent intent = new Intent();
			// Subtracts header rows so the tapped position maps onto an index in list.
			intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id==" + list.get(position-listView.getHeaderViewsCount()).getID());
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
			finish();
		}

	}
}
