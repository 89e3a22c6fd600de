/*
 * Lists seckill goods in a pull-to-refresh list, fetched page by page on a background thread.
 * getSecondBuyGoodsList stores the parsed page in tempList and pageCount and posts message 0. The
 * handler then ends the refresh and either rebuilds the list for page 1 or appends later pages.
 * Page 1 is requested from onResume and pull-to-refresh, and scrolling to the end of a full
 * 30-item page requests the next one. Tapping a row opens its detail screen, and the title or the
 * top-right button opens search.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.SaleListAdapter;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀的商品列表
 */
public class SaleMiaoShaListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	private RefreshListView listView;
	private View footerView;
	private SaleListAdapter adapter;
	private List<SaleListModel> tempList, list;
	/**
	 * pageIndex is the page to request, from 1; pageCount is the size of the last returned page, 0
	 * after a failed parse; visibleCount is the number of goods rows up to the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * Sent with every request; nothing in this class changes it.
	 */
	private String keyword = "";

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		getSecondBuyGoodsList(false);
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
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
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the header count up to the last row before the footer are goods; e.g. 1
		// header, 30 goods and a footer give 32 positions, of which 1 to 30 map to list indexes 0
		// to 29.
		if (position > listView.getHeaderViewsCount() - 1
				&& position < listView.getCount()
						- listView.getFooterViewsCount()) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position-listView.getHeaderViewsCount())
					.getID());
			LoggerUtils.i("sale_list", "id=="
					+ list.get(position-listView.getHeaderViewsCount())
							.getID());
			// Passes "1" here, where the special-sale home list passes "0".
			intent.putExtra("isms", "1");
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Hands the first visible position to the refresh list view before visibleCount is
		// computed the same way as on the home screen.
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A next page is requested only when the last page was a full 30 items, the last goods row
		// is visible and scrolling has stopped; this request shows the progress dialog.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getSecondBuyGoodsList(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming resets to page 1, so the handler rebuilds list and the adapter instead of
		// appending.
		pageIndex = 1;
		getSecondBuyGoodsList(false);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 without the progress dialog; the handler ends the
		// refresh indicator.
		pageIndex = 1;
		getSecondBuyGoodsList(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_title:
			Intent title = new Intent(SaleMiaoShaListActivity.this,
					SaleSearchActivity.class);
			startActivity(title);
			// 过渡动画
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;

		case R.id.tv_base_top_more:
			Intent search = new Intent(SaleMiaoShaListActivity.this,
					SaleSearchActivity.class);
			startActivity(search);
			// 过渡动画
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoad() {
		// Requests the current pageIndex again without the dialog; pageIndex is not reset here.
		super.onLoad();
		getSecondBuyGoodsList(false);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog and the refresh indicator are ended on every message, whether the page
			// succeeded or not.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null tempList means the response could not be parsed: on page 1
				// onFirstLoadDataFailed is called, otherwise a network-error toast is shown.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					// An empty page is told apart from a failure: page 1 calls onFirstLoadNoData,
					// later pages show a no-more-data toast.
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						if (pageIndex == 1) {
							// 加载第一页的数据
							onFirstLoadSuccess();
							list = new ArrayList<SaleListModel>();
							list.addAll(tempList);
							adapter = new SaleListAdapter(context, list);
							// The footer goes on only when the first page is full, and is removed
							// by any later page shorter than 30.
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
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
			}
		};
	};

	/**
	 * 获取秒杀的商品列表
	 */
	private void getSecondBuyGoodsList(final boolean isShowDialog) {
		// The dialog is shown only for scroll paging; refresh, resume and onLoad pass false.
		if (isShowDialog) {
			showProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				{
					tempList = ModelUtils.getModelList(
							"code",
							"Result",
							SaleListModel.class,
							SaleDataManage.getSecondBuyGoodsList(pageIndex + "",
									keyword));
					LoggerUtils.i("sale_list","tempList=="+tempList);
					// Set before the message is posted, so the handler and the next scroll check
					// see this page's size; null counts as 0.
					pageCount = tempList == null ? 0 : tempList.size();
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

}
