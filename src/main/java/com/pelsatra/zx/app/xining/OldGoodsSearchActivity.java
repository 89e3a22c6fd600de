/*
 * Searches second-hand goods by keyword. The same list view first shows the saved keyword history
 * and is then replaced with paged results. A search, started from the button or a tapped history
 * entry, clears the history, installs an empty goods adapter and calls getGoodsList. That method
 * fetches one page on a worker thread and posts message 0, and the handler builds a fresh adapter
 * for page 1 or appends later pages. Scrolling to the end while idle raises pageIndex and fetches
 * again, so keyList, list, pageIndex and pageCount are shared by the click, scroll and handler
 * paths.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.OldGoodsListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.pelsatra.zx.app.xining.model.OldGoodsListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手物品搜索详情
 * 
 * @ClassName: OldGoodsSearchActivity
 * 
 */
public class OldGoodsSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private ListView listView;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	/**
	 * Keyword history; while it holds entries, item taps are treated as picks from the history
	 * rather than picks of goods.
	 */
	private List<KeyWordModel> keyList;
	private KeyWordsManager manager;
	private TextView searchTextView;
	private EditText searchEditText;
	private List<OldGoodsListModel> myList;
	private List<OldGoodsListModel> list;
	private int pageIndex = 1;
	/**
	 * Size of the last page fetched, 0 when the fetch failed; onScrollStateChanged reads it to
	 * decide whether another page may exist.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;
	private OldGoodsListAdapter adapter;
	private String pageStr = "1", classIDStr = "", areaIDSrt = "", startPriceStr = "", endPriceStr = "", keyWord = "";
	private String userIDStr = "", markStr = "";
	private TextView backTextView;
	private LinearLayout cleanLayout;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 隐藏进度条
			dismissProgressDialog();
			// Message 0 is sent by getGoodsList after every fetch; myList null means the request
			// or parsing failed, and an empty list means nothing came back for pageIndex.
			switch (msg.what) {
			case 0:
				if (myList == null) {
					if (pageIndex == 1) {
						// 第一次加载失败
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}

				} else {
					if (myList.size() == 0) {
						if (pageIndex == 1) {
							// 第一次加载没有数据
							TipUtils.showToast(context, R.string.no_data);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}

					} else {
						// 第一次加载成功
						if (pageIndex == 1) {
							// Page 1 gets a new list and adapter so results of an earlier search
							// are dropped.
							list = new ArrayList<OldGoodsListModel>();
							list.addAll(myList);
							adapter = new OldGoodsListAdapter(context, list);
							listView.setAdapter(adapter);
						} else {
							// 其他加载成功
							list.addAll(myList);
							// Later pages are appended to the existing list, so the current scroll
							// position is kept.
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
		// The clean-history row is shown and wired only when history exists; otherwise the list
		// stays empty until a search.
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
		searchEditText = getView(R.id.et_search);
		searchTextView = getView(R.id.tv_search);
		listView = getView(R.id.lv_search_list);
		backTextView = getView(R.id.tv_search_back);
		cleanLayout = getView(R.id.ll_clean);

	}

	/**
	 * 获取列表
	 */
	private void getGoodsList() {
		showProgressDialog();
		// Hides the clean-history row because the list view is about to show goods instead of
		// history.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read here on the worker thread, so callers must set it before
				// calling getGoodsList.
				pageStr = pageIndex + "";
				// 获取列表
				myList = ModelUtils.getModelList("code", "Result", OldGoodsListModel.class,
						SecondHandDataManage.getOldGoodsList(pageStr, classIDStr, areaIDSrt, startPriceStr,
								endPriceStr, keyWord, userIDStr, markStr));
				pageCount = myList == null ? 0 : myList.size();
				// 发送消息
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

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
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				// Only non-empty keywords are saved to history; an empty box runs the search with
				// an empty keyword.
				manager.addKeyWord(keyWord);
			}
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			// Clearing the history makes later item taps open goods details instead of starting
			// another history search.
			if(keyList!=null){
				keyList.clear();
			}
			// 新的搜索从第一页开始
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

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty keyList means the list shows goods, so position indexes list; otherwise
		// position indexes the history entries.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getGoodsList();
		}else{
		Intent intent = new Intent(this, OldGoodsDetailActivity.class);
		intent.putExtra("id", list.get(position).getOldGoodsID());
		startActivity(intent);
		finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Gives the count of data rows up to the last visible one, leaving out header and footer
		// views; first row 20 plus 10 visible rows with neither gives 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 该公式不需要在解析pageCount,pageCount为该页ListView的数量
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			// 加载下一页
			getGoodsList();

		}
	}
}
