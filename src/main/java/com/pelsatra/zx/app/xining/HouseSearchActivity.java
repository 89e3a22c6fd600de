/*
 * Lets the user search house listings by keyword, and shows the saved search history in the same
 * ListView until a search starts. A search runs HouseDataManage.getHouseList on a background
 * thread with pageIndex and the filter fields. The parsed rows go into tempList and pageCount,
 * then message 0 is posted to the handler. On the UI thread the handler either replaces the list
 * (page 1) or appends to it. Scrolling to the end while idle, after a page of exactly 30 rows,
 * increments pageIndex and fetches again. onItemClick decides whether the ListView shows history
 * or houses by whether keyList is non-empty, so keyList is cleared whenever house results take
 * over.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.graphics.Color;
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

import com.pelsatra.zx.app.xining.adapter.HouseListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.HouseModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产搜索页面
 */
public class HouseSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * 搜索框
	 */
	private EditText searchEditText;
	/**
	 * 搜索按钮
	 */
	private TextView searchTextView;
	/**
	 * 返回按钮
	 */
	private TextView backTextView;
	/**
	 * 搜索列表
	 */
	private ListView listView;
	/**
	 * 当前的页码
	 */
	private int pageIndex = 1;
	/**
	 * 最近一次获取到的条目个数
	 */
	private int pageCount = 0;
	/**
	 * 可见条目的个数
	 */
	private int visibleCount = 0;
	/**
	 * 搜索获取的房产类表
	 */
	private List<HouseModel> list, tempList;
	/**
	 * 房产类表的适配器
	 */
	private HouseListAdapter adapter;
	/**
	 * 历史搜索的所有关键字的表
	 */
	private List<KeyWordModel> keyList;
	/**
	 * 关键字的操作管理
	 */
	private KeyWordsManager manager;
	/**
	 * 清空按钮的布局
	 */
	private LinearLayout cleanLayout;
	/**
	 * 地区id等搜索条件
	 */
	private String areaID = "", maxPrice = "", minPrice = "", order = "", userID = "";

	/**
	 * 数据的关键字
	 */
	private String keyWords = "", typeID = "";
	/**
	 * Built from keyList in initValues when history exists, and rebuilt empty after the history is
	 * cleared.
	 */
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; the progress dialog is
	 * dismissed first for every message, including the failure paths below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null tempList (ModelUtils returned no list) is shown as a network error, and
				// the displayed list is left as it was.
				if (tempList == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				// An empty result leaves the list unchanged: on page 1 it means nothing matched,
				// on later pages that paging has reached the end.
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}

					return;
				}
				// Page 1 gets a fresh list and adapter, so results of a previous search are
				// dropped.
				if (pageIndex == 1) {
					listView.setBackgroundColor(Color.WHITE);
					list = new ArrayList<HouseModel>();
					list.addAll(tempList);
					adapter = new HouseListAdapter(context, list);
					listView.setAdapter(adapter);
				} else {
					// Later pages append to the list and adapter created for page 1 and only
					// notify the adapter.
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// 查询历史关键字
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		// The list allocated above is replaced by whatever the manager returns.
		keyList = manager.getKeyWord();
		// 截取上一个界面带过来的参数
		typeID = getIntent().getStringExtra("id");
		typeID = "";

		// The clear-history row is shown and made clickable only when saved keywords exist.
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
	 * 获取房客搜索结果集合
	 */
	private void getHouseList() {
		// The history clear row is hidden because the list now shows results.
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		// The fields pageIndex, keyWords and the filters are read when the thread runs, not when
		// it is created.
		new Thread(new Runnable() {
			public void run() {
				String result = HouseDataManage.getHouseList(pageIndex, keyWords, typeID, areaID, maxPrice,
						minPrice, order, userID);
				Log.i("chen", "搜索的房产类表===" + result);
				tempList = ModelUtils.getModelList("code", "Result", HouseModel.class, result);
				// A failed request sets pageCount to 0, which stops onScrollStateChanged from
				// loading more.
				pageCount = tempList == null ? 0 : tempList.size();
				// tempList and pageCount are written before the message is sent, so the handler
				// sees this request's values.
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 计算最后的个数
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only after a page of exactly 30 rows, when the last row is visible
		// and scrolling has stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount() && (scrollState == SCROLL_STATE_IDLE)) {
			pageIndex++;
			// 获取下一页的数据
			getHouseList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击了返回按钮
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// An empty box searches with no keyword, and nothing is saved to history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWords = "";
			} else {
				keyWords = searchEditText.getText().toString();
				// 往数据添加一条数据
				manager.addKeyWord(keyWords);
			}
			// 创建一个空的数据
			list = new ArrayList<HouseModel>();
			adapter = new HouseListAdapter(context, list);
			listView.setAdapter(adapter);

			// Emptying keyList switches onItemClick from history mode to house mode.
			if (keyList != null) {
				keyList.clear();
			}
			pageIndex = 1;
			getHouseList();
			break;
		// 点击了清空历史记录
		case R.id.ll_clean:
			// Clears stored keywords and the in-memory list, shows an empty history adapter and
			// hides the clear row.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A non-empty keyList means the rows are history entries, so position indexes keyList
		// directly and the tapped keyword becomes the search.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWords = keyList.get(position).getKeyWord();

			// 创建一个空的数据
			list = new ArrayList<HouseModel>();
			adapter = new HouseListAdapter(context, list);
			listView.setAdapter(adapter);

			keyList.clear();
			getHouseList();
		} else {
			Intent intent = new Intent(this, HouseDetailActivity.class);
			// The position counts header rows, so they are subtracted before indexing list; the
			// search page closes after opening the detail.
			intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getHouseID());
			startActivity(intent);
			finish();
		}

	}
}
