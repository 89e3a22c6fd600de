/*
 * Lets the user search products by keyword, using one ListView first for saved past keywords and
 * then for paged results. Pressing search or tapping a saved keyword clears keyList and starts
 * getList. getList fetches one page on a background thread, stores it in tempList and pageCount,
 * then messages the handler, which on the main thread either replaces the results (page 1) or
 * appends to them. Reaching the bottom after a full page of 30 raises pageIndex and fetches again.
 * Whether keyList is empty decides what a row tap means: search with that keyword, or open that
 * product's detail.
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

import com.pelsatra.zx.app.yuyao.adapter.SaleListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 特产搜索页面
 */
public class SaleSearchActivity extends BaseActivity implements
	AdapterView.OnItemClickListener,View.OnClickListener,AbsListView.OnScrollListener{
	
	private ListView listView;
	private List<SaleListModel> list,tempList;
	
	private EditText searchEditText;
	private TextView searchTextView;
	private SaleListAdapter adapter;
	private TextView backTextView;
	private LinearLayout cleanLayout;
	/**
	 * Page 1 replaces the result list; any higher page is appended to it.
	 */
	private int pageIndex =1;
	/**
	 * Size of the last fetched page, or 0 when the request failed; only a full page of 30 lets the
	 * next page load.
	 */
	private int pageCount = 0;
	/**
	 * Position one past the last visible row, compared with the adapter count to detect that the
	 * list bottom is shown.
	 */
	private int visibleCount = 0;
	
	private String classIDStr = "";//大小分类id
	private String areaIDstr = "0";
	private String markStr = "0";
	
	private String keyWord = "";
	
	private KeyWordsManager manager;
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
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
		if(TextUtils.isEmpty(classIDStr)){
			classIDStr = "0";
		}
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		// Only when saved keywords exist are the clean control and history adapter shown;
		// otherwise keyList stays empty, so row taps go to the product-detail branch.
		if(keyList.size()>0){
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
	 * 商品搜索
	 */
	private void getList(){
		showProgressDialog();
		// History is replaced by results once a search starts, so the clean control is hidden.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pageStr = ""+pageIndex;
				LoggerUtils.i("xiao", "pageStr=="+pageStr+"=="+areaIDstr+"=="+classIDStr+"=="+keyWord+"=="+markStr);
				// tempList and pageCount are written here and read by the handler after the
				// message is sent; null means no usable response.
				tempList = ModelUtils.getModelList("code", "Result", SaleListModel.class,
						SaleDataManage.getNetookShopGroupGoodsList(pageStr, areaIDstr, classIDStr,
								keyWord,markStr));
				LoggerUtils.i("sale_list", "tempList=="+String.valueOf(tempList));
				pageCount = tempList==null?0:tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage may touch
	 * the ListView and adapter.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else{
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							TipUtils.showToast(context, R.string.no_data);
						}else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					}else{
						// Page 1 builds a fresh list and adapter; later pages append to the
						// existing list and only notify the adapter.
						if (pageIndex == 1) {
							list = new ArrayList<SaleListModel>();
							list.addAll(tempList);
							adapter = new SaleListAdapter(context, list);
							listView.setAdapter(adapter);
						}else {
							list.addAll(tempList);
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
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in,R.anim.rotate_out);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: page 1 returns 30 rows, and the list stops with first visible 24 plus 6 visible
		// = 30, equal to the adapter count, so pageIndex becomes 2. A page of 29 rows stops
		// further loading.
		if (pageCount == 30
				&& visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getList();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// An empty box searches with an empty keyword and saves nothing to history.
			if(TextUtils.isEmpty(searchEditText.getText().toString())){
				keyWord = "";
			}else {
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			list = new ArrayList<SaleListModel>();
			adapter = new SaleListAdapter(context, list);
			listView.setAdapter(adapter);
			pageIndex = 1;
			// Emptying keyList switches later row taps to opening product details.
			if(keyList !=null){
				keyList.clear();
			}
			getList();
			break;
		case R.id.ll_clean:
			// Clears stored keywords and the in-memory list, then shows an empty history adapter.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter= new SearchKeyWorldsAdapter(context, keyList);;
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 关键字搜索跳转activity
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// A non-empty keyList means the list is showing history, so position indexes keyList
		// directly.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			list = new ArrayList<SaleListModel>();
			adapter = new SaleListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		}else {
			Intent intent = new Intent();
			// The header view count is subtracted so position indexes the result list.
			intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id=="+list.get(position-listView.getHeaderViewsCount()).getID());
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
			// The search page is closed after the detail page is opened, so back does not return
			// here.
			finish();
		}
		
	}

}
