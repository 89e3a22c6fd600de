/*
 * Searches used cars by keyword and lists the results one page at a time. It reuses the same car
 * list request and paging rule as the list screen. One ListView shows either saved keywords or car
 * results. Whether keyList is empty decides how a row click is handled: a keyword row starts a
 * search, and a car row opens its details. KeyWordsManager keeps the saved keywords and clears
 * them.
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

import com.pelsatra.zx.app.xining.adapter.CarListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.CarlistDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.CarModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OldCarSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;
	private TextView searchTextView, backTextView;
	private LinearLayout cleanLayout;
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	/**
	 * mylist is the latest page written by the worker thread. list gathers every page shown.
	 */
	private List<CarModel> mylist, list;
	private CarListAdapter adapter;
	private ListView listView;
	private String pageStr = "1";
	private String oldcarClassIDStr = "";
	private String areaStr = "";
	private String autoStr = "";
	private String mileageStr = "";
	private String lowPriceStr = "";
	private String highPriceStr = "";
	private String strWhereStr = "";
	private String strOrder = "";
	private String userIDStr = "";
	//key
	private List<KeyWordModel> keyList;
	private KeyWordsManager manager;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;

	/**
	 * Handles only message 0. A null page shows a network error toast on any page. An empty page
	 * shows "no data" on page 1 and "no more data" after that.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (mylist == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (mylist.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					
					// Page 1 swaps in a new adapter. Later pages append rows and notify the
					// adapter.
					if (pageIndex == 1) {
						list = new ArrayList<CarModel>();
						list.addAll(mylist);
						adapter = new CarListAdapter(context, list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(mylist);
						adapter.notifyDataSetChanged();
					}
				}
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
		keyList=new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		keyList=manager.getKeyWord();
		oldcarClassIDStr = getIntent().getStringExtra("id");
		oldcarClassIDStr="";
	
		// The clean button and keyword list appear only when saved keywords exist.
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter= new SearchKeyWorldsAdapter(context, keyList);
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
		// Plays the closing animation after the default back handling.
		overridePendingTransition(R.anim.roteta_in,R.anim.rotate_out);
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// Non-empty text is saved as a keyword before the search runs. Empty text searches
			// with no keyword.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				strWhereStr = "";
			} else {
				strWhereStr = searchEditText.getText().toString();
				manager.addKeyWord(strWhereStr);
			}
			// An empty result adapter replaces the keyword rows at once, and clearing keyList
			// makes later row clicks open car details.
			list = new ArrayList<CarModel>();
			adapter = new CarListAdapter(context, list);
			listView.setAdapter(adapter);
			if (keyList != null) {
				keyList.clear();
			}
			pageIndex = 1;
			getList();
			break;
		case R.id.ll_clean:
			// Removes the saved keywords, shows an empty keyword adapter and hides the clean
			// button.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter=new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void getList() {
		showProgressDialog();
		// Hides the clean button once any search starts.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				pageStr = pageIndex + "";
				mylist = ModelUtils
						.getModelList(
								"code",
								"Result",
								CarModel.class,
								CarlistDataManage.getCarList(pageStr,
										oldcarClassIDStr, areaStr, autoStr,
										mileageStr, lowPriceStr, highPriceStr,
										strWhereStr, strOrder, userIDStr));
				// A failed fetch sets this to 0, which stops further paging.
				pageCount = (mylist == null) ? 0 : mylist.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// Same rule as the list screen: fetch the next page only after a full page of 30, with the
		// last row visible and scrolling stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// A non-empty keyList means the rows are keywords. The picked word fills the box and
		// drives the search. Otherwise the row is a car, so its details open and this screen
		// closes.
		if (keyList.size()>0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			strWhereStr=keyList.get(position).getKeyWord();
			list = new ArrayList<CarModel>();
			adapter = new CarListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		} else {
		Intent intent = new Intent(this,OldCarDetailActivity.class);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
		finish();
		}
	

	}
}
