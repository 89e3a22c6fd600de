/*
 * Shows a paged list of resumes that can be filtered by area, position and wage through three
 * bottom tabs. Each fetch runs on a worker thread, which stores its result in a field and then
 * posts a message code to the handler: 0 for a resume page, 1 for areas, 2 for positions. The
 * handler then updates the list or opens the filter window on the main thread. Paging relies on
 * pageIndex, which a new filter or a refresh resets to 1, and on pageCount, where a full page of
 * 30 rows permits loading the next page.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.GetResumeListModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 招聘求职界面
 */
@SuppressLint("HandlerLeak")
public class PersonalGetResumeList extends MainBaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,RefreshListView.OnRefreshListener,AdapterView.OnItemClickListener{
	
	private RefreshListView listView;
	/**
	 * pageIndex is the 1-based page requested next, pageCount is the row count of the last fetched
	 * page (0 on failure), and visibleCount is the number of data rows up to the last visible one,
	 * updated in onScroll.
	 */
	private int pageIndex =1,pageCount = 0,visibleCount = 0;
	private GetResumeListAdapter adapter;
	private View footerView;
	private List<OrderModel> orderModels;
	/**
	 * list holds every row shown by the adapter across pages; tempList holds only the last page
	 * written by the worker thread.
	 */
	private List<GetResumeListModel> list,tempList;
	private List<AreaModel> areaModels;
	private List<GetPositionListModel> getPositionListModels;
	/**
	 * Filter values passed unchanged to ResumeDataManage.getResumeList; an empty string leaves
	 * that filter unset, and choosing the whole-city area sets areaIDStr to null.
	 */
	private String areaIDStr = "",positionIDStr = "",salary = "",keyWord = "",userIDStr = "",recruitment_id = "";
	private int pageStr =1 ;
	/**
	 * Positions whose pid equals PID, with an all-positions entry (ID "0") at index 0.
	 */
	private List<GetPositionListModel> showList;
	private String PID = "";//用来接收传入的pid，筛选职位列表
	
	
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		
		// The right-hand top button opens the screen for publishing a recruitment.
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, JobAddJobRecruitmentActivity.class);
				startActivity(intent);
			}
		});
		
		titleBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalGetResumeList.this, JobSearchResuemActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,
						R.anim.translate_out);
			}
		});
	}

	@Override
	protected void initValues() {
		// PID and the preset position filter both come from the launching intent and may be null
		// if the extras are absent.
		PID=getIntent().getStringExtra("pid");
		tab2MainBaseTextView.setText(R.string.position);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.position_press),null, null);
		tab3MainBaseTextView.setText(R.string.bottom_wage);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.car_price_bg),null, null);
		
		positionIDStr = getIntent().getStringExtra("id");
		 orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources().
				getStringArray(R.array.wage_for_search));
		
		// One wage option per string in the array, with its index as ID; only the first is marked
		// to ignore selection state.
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel orderModel = new OrderModel();
			orderModel.setName(priceList.get(i));
			orderModel.setId(i+"");
			orderModel.setSelectIgnore(i == 0 ? true : false);
			orderModels.add(orderModel);
		}
		
		//界面顶部的搜索框以及右侧的图标显示的数据
		resetTopToSearch(R.string.look_for_position, R.string.publish_recuritment, 0);
		getJobRecruitmentList(false);
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getJobRecruitmentList(false);
	}
	

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		addBottomToContainer(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_base_tab1:
			// Area and position lists load lazily on the first click, and the handler opens the
			// window once loading finishes; a failed load leaves the field null, so the next click
			// fetches again.
			if(areaModels == null){
				getAreaList();
			}else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			if (getPositionListModels == null) {
				getPositionList();
			}else {
				showSelectPositionWindow();
			}
			break;
		case R.id.tv_main_base_tab3:
			tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, 
					getResources().getDrawable(R.drawable.car_price_down),null, null);
			showSelectWindow(orderModels);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 城市选择
	 */
	private void showSelectCityWindow(){
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, 
				getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels); 
	}
	
	/**
	 * 职位选择
	 */
	private void showSelectPositionWindow(){
		Log.i("chen", "$$$$$$$$$$$$$$$$$$$$showSelectPosition$$$$$$$$$$$$$$$$$$$$");
		tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, 
				getResources().getDrawable(R.drawable.position),null, null);
		showSelectWindow(showList);
	}
	
	/**
	 * Reads pageIndex and the filter fields when the thread runs, so they must be set before
	 * calling; the handler decides from pageIndex whether to replace the list or append to it.
	 */
	private void getJobRecruitmentList(boolean isShowDialog){
		if (isShowDialog) {
			showProgressDialog();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				tempList = ModelUtils.getModelList("code", "result", 
						GetResumeListModel.class, 
						ResumeDataManage.getResumeList(pageIndex, areaIDStr, 
								positionIDStr, salary, keyWord, userIDStr, recruitment_id));
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@"+String.valueOf(tempList)+"&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				// A null result counts as an empty page, so the footer is removed and no further
				// paging is triggered.
				pageCount = tempList == null? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 获取地区信息
	 */
	private void getAreaList(){
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage
								.getAreaList());
				// Adds a whole-city entry with a null ID at index 0, so selecting it clears the
				// area filter.
				AreaModel allAreaModel = new AreaModel();
				allAreaModel.setAreaID(null);
				allAreaModel.setAreaName(Config.getHouseWholeCity(context));
				
				if(areaModels != null){
					areaModels.add(0, allAreaModel);
				}
				
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * 获取职位列表
	 */
	private void getPositionList(){
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPositionListModels = ModelUtils.getModelList("code",
						"result", GetPositionListModel.class,
						ResumeDataManage.getPositionList());
				
				getPositionListModels = ModelUtils.getModelList("code",
						"result", GetPositionListModel.class,
						ResumeDataManage.getPositionList());
				
				GetPositionListModel allPosition = new GetPositionListModel();
				allPosition.setID("0");
				allPosition.setPositionName(getString(R.string.all_post));
				allPosition.setLetter("");
				// Only positions whose pid matches the one passed in are offered; the window shows
				// showList, but the handler checks the unfiltered list to decide whether to open
				// it.
				if (getPositionListModels != null) {
					showList=new ArrayList<GetPositionListModel>();
					for (int i = 0; i < getPositionListModels.size(); i++) {
						
						Log.i("chen", "职位列表pid==="+getPositionListModels.get(i).getPid());
						if (getPositionListModels.get(i).getPid().equals(PID)) {
							Log.i("chen", "职位列表添加");
							showList.add(getPositionListModels.get(i));
						}
					}
					Log.i("chen", "职位列表处理后长度"+showList.size());
					showList.add(0, allPosition);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full, the last data row is visible and
		// scrolling has stopped. For example, with 30 rows, firstVisibleItem 22, 10 visible items,
		// one header and one footer, visibleCount is 22+10-1-1 = 30, which equals the adapter
		// count, so page 2 is requested.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getJobRecruitmentList(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}
	
	/**
	 * 展示下拉窗口
	 * @param list
	 */
	private void showSelectWindow(final List<? extends WindowName> list){
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, 
			new OnWindowItemClickListener() {
				
				@Override
				public void onWindowItemClick(int position) {
					// Diagnostic logging only; the loop length follows orderModels but repeats the
					// state of the clicked entry.
					Log.i("test", "list type is==="+list.get(position));
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < orderModels.size(); i++) {
						sb.append(list.get(position).getSelectState()+"=====");
					}
					Log.i("test", "state is=="+sb.toString());
					// Resetting to page 1 makes the handler build a new adapter instead of
					// appending to the old rows.
					pageIndex = 1;
					// The branch is chosen by the entry type, but the value is read from
					// areaModels or showList at the same position, so the list shown must be that
					// same list.
					if (list.get(position) instanceof AreaModel) {
						tab1MainBaseTextView.setText(areaModels.get(position).getAreaName());
						areaIDStr=(areaModels.get(position).getAreaID());
						getJobRecruitmentList(false);
					}else if (list.get(position) instanceof GetPositionListModel) {
						Log.i("chen", "#########到这里啦###############33");
						tab2MainBaseTextView.setText(DecodeUtils.decode(showList.get(position).getPositionName()));
						positionIDStr=(showList.get(position).getID());
						getJobRecruitmentList(false);
						titleBaseTextView.setText(getString(R.string.look_for)+DecodeUtils.decode(showList.get(position).getPositionName()));
					}else {
						Log.i("test", "change order name");
						tab3MainBaseTextView.setText(orderModels.get(position).getName());
						// The wage label itself is sent as the salary filter; the option equal to
						// the check-all string clears it.
						salary = orderModels.get(position).getName();
						if (salary.equals(getText(R.string.check_all))) {
							salary = "";
						}
						getJobRecruitmentList(false);
					}
					onLoad();
				}

				@Override
				public void onWindowDismiss() {
					tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
					tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
					tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
					tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
					tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.position_press), null, null);
					tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.car_price_bg), null, null);
				}
			});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getJobRecruitmentList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Position 0 is the pull-to-refresh header and position list.size()+1 is the footer;
			// any other row opens its resume detail. With one header, position 3 maps to list
			// index 2.
			if(position == 0){
				listView.onRefreshComplete();
			}else if (position != list.size() + 1) {
				Intent intent = new Intent(this,JobGetResumeInfoActivity.class);
				intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getID());
				startActivity(intent);
			}
		}
	
	/**
	 * Created on the thread that constructs the activity, so these messages run on the UI thread
	 * after the workers finish.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog and ends any pull-to-refresh, whichever
			// request completed.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page means the list has reached its end, so the loading footer is taken
				// away.
				if(pageCount < 30 && listView.getFooterViewsCount() > 0){
					listView.removeFooterView(footerView);
				}
				// Null means the request or parse failed, while an empty list means no rows; on
				// page 1 these go to the base class's first-load hooks, and on later pages they
				// only show a toast.
				if(tempList == null){
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else if(tempList.size() == 0){
					if (pageIndex == 1) {
						onFirstLoadNoData();
					}else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				}else{
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<GetResumeListModel>();
						list.addAll(tempList);
						adapter = new GetResumeListAdapter(context, list);
						// The footer is added before setAdapter and only when this first page is
						// full, so scrolling to it can trigger the next page.
						if(pageCount == 30 && listView.getFooterViewsCount() == 0){
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					}else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				// Opens the area window only if loading returned areas; a null list means a
				// network error.
				if(areaModels == null){
					TipUtils.showToast(context, R.string.net_error);
				}else if(areaModels.size() == 0 ){
					TipUtils.showToast(context, R.string.no_data);
				}else{
					showSelectCityWindow();
				}
				break;
			case 2:
				if (getPositionListModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				}else if (getPositionListModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				}else {
					showSelectPositionWindow();
				}
				break;
			default:
				break;
			}
		}

	};
}
