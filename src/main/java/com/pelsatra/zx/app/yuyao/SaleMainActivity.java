/*
 * Shows the special-sale home screen: a grid of sale categories in the list header and a paged
 * list of recommended goods beneath it. initValues seeds the category list and starts two
 * background threads, one for categories and one for goods pages. Each thread stores its result in
 * a field and posts a message to handler, which on the main thread rebuilds the grid (what 0) or
 * fills and extends the goods list (what 1). Scroll callbacks request further pages, and item
 * clicks open the detail, seckill, category or all-types screens.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.SaleMainGridAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SaleMainListAdapter;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.NetookClassModel;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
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
 * 特价商城主页
 */
public class SaleMainActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	private AtMostGridView gridView;
	private View footerView, headerView;
	private SaleMainListAdapter saleAdapter;
	private SaleMainGridAdapter adapter;
	private ImageView searchImageView;
	private List<SaleListModel> tempList;
	/**
	 * pageIndex is the page last requested, starting at 1; pageCount is how many items that page
	 * returned (0 when parsing gave null); visibleCount is the number of goods rows up to the last
	 * visible one, set in onScroll.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * Set before a page request from scrolling and cleared when the handler gets message 1, so one
	 * scroll stop cannot queue a second request while one is pending.
	 */
	private boolean isLoading = false;
	private List<SaleListModel> list;
	/**
	 * classList backs the header grid; classModels holds the raw result of the category request
	 * until the handler merges it into classList.
	 */
	private List<NetookClassModel> classList, classModels;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SaleMainActivity.this, SaleSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.special_sale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtils.dip2px(context, 50),
				DensityUtils.dip2px(context, 50));
		searchImageView.setLayoutParams(params);
		moreBaseLayout.addView(searchImageView, params);
		searchImageView.setImageResource(R.drawable.call_search);
		searchImageView.setBackgroundResource(R.drawable.selector_tv_back_bg);
		searchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		classList = new ArrayList<NetookClassModel>();
		// The header sits before the goods rows, so list positions start after it, which
		// onItemClick subtracts with getHeaderViewsCount.
		listView.addHeaderView(headerView);
		// The seckill entry is placed at index 0 before the category request starts, so fetched
		// categories are appended after it and grid position 0 opens the seckill list.
		NetookClassModel classModel = new NetookClassModel();
		// 秒杀的名称转码
		classModel.setClassname(URLEncoder.encode(getString(R.string.sale_miao_sha)));
		classList.add(0, classModel);
		getNetookClass();
		getIsRecommendGoodsList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View
				.inflate(context, R.layout.activity_special_sale_main, null);
		listView = (ListView) view.findViewById(R.id.lv_sale_main);
		footerView = View.inflate(context, R.layout.footer_view, null);
		headerView = View
				.inflate(context, R.layout.header_sale_main_class, null);
		gridView = (AtMostGridView) headerView.findViewById(R.id.gv_sale_main);
		searchImageView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_sale_main:
			// Only rows between the header and the end of list count; e.g. with one header,
			// position 3 opens list item 2.
			if (position >= listView.getHeaderViewsCount()
					&& position < listView.getHeaderViewsCount() + list.size()) {
				Intent intent = new Intent(this, SaleDetailActivity.class);
				intent.putExtra("id",
						list.get(position - listView.getHeaderViewsCount())
								.getID());
				intent.putExtra("isms", "0");
				startActivity(intent);
			}
			break;
		case R.id.gv_sale_main:
			Intent intent;
			// The handler appends the all-types entry last, so the final grid cell is checked
			// first; position 0 is the seckill entry from initValues, and any other cell is a
			// fetched category whose name is URL-decoded for display.
			if (position == classList.size() - 1) {
				// 跳转全部类型
				intent = new Intent(SaleMainActivity.this,
						SaleAllTypeActivity.class);
			} else if (position == 0) {
				// 跳转到全城秒杀
				intent = new Intent(SaleMainActivity.this,
						SaleMiaoShaListActivity.class);
			} else {
				// 跳转到普通列表
				intent = new Intent(SaleMainActivity.this, SaleListActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("classIDStr", classList.get(position).getId());
				intent.putExtra("name",
						URLDecoder.decode(classList.get(position).getClassname()));
			}
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Another page is requested only when the previous page had exactly 5 items (the pageSize
		// the request asks for), no request is pending, the last item is visible, scrolling has
		// stopped and pageIndex is 10 or less. At most 11 pages can be requested.
		if (pageCount == 5 && !isLoading && visibleCount == saleAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& pageIndex <= 10) {
			isLoading = true;
			pageIndex++;
			getIsRecommendGoodsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts rows up to the last visible one, minus header and footer views: e.g. first
		// visible 4, 6 visible, 1 header and no footer gives 9, which equals the adapter count
		// when the last of 9 goods is on screen.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}
	/**
	 * Runs on the main thread and reads fields the worker threads wrote just before posting: what
	 * 0 carries categories, what 1 a goods page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				onFirstLoadSuccess();
				if (classModels != null && classModels.size() > 0) {
					classList.addAll(classModels);
				}
				// The all-types entry is added after the fetched categories, which is what makes
				// onItemClick treat the last position as all types.
				NetookClassModel model = new NetookClassModel();
				model.setClassname(getString(R.string.sale_all_type));
				classList.add(model);
				adapter = new SaleMainGridAdapter(context, classList, 1);
				gridView.setAdapter(adapter);
				break;
			case 1:
				isLoading = false;
				// A page shorter than 30 items removes the footer; the footer is added only for a
				// full first page of 30.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null tempList means the response could not be parsed into a list; on page 1
				// the list then gets an empty adapter.
				if (tempList == null) {
					if (pageIndex == 1) {
						listView.setAdapter(new SaleMainGridAdapter(context,
								new ArrayList<NetookClassModel>(), 1));
					}
				} else {
					// An empty later page only shows a no-more-data toast; an empty first page
					// leaves the list as it is.
					if (tempList.size() == 0) {
						if (pageIndex != 1) {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						// Page 1 replaces list and the adapter; later pages append to the same
						// list and call notifyDataSetChanged so the scroll position stays, and
						// appending happens only while pageIndex is 10 or less.
						if (pageIndex == 1) {
							// 加载第一页的数据
							list = new ArrayList<SaleListModel>();
							list.addAll(tempList);
							saleAdapter = new SaleMainListAdapter(context, list);
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							listView.setAdapter(saleAdapter);
						} else {
							if (pageIndex <= 10) {
								list.addAll(tempList);
								saleAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			}
		};
	};

	/***
	 * 获取推荐商品
	 */
	private void getIsRecommendGoodsList() {
		// Runs the request off the main thread; the message is sent only after tempList and
		// pageCount are set, so the handler sees this page's values.
		new Thread(new Runnable() {

			@Override
			public void run() {
				tempList = ModelUtils.getModelList("code", "Result",
						SaleListModel.class, SaleDataManage
								.getIsRecommendGoodsListByPage(pageIndex));
				// A null result counts as 0 items, which stops further scroll paging.
				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "pageCount==" + pageCount);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取所有的类别
	 */
	private void getNetookClass() {
		// Fetches categories with the argument "1" and posts message 0 once classModels is set;
		// the handler then appends them to classList.
		new Thread(new Runnable() {

			@Override
			public void run() {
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
