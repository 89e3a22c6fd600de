/*
 * Shows a paged, pull-to-refresh list of topic news using a fixed class id 4 and area 0.
 * getNewsList fetches one page on a background thread into tempList and pageCount, then posts
 * message 0. The handler replaces the list and adapter for page 1 and appends for later pages. A
 * pull refresh goes back to page 1, and scrolling idle at the last row after a full page of 30
 * requests the next page. The footer view is kept only while the last page came back full.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewsTopicActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener{
	private TextView toptitleTextView,backTextView;
	private ImageView toprightImageView;
	private RefreshListView listView;
	private View footerView, headerView;
	/**
	 * pageCount is the size of the last fetched page, 0 when parsing gave null; visibleCount is
	 * the number of data rows up to the last visible row, headers and footers excluded.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private List<NewsListModel> list,tempList;
	private NewsRecomListAdapter adapter;
	private String pageStr,areaIDStr,classIDStr;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A page shorter than 30 means no further page is requested, so the footer is
				// dropped.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// With a null result, page 1 shows a network-error toast, while a later page only
				// removes the footer.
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
						// Page 1 replaces the list and adapter. The header view is removed before
						// it is added, so it appears only once.
						list = new ArrayList<NewsListModel>();
						list.addAll(tempList);
						adapter = new NewsRecomListAdapter(context, list);
						listView.removeHeaderView(headerView);
						listView.addHeaderView(headerView);
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		toprightImageView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// The first page is requested here, after the listeners are set, so the refresh listener
		// is already attached when the load begins.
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
		headerView = View.inflate(context,R.layout.include_news_header_textviewpage,null);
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
		Intent intent = new Intent(NewsTopicActivity.this,NewsDetailsActivity.class);
		// Positions count header rows, so with one header a tap at position 1 maps to list item 0;
		// taps on the header or footer fall outside the list and are ignored.
		int index = position-listView.getHeaderViewsCount();
		if (index < 0 || index >= list.size()) {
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
		// Loads the next page only when the last page was full, the last data row is visible, and
		// scrolling has stopped; for example, 30 loaded rows with visibleCount 30 moves to page 2.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNewsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, first row 22, 10 visible rows, one header and one footer give 22 + 10 - 1 -
		// 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}
	
	private void getNewsList(){
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request parameters are sent as strings: the current page, class 4 and area
				// 0.
				pageStr = pageIndex+"";
				classIDStr = 4+"";//专题
				areaIDStr = 0+"";
				LoggerUtils.i("xiao", "pageStr=="+pageStr+"==areaIDStr=="+areaIDStr+"==classIDStr=="+classIDStr);
				tempList = ModelUtils.getModelList("code", "result", NewsListModel.class, NewsDataManage.getNewsList(pageStr, classIDStr, areaIDStr));
				LoggerUtils.i("xiao", "tempList=="+tempList);
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
