/*
 * Searches houses by keyword, first showing the saved keyword history and then paging the results
 * in the same ListView. A search resets the list and fetches one page on a background thread. That
 * thread leaves the page in tempList and its size in pageCount, then posts message 0 to the
 * main-thread handler, which replaces or extends the shown list. An idle scroll to the end after a
 * full page of 30 fetches the next page. onItemClick uses keyList being empty or not to tell
 * whether the history adapter or the house adapter is on screen.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.HouseListAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.HouseModel;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产搜索Activity
 */
public class HouseSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener
{

	private TextView searchTextView, backTextView;
	
	private ListView listView;

	/**
	 * 房产列表适配器
	 */
	private HouseListAdapter adapter;

	/**
	 * list holds every house loaded so far and backs adapter; tempList holds only the latest page,
	 * written by the worker thread and read by the handler.
	 */
	private List<HouseModel> list, tempList;

	/**
	 * 当前页数
	 */
	private int pageIndex = 1;
	/**
	 * 请求到的页面item总数
	 */
	private int pageCount = 0;
	/**
	 * 当前显示的item上限
	 */
	private int visibleCount = 0;

	/**
	 * 房产地区编号
	 */
	private String areaID = "";
	/**
	 * 最高价格
	 */
	private String maxPrice = "";
	/**
	 * 最低价格
	 */
	private String minPrice = "";
	/**
	 * 排序
	 */
	private String order = "";
	/**
	 * 用户编号
	 */
	private String userID = "";

	/**
	 * 搜索关键词
	 */
	private String keyWords = "";
	/**
	 * 分类编号
	 */
	private String typeID = "";

	/**
	 * 搜索关键词列表
	 */
	private List<KeyWordModel> keyList;

	/**
	 * 搜索关键词操作工具类
	 */
	private KeyWordsManager manager;

	/**
	 * 搜索关键词适配器
	 */
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;

	private EditText searchEditText;

	/**
	 * 清空全部
	 */
	private LinearLayout cleanLayout;

	@Override
	protected void initListeners()
	{
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues()
	{
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		// Replaces the empty list made above with the keywords the manager has stored.
		keyList = manager.getKeyWord();

		typeID = getIntent().getStringExtra("id");
		typeID = "";
		// History rows and the clear bar appear only when keywords are stored; otherwise listView
		// has no adapter until the first search.
		if (keyList.size() > 0)
		{
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_search);
		searchEditText = (EditText) getView(R.id.et_search);
		searchTextView = (TextView) getView(R.id.tv_search);
		listView = (ListView) getView(R.id.lv_search_list);
		backTextView = (TextView) getView(R.id.tv_search_back);
		cleanLayout = (LinearLayout) getView(R.id.ll_clean);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	/**
	 * Fetches page pageIndex with the current keyword and filter fields, hiding the clear-history
	 * bar while results load.
	 */
	private void getHouseList()
	{
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String result = HouseDataManage.getHouseList(pageIndex, keyWords, typeID, areaID, maxPrice, minPrice, order, userID);
				Log.i("chen", "搜索的房产类表===" + result);
				tempList = ModelUtils.getModelList("code", "Result", HouseModel.class, result);
				// A null result counts as 0 items, so onScrollStateChanged will not ask for
				// another page.
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what)
			{

			case 0:
				// A null tempList means the request or its parsing failed, so the current list is
				// left as it is.
				if (null == tempList)
				{
					// 网络错误提示
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (0 == tempList.size())
				{
					// 提示没有数据
					if (pageIndex == 1)
					{
						TipUtils.showToast(context, R.string.no_data);
					}
					else
					{
						TipUtils.showToast(context, R.string.no_more_data);
					}
					break;
				}
				// Page 1 starts a fresh list and adapter on a white background; later pages append
				// to the same list and only notify the adapter.
				if (pageIndex == 1)
				{
					listView.setBackgroundColor(Color.WHITE);
					list = new ArrayList<HouseModel>();
					list.addAll(tempList);
					adapter = new HouseListAdapter(context, list);
					listView.setAdapter(adapter);
				}
				else
				{
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}

				break;
			}
		};
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Gives the count of data rows up to the last visible one, not counting headers or
		// footers; e.g. first 25, 5 visible, no header or footer gives 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only a full page of 30 suggests more data, and visibleCount must equal the item count,
		// meaning the last row is on screen. pageCount starts at 0, so adapter is never read
		// before a search has loaded a full page.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// 刷新页面
			pageIndex++;
			getHouseList();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_search_back:
			finish();
			break;

		case R.id.tv_search:
			// An empty box searches with an empty keyword and saves nothing to history.
			if (TextUtils.isEmpty(searchEditText.getText().toString()))
			{
				keyWords = "";
			}
			else
			{
				keyWords = searchEditText.getText().toString();
				manager.addKeyWord(keyWords);
			}
			// 新的搜索从第一页开始
			pageIndex = 1;
			list = new ArrayList<HouseModel>();
			adapter = new HouseListAdapter(context, list);
			listView.setAdapter(adapter);
			// Emptying keyList makes later taps in onItemClick count as house taps.
			if (keyList != null)
			{
				keyList.clear();
			}
			getHouseList();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A non-empty keyList means the history adapter is showing, so position indexes keyList.
		if (keyList.size() > 0)
		{
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWords = keyList.get(position).getKeyWord();
			list = new ArrayList<HouseModel>();
			adapter = new HouseListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getHouseList();
		}
		else
		{
			Intent intent = new Intent(this, HouseDetailActivity.class);
			// position counts header rows, so they are subtracted to index list.
			intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getHouseID());
			startActivity(intent);
			finish();
		}

	}
}
