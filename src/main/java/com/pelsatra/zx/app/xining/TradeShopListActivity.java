/*
 * Lists the shops of one trade, taken from the "trade_id" extra, in a pull-to-refresh list that
 * loads 30 rows per page. Each call to getShopList takes a new requestId and fetches page
 * pageIndex on a worker thread. It posts the id, the page size and the page to the handler. The
 * handler drops stale answers, rebuilds the list on page 1 and appends on later pages. A refresh
 * resets pageIndex to 1. Scrolling to the last row while idle asks for the next page, but only if
 * the last page was full.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.ShoplistAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TradeShopListActivity extends MainBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	private RefreshListView listView;
	private ShoplistAdapter adapter;
	private View footerView;
	/**
	 * tempList holds the page last received; shopList holds every row shown so far and is rebuilt
	 * when page 1 arrives.
	 */
	private List<ShopModel> tempList;
	private List<ShopModel> shopList;
	private int pageIndex = 1, pageCount = 0;
	/**
	 * visibleCount is the number of data rows up to the last visible one, with header and footer
	 * left out.
	 */
	private int visibleCount =0;
	/**
	 * isLoadingMore stops a second load-more request while one is pending; it is cleared by any
	 * current answer.
	 */
	private boolean isLoadingMore = false;
	/** Number of the latest request; an answer to an older one is dropped. */
	private int requestId = 0;
    private String keyWord ="";
	private String strAreaID = "";
	private String strClassID = "";
	private String markstr = "";
	private String userIDStr = "";
	/**
	 * The other filters stay empty, so only the trade id narrows the request.
	 */
	private String tradeIDstr = "";
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ignore clicks on the refresh header and the footer
				if (position != 0 && position != (adapter.getCount() + 1)) {
					Intent intent = new Intent(TradeShopListActivity.this,
							ShopInfoActivity.class);
					intent.putExtra("id",
							shopList.get(position - listView.getHeaderViewsCount()).getId());
					startActivity(intent);
				}

			}
		});
		titleBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		resetTopToSearch(R.string.search_shop, R.string.search, 0);
		tradeIDstr = getIntent().getStringExtra("trade_id");
	    // TextUtils.isEmpty is true for both a missing extra and an empty one, so the request then
	    // sends "" instead of null.
	    if(TextUtils.isEmpty(tradeIDstr) ){
	    	tradeIDstr="";
	    }
		getShopList(false);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopList(false);
	}

	@Override
	protected void initView() {

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_shop_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		this.footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getShopList(final boolean isRefresh) {
		if (isRefresh) {
			showProgressDialog();
		}
		// The page number and the id are copied before the thread starts, so later changes to
		// pageIndex or requestId cannot alter this request.
		final String pageString = "" + pageIndex;
		final int id = ++requestId;
		new Thread(new Runnable() {

			public void run() {
				String data = ShopDataManage.getShoplist(pageString, keyWord,
						strAreaID, strClassID, markstr, userIDStr,tradeIDstr);
				
				LoggerUtils.i("xiao", "data==" + data);
				List<ShopModel> list = ModelUtils.getModelList("code",
						"Result", ShopModel.class, data);
				// The page and its size (pageCount, not a total; 30 means another page may follow)
				// go to the handler.
				Log.i("anan", "list===" + list);
				// The size goes in arg2 as 0 when parsing failed, so the handler reads pageCount
				// as 0 and stops offering more pages.
				handler.obtainMessage(0, id, list == null ? 0 : list.size(), list).sendToTarget();
			}
		}).start();

	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// An answer to a request older than the latest (a page still loading when the list is
			// pulled to refresh) is dropped.
			if (msg.arg1 != requestId) {
				return;
			}
			tempList = (List<ShopModel>) msg.obj;
			pageCount = msg.arg2;
			dismissProgressDialog();
			listView.onRefreshComplete();
			isLoadingMore = false;
			switch (msg.what) {
			case 0:
				// A short page means there is nothing after it: for example, a page of 12 rows
				// removes the footer, and onScrollStateChanged stops asking because pageCount is
				// not 30.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// A failure on page 1 shows the full-screen error; on later pages only a toast
					// appears, so the rows already loaded stay on screen.
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						// Page 1 always gets a fresh list and adapter, so a refresh discards every
						// earlier page.
						shopList = new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter = new ShoplistAdapter(context, shopList);
						// The footer is added only for a full first page and only when none is
						// present, so repeated refreshes never stack footers.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages are appended to the same list the adapter holds, so
						// notifying the adapter is enough.
						shopList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				} 
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The title and the more button both open the same search screen, passing the class id.
		case R.id.tv_base_top_title:
			intent = new Intent(TradeShopListActivity.this,
					ShopSearchActivity.class);
			intent.putExtra("id", strClassID);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_more:
			intent = new Intent(TradeShopListActivity.this,
					ShopSearchActivity.class);
			intent.putExtra("id", strClassID);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The refresh restarts at page 1, and the new requestId makes the handler ignore any page
		// still loading.
		pageIndex = 1;
		getShopList(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, with first row 20, 10 rows visible, one header and one footer, visibleCount
		// is 20 + 10 - 1 - 1 = 28.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	  
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// pageCount is 30 only after a full page has arrived, and page 1 has then already created
		// the adapter, so adapter is non-null in the check below.
		if(pageCount==30 && !isLoadingMore){
			if(visibleCount == adapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				// The flag is set before the request so that further idle events cannot start a
				// second load of the same page.
				isLoadingMore = true;
				pageIndex++;
				getShopList(false);
			}
		}
	}

}
