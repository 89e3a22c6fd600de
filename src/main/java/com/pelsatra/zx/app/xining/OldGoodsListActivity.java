/*
 * Shows a paged list of second-hand goods that can be filtered by area, price order and advanced
 * filters. getGoodsList runs on a worker thread, which stores the latest page in myList and its
 * size in pageCount, then posts message 0. The main-thread handler either replaces the displayed
 * list (page 1) or appends to it (later pages). Every filter change, resume or reload resets
 * pageIndex to 1 before fetching, and scrolling past a full page increments it. The area list is
 * fetched only on the first area-tab tap and is reported through message 1.
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.OldGoodsListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.OldGoodsListModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OldGoodsListActivity extends MainBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	/**
	 * Page number, starting at 1; page 1 replaces the shown rows and higher pages append to them.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the most recent fetch, or 0 when it failed; onScrollStateChanged compares it
	 * with 30.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, excluding header and footer views.
	 */
	private int visibleCount = 0;
	/**
	 * Query parameters sent to getOldGoodsList, where an empty string leaves that filter unset;
	 * markStr holds the id of the chosen order option and starts as "0", the first option.
	 */
	private String pageStr = "1", classIDStr = "", areaIDSrt = "", startPriceStr = "", endPriceStr = "",
			keyWord = "", userIDStr = "", markStr = "0";
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;
	/**
	 * list backs the adapter and grows across pages, while myList holds only the page just fetched
	 * by the worker thread.
	 */
	private List<OldGoodsListModel> list, myList;
	/**
	 * Passed to the adapter; it is true only while the first order option is selected.
	 */
	private boolean isOrder = true;
	private OldGoodsListAdapter adapter;
	/**
	 * The handler is created when the activity is constructed, so messages from the worker threads
	 * are handled on the UI thread; what 0 carries a goods page and what 1 carries the area list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for both message types, because the area fetch and the load-more path each show
			// a progress dialog first.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null myList means the fetch or parse failed, while an empty list means the
				// server returned no rows.
				if (myList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (myList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					// Page 1 builds a new list and adapter, so rows from earlier filters are
					// dropped; later pages extend the same list and only notify.
					if (pageIndex == 1) {
						list = new ArrayList<OldGoodsListModel>();
						list.addAll(myList);
						adapter = new OldGoodsListAdapter(context, list, isOrder);
						listView.setAdapter(adapter);
					} else {
						list.addAll(myList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectCityWindow();
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		orderModels = new ArrayList<OrderModel>();
		// Each entry of order_price becomes an OrderModel whose id is its index as a string, and
		// only the first entry is marked select-ignore; three entries give ids "0", "1" and "2".
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_price));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId("" + i);
			model.setSelectIgnore(i == 0);
			orderModels.add(model);
		}
		resetTopToSearch(R.string.search_only_type, R.string.publish, 0);
		tab2MainBaseTextView.setText(getResources().getText(R.string.order));
		tab3MainBaseTextView.setText(getResources().getText(R.string.house_select));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				R.drawable.house_whole_city), null, null);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				R.drawable.house_order), null, null);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				R.drawable.selector_filter), null, null);
		// A missing extra yields null, which is replaced with "" so the request gets a string.
		classIDStr = getIntent().getStringExtra("Class");
		if (TextUtils.isEmpty(classIDStr)) {
			classIDStr = "";
		}
		getGoodsList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the activity returns to the foreground, for
		// example after coming back from publishing or from the detail screen.
		pageIndex = 1;
		getGoodsList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		addBottomToContainer(3);
	}

	/**
	 * 获取二手区列表
	 */
	private void getGoodsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageStr is taken from pageIndex when the thread runs, not when it is started.
				pageStr = pageIndex + "";
				myList = ModelUtils.getModelList("code", "Result", OldGoodsListModel.class, SecondHandDataManage
						.getOldGoodsList(pageStr, classIDStr, areaIDSrt, startPriceStr, endPriceStr, keyWord,
								userIDStr, markStr));
				// Setting pageCount to 0 on failure stops the scroll listener from requesting a
				// further page.
				pageCount = myList == null ? 0 : myList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			// Publishing needs a logged-in user; otherwise a toast is shown and the login screen
			// is opened.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent2 = new Intent(this, OldGoodsPublishActivity.class);
				startActivity(intent2);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;
		case R.id.tv_base_top_title:
			Intent intent1 = new Intent(this, OldGoodsSearchActivity.class);
			intent1.putExtra("id", classIDStr);
			startActivity(intent1);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			// The area list is fetched once, and later taps reuse the cached models.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			// Highlights the order tab while its window is open; onWindowDismiss restores both
			// tabs.
			isOrder = false;
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
					R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			Intent intent = new Intent(this, AdvancedFilterActivity.class);
			// Request code 1; onActivityResult only checks the result code.
			intent.putExtra("p", "2");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// An empty or missing extra clears that filter instead of keeping the previous value.
			if (TextUtils.isEmpty(data.getStringExtra("highprice"))) {
				endPriceStr = "";
			} else {
				endPriceStr = data.getStringExtra("highprice");
			}
			if (TextUtils.isEmpty(data.getStringExtra("lowprice"))) {
				startPriceStr = "";
			} else {
				startPriceStr = data.getStringExtra("lowprice");
			}
			if (TextUtils.isEmpty(data.getStringExtra("areaID"))) {
				areaIDSrt = "";
			} else {
				areaIDSrt = data.getStringExtra("areaID");
			}
			// New filter values restart paging from page 1.
			pageIndex = 1;
			getGoodsList();
			break;
		}
	}

	/**
	 * 获取区域列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On success, a synthetic whole-city entry with an empty area id is placed at
				// index 0, so choosing it clears the area filter.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				if (areaModels != null) {
					AreaModel model = new AreaModel();
					model.setAreaID("");
					model.setAreaName(Config.getHouseWholeCity(context));
					areaModels.add(0, model);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 显示城区窗口
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 显示窗口
	 * @param list 可选项列表
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {
			@Override
			public void onWindowItemClick(int position) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					builder.append(list.get(position).getSelectState() + "=====");
				}
				// The clicked item's type decides which filter is set; position indexes areaModels
				// or orderModels, whichever list was passed in.
				if (list.get(position) instanceof AreaModel) {
					// Area and order names are URL-decoded before display.
					tab1MainBaseTextView.setText(URLDecoder.decode(areaModels.get(position).getAreaName()));
					areaIDSrt = areaModels.get(position).getAreaID();
				} else {
					tab2MainBaseTextView.setText(URLDecoder.decode(orderModels.get(position).getName()));
					// Position 0 is the first order option, the one marked select-ignore.
					if (position == 0) {
						isOrder = true;
					} else {
						isOrder = false;
					}
					markStr = orderModels.get(position).getId();
				}
				// Refetches from page 1 with the updated filter.
				onLoad();
			}

			@Override
			public void onWindowDismiss() {
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.house_whole_city), null, null);
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.house_order), null, null);
			}
		});

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Resets paging so the reload replaces the list in the handler.
		pageIndex = 1;
		getGoodsList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OldGoodsDetailActivity.class);
		// Passes the row's OldGoodsID to the detail screen under the key "id".
		intent.putExtra("id", list.get(position).getOldGoodsID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with firstVisibleItem 20, 10 visible items, one footer and no header,
		// visibleCount is 29.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("anan", "more===" + adapter.getCount() + "pageindex===" + pageIndex + "visiblecount===" + visibleCount);
		// The next page loads only when the last fetch returned a full page of 30, the last loaded
		// row is visible, and scrolling has stopped. For example, with 30 rows loaded and
		// visibleCount 30, pageIndex becomes 2; a shorter page ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			// Incremented before fetching, so the worker thread reads the new page number.
			pageIndex++;
			showProgressDialog();
			getGoodsList();
		}
	}
}
