/*
 * Shows a paged list of news articles for the type passed in the intent, with pull-to-refresh and
 * load-more on scroll. Each load runs on a worker thread that stores the parsed page in tempList
 * and posts message 0 to the handler. The handler then, on the UI thread, either rebuilds the list
 * for page 1 or appends later pages. A page of exactly 30 items means more may exist: the footer
 * is kept and scrolling to the end while idle requests the next page.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.NewsArticleListAdapter;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsArticleModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*************************************
 * 功能简介：新闻主Activity界面
 ***************************************/
public class NewsArticleActivity extends MainBaseActivity implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	public RefreshListView listView;
	private View footerView;
	private String type;
	private NewsArticleListAdapter adapter;
	private List<NewsArticleModel> list;
	/**
	 * One-based page number; page 1 makes the handler replace the list, any other page makes it
	 * append.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page; only a value of 30 allows loading another page.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;
	/**
	 * Filled by the worker thread and read by the handler; null means the load failed, while an
	 * empty list means the server had no items.
	 */
	private List<NewsArticleModel> tempList;

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch the
	 * list view and adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// Example: a page of 30 keeps the footer and allows another load, while a page of
				// 12 sets pageCount to 12 and removes the footer.
				pageCount = tempList == null ? 0 : tempList.size();
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						if (pageIndex == 1) {
							onFirstLoadSuccess();
							// Page 1 gets a new list and adapter, so rows shown before a refresh
							// are dropped instead of duplicated.
							list = new ArrayList<NewsArticleModel>();
							list.addAll(tempList);
							adapter = new NewsArticleListAdapter(NewsArticleActivity.this, list, type);
							// The footer is added before setAdapter, which older Android versions
							// require for footer views.
							if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);
						} else {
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
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerUtils.i("xiao", "count==" + listView.getCount());
				// Header and footer rows are skipped, and the position is shifted by the header
				// count: with one header, position 1 opens list item 0.
				if (position > listView.getHeaderViewsCount() - 1
						&& position < (listView.getCount() - listView.getFooterViewsCount())) {
					Intent intent = new Intent();
					intent.putExtra("model", (Serializable) list.get(position - listView.getHeaderViewsCount()));
					intent.setClass(context, NewsArticleDetailsActivity.class);
					startActivity(intent);
				}
			}
		});

		getNewsJokeList();
	}

	@Override
	protected void initValues() {
		// The same type string is sent with each request and given to the adapter.
		type = getIntent().getStringExtra("typeStr");
		getNewsJokeList();
	}

	@Override
	protected void initView() {
		// The article layout goes into containerBaseLayout with 10dp top and bottom margins.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_news_article, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_news_ar_list);

		// Inflated once and reused, so the handler can add and remove the same footer instance.
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = DensityUtils.dip2px(context, 10);
		lp.bottomMargin = DensityUtils.dip2px(context, 10);
		containerBaseLayout.addView(view, lp);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		getNewsJokeList();
	}
	
	protected void onResume() {
		super.onResume();
		
	};

	private void getNewsJokeList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pageStr = pageIndex+"";
                String typeStr=type;
                // markStr is read from the intent on each load and passed to the request with the
                // page number.
                String markStr=getIntent().getStringExtra("markStr");
                LoggerUtils.i("xiao", "pageStr=="+pageStr+"==typeStr=="+typeStr+"==markStr=="+markStr);
				String result = NewsDataManage.getNewsJokeList(pageStr,typeStr,markStr);
                LoggerUtils.i("xiao", "result=="+DecodeUtils.decode(result));
				// The list is taken from the "Result" field; the handler treats null as a failed
				// load.
				tempList = ModelUtils.getModelList("code", "Result", NewsArticleModel.class, result);
				LoggerUtils.i("xiao", "classModels=="+tempList);

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the handler replace the list with the fresh result.
		pageIndex = 1;
		getNewsJokeList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only after a full page of 30, with scrolling stopped and the last
		// visible data row being the last adapter item: 30 items and visibleCount 30 give page 2.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			
			getNewsJokeList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 获得当前可见条目中最后一条的索引
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: firstVisibleItem 22, visibleItemCount 10, one header and one footer give 22 +
		// 10 - 1 - 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();

	}
}
