/*
 * Shows a paged, filterable list of houses. The filter state is kept in fields: area, price
 * bounds, sort order and type. getHouseList sends that state from a background thread, and the
 * handler's message 0 brings the parsed page back to the UI thread, where page 1 replaces the list
 * and later pages are appended. Area choices are fetched on the first area-tab tap and delivered
 * as message 1, then shown in the same popup used for sort options. Any filter change,
 * pull-to-refresh or returned price filter resets pageIndex to 1 before refetching; scrolling to
 * the end with a full page of 30 advances it.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.HouseListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.HouseModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：房屋列表
 */
@SuppressLint("HandlerLeak")
public class HouseListActivity extends MainBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	
	private RefreshListView listView;					//列表
	private List<HouseModel> list,tempList;				//房屋列表
	private HouseListAdapter adapter;					//房屋列表适配器
	private View footerView;							//页脚布局
	/**
	 * pageCount is the size of the last fetched page, and only a count of exactly 30 is treated as
	 * "more may follow"; visibleCount is the position just past the last visible data row,
	 * compared against the adapter count in onScrollStateChanged.
	 */
	private int pageIndex = 1,pageCount = 0,visibleCount = 0;			//访问页数,当前页数据数量,可见条目数量
	/**
	 * These are sent to the request as they stand; the whole-city area entry sets areaID back to
	 * an empty string.
	 */
	private String areaID = "", maxPrice = "", minPrice = "",order = "",keyWords = "";								//区域ID,高价,低价,排序,关键字
	private List<AreaModel> areaModels;					//区域列表
	private List<OrderModel> orderModels;				//排序列表
	/**
	 * Replaced in initValues by the "type" extra (empty string when absent), then passed to the
	 * request, the adapter and the search and detail screens.
	 */
	private String typeID = "0";									//请求类型
	/**
	 * Passed to the adapter on each page-1 rebuild; tapping the sort tab clears it, and only
	 * choosing the first sort entry sets it again.
	 */
	private boolean isOrder = true;				//是否默认排序
	
	@Override
	protected void initValues() {
		//获取请求价格的集合
		orderModels = new ArrayList<OrderModel>();
		// Each entry of order_price becomes an OrderModel whose id is its index as a string, e.g.
		// the third entry gets "2", and that id is what is later sent as order; entry 0 is flagged
		// to be ignored for selection and its name is the tab's initial label.
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_price));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(i+"");
			model.setSelectIgnore(i == 0);
			orderModels.add(model);
		}
		tab2MainBaseTextView.setText(priceList.get(0));
		resetTopToSearch(R.string.search_house, R.string.publish, 0);
		titleBaseTextView.setText(R.string.search_only_type);
		typeID = getIntent().getStringExtra("type");
		// A missing extra would leave null, so it is normalised to an empty string before the
		// first request.
		if(TextUtils.isEmpty(typeID)){
			typeID = "";
		}
		getHouseList(false);
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HouseListActivity.this, HouseSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			}
	});
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Called after a popup choice, so the new filter always restarts from the first page.
		pageIndex = 1;
		getHouseList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		//视图
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, layoutParams);
		addBottomToContainer(3);
	}
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; on RESULT_OK the highprice and lowprice extras replace the
        // price bounds, with missing or empty values becoming empty strings, and the list reloads
        // from page 1 with a progress dialog.
        switch (resultCode){
            case RESULT_OK:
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
                pageIndex = 1;
                getHouseList(true);
                break;
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			// Publishing needs a logged-in user; otherwise the login screen opens instead.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(this, HousePublishActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_base_top_title:
			Intent intent = new Intent(this, HouseSearchActivity.class);
			intent.putExtra("id", typeID);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			// A null areaModels means the areas have not been fetched yet or the fetch failed, so
			// it fetches first, and the handler opens the window when the fetch succeeds.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			// 排序
			isOrder = false;
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			//筛选
            Intent search = new Intent(this, AdvancedFilterActivity.class);
            search.putExtra("p","2");
            search.putExtra("filter","1");
            // Request code 3; the chosen price bounds come back through onActivityResult.
            startActivityForResult(search,3);
			break;
		}
	}
	
	/**
	 * 功能：展示选择区域的布局
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}
	
	/**
	 * 功能：获取房屋列表
	 */
	private void getHouseList(final boolean showDialog) {
		if(showDialog){
			showProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and reads the filter fields as they are when the thread
				// starts.
				LoggerUtils.i("xiao","pageIndex=="+pageIndex);
				LoggerUtils.i("xiao","keyWords=="+keyWords);
				LoggerUtils.i("xiao","typeID=="+typeID);
				LoggerUtils.i("xiao","areaID=="+areaID);
				LoggerUtils.i("xiao","maxPrice=="+maxPrice);
				LoggerUtils.i("xiao","minPrice=="+minPrice);
				LoggerUtils.i("xiao","order=="+order);
		        String temp = HouseDataManage.getHouseList(pageIndex, keyWords, typeID, areaID, maxPrice, minPrice, order,"");
				tempList = ModelUtils.getModelList("code", "Result", HouseModel.class, temp);
				// A failed parse yields null, which counts as 0 rows, so the footer is removed and
				// paging stops.
				pageCount = tempList == null ? 0 : tempList.size();
				// The list itself is only changed on the UI thread, inside the handler.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 功能：获取区域（二手房）
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 请求
				String temp = CommonDataManage.getAreaList();
				// A null result here is what the handler's case 1 reports as a network error.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, temp);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both the progress dialog and the pull-to-refresh state are ended for every message,
			// whatever the outcome.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				//分页数据
				//移除页脚
                if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                // null means the request failed and an empty list means no rows; on page 1 each
                // goes to its base-class handler, while on later pages only a toast is shown and
                // the existing rows stay.
                if (tempList == null) {
                    //第一页请求失败
                    if (pageIndex == 1) {
                        onFirstLoadDataFailed();
                    } else {
                        TipUtils.showToast(context, R.string.net_error);
                    }
                } else if (tempList.size() == 0) {
                    //第一页无数据
                    if (pageIndex == 1) {
                        onFirstLoadNoData();
                    } else {
                        TipUtils.showToast(context, R.string.no_more_data);
                    }
                } else {
                    if (pageIndex == 1) {
                        onFirstLoadSuccess();
                        //清空列表数据
                        list = new ArrayList<HouseModel>();
                        list.addAll(tempList);
                        adapter = new HouseListAdapter(context, list,isOrder,typeID);
                        if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        //追加数据
                        list.addAll(tempList);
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
					//添加全部
					AreaModel model = new AreaModel();
					model.setAreaID("");
					model.setAreaName(Config.getHouseWholeCity(context));
					model.setSelectState(true);
					areaModels.add(0, model);
					showSelectCityWindow();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full, the last visible data row equals
		// the adapter count (e.g. 30 after page 1) and scrolling has stopped; zeroing pageCount
		// blocks repeat triggers until the response sets it again.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			pageCount = 0;
			getHouseList(false);
		}
	}
	
	/**
	 * 功能：显示选择窗口
	 * @param list 区域列表或排序列表
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {
			@Override
			public void onWindowItemClick(int postion) {
				Log.i("test", "list type is===" + String.valueOf(list.get(postion)));
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					builder.append(list.get(postion).getSelectState() + "=====");
				}
				Log.i("test", "state is==" + builder.toString());
				// The element type of the popup's list decides which filter changes, and the same
				// position indexes areaModels or orderModels.
				if (list.get(postion) instanceof AreaModel) {
					tab1MainBaseTextView.setText(areaModels.get(postion).getAreaName());
					areaID = areaModels.get(postion).getAreaID();
				} else {
					Log.i("test", "change order name");
					tab2MainBaseTextView.setText(orderModels.get(postion).getName());
					// Other positions leave isOrder false, as the sort-tab tap set it.
					if(postion == 0)
						isOrder = true;
					order = orderModels.get(postion).getId();
				}
				//重新加载数据
				onLoad();
			}
			@Override
			public void onWindowDismiss() {
				// Closing the popup restores both tabs to their normal colour and icon, whichever
				// one was opened.
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are subtracted so the value counts data rows, e.g. first 24 + 8
		// visible - 1 footer - 1 header = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getHouseList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Position 0 is the refresh header and list.size()+1 is the row after the last data row;
		// data rows are shifted by the header count, so with one header position 3 opens
		// list.get(2).
		if (postion == 0) {
			listView.onRefreshComplete();
		} else if (postion == list.size() + 1) {
			return;
		} else {
			Intent intent = new Intent(this, HouseDetailActivity.class);
			intent.putExtra("id", list.get(postion - listView.getHeaderViewsCount()).getHouseID());
			intent.putExtra("type", typeID);
			startActivity(intent);
		}
	}

}
