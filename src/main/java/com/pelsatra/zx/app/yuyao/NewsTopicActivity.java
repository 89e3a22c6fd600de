/*
 * Shows a paged, pull-to-refresh list of topic news with a header view and a load-more footer.
 * getNewsList fetches the page in pageIndex on a worker thread, stores the result in tempList and
 * pageCount, and posts message 0. For page 1 the handler starts a new list, and for later pages it
 * appends to the existing one. Pull-to-refresh resets pageIndex to 1, and scrolling to the end
 * after a full 30-item page increments it.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.model.NewsListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大专题页面
 * 
 */
public class NewsTopicActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private TextView backTextView;
	private ImageView toprightImageView;
	private TextView toptitleTextView;
	private RefreshListView listView;
	private View footerView;
	private View headerView;
	private int pageIndex = 1; // 定义默认页为第一页
	private String pageStr;
	private String areaIDStr;
	private String classIDStr;
	/**
	 * Size of the last response; 30 means a full page, so more may follow.
	 */
	private int pageCount = 0; // 定义每次请求后回复的条数
	/**
	 * Rows seen down to the bottom of the screen, not counting header and footer views;
	 * onScrollStateChanged compares it with the adapter count to detect the end of the list.
	 */
	private int visibleCount = 0; // 当前显示的项目总条数
	private List<NewsListModel> tempList; // 保存每次加载的数据
	private List<NewsListModel> list; // 保存总的数据
	private NewsRecomListAdapter adapter;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// 如果小于30条说明已经加载完毕了，那么移除footerView
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// On page 1 a failed load shows a network error; on later pages only the footer is
				// removed.
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						listView.removeFooterView(footerView);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						// 如果第一页先初始化
						list = new ArrayList<NewsListModel>();
						list.addAll(tempList);
						adapter = new NewsRecomListAdapter(context, list);
						// Removing the header before adding it keeps a refresh from adding it a
						// second time.
						listView.removeHeaderView(headerView);
						listView.addHeaderView(headerView);
						// The footer is added only after a full first page and only if it is not
						// already present.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// 如果不是第一页更新数据
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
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
		backTextView.setOnClickListener(this);
		toprightImageView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		getNewsList();
	}

	@Override
	protected void initValues() {
		toptitleTextView.setText(R.string.news_topic);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_xinchang);
		toptitleTextView = (TextView) findViewById(R.id.tv_news_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		toprightImageView = (ImageView) findViewById(R.id.iv_news_top_right);
		listView = (RefreshListView) findViewById(R.id.rlv_news_xc_data);
		footerView = View.inflate(context, R.layout.footer_view, null);
		headerView = View.inflate(context,
				R.layout.include_news_header_textviewpage, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, NewsDetailsActivity.class);
		// List positions include header views, so these are subtracted; with one header, position
		// 3 is list index 2. Taps on the header, footer or out-of-range rows are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (list == null || index < 0 || index >= list.size()) {
			return;
		}
		intent.putExtra("id", list.get(index).getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getNewsList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with one header and one footer, firstVisibleItem 22 and 10 visible rows
		// give a visibleCount of 30; if the adapter also reports 30, the next page loads once
		// scrolling stops.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNewsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	/**
	 * 获得新闻列表
	 */
	private void getNewsList() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read here on the worker thread after the caller has set it; the
				// class id "4" and area id "0" are fixed for this screen.
				pageStr = pageIndex + "";
				classIDStr="4";
				areaIDStr = "0";
				LoggerUtils.i("xiao","pageStr=="+pageStr+"=="+"areaIDStr=="+areaIDStr+"==classIDStr=="+classIDStr);
				String jsonStr = NewsDataManage.getNewsList(pageStr, classIDStr,
						areaIDStr);
				tempList = ModelUtils.getModelList("code", "result",
						NewsListModel.class, jsonStr);
				LoggerUtils.i("xiao","tempList=="+tempList);
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}
}
