/*
 * Searches circle posts by keyword and shows the results page by page, starting from a list of
 * saved search keywords. On start, initValues loads the saved keywords from KeyWordsManager into
 * the list, and tapping one runs a search with it. The search button also runs a search, and saves
 * any non-empty text first. getList fetches a page on a worker thread and stores it in list and
 * pageCount, and the Handler then builds or extends the result adapter on the main thread.
 * onScroll and onScrollStateChanged ask for the next page when a full page has been scrolled to
 * its end.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.CircleSomeListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 搜索结果
 * 
 */
public class CircleSearchActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/** 搜索框 */
	private EditText searchEditText;

	/** 搜索按钮 */
	private TextView searchTextView;

	/** 结果 */
	private ListView listView;

	/**
	 * The latest page parsed by the worker thread in getList. Null means the request or parse
	 * failed and an empty list means no rows; the handler reads it to decide what to show.
	 */
	private List<CircleFriendsModel> list;

	private CircleSomeListAdapter adapter;
	/**
	 * All result rows loaded so far, bound to adapter. It is replaced on page 1 and appended to on
	 * later pages.
	 */
	private List<CircleFriendsModel> mylist;
	private TextView backTextView;
	private List<KeyWordModel> keyList;
	private LinearLayout cleanLayout;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	/**
	 * Keeps the saved search keywords: getKeyWord reads them, addKeyWord stores a new one on
	 * search, and clean deletes them all.
	 */
	private KeyWordsManager manager;
	/** 当前页 **/
	private int pageIndex = 1;
	/** 本页条数 **/
	private int pageCount = 0;
	/** 当前可见的最后一个条目的位置 **/
	private int visibleCount = 0;

	private String pageStr = "1";
	private String keyWordStr = "";
	/**
	 * These IDs are not assigned in this class, so they are sent to getUserDynamicList as empty
	 * strings.
	 */
	private String circlrIDstr = "";
	private String userIDstr = "";
	private String visit_user_id = "";

	/**
	 * Receives message 0 from getList's worker thread and updates the list on the thread that
	 * created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (list.size() == 0) {
					// Example: an empty first page shows no_data, while an empty page 3 shows
					// no_more_data and leaves the loaded rows in place.
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					// Page 1 builds a fresh list and adapter, so this replaces both any earlier
					// results and the keyword adapter.
					if (pageIndex == 1) {// 刷新
						mylist = new ArrayList<CircleFriendsModel>();
						mylist.addAll(list);
						adapter = new CircleSomeListAdapter(context, mylist,
								listView);
						listView.setAdapter(adapter);
					} else {// 加载更多
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			}
		}
	};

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
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

		visit_user_id = UserInfoUtils.getUserParam(context, "user_id");
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		// The keyword list shows only when saved keywords exist, and only then are the clean bar
		// and the keyword item click wired up.
		keyList = manager.getKeyWord();
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					searchEditText.setText(keyList.get(position).getKeyWord());
					keyWordStr = keyList.get(position).getKeyWord();
					// Removes the click listener so that taps on result rows are not read as
					// keyword picks.
					listView.setOnItemClickListener(null);
					mylist = new ArrayList<CircleFriendsModel>();
					adapter = new CircleSomeListAdapter(context, mylist,
							listView);
					listView.setAdapter(adapter);
					getList();
				}
			});
		}

	}

	/**
	 * 获得列表
	 */
	private void getList() {
		showProgressDialog();
		// Hides the clean bar for the rest of the search, because the list now holds results.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read on the worker thread, so it must be set before getList is
				// called.
				pageStr = "" + pageIndex;
				Log.i("anan", "kewwoders==" + keyWordStr + "circleid==="
						+ circlrIDstr + "visit_user_id===" + visit_user_id);
				String json = UserCenterDataManage.getUserDynamicList(pageStr,
						keyWordStr, circlrIDstr, userIDstr, visit_user_id);
				list = ModelUtils.getModelList("code", "result",
						CircleFriendsModel.class, json);
				// pageCount is compared with 30 in onScrollStateChanged. A failed or short page
				// stops further paging.
				pageCount = list == null ? 0 : list.size();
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_search_back:

			finish();
			break;
		case R.id.tv_search:
			// An empty box searches with an empty keyword and saves nothing to the history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWordStr = "";
			} else {
				keyWordStr = searchEditText.getText().toString();
				manager.addKeyWord(keyWordStr);
			}
			// Starting again from page 1 makes the handler replace results, not append to them.
			pageIndex = 1;
			mylist = new ArrayList<CircleFriendsModel>();
			adapter = new CircleSomeListAdapter(context, mylist, listView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(null);
			if (keyList != null) {
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			// Deletes the stored keywords, then swaps in an adapter over the now-empty list.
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The count of items up to the last visible row, with header and footer views left out.
		// Example: first visible 20 plus 10 visible and no headers or footers gives 30, equal to
		// an adapter holding 30 rows.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Loads the next page only when the last page was full (30 rows), the last row is on
		// screen and scrolling has stopped. A page shorter than 30 means there is no more to
		// fetch.
		if ((pageCount == 30) && (visibleCount == adapter.getCount())
				&& (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
			pageIndex++;
			getList();
		}
	}
}
