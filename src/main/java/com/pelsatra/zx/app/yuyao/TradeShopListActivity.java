/*
 * Lists the shops of one trade, 30 per page, with pull-to-refresh and loading of the next page
 * when scrolling stops at the end. initValues reads the trade id from the intent and requests page
 * 1. getShopList fetches on a background thread and posts the parsed page with its request number
 * and size. The handler drops stale answers, then replaces shopList on page 1 or appends to it on
 * later pages, and adds or removes the footer depending on whether the page was full. pageIndex,
 * pageCount and requestId are shared by the refresh, scroll and handler paths.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.ShoplistAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表界面
 */
public class TradeShopListActivity extends MainBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	private RefreshListView listView;
	private View footerView;
	/** 页码 */
	private int pageIndex = 1;
	/** 该页数据个数 */
	private int pageCount = 0;
	/** 可视界面最后一个 item 的位置 */
	private int visibleCount = 0;
	/** 适配器 */
	private ShoplistAdapter adapter;
	/** 显示数据的集合 */
	private List<ShopModel> shopList;
	/** 临时集合 */
	private List<ShopModel> tempList;
	/** Number of the latest request; an answer to an older one is dropped. */
	private int requestId = 0;

	/**
	 * These filter fields are sent with every request but none is reassigned in this class, so
	 * only tradeIDstr narrows the results.
	 */
	private String keyWord = "";

	/** 查询的区域ID */
	private String strAreaID = "";
	/** 搜索的分类ID */
	private String strClassID = "";
	/** 推荐类型 */
	private String markstr = "";

	private String userIDStr = "";

	/** 带过来的行业id */
	private String tradeIDstr = "";

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The check treats position 0 as the refresh header and getCount() + 1 as the
				// footer row. With one header and 30 shops, taps at positions 1 to 30 map to
				// shopList indexes 0 to 29 after the header count is subtracted.
				if (position != 0 && position != adapter.getCount() + 1) {
					Intent intent = new Intent(TradeShopListActivity.this, ShopInfoActivity.class);
					intent.putExtra("id", shopList.get(position - listView.getHeaderViewsCount()).getId());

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
		// An absent or empty extra becomes "", so the request always sends a string for the trade.
		if (TextUtils.isEmpty(tradeIDstr)) {
			tradeIDstr = "";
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
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		// 初始化脚布局
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	/** 初始化数据 */
	private void getShopList(final boolean isShowProgress) {
		if (isShowProgress)
			showProgressDialog();
		// The page is captured now so a later change to pageIndex by refresh or scrolling cannot
		// alter what this thread asks for. The increment makes this call's answer the only one the
		// handler will accept.
		final int page = pageIndex;
		final int id = ++requestId;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = ShopDataManage.getShoplist("" + page, keyWord, strAreaID, strClassID, markstr, userIDStr, tradeIDstr);
				LoggerUtils.i("xiao", "data==" + data);
				List<ShopModel> list = ModelUtils.getModelList("code", "Result", ShopModel.class, data);
				// The page and its size (pageCount) go to the handler: 30 means another page may
				// exist, and a failed parse counts as 0.
				Log.i("anan", "list===" + list);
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
			// These are assigned only after the stale check, so a dropped answer leaves tempList
			// and pageCount as they were.
			tempList = (List<ShopModel>) msg.obj;
			pageCount = msg.arg2;
			dismissProgressDialog();
			// The progress dialog and refresh header are cleared for every accepted answer,
			// whatever its outcome.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// 当数据不够30个，移除脚布局
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// 如果是第一页，加载失败，如果不是第一页，吐司提示
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					// 如果是第一页，加载没有数据，如果不是第一页吐司提示
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					// 如果是第一页，进行初始化显示，如果不是第一页，数据追加
					if (pageIndex == 1) {
						// 初始化布局和界面
						onFirstLoadSuccess();
						// A fresh list on page 1 discards earlier pages, and this is how
						// pull-to-refresh replaces the content.
						shopList = new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter = new ShoplistAdapter(context, shopList);
						// The footer is shown only after a full page of 30, the same condition
						// onScrollStateChanged uses to ask for the next page.
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// 调用适配器类，重新集合，刷新Adapter即可
						shopList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
			}

		};
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// Both the title and the more button open the search screen with the same class id.
		case R.id.tv_base_top_title:// 跳转到搜索界面
			Intent title = new Intent(this, ShopSearchActivity.class);
			title.putExtra("id", strClassID);
			startActivity(title);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_more:// 跳转到搜索界面
			Intent intent = new Intent(this, ShopSearchActivity.class);
			intent.putExtra("id", strClassID);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		}
	}

	/** 下拉刷新实现方法 */
	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the handler rebuild the list. The new request number from
		// getShopList causes any page still loading to be dropped.
		pageIndex = 1;
		getShopList(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// This counts data rows up to the last visible one. For example, first 1, 10 visible, one
		// header and one footer give 1 + 10 - 1 - 1 = 9, which is compared with
		// adapter.getCount().
		this.visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 数据个数等于30，且最后一条可见item索引等于adapter个数，停止滚动时才加载下一页
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			// Zeroing pageCount at once stops another idle event from requesting the same page
			// before the answer arrives, and the handler sets it again from the reply.
			pageCount = 0;
			pageIndex++;
			getShopList(false);
		}
	}
}
