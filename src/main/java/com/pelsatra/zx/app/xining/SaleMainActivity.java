/*
 * Shows the sale home screen: a grid of sale categories placed inside the list header, with a
 * paged list of recommended goods below it. Two worker threads fetch the categories and the goods
 * pages, then post message codes 0 and 1 to a main-thread Handler. The fields classModels,
 * tempList and pageCount carry the results from those threads to the handler. Stopping at the
 * bottom of the list advances pageIndex and fetches again. Taps open SaleDetailActivity,
 * SaleMiaoShaListActivity, SaleListActivity or SaleAllTypeActivity.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.SaleMainGridAdapter;
import com.pelsatra.zx.app.xining.adapter.SaleMainListAdapter;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.NetookClassModel;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.AtMostGridView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 第二次购买界面
 */
public class SaleMainActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	private View footerView;
	private View headerView;
	private AtMostGridView gridView;
	/**
	 * pageIndex is the 1-based page last requested. pageCount is the size of the last page
	 * returned, or 0 when parsing gave null; it is written on the worker thread and read on the
	 * main thread.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	/**
	 * While loading is true, onScrollStateChanged will not request another page; case 1 of the
	 * handler clears it.
	 */
	private boolean loading = false;
	/**
	 * list backs saleAdapter and accumulates pages, while tempList holds only the latest page from
	 * the worker thread.
	 */
	private List<SaleListModel> list;
	private List<SaleListModel> tempList;
	/**
	 * classModels holds the fetched categories; classList is what the grid shows, with the miaosha
	 * entry first and the all-categories entry last.
	 */
	private List<NetookClassModel> classModels;
	private List<NetookClassModel> classList;
	private SaleMainGridAdapter adapter;
	private SaleMainListAdapter saleAdapter;
	private ImageView searchImageView;

	@Override
	protected void initListeners() {
		// These calls use gridView, listView and searchImageView, which are assigned only in
		// initView, so initView must have run first.
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// 搜索
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent();
				search.setClass(SaleMainActivity.this, SaleSearchActivity.class);
				startActivity(search);
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.special_sale);
		LinearLayout.LayoutParams searchParam = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context,
						50));
		searchImageView.setLayoutParams(searchParam);
		moreBaseLayout.addView(searchImageView, searchParam);
		searchImageView.setImageResource(R.drawable.call_search);
		searchImageView.setBackgroundResource(R.drawable.selector_tv_back_bg);
		searchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		classList = new ArrayList<NetookClassModel>();
		// The header is added before any adapter is set, because older Android versions reject
		// addHeaderView after setAdapter.
		listView.addHeaderView(headerView);
		// 添加秒杀界面
		NetookClassModel miaoshaModel = new NetookClassModel();
		// The miaosha entry is inserted at index 0 before the category request starts, so the
		// handler appends fetched categories after it. Its name is stored URL-encoded, the same
		// form onItemClick decodes for the other entries.
		miaoshaModel.setClassname(URLEncoder.encode(getString(R.string.sale_miao_sha)));
		classList.add(0, miaoshaModel);
		// 分类
		getNetookClass();
		// 热销
		getIsRecommendGoodsList();
	}

	@Override
	protected void initView() {
		// 顶部
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		// 主要内容
		View view = View.inflate(context, R.layout.activity_special_sale_main,
				null);

		listView = (ListView) view.findViewById(R.id.lv_sale_main);

		footerView = View.inflate(context, R.layout.footer_view, null);

		headerView = View.inflate(context, R.layout.header_sale_main_class,
				null);
		// The grid sits inside the list header, so it scrolls together with the goods list.
		gridView = (AtMostGridView) headerView.findViewById(R.id.gv_sale_main);
		// The search icon is only created here; initValues sizes it, styles it and adds it to the
		// top bar.
		searchImageView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		containerBaseLayout.addView(view, lp);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_sale_main:
			// Positions include header rows. With one header, position 1 is list index 0, and
			// positions at or beyond the header count plus list.size() are ignored.
			if (position >= listView.getHeaderViewsCount()
					&& position < listView.getHeaderViewsCount() + list.size()) {
				// 详情
				Intent intent = new Intent(this, SaleDetailActivity.class);
				intent.putExtra("id",
						list.get(position - listView.getHeaderViewsCount())
								.getID());
				intent.putExtra("isms", "0");
				startActivity(intent);
			}
			break;
		case R.id.gv_sale_main:
			// 分类
			Intent intent = null;
			// Grid positions map straight onto classList. With three fetched categories the list
			// is [miaosha, A, B, C, all]: position 4 opens the all-categories screen, 0 the
			// miaosha list, and 2 opens SaleListActivity for B. The last-index test comes first,
			// so if the fetch returns nothing and the list is [miaosha, all], position 1 still
			// opens all categories.
			if (position == classList.size() - 1) {
				// 跳转到全部分类
				intent = new Intent(this, SaleAllTypeActivity.class);
			} else if (position == 0) {
				// 秒杀
				intent = new Intent(this, SaleMiaoShaListActivity.class);
			} else {
				// 其它列表
				intent = new Intent(this, SaleListActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("classIDStr", classList.get(position).getId());
				intent.putExtra("name", URLDecoder.decode(classList.get(position).getClassname()));
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last page held exactly 5 items (the pageSize
		// the request asks for), the user has stopped at the bottom, and pageIndex is at most 10.
		// This caps loading at 11 pages.
		if (!loading && pageCount == 5 && visibleCount == saleAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pageIndex<=10) {
			loading = true;
			pageIndex++;
			getIsRecommendGoodsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleCount counts data rows from the top through the last visible one. With first 3, 5
		// visible, 1 header and no footer it is 7, which equals saleAdapter.getCount() for a
		// 7-item list and marks the bottom.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	/**
	 * The handler is created on the main thread, so handleMessage runs there and is the only place
	 * worker results reach the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				onFirstLoadSuccess();
				// 组装分类列表
				if (null != classModels && classModels.size() > 0) {
					// Fetched categories go between the miaosha entry and the all-categories entry
					// appended next. A null or empty fetch leaves only those two entries.
					classList.addAll(classModels);
				}
				// 全部分类
				NetookClassModel alltypeModel = new NetookClassModel();
				alltypeModel.setClassname(getString(R.string.sale_all_type));
				classList.add(alltypeModel);
				adapter = new SaleMainGridAdapter(context, classList, 1);
				gridView.setAdapter(adapter);
				break;
			case 1:
				loading = false;
				// A page with fewer than 30 items removes the footer; only a first page of exactly
				// 30 adds it.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null result means the request failed. On the first page an empty placeholder
				// adapter is set so the list still shows the header.
				if (null == tempList) {
					if (pageIndex == 1) {
						listView.setAdapter(new SaleMainGridAdapter(context,
								new ArrayList<NetookClassModel>(), 1));
					}
				} else if (tempList.size() == 0) {
					if (pageIndex != 1) {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else if (pageIndex == 1) {
					// Page 1 replaces list and builds a new adapter, so loading it again discards
					// earlier pages.
					list = new ArrayList<SaleListModel>();
					list.addAll(tempList);
					saleAdapter = new SaleMainListAdapter(context, list);
					if (pageCount == 30
							&& listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(saleAdapter);
				} else if (pageIndex<=10) {
					// Later pages are appended in place and the existing adapter is told to
					// refresh.
					list.addAll(tempList);
					saleAdapter.notifyDataSetChanged();
				}
				break;

			}
		};
	};

	/**
	 * 热销产品
	 */
	private void getIsRecommendGoodsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				tempList = ModelUtils.getModelList("code", "Result",
						SaleListModel.class,
						SaleDataManage.getIsRecommendGoodsListByPage(pageIndex));
				// pageCount is set before the message is sent, so the handler and the scroll check
				// read the size of this page.
				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "pageCount==" + pageCount);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 分类
	 */
	private void getNetookClass() {
		new Thread(new Runnable() {
			public void run() {
				// The category response is parsed with the lower-case key "result", unlike the
				// goods request, which uses "Result".
				classModels = ModelUtils.getModelList("code", "result",
						NetookClassModel.class, SaleDataManage
								.getNetookClass("1"));
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}

		}).start();
	}
}
