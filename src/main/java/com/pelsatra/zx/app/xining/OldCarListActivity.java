/*
 * Shows a paged list of used cars and lets the user narrow it by area, sort order and an advanced
 * filter screen. Each fetch runs on a new worker thread and reads the shared filter fields and
 * pageIndex. The worker stores its result in fields, then posts a message to the handler, which
 * updates the list on the main thread. Any filter change resets pageIndex to 1 and fetches again.
 * Scrolling to the end of a full page fetches the next page. The area list is fetched once on
 * demand and reused for the area popup.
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

import com.pelsatra.zx.app.xining.adapter.CarListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CarlistDataManage;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.CarModel;
import com.pelsatra.zx.app.xining.model.CarTypeModel;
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

/**
 * 二手车列表页面
 */
public class OldCarListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Filled in initValues from a string array. Each entry's index is also its id, and that id is
	 * the sort value sent as strOrder.
	 */
	private List<OrderModel> orderModels;
	private List<AreaModel> areaModels;
	private List<CarTypeModel> carModels;
	/**
	 * pageIndex is the 1-based page to request. pageCount is the size of the last page fetched, or
	 * 0 when the fetch failed. onScrollStateChanged uses pageCount to decide whether another page
	 * may exist.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, with header and footer views left out.
	 * onScroll computes it and paging compares it with the adapter size.
	 */
	private int visibleCount = 0;
	/**
	 * mylist holds only the latest page written by the worker thread. list holds every page shown
	 * so far and backs the adapter.
	 */
	private List<CarModel> mylist, list;
	private CarListAdapter adapter;
	private ListView listView;
	private String pageStr = "1";
	/**
	 * Filter values passed in order to CarlistDataManage.getCarList. The whole-city area entry
	 * sets areaStr to "".
	 */
	private String oldcarClassIDStr = "";
	private String areaStr = "";
	private String autoStr = "";
	private String mileageStr = "";
	private String lowPriceStr = "";
	private String highPriceStr = "";
	private String strWhereStr = "";
	private String strOrder = "0";
	private String userIDStr = "";
	/**
	 * Passed to each new CarListAdapter. Opening the sort popup clears it, and only picking the
	 * first sort entry sets it back to true.
	 */
	private boolean isOrder = true;

	/**
	 * Runs on the main thread. Every message first dismisses the progress dialog. what 0 carries a
	 * car page result, what 1 the area list and what 2 the car-type list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null page means the request or parse failed. On page 1 this shows the failed
				// state; on later pages it only shows a toast and keeps the rows already loaded.
				// For example, an empty page 3 just shows the "no more data" toast.
				if (mylist == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (mylist.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					// Page 1 builds a new list and adapter, so rows from an earlier filter are
					// dropped. Later pages append to the same list and only notify the adapter.
					if (pageIndex == 1) {
						list = new ArrayList<CarModel>();
						list.addAll(mylist);
						adapter = new CarListAdapter(context, list, isOrder);
						listView.setAdapter(adapter);
					} else {
						list.addAll(mylist);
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
			case 2:
				if (carModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (carModels.size() == 0) {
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
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		titleBaseTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// 排序
		orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_car));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId("" + i);
			// Entry 0 gets id "0", the default strOrder, and is marked select-ignore. Entry 2, for
			// example, gets id "2".
			model.setSelectIgnore((i == 0) ? true : false);
			orderModels.add(model);
		}

		resetTopToSearch(R.string.search_car, R.string.publish, 0);
		titleBaseTextView.setText(R.string.search_only_type);
		tab2MainBaseTextView.setText(getResources().getText(R.string.order));
		tab3MainBaseTextView.setText(getResources().getText(R.string.house_select));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_filter), null, null);
		// The "type" extra presets the car class filter. A missing or empty value becomes "", so
		// getCarList never receives null here.
		oldcarClassIDStr = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(oldcarClassIDStr)) {
			oldcarClassIDStr = "";
		}
		getCarList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every return to this screen, starting again from page 1.
		pageIndex = 1;
		getCarList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addBottomToContainer(3);
	}

	/**
	 * Each call starts its own thread. The thread reads pageIndex and the filter fields when it
	 * runs, not when it is started.
	 */
	private void getCarList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Built from pageIndex at run time, so pageIndex 2 is sent as "2".
				pageStr = pageIndex + "";
				mylist = ModelUtils.getModelList("code", "Result", CarModel.class,
						CarlistDataManage.getCarList(pageStr, oldcarClassIDStr, areaStr, autoStr, mileageStr, lowPriceStr, highPriceStr, strWhereStr, strOrder, userIDStr));
				// A failed fetch sets this to 0, which stops paging until a later fetch succeeds.
				pageCount = (mylist == null) ? 0 : mylist.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_title://搜索
			Intent searchIntent = new Intent(this, OldCarSearchActivity.class);
			// Passes the current class filter to the search screen.
			searchIntent.putExtra("id", oldcarClassIDStr);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.ll_base_top_more://发布

			// Publishing needs a logged-in user. Otherwise the user gets a toast and is sent to
			// the login screen.
			if (UserInfoUtils.isLogin(context)) {
				Intent publishIntent = new Intent(OldCarListActivity.this, OldCarPublishActivity.class);
				startActivity(publishIntent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.tv_main_base_tab1:
			// The area list is fetched only while areaModels is null. Once it has loaded, it is
			// reused; after a failed fetch it stays null, so the next tap tries again.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;

		case R.id.tv_main_base_tab2:

			// The sort tab stays highlighted until the popup's dismiss callback resets it.
			isOrder = false;
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);

			break;

		case R.id.tv_main_base_tab3:
			Intent searchAdIntent = new Intent(this, AdvancedFilterActivity.class);
			searchAdIntent.putExtra("p", "1");
			// The filter screen's result comes back through onActivityResult.
			startActivityForResult(searchAdIntent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so only a RESULT_OK result replaces the
		// filters. A blank extra clears that filter to "".
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (TextUtils.isEmpty(data.getStringExtra("highprice"))) {
				highPriceStr = "";
			} else {
				highPriceStr = data.getStringExtra("highprice");
			}
			if (TextUtils.isEmpty(data.getStringExtra("lowprice"))) {
				lowPriceStr = "";
			} else {
				lowPriceStr = data.getStringExtra("lowprice");
			}
			if (TextUtils.isEmpty(data.getStringExtra("areaID"))) {
				areaStr = "";
			} else {
				areaStr = data.getStringExtra("areaID");
			}
			Log.i("anan", "====" + highPriceStr + "++++" + lowPriceStr + "===" + areaStr);
			// pageIndex is reset here, so the new filters are loaded from page 1.
			pageIndex = 1;
			getCarList();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取城市列表*
	 */
	private void getAreaList() {
		// The handler dismisses this dialog when it gets message 1.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				// A whole-city entry with an empty area id goes to index 0, so choosing it sets
				// areaStr to "". It is added only when the fetch succeeded.
				if (areaModels != null) {
					// 添加全城
					AreaModel areaModel = new AreaModel();
					areaModel.setAreaID("");
					areaModel.setAreaName(Config.getHouseWholeCity(context));
					areaModels.add(0, areaModel);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 显示选择城市界面
	 */
	private void showSelectCityWindow() {
		// Highlights the area tab. onWindowDismiss restores its normal color and icon.
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 显示选择车型界面
	 */
	private void showSelectTypeWindow() {
		tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.car_item_down), null, null);
		showSelectWindow(carModels);
	}

	/**
	 * 显示选择条目
	 * 
	 * @param list
	 *            条目数据
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		// Which filter a click changes depends on the clicked item's type: an AreaModel sets the
		// area, a CarTypeModel sets the class, and anything else is read as a sort entry. The
		// position indexes the matching field list, not the list passed in, so callers must pass
		// areaModels, carModels or orderModels. Every click ends in onLoad, which fetches again
		// from page 1.
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {

			@Override
			public void onWindowItemClick(int position) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					sb.append((list.get(position)).getSelectState() + "=====");
				}

				if (list.get(position) instanceof AreaModel) {// 区域点击
					// Names are URL-decoded before they are shown on the tab.
					tab1MainBaseTextView.setText(URLDecoder.decode((areaModels.get(position)).getAreaName()));
					areaStr = (areaModels.get(position)).getAreaID();
				} else if (list.get(position) instanceof CarTypeModel) {// 车型点击
					tab3MainBaseTextView.setText(URLDecoder.decode((carModels.get(position)).getClassname()));
					oldcarClassIDStr = (carModels.get(position)).getOldcarclassid();
				} else {// 排序

					tab2MainBaseTextView.setText(URLDecoder.decode((orderModels.get(position)).getName()));
					strOrder = (orderModels.get(position)).getId();
					// Only position 0, the first sort entry, sets isOrder back to true. Other
					// entries leave it false, as set when the popup opened.
					if (position == 0) {
						isOrder = true;
					}

				}
				onLoad();
			}

			@Override
			public void onWindowDismiss() {
				// 箭头向下
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
				// 箭头向下
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
			}
		});
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Any reload starts again from the first page, replacing the list in the handler.
		pageIndex = 1;
		getCarList();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(this, OldCarDetailActivity.class);
		// The position indexes list, the rows gathered from every loaded page.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with rows 20 to 29 visible and no header or footer, visibleCount is 20 + 10
		// = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// Loads the next page only when three things hold: the last page had a full 30 rows, the
		// last row is visible, and scrolling has stopped. For example, after page 1 returns 30
		// rows and the user stops at row 30, pageIndex becomes 2. A page with fewer than 30 rows
		// ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getCarList();
		}
	}
}
