/*
 * Shows a paged list of group-sale goods with three drop-down filters (area, sort order, category)
 * and a search entry. Each fetch runs on a background thread, writes its result into a shared
 * field (tempList, areaModels or subclassModels), then posts a message whose what code tells the
 * main-thread handler which field to read: 0 goods, 1 areas, 2 categories. The goods list restarts
 * at page 1 on resume, on pull-to-refresh and on any filter pick. Scrolling to the end of a full
 * 30-item page fetches the next page. A filter pick stores areaIDstr, markStr or keyWord, and the
 * next goods request sends them.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.pelsatra.zx.app.xining.adapter.SaleListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.model.SaleClassModel;
import com.pelsatra.zx.app.xining.model.SaleListModel;
import com.pelsatra.zx.app.xining.model.ShopClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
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
 * 
 * 功能:团购列表页面
 */
public class SaleListActivity extends MainBaseActivity implements
		OnItemClickListener, OnRefreshListener, OnScrollListener,
		OnClickListener {
	// 商品列表
	private List<SaleListModel> list, tempList;
	// 当前分类的父级ID
	private String pid;
	// 商品类列表(下拉筛选二级菜单)
	private List<SaleClassModel> classModels;
	// 商品类列表(下拉筛选一级菜单)
	private List<SaleClassModel> subclassModels;
	// 排序列表
	private List<OrderModel> orderModels;
	// 区域模型列表
	private List<AreaModel> areaModels;
	// 列表的适配器
	private SaleListAdapter adapter;
	// 页码
	private int pageIndex = 1;
	// 数据量
	private int pageCount = 0;
	// 可见项
	private int visibleCount = 0;
	// 列表控件
	private RefreshListView listView;
	// 底部view
	private View footerView;
	// 说明：下方下拉列表
	private String classIDStr = "", areaIDstr = "0", markStr = "0", keyWord = "";
	// 传入前一个页面的内容
	private String className;
	// 是否是第一次加载
	private boolean isFirst = true;
	/**
	 * Handles every fetch result on the main thread; each message first closes any progress dialog
	 * and ends the refresh animation, whichever request finished.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0: // 商品列表
				// 过滤底部数据
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null list means the request or parsing failed, while an empty list means the
				// server returned nothing; on page 1 the whole screen switches state, but on later
				// pages only a toast appears and the rows already loaded stay.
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
					// Page 1 builds a new list and adapter, so a refresh or filter change replaces
					// old rows instead of appending to them.
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<SaleListModel>();
						list.addAll(tempList);
						adapter = new SaleListAdapter(context, list);
						// 判断底部数据
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages append to the same list and adapter, which keeps the current
						// scroll position.
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1: // 获取区域列表
			// A null list means the area request failed; otherwise it already carries the
			// whole-city entry that getAreaList puts first.
			if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectCityWindow();
				}
				break;
			case 2: // 一级分类
				LoggerUtils.i("xiao", "subclassModels==" + (subclassModels == null ? 0 : subclassModels.size()));
			if (subclassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (subclassModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
				
				LoggerUtils.i("xiao", "id==" + classIDStr);
					
				// Finds the category whose id equals classIDStr and adds related entries to
				// classModels. If its pid is "0" its children (pid equal to classIDStr) are taken,
				// otherwise every entry sharing its pid, including itself. For example, id "5"
				// with pid "0" collects entries whose pid is "5", and id "12" with pid "5" also
				// collects entries whose pid is "5". These come after the "All" entry that
				// getSubclassList inserted at index 0.
				for (int i = 0; i < subclassModels.size(); i++) {									
					if (subclassModels.get(i).getId().equals(classIDStr)) {						
						LoggerUtils.i("xiao", "id==" + classIDStr);
						pid = subclassModels.get(i).getPid();
					
						LoggerUtils.i("xiao", "pid==" + pid);
						if(pid.equals("0")){										
							for (int j = 0; j <	subclassModels.size();j++) {								
								if(subclassModels.get(j).getPid().equals(classIDStr)){
									SaleClassModel classModel = subclassModels.get(j);
									classModels.add(classModel);
								}
							}
						}else{
							for (int j = 0; j <	subclassModels.size(); j++) {
									
								if (subclassModels.get(j).getPid().equals(pid)) {									
									SaleClassModel classModel = subclassModels.get(j);
									classModels.add(classModel);
								}
							}
						}					
					}															
				}
				for (int j = 0; j <	classModels.size(); j++) {
					
					LoggerUtils.i("xiao", "name==" + classModels.get(j).getClassname());
				}
				LoggerUtils.i("xiao", "classModels==" + classModels.size());
				if (classModels == null||classModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					LoggerUtils.i("xiao", "classModels=====");
					showSelectFoodWindow();
				}
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		// Starts the first goods request without a dialog; onResume also loads page 1.
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		getNetookShopGroupGoodsList(false);
	}

	/**
	 * Sets up the tab labels and builds the sort options from the sale_order string array. Each
	 * option's id is its index as text, and that id becomes markStr when picked, so the array
	 * order defines the sort codes sent to the server. Index 0 is flagged with
	 * setSelectIgnore(true).
	 */
	@Override
	protected void initValues() {
		// 设置标题容器View的布局参数
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// 设置为搜索状态
		resetTopToSearch(R.string.find_food, R.string.search, 0);
		// 初始化下拉筛选
		String type = getIntent().getStringExtra("type");
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.public_whole_hand), null, null);
		tab2MainBaseTextView.setText(R.string.order);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
		// Type "2" opens the list with no named category; any other type shows the category name
		// passed in by the caller.
		if (type.equals("2")) {
			className=getString(R.string.find_food);
			titleBaseTextView.setText(className);
			tab3MainBaseTextView.setText(R.string.all);
			classIDStr = "";
		} else {
			className = getIntent().getStringExtra("name");
			String nameString = getResources().getString(R.string.find)+ className;
			titleBaseTextView.setText(nameString);
			tab3MainBaseTextView.setText(className);
		}
		titleBaseTextView.setText(R.string.search_only_type);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.food_select), null, null);
		orderModels = new ArrayList<OrderModel>();
		classModels = new ArrayList<SaleClassModel>();		
		List<String> orderList = Arrays.asList(getResources().getStringArray(R.array.sale_order));
		for (int i = 0; i < orderList.size(); i++) {
			LoggerUtils.i("sale_list", "size=="+orderList.size());
			OrderModel orderModel = new OrderModel();
			orderModel.setName(orderList.get(i));
			orderModel.setId("" + i);
			orderModel.setSelectIgnore(i == 0);
			orderModels.add(orderModel);
		}
		// The caller's classIDStr replaces the value set above, and a missing or empty extra
		// becomes "0".
		classIDStr = getIntent().getStringExtra("classIDStr");
		if (TextUtils.isEmpty(classIDStr)) {
			classIDStr = "0";
		}
	}

	/**
	 * Inflates the list layout into the base container; footerView is inflated once here and
	 * reused by the handler's add and remove calls.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		// 获取中部view
		View view = View.inflate(context, R.layout.activity_special_sale_food, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_sale_food);
		// 获取底部view
		footerView = View.inflate(context, R.layout.footer_view, null);
		// 添加底部正常布局
		addBottomToContainer(3);
		// 添加中部view
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, layoutParams);
	}

	/**
	 * The position counts header rows, so only positions that fall on data rows open the detail
	 * page, and the header count is subtracted to index list. With one header, position 3 maps to
	 * list index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 根据点击的条目进入详情
		if (arg2 > listView.getHeaderViewsCount() - 1
				&& arg2 < listView.getCount() - listView.getFooterViewsCount()) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(arg2-listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id==" + list.get(arg2-listView.getHeaderViewsCount()).getID());
			intent.putExtra("isms","0");
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * visibleCount is the number of rows up to the last visible one, minus header and footer rows.
	 * With first 20, 11 visible, one header and one footer, it is 29.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 获取可见的最大view
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = (firstVisibleItem + visibleItemCount)
				- listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	/**
	 * Loads the next page only when the last page was full (30), the last data row is on screen
	 * (visibleCount equals the adapter count) and scrolling has stopped; this is the only call
	 * here that shows a dialog.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断底部数据和可见的最大view和滑动停止时
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNetookShopGroupGoodsList(true);
		}
	}

	/**
	 * Coming back to the screen, for example from the detail or search page, reloads page 1 and
	 * replaces the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}

	/**
	 * The title and the "more" button both open search with the current classIDStr.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			Intent intent = new Intent(this, SaleSearchActivity.class);
			intent.putExtra("id", classIDStr);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_title:
			Intent intent1 = new Intent(this, SaleSearchActivity.class);
			intent1.putExtra("id", classIDStr);
			startActivity(intent1);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		// The area list is fetched on the first tap only and kept in areaModels, so later taps
		// reuse it.
		case R.id.tv_main_base_tab1://选择区域
			if (areaModels == null) {
				getAreaList();
			}else {
				// 展示区域
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2://选择排序方式
			LoggerUtils.i("xiao", "排序=="+orderModels.size());
			tab2MainBaseTextView.setTextColor(getResources().getColor(
					R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		// A missing type or type "2" is treated as "0", which loads categories from the server
		// until classModels holds entries. Type "1" uses the list passed in the "list" extra, and
		// isFirst restricts the "All" insertion at its front to the first tap.
		case R.id.tv_main_base_tab3://选择分类显示内容
			LoggerUtils.i("xiao", "筛选=="+classModels.size());
			String type = getIntent().getStringExtra("type");
			LoggerUtils.i("xiao", "type=="+type);
			if (TextUtils.isEmpty(type))
				type = "0";
			if (type.equals("2"))
				type = "0";
			if (type.equals("0")) {
				LoggerUtils.i("xiao", "type==00"+type);
				if (classModels == null||classModels.size() == 0) {
					LoggerUtils.i("xiao", "classModels=="+classModels.size());
					getSubclassList();
				} else {
					LoggerUtils.i("xiao", "type==11111"+type);
					showSelectFoodWindow();
				}
			} else if (type.equals("1")) {
				LoggerUtils.i("xiao", "type==11"+type);
				classModels = (List<SaleClassModel>) getIntent().getSerializableExtra("list");
				if (isFirst) {
					SaleClassModel classModel = new SaleClassModel();
					classModel.setClassname(getString(R.string.all));
					classModels.add(0, classModel);
					isFirst=false;
				}
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.food_select_click), null, null);
				showSelectWindow(classModels);
			}
			break;
		}
	}
	

	/**
	 * Runs the base onLoad, then requests goods with the current filters and no dialog.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		getNetookShopGroupGoodsList(false);
	}

	/**
	 * 展示城市
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.public_whole_hand_click), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 展示筛选
	 */
	private void showSelectFoodWindow() {
		LoggerUtils.i("xiao", "美食======");
		tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.food_select_click), null, null);
		showSelectWindow(classModels);
	}
	

	/**
	 * 展示对应的窗口
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		LoggerUtils.i("xiao", "窗口==");
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {
			@Override
			public void onWindowItemClick(int position) {
				LoggerUtils.i("xiao", "窗口=====");
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					builder.append(""+ list.get(position).getSelectState());
				}
				if (list.get(position) instanceof AreaModel) {
					tab1MainBaseTextView.setText(areaModels.get(position).getAreaName());
					areaIDstr = areaModels.get(position).getAreaID();
					LoggerUtils.i("xiao", "areaIDstr==" + areaIDstr);
				} else if (list.get(position) instanceof SaleClassModel) {	
						LoggerUtils.i("xiao", "keyWord=====");
					// The label shows the decoded class name, while keyWord keeps the raw name
					// that is sent with the request.
					tab3MainBaseTextView.setText(DecodeUtils.decode(classModels.get(position).getClassname()));
					keyWord = classModels.get(position).getClassname();
					LoggerUtils.i("xiao", "keyWord==" + keyWord);
				} else {
						LoggerUtils.i("xiao", "markStr=====");
					tab2MainBaseTextView.setText(orderModels.get(position).getName());
					markStr = "" + orderModels.get(position).getId();
					LoggerUtils.i("xiao", "markStr==" + markStr);
				}
				pageIndex = 1;
				onLoad();
			}

			/**
			 * 下拉菜单关闭监听
			 */
			public void onWindowDismiss() {
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));

				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.public_whole_hand), null, null);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.house_order),
						null, null);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.food_select),
						null, null);
			}
		});
	}

	/**
	 * 获取商品列表
	 */
	private void getNetookShopGroupGoodsList(final boolean isShowDialog) {
		if (isShowDialog) {
			showProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pageStr = "" + pageIndex;
				tempList = ModelUtils.getModelList("code", "Result", SaleListModel.class,
						SaleDataManage.getNetookShopGroupGoodsList(pageStr, areaIDstr, classIDStr, keyWord, markStr));
				LoggerUtils.i("sale_list", "tempList=="+tempList);
				pageCount = tempList == null ? 0 : tempList.size();
				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 获取区域列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Prepends a whole-city entry with id "0", the same value as the initial
				// areaIDstr, but only when the fetch succeeded; a null list is passed on for the
				// handler's error toast.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				AreaModel areaModel = new AreaModel();
				areaModel.setAreaID("0");
				areaModel.setAreaName(Config.getHouseWholeCity(context));
				if (areaModels != null) {
					areaModels.add(0, areaModel);
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 获取分类列表
	 */
	private void getSubclassList() {
		showProgressDialog(R.string.get_food_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String pid_str = "";
				subclassModels = ModelUtils.getModelList("code", "result", SaleClassModel.class, 
						SaleDataManage.getGroupClassList(pid_str));
				// The "All" entry goes into classModels, not subclassModels, and only after a
				// successful fetch; the handler then appends the matching categories after it.
				SaleClassModel classModel = new SaleClassModel();
				classModel.setClassname(getString(R.string.all));
				if (subclassModels != null) {
					classModels.add(0, classModel);
				}
				Message message = handler.obtainMessage();
				message.what = 2;
				handler.sendMessage(message);
			}
		}).start();
	}
}
