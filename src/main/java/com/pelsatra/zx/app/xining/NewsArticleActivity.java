/*
 * Shows a paged list of news articles for the type and mark passed in the Intent. Each fetch runs
 * on a new thread that stores the parsed page in tempList and its size in pageCount, then posts
 * message 0 to the handler. On the main thread the handler rebuilds the list for page 1 or appends
 * later pages. Pull-to-refresh sets pageIndex back to 1, and scrolling to the end after a full
 * 30-row page raises it, so pageIndex, tempList and pageCount are shared between the worker thread
 * and the UI callbacks.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.NewsArticleListAdapter;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.model.NewsArticleModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯文章列表
 */
public class NewsArticleActivity extends MainBaseActivity implements
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	public RefreshListView listView;
	private NewsArticleListAdapter adapter;
	/**
	 * tempList is overwritten by every fetch; list backs the adapter, is created anew for each
	 * successful first page and grows with later pages.
	 */
	private List<NewsArticleModel> tempList, list;
	private String type;
	private int pageIndex = 1;
	/**
	 * Rows of the page last fetched; only a full page of 30 lets a scroll ask for the next one.
	 */
	private int pageCount = 0;// listview加载数据的条数
	private int visibleCount = 0;
	/**
	 * listview的最后一条数据布局
	 */
	private View footerView;

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		// 设置条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtils.i("xiao", "count==" + listView.getCount());
				// Only data rows open details: with 1 header, 30 articles and the footer,
				// getCount() is 32, so positions 1 to 30 pass and map to list indexes 0 to 29.
				if (position > listView.getHeaderViewsCount() - 1
						&& position < listView.getCount()
								- listView.getFooterViewsCount()) {
					Intent intent = new Intent();
					intent.putExtra("model",
							(Serializable) list.get(position
									- listView.getHeaderViewsCount()));
					intent.setClass(context, NewsArticleDetailsActivity.class);
					startActivity(intent);
				}
			}
		});
		getNewsJokeList();// 加载发布的消息
	}

	@Override
	protected void initValues() {
		type = getIntent().getStringExtra("typeStr");
		getNewsJokeList();// 加载发布的消息
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_news_article, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_news_ar_list);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = DensityUtils.dip2px(context, 10);
		lp.bottomMargin = DensityUtils.dip2px(context, 10);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getNewsJokeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取新闻笑话列表
	 */
	private void getNewsJokeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read when the thread runs, so it already holds the value set by
				// onRefresh or onScrollStateChanged.
				String pageStr = pageIndex + "";
				String typeStr = type;
				String markStr = getIntent().getStringExtra("markStr");
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "==typeStr=="
						+ typeStr + "==markStr==" + markStr);
				String result = NewsDataManage.getNewsJokeList(pageStr,
						typeStr, markStr);
				LoggerUtils.i("xiao", "result==" + DecodeUtils.decode(result));
				// The handler treats a null result as a failed request and an empty list as no
				// more data, so the two cases must stay distinct.
				tempList = ModelUtils.getModelList("code",
						"Result", NewsArticleModel.class, result);
				LoggerUtils.i("xiao", "classModels==" + tempList);
				// Set before the message is sent, so the handler and later scroll events see this
				// page's size.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 处理数据
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The refresh indicator is stopped for every result, including failures and empty
			// pages.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:// 数据加载结束
				// A page shorter than 30 rows is taken as the last one, so the loading footer is
				// dropped.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
						pageIndex = pageIndex - 1;
						pageCount = 30;
					}
					// On a later page pageIndex is stepped back and paging kept active, so the next
					// scroll to the end asks for the page that failed again.
					return;
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				} else if (pageIndex == 1) {
					// A first page replaces both the list and the adapter, so a refresh discards
					// all earlier pages.
					onFirstLoadSuccess();
					list = new ArrayList<NewsArticleModel>();
					list.addAll(tempList);
					adapter = new NewsArticleListAdapter(NewsArticleActivity.this,
							list, type);
					// The footer is added before setAdapter because older ListView versions accept
					// footers only before an adapter is set.
					if (pageCount == 30
							&& listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					// Later pages append to the same list the adapter already holds.
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getNewsJokeList();
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page only after a full page, once the last visible data row is the
		// adapter's last row and scrolling has stopped; with 30 rows loaded and visibleCount 30,
		// pageIndex goes from 1 to 2.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex = pageIndex + 1;
			getNewsJokeList();
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts data rows up to the last visible one: firstVisibleItem 25 and 7 visible items,
		// with 1 header and 1 footer, give 25 + 7 - 1 - 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}
}
