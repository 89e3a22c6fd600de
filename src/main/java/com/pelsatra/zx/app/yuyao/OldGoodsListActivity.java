/*
 * Shows a paged list of second-hand goods and lets the user narrow it by area, sort order and a
 * price and area filter screen. getGoodsList fetches one page on a worker thread, stores it in
 * myList and pageCount, and posts message 0. The handler then either rebuilds the list for page
 * one or appends the page and refreshes the adapter. Each filter change sets pageIndex back to 1
 * and fetches again. Scrolling to the end while idle asks for the next page when the last page was
 * full.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.OldGoodsListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.OldGoodsListModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 舊貨列表
 */
public class OldGoodsListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	/**
	 * list holds every row shown so far; myList holds only the last fetched page, or null when the
	 * fetch failed.
	 */
	private List<OldGoodsListModel> list, myList;
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;
	private OldGoodsListAdapter adapter;
	/**
	 * pageCount is the size of the last fetched page and decides whether scrolling may load more;
	 * visibleCount counts data rows up to the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/**
	 * These values are sent as the query; an empty string leaves that filter unset, and markStr is
	 * the id of the chosen sort option, starting at "0".
	 */
	private String pageStr = "1", classIDStr = "", areaIDSrt = "", startPriceStr = "", endPriceStr = "", keyWord = "",
			userIDStr = "", markStr = "0";
	/**
	 * Passed to the adapter only when page one builds a new adapter.
	 */
	private boolean isOrder = true;
	/**
	 * Message 0 carries a goods page and message 1 the area list. Both close the progress dialog
	 * first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null page means the fetch failed and an empty page means no rows. On page one
				// the base-class hooks show those states; later pages only toast.
				if (myList == null) {
					// 没有取到数据
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (myList.size() == 0) {
					// 没有更多数据
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					// Page one starts a fresh list and adapter, so rows from earlier filters are
					// dropped. Later pages append to the same list and redraw.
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
					// 没有取到数据
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					// 没有更多数据
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectCityWindow();
				}
				break;
			}
		};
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
		// Each sort option gets its index as its id; for example, the third entry gets "2", which
		// later becomes markStr.
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.order_price));
		for (int i = 0; i < list.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(list.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0 ? true : false);
			orderModels.add(model);
		}
		// The top bar works as a search entry, with publish on the right.
		resetTopToSearch(R.string.search_only_type, R.string.publish, 0);
		tab2MainBaseTextView.setText(getResources().getText(R.string.order));
		tab3MainBaseTextView.setText(getResources().getText(R.string.house_select));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_filter), null, null);

		// A missing or empty "Class" extra becomes "", so the query never gets null.
		classIDStr = getIntent().getStringExtra("Class");
		if (TextUtils.isEmpty(classIDStr)) {
			classIDStr = "";
		}
		getGoodsList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after initValues, so the first display can start two fetches. Every
		// return to this screen reloads the list from the first page.
		pageIndex = 1;
		getGoodsList();
	}

	@Override
	protected void initView() {
		// 判断屏幕尺寸
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		addBottomToContainer(3);
	}

	/**
	 * 获得数据
	 */
	private void getGoodsList() {
		// The worker reads pageIndex and the filters when it runs, then posts message 0 so that
		// only the handler touches the views.
		new Thread(new Runnable() {
			public void run() {
				pageStr = pageIndex + "";
				myList = ModelUtils.getModelList("code", "Result", OldGoodsListModel.class, SecondHandDataManage.getOldGoodsList(pageStr, classIDStr,
						areaIDSrt, startPriceStr, endPriceStr, keyWord, userIDStr, markStr));
				// A failed fetch counts as 0 rows, which stops further paging.
				pageCount = myList == null ? 0 : myList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_title:
			// Opens the search screen with the current class id under "id".
			Intent intent0 = new Intent(this, OldGoodsSearchActivity.class);
			intent0.putExtra("id", classIDStr);
			startActivity(intent0);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.ll_base_top_more:
			// 判断用户是否登录
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, OldGoodsPublishActivity.class);
				startActivity(intent);
			} else {
				// 没有登录
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_main_base_tab1:
			// The area list is fetched once and kept. If the fetch fails it stays null, so the
			// next tap tries again.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			// isOrder is cleared as the sort window opens and set again only when an option is
			// picked.
			isOrder = false;
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			Intent intent = new Intent(this, AdvancedFilterActivity.class);
			// Opens the advanced filter with "p" set to "2" and request code 1.
			intent.putExtra("p", "2");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any RESULT_OK result replaces the price and area filters.
		// A missing extra clears its filter, and keyWord is left as it is.
		switch (resultCode) {
		case RESULT_OK:
			// 获取筛选的参数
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
			pageIndex = 1;
			getGoodsList();
			break;
		}
	}

	/**
	 * 获得地区列表
	 */
	private void getAreaList() {
		// The handler closes this dialog when message 1 arrives.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				// A "whole city" entry with an empty area id goes first, so picking position 0
				// clears the area filter.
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

	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * One popup serves both areas and sort options; the type of the clicked item decides which
	 * filter changes.
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {

			@Override
			public void onWindowItemClick(int position) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					builder.append(list.get(position).getSelectState() + "=====");
				}
				// position indexes the same list the window showed, so areaModels or orderModels
				// yields the chosen entry.
				if (list.get(position) instanceof AreaModel) {
					// Names are URL-decoded before display, using the platform default charset.
					tab1MainBaseTextView.setText(URLDecoder.decode(areaModels.get(position).getAreaName()));
					areaIDSrt = areaModels.get(position).getAreaID();
				} else {
					tab2MainBaseTextView.setText(URLDecoder.decode(orderModels.get(position).getName()));
					// Only the first sort option sets isOrder; markStr takes the option's index
					// id, e.g. "1" for the second.
					if (position == 0) {
						isOrder = true;
					} else {
						isOrder = false;
					}
					markStr = orderModels.get(position).getId();
				}
				// A new selection refetches starting again from the first page.
				pageIndex = 1;
				onLoad();
			}

			@Override
			public void onWindowDismiss() {
				// Both tabs go back to their normal colour and icon, whichever window was open.
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);

			}
		});
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getGoodsList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail screen for the tapped row, passing its goods id as "id".
		Intent intent = new Intent(this, OldGoodsDetailActivity.class);
		intent.putExtra("id", list.get(position).getOldGoodsID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer views are left out. For example, first 22, visible 8 and no header or
		// footer give 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("anan", "more===" + adapter.getCount() + "pageindex===" + pageIndex + "visiblecount===" + visibleCount);

		// A page of exactly 30 rows counts as full. With 30 rows loaded and row 30 visible once
		// scrolling stops, page 2 is fetched; a shorter last page ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			// 上拉加载
			pageIndex++;
			showProgressDialog();
			getGoodsList();
		}
	}
}
