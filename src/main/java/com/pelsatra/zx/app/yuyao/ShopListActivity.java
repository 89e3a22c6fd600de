/*
 * Shows a paged, filterable list of shops and opens a shop's detail screen when a row is tapped.
 * Each fetch runs on a new background thread and posts its result to the main-thread handler: code
 * 0 for a shop page, 1 for areas and 2 for shop types. getShopList reads the shared filter fields
 * (area id, class id, order mark) and pageIndex. Choosing a filter or refreshing goes back to page
 * 1, while scrolling to the end after a full page of 30 rows fetches the next page. requestId tags
 * every shop request so that only the newest reply is applied.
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
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.pelsatra.zx.app.yuyao.model.ShopTypeModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopListActivity extends MainBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		RefreshListView.OnRefreshListener {
	private RefreshListView listView;
	private View footerView;
	/**
	 * Page number sent to the server, starting at 1. Refresh and filter changes reset it to 1, and
	 * scrolling to the end raises it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the row count of the last page received, which arrives as arg2 of message 0. A value
	 * of 30 means the page was full and more rows may follow.
	 */
	private int pageCount = 0;
	/**
	 * Adapter index just past the last visible shop row, with headers and footers left out;
	 * onScroll computes it.
	 */
	private int visibleCount = 0;
	private String keyWord = "";
	private String strAreaID = "";
	private String strClassID = "";
	/**
	 * Order mode sent with each request: "0" when the first entry of the order menu is chosen, "1"
	 * for any other entry.
	 */
	private String markstr = "0";
	private String userIDStr = "";
	private String tradeIDstr = "";
	private String pid_str = ""; // 上层分类的id，如果没有则为空
	private List<AreaModel> areaModels;
	private List<ShopTypeModel> typeModels;
	private List<OrderModel> orderModels;
	private List<ShopModel> tempList;
	private ShoplistAdapter adapter;
	private List<ShopModel> shopList;
	/**
	 * True from the start of a shop request until its current reply arrives, which stops scrolling
	 * from starting a second page load.
	 */
	private boolean loading = false;
	/**
	 * Raised by one for each shop request. A reply with a different arg1 is dropped, so a late
	 * answer for an old page or filter can't overwrite newer data. For example, if request 3 is
	 * still running when a refresh sends request 4, the reply tagged 3 is ignored.
	 */
	private int requestId = 0;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A stale reply returns before the dialog and refresh indicator are dismissed; the
			// newest reply takes care of that.
			if (msg.what == 0) {
				if (msg.arg1 != requestId) {
					return;
				}
				loading = false;
				tempList = (List<ShopModel>) msg.obj;
				pageCount = msg.arg2;
			}
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page means the server has no more rows, so the load-more footer is
				// removed.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null list means the request or parsing failed, while an empty list means the
				// server returned no rows. On page 1 either case changes the whole screen state;
				// on later pages it only shows a toast.
				if (tempList == null) {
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
						// A new list and adapter replace the old ones, so a refresh or a new
						// filter drops the previous rows.
						shopList = new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter = new ShoplistAdapter(context, shopList);
						// The footer is added before setAdapter, which older ListView versions
						// require.
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages are appended to the existing list in place.
						shopList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				// areaModels was filled by getAreaList on its worker thread just before it sent
				// message 1.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectCityWindow();
				}
				break;
			case 2:
				if (typeModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (typeModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectTypeWindow();
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and adapter.getCount()+1 is the footer, so taps on them
				// do nothing. Any other position is shifted back by the header count to index
				// shopList.
				if (position != 0 && position != adapter.getCount() + 1) {
					Intent intent = new Intent(ShopListActivity.this, ShopInfoActivity.class);
					intent.putExtra("id", shopList.get(position - listView.getHeaderViewsCount()).getId());
					startActivity(intent);
				}
			}
		});
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		resetTopToSearch(R.string.search_only_type, R.string.report_top, 0);
		// A missing parent class id becomes "", and getShopClassList receives it as is.
		pid_str = getIntent().getStringExtra("class_pid");
		if (TextUtils.isEmpty(pid_str)) {
			pid_str = "";
		}
		strClassID = getIntent().getStringExtra("class_id");
		if (TextUtils.isEmpty(strClassID)) {
			strClassID = "";
		}
		orderModels = new ArrayList<OrderModel>();
		// Builds the order menu from a string array. Each entry's id is its index, and only the
		// first entry is marked select-ignored.
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_shoplist));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(i + "");
			if (i == 0) {
				model.setSelectIgnore(true);
			} else {
				model.setSelectIgnore(false);
			}
			orderModels.add(model);

		}
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab2MainBaseTextView.setText(getResources().getText(R.string.all));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_select), null, null);
		tab3MainBaseTextView.setText(getResources().getText(R.string.order));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
		// The first page loads without a progress dialog.
		getShopList(false);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reloads page 1 using whatever filters are currently set.
		pageIndex = 1;
		getShopList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		addBottomToContainer(3);
	}

	private void getShopList(final boolean showDialog) {

		if (showDialog) {
			showProgressDialog();
		}
		// Page and id are copied into finals, so the thread sends the values from request time
		// even if the fields change before it runs.
		final int page = pageIndex;
		final int id = ++requestId;
		loading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				String data = ShopDataManage.getShoplist(page + "", keyWord, strAreaID, strClassID, markstr, userIDStr, tradeIDstr);
				Log.i("dyx", "data==" + data);
				List<ShopModel> list = ModelUtils.getModelList("code", "Result", ShopModel.class, data);
				// arg2 carries the row count, 0 on failure, and becomes pageCount; obj is the
				// list, which may be null.
				handler.obtainMessage(0, id, list == null ? 0 : list.size(), list).sendToTarget();
			}
		}).start();
	}

	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Assigns the shared field from the worker thread; the handler reads it after
				// message 1 arrives.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				if (areaModels != null) {
					// A leading entry with an empty area id, preselected and named for the whole
					// city, lets the user clear the area filter.
					AreaModel model = new AreaModel();
					model.setAreaID("");
					model.setAreaName(Config.getHouseWholeCity(context));
					model.setSelectState(true);
					areaModels.add(0, model);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void getTypelist() {
		showProgressDialog(R.string.get_type_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches the shop types under pid_str, or with "" when there is no parent class.
				typeModels = ModelUtils.getModelList("code", "result", ShopTypeModel.class, ShopDataManage.getShopClassList(pid_str));
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, PublishShopActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_base_top_title:
			Intent title = new Intent(this, ShopSearchActivity.class);
			title.putExtra("id", strClassID);
			startActivity(title);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			// Areas are fetched once, and after a successful fetch the cached list is reused.
			// Types are fetched again while the cached list is null or empty.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			if (typeModels == null || typeModels.size() == 0) {
				getTypelist();
			} else {
				showSelectTypeWindow();
			}

			break;
		case R.id.tv_main_base_tab3:
			tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			// The order menu is built locally in initValues, so it is shown without a request.
			showSelectWindow(orderModels);
			break;
		}
	}

	/**
	 * 显示筛选城市的window
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 显示筛选分类的window
	 */
	private void showSelectTypeWindow() {
		tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_select_se), null, null);
		showSelectWindow(typeModels);
	}

	/**
	 * 显示筛选window，选中后按所选条件重新加载列表
	 *
	 * @param list window中显示的条目
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {

			@Override
			public void onWindowItemClick(int position) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					builder.append(list.get(position).getSelectState() + "=====");
				}
				// The type of the tapped item tells which menu fired. Areas set the area filter,
				// shop types set the class filter, and anything else is the order menu.
				if (list.get(position) instanceof AreaModel) {
					// Names are URL-decoded before they are shown on the tab.
					tab1MainBaseTextView.setText(URLDecoder.decode(areaModels.get(position).getAreaName()));
					strAreaID = areaModels.get(position).getAreaID();
				} else if (list.get(position) instanceof ShopTypeModel) {
					tab2MainBaseTextView.setText(URLDecoder.decode(typeModels.get(position).getClassname()));
					strClassID = typeModels.get(position).getId();
				} else {
					tab3MainBaseTextView.setText(URLDecoder.decode(orderModels.get(position).getName()));
					if (position == 0) {
						markstr = "0";
					} else {
						markstr = "1";
					}
				}
				// Every choice reloads the list from page 1 with the new filter.
				onLoad();
			}

			@Override
			public void onWindowDismiss() {
				// Dismissing resets all three tabs to their normal color and icon, whichever menu
				// was open.
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null,
						null);
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_select), null, null);
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
			}
		});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getShopList(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts only shop rows seen so far. For example, firstVisibleItem 10 plus 12 visible
		// items, minus one footer and one header, gives 20.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when no request is pending, the last page was full, the last
		// shop row is on screen (visibleCount equals the adapter count) and scrolling has stopped.
		if (!loading && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getShopList(false);
		}
	}

}
