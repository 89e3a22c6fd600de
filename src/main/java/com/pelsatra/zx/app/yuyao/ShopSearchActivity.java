/*
 * Shop search screen whose list first shows saved search keywords and then shop results. Pressing
 * search or tapping a saved keyword clears the keywords and runs a paged shop query on a worker
 * thread. That thread parses the reply into tempList and signals handler, which starts or extends
 * shopList. More pages load when the last page was full and the list has been scrolled to its end.
 * Whether keyList still holds entries decides if a tapped row is a keyword or a shop.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.adapter.ShoplistAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;// 关键字
	private TextView searchTextView, backTextView;// 搜索 返回
	private ListView listView;// 列表
	private KeyWordsManager manager;
	/**
	 * While this list has entries the list view shows search history, and item taps select
	 * keywords.
	 */
	private List<KeyWordModel> keyList;
	/**
	 * Written by the worker thread and read by handler on the main thread; null means the reply
	 * could not be parsed.
	 */
	private List<ShopModel> tempList;
	private List<ShopModel> shopList;
	/**
	 * pageIndex starts at 1. pagestr is set from it before every request.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last page fetched. Only a count of exactly 30 lets scrolling request
	 * another page.
	 */
	private int pageCount = 0;
	/**
	 * One past the index of the last visible row, updated on every scroll.
	 */
	private int visibleCount = 0;
	private String pagestr = pageIndex + "";
	// /////搜索
	private LinearLayout cleanLayout;// 相关联的布局
	private String keyWord = "";
	private String strAreaID = "";
	private String strClassID = "";
	/**
	 * This and the next two filters stay "" here, so the query is filtered by keyword only.
	 */
	private String markstr = ""; // 筛选
	private String userIDStr = "";
	private String tradeIDstr = "";
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private ShoplistAdapter adapter;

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
		// The history list and its clear button appear only when at least one keyword is saved.
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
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
		this.overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	/**
	 * Hides the clear button, because shops replace the history in the list. It also copies
	 * pageIndex into pagestr before the worker thread reads it.
	 */
	private void getList() {
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		pagestr = pageIndex + "";
		new Thread(new Runnable() {

			@Override
			public void run() {

				String data = ShopDataManage.getShoplist(pagestr, keyWord,
						strAreaID, strClassID, markstr, userIDStr, tradeIDstr);
				Log.i("chen", "搜索店铺======" + data);
				tempList = ModelUtils.getModelList("code",
						"Result", ShopModel.class, data);

				// A failed parse counts as an empty page, so it can never trigger more paging.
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
				// A null tempList means the request or parse failed, and the shown list is left
				// unchanged.
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					break;
				}
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					break;
				} else {
					// Page 1 replaces the list and its adapter; later pages are appended to the
					// same adapter.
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
				break;
			}

		}

	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// An empty box searches with keyword "". Only non-empty keywords are saved to history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			// A new search always restarts at page 1.
			pageIndex = 1;
			if (keyList != null) {
				// Emptying keyList switches onItemClick to opening shops.
				keyList.clear();
			}
			getList();

			break;
		case R.id.ll_clean:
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: page 1 returned 30 rows. Once rows up to index 29 are visible, visibleCount is
		// 30, equal to the adapter count, and the list comes to rest, so page 2 is requested.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex += 1;
			getList();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Keyword mode: the tapped keyword fills the box and starts a new search. keyList is
		// cleared so later taps open shops.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		} else {
			Intent intent = new Intent(this, ShopInfoActivity.class);
			// Header rows are subtracted so the row position matches the index in shopList.
			intent.putExtra("id",
					shopList.get(position - listView.getHeaderViewsCount())
							.getId());
			startActivity(intent);
			finish();
		}

	}
}
