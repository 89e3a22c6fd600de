/*
 * Shows a paged list of sale items fetched from a server and filtered by area, class, keyword and
 * sort order, which the user picks from popup windows opened by three tabs. Each fetch runs on a
 * new thread that stores its result in a field (tempList and pageCount, areaModels or
 * subclassModels) and then posts a message. The message's what code (0 for a list page, 1 for
 * areas, 2 for classes) tells the main-thread handler which result to apply. Page 1 replaces the
 * rows and adapter, and later pages are appended to them. A footer stays while pages come back
 * full at 30 items, and reaching the end of the list while idle fetches the next page.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.SaleListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.model.SaleClassModel;
import com.pelsatra.zx.app.yuyao.model.SaleListModel;
import com.pelsatra.zx.app.yuyao.model.ShopClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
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
 * 打折列表
 * 
 *
 */
public class SaleListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, 
		RefreshListView.OnRefreshListener,
		AbsListView.OnScrollListener, 
		View.OnClickListener {
	/**
	 * Pull-to-refresh list; its header and footer counts are subtracted wherever a list position
	 * is turned into an index into list.
	 */
	private RefreshListView listView;
	/**
	 * Footer that marks more pages; it is added only when page 1 holds exactly 30 rows and removed
	 * when any page holds fewer.
	 */
	private View footerView;
	/** 页号 */
	private int pageIndex = 1;
	/**
	 * Size of the last page fetched, set to 0 when tempList is null; 30 counts as a full page,
	 * meaning more may follow.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, with header and footer rows left out; it is
	 * compared with the adapter count to detect the end of the list.
	 */
	private int visibleCount = 0;
	/**
	 * Area filter sent with every list request; "0" matches the whole-city entry that getAreaList
	 * puts first.
	 */
	private String areaIDstr="0";
	/**
	 * Sort filter, holding the id of the chosen order entry, which is its index in the sale_order
	 * array.
	 */
	private String markStr="0";
	private String classIDStr="";
	/**
	 * Keyword sent with every list request; a chosen class name is stored here.
	 */
	private String keyWord="";
	/**
	 * Makes the "all" entry go into the class list from the intent only on the first tab-3 tap.
	 */
	private boolean isFirst=true;
	private List<SaleClassModel> classModels;
	private List<SaleClassModel> subclassModels;
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;
	/**
	 * Rows behind the adapter; page 1 builds a new list and later pages are appended to it.
	 */
	private List<SaleListModel> list;
	/**
	 * Last page written by the worker thread and read by the handler; null marks a failed request.
	 */
	private List<SaleListModel> tempList;
	private SaleListAdapter adapter;
	private String className;
	/**
	 * Parent id of the current class, found while case 2 builds the class window.
	 */
	private String pid;
	/**
	 * Every message first closes the progress dialog and ends the refresh animation, whatever its
	 * outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page means nothing follows, so the footer goes; for example a page of 12
				// rows removes it.
				if (pageCount < 30) {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				
				// A failure on page 1 shows the failure view, while on a later page a toast leaves
				// the rows already shown in place.
				if (null == tempList) {
					if (pageIndex == 1) {
						SaleListActivity.this.onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					return;
				}
				//如果第一次加载时发现服务器返回值为0那么显示空页面的提示
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						SaleListActivity.this.onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				}
				// Page 1 gets a fresh list and adapter, so rows from an earlier filter or refresh
				// are dropped, not mixed in.
				if (pageIndex == 1) {
					SaleListActivity.this.onFirstLoadSuccess();
					list = new ArrayList<SaleListModel>();
					list.addAll(tempList);
					adapter = new SaleListAdapter(context, list);
					// Only a full first page of 30 rows shows the footer, because a shorter one
					// cannot have a next page.
					if (pageCount == 30) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
					}
					listView.setAdapter(adapter);
				} else {
					// Later pages reuse the same list object the adapter holds, so notifying it is
					// enough to show the new rows.
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				showSelectCityWindow();
				break;
			case 2:
				if (subclassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				LoggerUtils.i("xiao", "subclassModels==" + subclassModels.size());
				if (subclassModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				LoggerUtils.i("xiao", "id==" + classIDStr);
				// The "all" entry has no id and is placed ahead of the classes picked below.
				SaleClassModel allModel = new SaleClassModel();
				allModel.setClassname(getString(R.string.all));
				classModels.add(0, allModel);
				// The class window is built from the full class list. If the current class is top
				// level (pid "0"), its children are offered. Otherwise its siblings, the classes
				// sharing its pid, are offered. These are appended after the "all" entry that is
				// put at index 0 just above.
				for (int i = 0; i < subclassModels.size(); i++) {
					if (subclassModels.get(i).getId().equals(classIDStr)) {
						LoggerUtils.i("xiao","id=="+classIDStr);
						pid = subclassModels.get(i).getPid();
						LoggerUtils.i("xiao","pid=="+pid);
						if(pid.equals("0")){
							for (int j = 0; j < subclassModels.size(); j++) {
								if(subclassModels.get(j).getPid().equals(classIDStr)){
									SaleClassModel model = subclassModels.get(j);
									classModels.add(model);
								}
							}
						}else {
							for (int j = 0; j < subclassModels.size(); j++) {
								if(subclassModels.get(j).getPid().equals(pid)){
									SaleClassModel model = subclassModels.get(j);
									classModels.add(model);
								}
							}
						}
					}
				}
				for(int k=0;k<classModels.size();k++){
					LoggerUtils.i("xiao","name=="+classModels.get(k).getClassname());
				}

				LoggerUtils.i("xiao", "classModels==" + classModels.size());
				if (classModels == null || classModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				LoggerUtils.i("xiao", "classModels=====");
				showSelectFoodWindow();
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		// Listeners are set before the first load starts; that load runs without a dialog.
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		//第一次进入的时候加载数据
		getNetookShopGroupGoodsList(false);
	}

	@Override
	protected void initValues() {
		// The top bar spans the full screen width at the fixed base height.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		resetTopToSearch(R.string.find_food, R.string.search, 0);
		// Type "2" opens the general find-food screen with no class, and any other type takes its
		// class name from the "name" extra.
		String type=getIntent().getStringExtra("type");
		//设置顶部栏
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.public_whole_hand), null, null);
		tab2MainBaseTextView.setText(R.string.order);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
		if("2".equals(type)){
			className=getString(R.string.find_food);
			titleBaseTextView.setText(className);
			tab3MainBaseTextView.setText(R.string.all);
			classIDStr="";
		}else {
			className=getIntent().getStringExtra("name");
			String nameString=getResources().getString(R.string.find)+className;
			titleBaseTextView.setText(nameString);
			tab3MainBaseTextView.setText(className);
		}
		titleBaseTextView.setText(R.string.search_only_type);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.food_select), null, null);
		// Order entries come from the sale_order array, with string ids from their indices, so 3
		// entries get "0", "1" and "2"; only the first is flagged to ignore selection.
		orderModels = new ArrayList<OrderModel>();
		classModels = new ArrayList<SaleClassModel>();
		List<String> orders = Arrays.asList(getResources().getStringArray(R.array.sale_order));
		OrderModel orderModel;
		for (int i = 0; i < orders.size(); i++) {
			LoggerUtils.i("sale_list", "size=="+orders.size());
			orderModel = new OrderModel();
			orderModel.setName(orders.get(i));
			orderModel.setId(i+"");
			orderModel.setSelectIgnore(i == 0);
			orderModels.add(orderModel);
		}
		// This runs after the type branch, so for every type classIDStr ends up as the intent's
		// value, or "0" when that is missing or empty.
		classIDStr=getIntent().getStringExtra("classIDStr");
		if(TextUtils.isEmpty(classIDStr)){
			classIDStr="0";
		}
	}

	@Override
	protected void initView() {
		View dataView = View.inflate(context, R.layout.activity_special_sale_food, null);
		listView = (RefreshListView) dataView.findViewById(R.id.lv_sale_food);
		// The footer is inflated on its own so the handler can add and remove it.
		footerView = View.inflate(context, R.layout.footer_view, null);
		addBottomToContainer(3);
		android.widget.LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(dataView,params);
	}


	/**
	 * 点击列表项之后跳转到相应页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only data rows open a detail page. For example, with one header, 10 rows and a footer,
		// getCount is 12, so positions 1 to 10 pass and map to indices 0 to 9.
		if (position > listView.getHeaderViewsCount() - 1 && position < listView.getCount() - listView.getFooterViewsCount()) {
			//启动详情页
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id=="+list.get(position-listView.getHeaderViewsCount()).getID());
			intent.putExtra("isms", "0");
			intent.setClass(SaleListActivity.this, SaleDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, first item 0, 12 visible, one header and one footer give 10, which equals
		// the adapter count when the page has 10 rows.
		visibleCount = firstVisibleItem+visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is fetched only when the last page was full, every row has been reached
		// and scrolling has stopped. pageIndex is raised first so the worker thread reads the new
		// number, and this fetch shows a dialog.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNetookShopGroupGoodsList(true);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This reloads from page 1 with no dialog each time the screen returns to the foreground,
		// on top of the load started in initListeners.
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page 1, which makes the handler rebuild the adapter.
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the more button and the title open search with the current class id and the same
		// slide animation.
		case R.id.tv_base_top_more:
			//跳转到搜索界面
			Intent intent=new Intent(this,SaleSearchActivity.class);
			intent.putExtra("id", classIDStr);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_title:
			//跳转到搜索界面
			Intent intent_title=new Intent(this,SaleSearchActivity.class);
			intent_title.putExtra("id", classIDStr);
			startActivity(intent_title);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			//选择区域。如果没有先获取区域数据
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			LoggerUtils.i("xiao","排序=="+orderModels.size());
			// The tab is highlighted before the window opens, and onWindowDismiss restores it.
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			//选择类别
			LoggerUtils.i("xiao", "筛选=="+classModels.size());
			// A missing type or type "2" is treated as "0", which uses server classes fetched
			// once. Type "1" uses the class list passed in the intent.
			String type=getIntent().getStringExtra("type");
			LoggerUtils.i("xiao","type=="+type);
			if(TextUtils.isEmpty(type)){
				type="0";
			}
			if(type.equals("2")){
				type="0";
			}
			if (type.equals("0")) {
				LoggerUtils.i("xiao","type==00"+type);
				// classModels starts empty in initValues, so the first tap fetches the classes.
				if (classModels == null || classModels.size() == 0) {
					LoggerUtils.i("xiao", "classModels=="+classModels.size());
					getSubclassList();
				} else {
					LoggerUtils.i("xiao","type==11111"+type);
					showSelectFoodWindow();
				}
			} else if(type.equals("1")){
				LoggerUtils.i("xiao","type==11"+type);
				// The isFirst flag lets the "all" entry go into this list only on the first tap.
				classModels=(List<SaleClassModel>) getIntent().getSerializableExtra("list");
				if(isFirst){
					SaleClassModel model=new SaleClassModel();
					model.setClassname(getString(R.string.all));
					classModels.add(0,model);
					isFirst=false;
				}
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.food_select_click), null, null);
				showSelectWindow(classModels);
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// A pick in a filter window lands here, so the list restarts at page 1 with the new filter
		// fields.
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}


	/**
	 *选择区域 
	 */
	private void showSelectCityWindow() {
		// The area tab is highlighted while the window is open.
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.public_whole_hand_click), null, null);
		showSelectWindow(areaModels);
	}

	private void showSelectFoodWindow() {// 选择美食类别
		LoggerUtils.i("xiao","美食======");
		tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.food_select_click), null, null);
		showSelectWindow(classModels);
	}
	
	/**
	 * The position given by the window indexes the same list that was shown. The element's type
	 * decides which filter changes, and anything that is not an AreaModel or a ShopClassModel is
	 * taken as an order entry; picking order entry 2, for example, sets markStr to "2".
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {// 显示列表窗口
		LoggerUtils.i("xiao","窗口==");
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {
			public void onWindowItemClick(int position) {
				LoggerUtils.i("xiao","窗口=====");
				StringBuilder markBuilder = new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					markBuilder.append("" + list.get(position).getSelectState());
				}
				if (list.get(position) instanceof AreaModel) {
					tab1MainBaseTextView.setText((areaModels.get(position)).getAreaName());
					areaIDstr=areaModels.get(position).getAreaID();
					LoggerUtils.i("xiao","areaIDstr=="+areaIDstr);
				} else if (list.get(position) instanceof ShopClassModel) {
					LoggerUtils.i("xiao","keyWord=====");
					// The tab shows the decoded class name, while keyWord keeps the raw name that
					// is sent to the server.
					tab3MainBaseTextView.setText(DecodeUtils.decode(classModels. get(position).getClassname()));
					keyWord = classModels.get(position).getClassname();
					LoggerUtils.i("xiao","keyWord=="+keyWord);
				} else {
					LoggerUtils.i("xiao","markStr=====");
					tab2MainBaseTextView.setText((orderModels.get(position)).getName());
					markStr = orderModels.get(position).getId()+"";
					LoggerUtils.i("xiao","markStr=="+markStr);
				} 
				// Each pick reloads from page 1 with the updated filter fields.
				onLoad();
			}

			// On dismiss all three tabs go back to their plain colour and icon, whichever window
			// was open.
			public void onWindowDismiss() {
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.public_whole_hand), null, null);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_order), null, null);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.food_select), null, null);
			}
		});
	}
	
	/**
	 * 根据分类id获取该分类的团购商品列表
	 */
	private void getNetookShopGroupGoodsList(final boolean isShowDialog) {
		// Only next-page loads from scrolling pass true; the first load, resume, refresh and
		// onLoad fetch without a dialog.
		if (isShowDialog) {
			showProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex and the filter fields are read when the thread runs, so values set
				// just before the call are the ones sent.
				String pageStr = pageIndex + "";
				// The response is parsed into SaleListModel rows using the "code" and "Result"
				// keys, and the handler treats a null result as a failure.
				tempList = ModelUtils.getModelList("code", "Result", SaleListModel.class, 
						SaleDataManage.getNetookShopGroupGoodsList(pageStr, areaIDstr, classIDStr,keyWord,markStr));

				LoggerUtils.i("sale_list", "tempList=="+tempList);
				// pageCount is set on the worker thread before the message is sent, so the handler
				// and the scroll check see the size of this page.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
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
				// On success a whole-city entry with id "0" is put first, matching the default
				// areaIDstr, so the list always has at least that one entry.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				if (areaModels != null) {
					AreaModel areaModel = new AreaModel();
					areaModel.setAreaID("0");
					areaModel.setAreaName(Config.getHouseWholeCity(context));
					areaModels.add(0, areaModel);
				}
				Message msg=handler.obtainMessage();
				msg.what=1;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 根据分类获取子分类列表
	 */
	private void getSubclassList() {
		showProgressDialog(R.string.get_food_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String pid_str="";
				subclassModels = ModelUtils.getModelList("code", "result", SaleClassModel.class,
						SaleDataManage.getGroupClassList(pid_str));
				// The "all" entry is inserted by the handler on the main thread, so it stays at
				// index 0 ahead of the filtered classes.
				Message msg=handler.obtainMessage();
				// Code 2 makes the handler build the class window from subclassModels.
				msg.what=2;
				handler.sendMessage(msg);
			}
		}).start();
	}


}
