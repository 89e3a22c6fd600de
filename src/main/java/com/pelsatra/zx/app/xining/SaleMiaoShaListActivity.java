/*
 * Shows a pull-to-refresh, paged list of goods from SaleDataManage.getSecondBuyGoodsList, where a
 * full page holds 30 items. Each fetch runs on its own thread, captures the page number it asked
 * for, and posts it with the result to a main-thread Handler. The handler drops any reply whose
 * page no longer matches pageIndex. Page 1 replaces the list and later pages append to it. Refresh
 * and resume restart at page 1, and stopping at the bottom after a full page requests the next
 * one.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.SaleListAdapter;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 第二次购买下秒杀产品界面
 * </p>
 */
public class SaleMiaoShaListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	private RefreshListView listView;
	private View footerView;
	/**
	 * pageIndex is the page the screen currently expects; the handler compares it with each
	 * reply's page.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	/**
	 * keyword is never reassigned in this class, so every request sends its initial value.
	 */
	private String keyword = "";
	private List<SaleListModel> list;
	private List<SaleListModel> tempList;
	private SaleListAdapter adapter;


	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		// onResume requests page 1 as well. Because both replies carry page 1, the handler accepts
		// each, and the later one replaces the list.
		getSecondBuyGoodsList(false);
	}

	@Override
	protected void initValues() {
		// 顶部
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopToSearch(R.string.find_goods, R.string.search, 0);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_special_sale_food,
				null);
		listView = (RefreshListView) view.findViewById(R.id.lv_sale_food);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions from the header count up to, but not including, the first footer row are
		// accepted. The list index is the position minus the header count.
		if (position > listView.getHeaderViewsCount() - 1
				&& position < listView.getCount()
						- listView.getFooterViewsCount()) {
			Intent intent = new Intent();
			intent.putExtra("id",
					list.get(position - listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id==" + list.get(position - listView.getHeaderViewsCount()).getID());
			intent.putExtra("isms", "1");
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last reply was a full page of 30, the last data
		// row is visible and scrolling has stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getSecondBuyGoodsList(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are excluded so the value can be compared with
		// adapter.getCount().
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// The dialog and refresh indicator are cleared even for replies that are discarded
			// next.
			listView.onRefreshComplete();
			// A reply for any other page is stale. After scrolling to page 2 and then pulling to
			// refresh, the page-2 reply carries arg1 2 while pageIndex is 1, so it is ignored.
			if (msg.arg1 != pageIndex) {
				return;
			}
			tempList = (List<SaleListModel>) msg.obj;
			// pageCount is taken only from an accepted reply, so the scroll check sees the size of
			// the page actually shown.
			pageCount = msg.arg2;
			switch (msg.what) {
			case 0:
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (null == tempList) {
					// 网络异常
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					// 没有数据
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else if (pageIndex == 1) {
					// 第一次加载数据
					onFirstLoadSuccess();
					// Page 1 builds a fresh list and adapter, discarding pages loaded before.
					list = new ArrayList<SaleListModel>();
					list.addAll(tempList);
					adapter = new SaleListAdapter(context, list);
					if (pageCount == 30
							&& listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// This reloads the first page on every resume, replacing the list.
		pageIndex = 1;
		getSecondBuyGoodsList(false);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1, so any reply still pending for another page fails
		// the page check.
		pageIndex = 1;
		getSecondBuyGoodsList(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
		case R.id.tv_base_top_title: // 打开搜索界面
			Intent search = new Intent(this, SaleSearchActivity.class);
			startActivity(search);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		}
	}
	@Override
	protected void onLoad() {
		// onLoad requests the current pageIndex again without showing a progress dialog.
		super.onLoad();
		getSecondBuyGoodsList(false);
	}

	/**
	 * 秒杀食物
	 */
	private void getSecondBuyGoodsList(final boolean isShowDialog) {
		if (isShowDialog) {
			showProgressDialog();
		}
		// The page is copied before the thread starts, so the reply reports the page it asked for
		// even if pageIndex changes meanwhile.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a background thread, and the handler reads the result and page from
				// the message after it is posted.
				List<SaleListModel> result = ModelUtils.getModelList("code", "Result",
						SaleListModel.class,
						SaleDataManage.getSecondBuyGoodsList(page + "",
								keyword));
				LoggerUtils.i("sale_list", "tempList==" + String.valueOf(result));
				Message msg = handler.obtainMessage();
				msg.arg1 = page;
				// arg2 carries the page size, which is 0 when parsing returned null; the handler
				// tests msg.obj for null separately.
				msg.arg2 = result == null ? 0 : result.size();
				msg.obj = result;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
