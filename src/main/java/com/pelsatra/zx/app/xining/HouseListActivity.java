/*
 * Shows a paged list of house listings and lets the user narrow it by area, price order, a filter
 * screen and a search screen. Each fetch runs on a new background thread that reads the current
 * filter fields, stores its result in tempList or areaModels, and posts a message. The handler
 * applies the result on the main thread: message 0 for a house page, 1 for the area list. Page 1
 * replaces the list and adapter, while later pages append to them. A full page of 30 rows means
 * more may follow, and an idle scroll to the bottom then requests the next page.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;

import com.pelsatra.zx.app.xining.adapter.HouseListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.HouseModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房产列表
 */
@SuppressLint("HandlerLeak")
public class HouseListActivity extends MainBaseActivity implements
		OnClickListener, OnScrollListener, OnRefreshListener, OnItemClickListener {
	private RefreshListView listView;
	private View footerView;

	private List<HouseModel> list;
	private List<HouseModel> tempList;
	private HouseListAdapter adapter;
	/**
	 * 1-based page to fetch next. Refresh and every filter change set it back to 1, which makes
	 * the handler rebuild the list instead of appending.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page, or 0 when the fetch failed. Only the value 30 keeps the
	 * footer and allows the next page to be requested.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, with header and footer rows excluded, as
	 * computed in onScroll.
	 */
	private int visibleCount = 0;
	private String areaID = "";
	private String maxPrice = "";
	private String minPrice = "";
	private String order = "";
	private String keyWords = "";
	private String typeID = "0";
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;
	/**
	 * Passed to the adapter only when a page-1 load creates it. Opening the order tab sets it
	 * false, and only choosing the first order option sets it true again.
	 */
	private boolean isOrder = true;

	/**
	 * Runs on the main thread, so the worker threads hand their results over through it rather
	 * than touching views themselves.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page, for example 12 rows, means nothing follows, so the loading footer
				// is taken off.
				if (pageCount < 30
						&& listView
								.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null list means the request or parse failed. On page 1 the failure view is
				// shown; on later pages only a toast appears and the rows already loaded stay.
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
					// A page-1 result builds a new list and adapter, so rows from earlier filters
					// are discarded.
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<HouseModel>();
						list.addAll(tempList);
						adapter = new HouseListAdapter(context, list, isOrder, typeID);
						// The footer is added before setAdapter and only when the first page is
						// full, so the footer appears only when a next page may exist.
						if (pageCount == 30
								&& listView
										.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				// Area list result. A whole-city entry with an empty area ID is put first and
				// preselected, so choosing it clears the area filter. Once this list is non-null,
				// later tab taps reuse it without fetching again.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					AreaModel areaModel = new AreaModel();
					areaModel.setAreaID("");
					areaModel.setAreaName(Config.getHouseWholeCity(context));
					areaModel.setSelectState(true);
					areaModels.add(0, areaModel);
					showSelectCityWindow();
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(HouseListActivity.this, HouseSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
		});
	}

	@Override
	protected void initValues() {
		// Builds the order choices from a string array. Each id is the item's index as a string,
		// and that id is sent as the order parameter. Only the first item is marked to ignore
		// selection.
		orderModels = new ArrayList<OrderModel>();
		List<String> names = Arrays.asList(getResources().getStringArray(
				R.array.order_price));
		for (int i = 0; i < names.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(names.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0 ? true : false);
			orderModels.add(model);
		}
		tab2MainBaseTextView.setText(names.get(0));
		resetTopToSearch(R.string.search_house, R.string.publish, 0);
		titleBaseTextView.setText(R.string.search_only_type);
		// A missing or empty type extra becomes "", so the request never receives null for the
		// type.
		typeID = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(typeID)) {
			typeID = "";
		}
		getHouseList(false);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getHouseList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, params);
		addBottomToContainer(3);
	}
	
	/**
	 * Any RESULT_OK is read as the filter screen's answer. Empty price extras clear the matching
	 * bound, while an empty type leaves the current type unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			if(TextUtils.isEmpty(data.getStringExtra("highprice"))){
				maxPrice = "";
			}else{
				maxPrice = data.getStringExtra("highprice");
			}
			if(TextUtils.isEmpty(data.getStringExtra("lowprice"))){
				minPrice = "";
			}else{
				minPrice = data.getStringExtra("lowprice");
			}
			// The filter screen's house type (supply type) replaces the list's type when one was chosen.
			if (!TextUtils.isEmpty(data.getStringExtra("typeID"))) {
				typeID = data.getStringExtra("typeID");
			}
			// Reloads from the first page with a progress dialog.
			pageIndex = 1;
			getHouseList(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			// 发布房产
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(HouseListActivity.this, HousePublishActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(HouseListActivity.this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.tv_main_base_tab1:
			// The area list is fetched only on first use and cached after that.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			isOrder = false;
			tab2MainBaseTextView.setTextColor(getResources().getColor(
					R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.house_order_se), null,
					null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			// Opens the filter screen for a result. Its answer comes back through
			// onActivityResult.
			Intent intent = new Intent(HouseListActivity.this, AdvancedFilterActivity.class);
			intent.putExtra("p", "2");
			intent.putExtra("filter", "1");
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_base_top_title:
			Intent intent1 = new Intent(HouseListActivity.this, HouseSearchActivity.class);
			intent1.putExtra("id", typeID);
			startActivity(intent1);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示选择城市弹窗
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(
				R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.house_whole_city_se),
				null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 获取列表数据
	 * 
	 * @param showDialog
	 *            是否显示对话框
	 */
	private void getHouseList(final boolean showDialog) {
		if (showDialog) {
			showProgressDialog();
		}
		// The worker thread reads the filter fields when it runs, not when it is started. A change
		// made in between therefore goes into this request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoggerUtils.i("xiao","pageIndex=="+pageIndex);
				LoggerUtils.i("xiao","keyWords=="+keyWords);
				LoggerUtils.i("xiao","typeID=="+typeID);
				LoggerUtils.i("xiao","areaID=="+areaID);
				LoggerUtils.i("xiao","maxPrice=="+maxPrice);
				LoggerUtils.i("xiao","minPrice=="+minPrice);
				LoggerUtils.i("xiao","order=="+order);
				String json = HouseDataManage.getHouseList(pageIndex, keyWords,
						typeID, areaID, maxPrice, minPrice, order, "");
				tempList = ModelUtils.getModelList("code", "Result",
						HouseModel.class, json);
				// Failure counts as an empty page here, so it never passes the full-page check
				// used for paging.
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取城市列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String areaJson = CommonDataManage.getAreaList();
				// Assigned on the worker thread. The handler then reads it after message 1.
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, areaJson);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requests the next page only when the last page was full, the last data row is visible,
		// and scrolling has stopped. For example, with 30 rows loaded and visibleCount at 30, this
		// matches adapter.getCount() and page 2 is fetched.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			// Cleared until the page arrives, so another idle scroll meanwhile does not ask again.
			pageCount = 0;
			getHouseList(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, with firstVisibleItem 22, 10 visible items, one footer and one header, this
		// gives 22 + 10 − 1 − 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page 1, so the handler replaces the list.
		pageIndex = 1;
		getHouseList(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the refresh header row, so tapping it only ends the refresh state.
		if (position == 0) {
			listView.onRefreshComplete();
			return;
		}
		// The row after the last house is the footer and opens nothing.
		if (position == list.size() + 1) {
			return;
		}

		Intent intent = new Intent(HouseListActivity.this,
				HouseDetailActivity.class);
		// Positions include header rows, so the header count is subtracted. With one header,
		// position 1 maps to list index 0.
		intent.putExtra("id", list.get(position - listView
				.getHeaderViewsCount()).getHouseID());
		intent.putExtra("type", typeID);
		startActivity(intent);
	}

	/**
	 * 显示选择用弹窗
	 * 
	 * @param list
	 *            弹窗显示的数据
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		// Serves both the area and order popups. The clicked item's type decides which filter
		// changes, and either choice reloads from page 1.
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout,
				list, new OnWindowItemClickListener() {

					@Override
					public void onWindowItemClick(int position) {
						Log.i("test",
								"list type is==="
										+ list.get(position));
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < orderModels.size(); i++) {
							sb.append(list.get(position).getSelectState()
									+ "=====");
						}
						Log.i("test", "state is==" + sb.toString());
						// AreaModel items set the area filter and tab 1's text. Any other item is
						// treated as an order choice from orderModels.
						if (list.get(position) instanceof AreaModel) {
							tab1MainBaseTextView.setText(areaModels
									.get(position).getAreaName());
							areaID = areaModels.get(position).getAreaID();
						} else {
							Log.i("test", "change order name");
							tab2MainBaseTextView.setText(orderModels
									.get(position).getName());
							// Only the first order option turns isOrder back on.
							if(position == 0){
								isOrder = true;
							}
							order = orderModels.get(position).getId();
						}
						// onLoad fetches again from the first page with the current filters.
						pageIndex = 1;
						onLoad();
					}

					@Override
					public void onWindowDismiss() {
						// Dismissing either popup resets both tab 1 and tab 2 to their normal
						// colour and icon.
						tab1MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab2MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab1MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources()
												.getDrawable(
														R.drawable.house_whole_city),
										null, null);
						tab2MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(
												R.drawable.house_order), null,
										null);
					}
				});
	}
}
