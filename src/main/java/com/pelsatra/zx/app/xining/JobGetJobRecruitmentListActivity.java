/*
 * Shows a paged, pull-to-refresh list of job recruitment records, filtered by area, position,
 * salary text, keyword and user ID fields. Each fetch runs on a worker thread that calls
 * ResumeDataManage.GetJobRecruitmentList with pageIndex, stores the parsed page in tempList and
 * pageCount, then sends message 0 to the handler, which updates the list on the UI thread. Area
 * and position choices are fetched on the first tap of their tab, delivered as messages 1 and 2,
 * and shown in a popup through showSelectWindow; picking an item resets pageIndex to 1 and
 * refetches. Scrolling to the end after a full page of 30 rows appends the next page.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.GetJobRecruitmentAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.xining.model.GetPositionListModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取招聘列表（求职模块、求职模块的首页、求职模块的查询结果）
 */
@SuppressLint("HandlerLeak")
public class JobGetJobRecruitmentListActivity extends MainBaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	/** 显示内容的listview */
	private RefreshListView listView;
	/** listview的适配器 */
	private GetJobRecruitmentAdapter adapter;
	/** listview底部的脚部布局 */
	private View footerView;

	/** 页码 */
	private int pageIndex = 1;

	/** 本次获取的数据条数 */
	private int pageCount = 0;

	/** 可见的最后一条数据的位置 */
	private int visibleCount = 0;

	/** 是否正在加载下一页 */
	private boolean isLoadingMore = false;

	/** 排序的列表 */
	private List<OrderModel> orderModels;

	private String pageStr = "1";
	/** 区域ID */
	private String areaIDStr = "";
	/** 类别ID */
	private String positionIDStr = "";
	/** 工资 */
	private String salary = "";
	/** 关键字 */
	private String keyWord = "";
	
	/** 用户ID */
	private String userIDStr = "";
	
	/** 父ID */
	private String PID = "";
	/** 所有区域的列表 */
	private List<AreaModel> areaModels;
	/** 职位的列表 */
	private List<GetPositionListModel> getPositionListModels;

	/**
	 * Positions whose pid matches PID, with an "all posts" entry at index 0; the position popup
	 * shows this list and its positions index into it.
	 */
	private List<GetPositionListModel> showList;
	/** 临时容器和总列表 */
	private List<GetJobRecruitmentListModel> tempList, list;

	/**
	 * Each listener is this activity; onClick tells the tabs, the top-right button and the title
	 * apart by view ID.
	 */
	@Override
	protected void initListeners() {
		// 滑动监听
		listView.setOnScrollListener(this);
		// 刷新监听
		listView.setOnRefreshListener(this);
		// 条目的点击监听
		listView.setOnItemClickListener(this);
		// 选择区域的监听
		tab1MainBaseTextView.setOnClickListener(this);
		// 选择职位的监听
		tab2MainBaseTextView.setOnClickListener(this);
		// 选择顺序的监听
		tab3MainBaseTextView.setOnClickListener(this);
		// 发布的监听
		moreBaseTextView.setOnClickListener(this);
		// 搜索的监听
		titleBaseTextView.setOnClickListener(this);
	}

	/**
	 * Reads the pid and id extras, sets the top bar by user class, builds the salary choices and
	 * starts the first fetch without a dialog.
	 */
	@Override
	protected void initValues() {
		
		PID = getIntent().getStringExtra("pid");
		// 初始化右侧的按钮
		if ((UserInfoUtils.getUserParam(this, "user_class")).equals("2")) {
			// User class "2" gets the publish-recruitment button, any other value the write-resume
			// button; publish() branches on the same value.
			resetTopToSearch(R.string.search_bus, R.string.publish_recuritment, 0);
			Log.i("114225", "发招聘");
		}else {
			resetTopToSearch(R.string.search_only_type, R.string.Wright_resume, 0);
			Log.i("114225", " 写简历");
		}
	
		// 初始化职位的选项卡
		tab2MainBaseTextView.setText(R.string.position);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.position_press), null, null);

		// 初始化选择顺序的按钮
		tab3MainBaseTextView.setText(R.string.bottom_wage);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.car_price_bg), null, null);


		// A missing or empty id extra becomes "0", the same ID given to the "all posts" entry in
		// getPositionList.
		positionIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(positionIDStr)) {
			positionIDStr = "0";
		}
		// 初始化用户ID
		if (TextUtils.isEmpty(userIDStr)) {
			// An empty user ID is sent to the request as "0".
			userIDStr = "0";
		}
		Log.i("JobList", "&&&&&&&&&&&&&&&"+ positionIDStr +"##########################");
		// -----------初始化排序显示数据-----------------
		orderModels = new ArrayList<OrderModel>();
		// Each wage_for_search entry becomes an OrderModel whose ID is its index, with only index
		// 0 flagged by setSelectIgnore; a pick later stores the entry's name, not its ID, in
		// salary.
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.wage_for_search));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel orderModel = new OrderModel();
			orderModel.setName(priceList.get(i));
			orderModel.setId("" + i);
			orderModel.setSelectIgnore(i == 0);
			orderModels.add(orderModel);
		}
		getJobRecruitmentList(false);
	}

	/**
	 * Refetches with the current filters and pageIndex, without a progress dialog.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		Log.i("JobList","$$$$$$$$$$$$执行到这里啦1$$$$$$$$$$$$$$$$$$$$$$");
		getJobRecruitmentList(false);
		Log.i("JobList","$$$$$$$$$$$$执行到这里啦2$$$$$$$$$$$$$$$$$$$$$$");
	}

	/**
	 * footerView is only created here; the handler attaches it when a page of exactly 30 rows
	 * arrives.
	 */
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		// 显示内容的listview
		listView = (RefreshListView) view.findViewById(R.id.listview);
		// listView底部的脚部
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		// 将底部的布局添加到容器里面去
		addBottomToContainer(3);
	}

	/**
	 * The top-right button publishes when logged in and opens login otherwise; the title opens
	 * search with the current position ID; the first two tabs use their cached lists or fetch
	 * them; the third shows the salary choices.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			if (UserInfoUtils.isLogin(this)) {
				publish();
			}else {
				TipUtils.showToast(this, R.string.unlogin_yet);
				intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_base_top_title:
			intent = new Intent(this, JobSearchActivity.class);
			intent.putExtra("id", positionIDStr);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
			break;
			
		case R.id.tv_main_base_tab1:
			// 判断所有区域的列表是否为空
			if (areaModels == null) {
				// On the first tap the areas are fetched and message 1 opens the window once they
				// arrive, so returning here avoids showing a null list.
				getAreaList();
				return;
			}
			showSelectCityWindow();
			break;
		case R.id.tv_main_base_tab2:
			// 判断所有职位的列表是否为空
			if (getPositionListModels == null) {
				// Same lazy pattern as the area tab; message 2 opens the window after the fetch.
				getPositionList();
			}else {
				showSelectPositionWindow();
			}
			
			break;
		case R.id.tv_main_base_tab3:
			tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.car_price_down), null, null);
			showSelectWindow(orderModels);
			break;
		}
	}

	/**
	 * 显示区域选择的window
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}

	/**
	 * 显示选择职位的window
	 */
	private void showSelectPositionWindow() {
		tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.position), null, null);
		Log.i("JobList", "职位列表显示长度"+getPositionListModels.size());
		showSelectWindow(showList);
	}

	/**
	 * 获取招聘列表
	 */
	private void getJobRecruitmentList(boolean showDialog) {
		if (showDialog) {
			showProgressDialog();
		}
		// Results cross threads only through tempList, pageCount and message 0, so the handler
		// reads whatever the most recently finished fetch stored.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoggerUtils.i("JobQuery", "pageStr=="+ pageStr);
				LoggerUtils.i("JobQuery", "areaIDStr=="+ areaIDStr);
				LoggerUtils.i("JobQuery", "positionIDStr=="+ positionIDStr);
				LoggerUtils.i("JobQuery", "salary=="+ salary);
				LoggerUtils.i("JobQuery", "keyWord=="+ keyWord);
				LoggerUtils.i("JobQuery", "userIDStr=="+ userIDStr);
				
				// 第一个参数就是页码
				String result = ResumeDataManage.GetJobRecruitmentList(pageIndex + "", areaIDStr, positionIDStr,
						salary,keyWord,userIDStr);
				Log.i("JobResult", "result 获取的工作信息====="+result);
				tempList = ModelUtils.getModelList("code", "result", GetJobRecruitmentListModel.class, result);
				// 判断获取的数据个数
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("JobList","获取的数据pageCount==" + pageCount);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	

	/**
	 * 获取区域的列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class,
						CommonDataManage.getAreaList());
				// A first entry with a null area ID and the whole-city name lets the user clear
				// the area filter, since choosing it sets areaIDStr to null. It is added only when
				// parsing succeeded; a null list reaches the handler as a network error.
				AreaModel areaModel = new AreaModel();
				areaModel.setAreaID(null);
				areaModel.setAreaName(Config.getHouseWholeCity(context));
				if (areaModels != null) {
					areaModels.add(0, areaModel);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 获取职位的列表
	 */
	private void getPositionList() {
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				getPositionListModels = ModelUtils.getModelList("code", "result", GetPositionListModel.class,
						ResumeDataManage.getPositionList());
				Log.i("JobList", "职位列表处理前长度"+ResumeDataManage.getPositionList());
				// The "all posts" entry, ID "0", is put at index 0 of showList after filtering so
				// popup position 0 clears the position filter.
				GetPositionListModel positionListModel = new GetPositionListModel();
				positionListModel.setID("0");
				positionListModel.setPositionName(getString(R.string.all_post));
				positionListModel.setLetter("");
				Log.i("JobList", "职位列表处理前长度"+(getPositionListModels == null ? 0 : getPositionListModels.size()));
				if (getPositionListModels != null) {
					showList = new ArrayList<GetPositionListModel>();
					// 只保留父ID相同的职位
					for (int i = 0; i <getPositionListModels.size(); i++) {
						Log.i("JobList", "职位列表pid==="+getPositionListModels.get(i).getPid());
						// Only positions whose pid matches the "pid" intent extra are kept. A null
						// extra matches nothing, leaving only the "all posts" entry with ID "0". A
						// model with a null pid is skipped.
						if (getPositionListModels.get(i).getPid() != null
								&& getPositionListModels.get(i).getPid().equals(PID)) {
							Log.i("JobList", "职位列表添加");
							showList.add(getPositionListModels.get(i));
						}
					}
					Log.i("JobList", "职位列表处理后长度"+showList.size());
					showList.add(0, positionListModel);
				}
				
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Loads the next page only when the list is idle, no page load is running, the last page held
	 * 30 rows and the last visible data row equals the adapter count. Example: 30 rows, one
	 * header, one footer, first visible 24, 8 visible gives 24+8-1-1 = 30, matching the count, so
	 * pageIndex goes from 1 to 2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("225114", "加载下一页pageCount==="+pageCount);
		Log.i("225114", "加载下一页ConstantParam.PAGE_SIZE==="+30);
		Log.i("225114", "加载下一页visibleCount==="+visibleCount);
		Log.i("225114", "加载下一页adapter.getCount()==="+(adapter == null ? 0 : adapter.getCount()));
		Log.i("225114", "加载下一页scrollState==="+scrollState);
		Log.i("225114", "加载下一页OnScrollListener.SCROLL_STATE_IDLE==="+AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		if (!isLoadingMore && adapter != null && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex = pageIndex + 1;
			// Cleared by message 0, so a second scroll stop cannot request the same page while one
			// is in flight.
			isLoadingMore = true;
			getJobRecruitmentList(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		Log.i("225114", "加载下一页firstVisibleItem==="+firstVisibleItem);
		Log.i("225114", "加载下一页visibleItemCount==="+visibleItemCount);
		Log.i("225114", "加载下一页listView.getFooterViewsCount()==="+listView.getFooterViewsCount());
		Log.i("225114", "加载下一页listView.getHeaderViewsCount()==="+listView.getHeaderViewsCount());
		
		// Header and footer views are subtracted so the value counts data rows and can be compared
		// with adapter.getCount().
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	/**
	 * 打开选择window
	 * 
	 * @param list
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		Log.i("JobList","$$$$$执行了6$$$$$");
		// One listener serves all three popups, telling them apart by the clicked item's type and
		// then indexing showList, areaModels or orderModels with the same position, so each popup
		// must be given that same list.
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {

			@Override
			public void onWindowItemClick(int position) {
				// Back to page 1 so the handler replaces the list and adapter instead of
				// appending.
				pageIndex = 1;
				if (list.get(position) instanceof GetPositionListModel) {
					// Position names are URL-decoded before display; the one-argument
					// URLDecoder.decode uses the platform default charset.
					tab2MainBaseTextView.setText(URLDecoder.decode(showList.get(position).getPositionName()));
					positionIDStr = showList.get(position).getID();
					getJobRecruitmentList(false);
					titleBaseTextView.setText(getString(R.string.look_for) + URLDecoder.decode(showList.get(position).getPositionName()));
				} else if (list.get(position) instanceof AreaModel) {
					tab1MainBaseTextView.setText(areaModels.get(position).getAreaName());
					areaIDStr = areaModels.get(position).getAreaID();
					Log.i("225114", "areaId========="+areaIDStr);
					getJobRecruitmentList(false);
				}
				else {//针对排序进行处理
					Log.i("test", "change order name");
					tab3MainBaseTextView.setText(orderModels.get(position).getName());
					// The filter sent to the server is the chosen entry's display text.
					salary = orderModels.get(position).getName();
					getJobRecruitmentList(false);
					Log.i("JobList","$$$$$执行了10$$$$$");
				}
				onLoad();
			}

			@Override
			public void onWindowDismiss() {
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.house_whole_city), null, null);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.position_press), null, null);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.car_price_bg), null, null);
			}
		});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Page 1 makes the handler rebuild the list and adapter from scratch.
		pageIndex = 1;
		getJobRecruitmentList(false);

	}
	
	
	/**
	 * Position 0 is the refresh header and list.size()+1 the footer; any other position has the
	 * header count subtracted to index list, e.g. position 3 with one header opens list item 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("114225", "position==="+position);

		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position == list.size() +1) {
		} else {
			Intent intent = new Intent(this, JobRecruitmentGetModelActivity.class);// 点击跳转到详情界面
			intent.putExtra("id", list.get(position- listView.getHeaderViewsCount()).getID());
			startActivity(intent);
		}
	}
	
	
	private void publish(){
		String type = UserInfoUtils.getUserParam(this, "user_class");
		Intent intent;
		// "1" opens the resume screen and "2" the recruitment form; other numbers do nothing, and
		// a non-numeric class makes Integer.valueOf throw NumberFormatException.
		switch (Integer.valueOf(type)) {
		case 1://跳转到简历
			intent = new Intent(this,JobResumeInformationActivity.class);
			startActivity(intent);
			break;
		case 2://跳转到发布招聘
			intent = new Intent(this,JobAddJobRecruitmentActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the activity. Every message first dismisses any progress dialog and ends the refresh
	 * animation; what 0 is a recruitment page, 1 the area list, 2 the position list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				isLoadingMore = false;
				// A short page also stops further loading, since onScrollStateChanged requires
				// pageCount to be 30.
				if (pageCount < 30) {// 如果返回的条数小于1页，移除脚布局
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				// 判断是否获取到了数据
				if (tempList == null) {
					// 判断是不是第一页
					if (pageIndex == 1) {
						// A null page is a failed request: on page 1 the first-load failure view
						// is shown, on later pages only a toast, leaving the loaded rows in place.
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					return;
				}
				// 判断是否获取到了数据
				if (tempList.size() == 0) {
					// 判断是不是第一页
					if (pageIndex == 1) {
						// An empty first page shows the no-data view; an empty later page means
						// the end of the results.
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				} 
				
				// Page 1 builds a new list and adapter, adding the footer before setAdapter only
				// when the page is full; later pages append into the same list and notify the
				// adapter.
				if (pageIndex == 1) {
					onFirstLoadSuccess();
					list = new ArrayList<GetJobRecruitmentListModel>();
					list.addAll(tempList);
					adapter = new GetJobRecruitmentAdapter(context, list);
					if (pageCount == 30) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
					}
					listView.setAdapter(adapter);
				} else {
					list.addAll(tempList);
					Log.i("JobList", "招聘列表添加后长度"+list.size());
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// A null area list means the fetch or its parsing failed; an empty one opens no
				// window.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				// 显示选择区域的window
				showSelectCityWindow();
				break;
			case 2:
				// Checks the full position list; the popup itself shows showList, which holds at
				// least the "all posts" entry.
				if (getPositionListModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				}
				if (getPositionListModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				LoggerUtils.i("JobQuery", "职位===" + getPositionListModels.size());
				showSelectPositionWindow();
				break;
			}
		}
	};

}
