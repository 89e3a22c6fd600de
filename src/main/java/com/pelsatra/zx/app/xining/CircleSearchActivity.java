/*
 * Searches circle posts by keyword and pages the results into a list. On start the saved keyword
 * history fills the list, and tapping a history entry or the search button resets paging to page 1
 * and calls getList. getList fetches and parses one page on a worker thread, stores it in list and
 * pageCount, then messages the handler. The handler runs on the main thread and either replaces
 * the adapter for page 1 or appends to mylist for later pages. Scrolling to the end of a full page
 * bumps pageIndex and repeats getList, so pageIndex, keyWordStr, list and pageCount are shared
 * between the UI thread and the worker.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.CircleSomeListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private LinearLayout cleanLayout;
	private TextView backTextView;

	private CircleSomeListAdapter adapter;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private KeyWordsManager manager;

	/**
	 * 1-based page number to request; every new search resets it to 1, and the handler treats 1 as
	 * replace and anything higher as append.
	 */
	private int pageIndex = 1;
	/**
	 * pageCount is the size of the last fetched page, or 0 when no list came back; visibleCount is
	 * the number of data rows up to the last visible one.
	 */
	private int pageCount = 0, visibleCount = 0;

	private String pageStr = "1";
	private String keyWordStr = "";
	private String circlrIDstr = "";
	private String userIDstr = "";
	private String visit_user_id = "";
	private List<KeyWordModel> keyList;
	private List<CircleFriendsModel> mylist;
	private List<CircleFriendsModel> list;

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
					// Detached so that taps on result rows are not read as positions in keyList.
					listView.setOnItemClickListener(null);
					mylist = new ArrayList<CircleFriendsModel>();
					adapter = new CircleSomeListAdapter(context,
							mylist, listView);
					listView.setAdapter(adapter);
					pageIndex = 1;
					getList();
				}
			});
		}
	}

	private void getList() {
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Read inside the worker, so it uses pageIndex as it is when the thread runs.
				pageStr = pageIndex + "";
				Log.i("anan", "kewwoders==" + keyWordStr + "circleid==="
						+ circlrIDstr + "visit_user_id===" + visit_user_id);
				String dataString = UserCenterDataManage.getUserDynamicList(
						pageStr, keyWordStr, circlrIDstr, userIDstr,
						visit_user_id);
				list = ModelUtils.getModelList("code", "result",
						CircleFriendsModel.class, dataString);
				// A null result counts as 0, which keeps onScrollStateChanged from requesting
				// another page.
				pageCount = list == null ? 0:list.size();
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
			// Blank text searches with an empty keyword and is not saved to history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWordStr = "";
			} else {
				keyWordStr = searchEditText.getText().toString();
				manager.addKeyWord(keyWordStr);
			}
			mylist = new ArrayList<CircleFriendsModel>();
			adapter = new CircleSomeListAdapter(context, mylist,
					listView);
			listView.setAdapter(adapter);
			// Empties the in-memory history so the list now holds only results.
			if (keyList != null) {
				keyList.clear();
			}
			listView.setOnItemClickListener(null);
			pageIndex = 1;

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
		}
	}

	/**
	 * Runs on the main thread: a null list shows a network error, and an empty page shows no data
	 * on page 1 or no more data on later pages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (list.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						mylist = new ArrayList<CircleFriendsModel>();
						mylist.addAll(list);
						adapter = new CircleSomeListAdapter(context,
								mylist, listView);
						listView.setAdapter(adapter);

					} else {
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts data rows through the last visible one; e.g. first visible 20 and 10 visible with
		// no header or footer gives 30, which matches a 30-item adapter when scrolled to the end.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a full page (30 items) means more may follow; load it once scrolled to the end
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Incremented before getList so the worker requests the next page and the handler
			// appends it instead of replacing.
			pageIndex++;
			getList();
		}
	}
}
