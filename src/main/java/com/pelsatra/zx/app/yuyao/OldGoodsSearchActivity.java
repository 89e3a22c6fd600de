/*
 * Searches second-hand goods by keyword and shows the results in one ListView, which also holds
 * the search-history list. On start the list shows keywords saved by KeyWordsManager. Tapping a
 * keyword or the search button resets paging to 1 and calls getGoodsList. That method fetches one
 * page on a worker thread, stores it in myList and pageCount, then signals the handler, which
 * appends the page to list on the UI thread. Scrolling to the bottom and stopping loads the next
 * page, and whether keyList is empty decides if a row tap means a keyword or a goods item.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.OldGoodsListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.model.OldGoodsListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索旧物
 * 
 */
public class OldGoodsSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private TextView backTextView;
	private LinearLayout cleanLayout;
	private KeyWordsManager manager;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private OldGoodsListAdapter adapter;
	/**
	 * Saved search keywords, shown while non-empty; each search empties it, which switches row
	 * taps over to opening goods details.
	 */
	private List<KeyWordModel> keyList;
	/**
	 * Last page fetched by the worker thread, or null when the fetch or parse fails; read by the
	 * handler afterwards.
	 */
	private List<OldGoodsListModel> myList;
	/**
	 * Every goods item loaded so far across pages; rebuilt on page 1 and appended to for later
	 * pages.
	 */
	private List<OldGoodsListModel> list;
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page, 0 on failure; onScrollStateChanged requires it to be exactly
	 * 30 before loading more.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows up to and including the last visible one, set in onScroll.
	 */
	private int visibleCount = 0;
	private String pageStr = "1";
	private String classIDStr = "";
	private String areaIDSrt = "";
	private String startPriceStr = "";
	private String endPriceStr = "";
	private String keyWord = "";
	private String userIDStr = "";
	private String markStr = "";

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
		classIDStr = getIntent().getStringExtra("id");
		classIDStr = "";
		// The clear-history row and the keyword adapter are only set up when saved keywords exist.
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

	/**
	 * 获取所有旧物的信息
	 */
	private void getGoodsList() {
		showProgressDialog();
		// Results are about to replace the list content, so the clear-history row is hidden.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is read here on the worker thread, so callers must set it before
				// calling getGoodsList.
				pageStr = pageIndex + "";
				String content = SecondHandDataManage.getOldGoodsList(pageStr, classIDStr, areaIDSrt, startPriceStr, endPriceStr, keyWord, userIDStr, markStr);
				myList = ModelUtils.getModelList("code", "Result", OldGoodsListModel.class, content);
				pageCount = myList == null ? 0 : myList.size();
				// Both fields are written before the message is sent, so the handler sees this
				// page's values.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// null means the fetch or parse failed, while an empty list means the server
				// returned no rows.
				if (myList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (myList.size() == 0) {
						if (pageIndex == 1) {
							TipUtils.showToast(context, R.string.no_data);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						// Page 1 gets a new list and adapter; later pages append to list so rows
						// already shown keep their positions.
						if (pageIndex == 1) {
							list = new ArrayList<OldGoodsListModel>();
							list.addAll(myList);
							adapter = new OldGoodsListAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							list.addAll(myList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// Blank input searches with an empty keyword and is not saved to history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			// A fresh empty adapter clears earlier results before the first page arrives.
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			// Emptying keyList switches onItemClick to the goods branch.
			if (keyList != null) {
				keyList.clear();
			}
			pageIndex = 1;
			getGoodsList();
			break;
		case R.id.ll_clean:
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
		// A non-empty keyList means the rows are history keywords, so position indexes keyList;
		// otherwise it indexes the goods in list.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			pageIndex = 1;
			getGoodsList();
		} else {
			Intent intent = new Intent(this, OldGoodsDetailActivity.class);
			// Passes the goods ID as the "id" extra and closes the search screen.
			intent.putExtra("id", list.get(position).getOldGoodsID());
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Example: with first visible row 20, 10 rows visible and no headers or footers, this
		// gives 30, equal to an adapter of 30 rows when its end is on screen.
		visibleCount = (firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView
				.getHeaderViewsCount());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, final int scrollState) {
		// Loads more only when the last page held exactly 30 items, the last row is visible and
		// scrolling has stopped; pageIndex is raised before getGoodsList reads it.
		if ((pageCount == 30) && (visibleCount == adapter.getCount())
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getGoodsList();
		}
	}

}
