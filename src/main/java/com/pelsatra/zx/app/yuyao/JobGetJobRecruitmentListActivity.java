/*
 * Shows a paged, pull-to-refresh list of job recruitment entries, filtered by area, position and
 * wage, inside the base activity's frame. Each fetch runs on a new background thread. It stores
 * its result in fields (tempList and pageCount, areaModels, or getPositionListModels and showList)
 * and then posts a message code to the handler, which fills the list or opens a drop-down. A
 * choice in any drop-down resets pageIndex to 1, updates one filter field and reloads. Scrolling
 * to the end of a full page of 30 fetches and appends the next page. The handler and the scroll
 * callbacks use listView and footerView, which initView creates.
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

import com.pelsatra.zx.app.yuyao.adapter.GetJobRecruitmentAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.yuyao.imp.WindowName;
import com.pelsatra.zx.app.yuyao.model.AreaModel;
import com.pelsatra.zx.app.yuyao.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.yuyao.model.GetPositionListModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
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
 * 描述:工作列表
 */
@SuppressLint("HandlerLeak")
public class JobGetJobRecruitmentListActivity extends MainBaseActivity
		implements View.OnClickListener, AbsListView.OnScrollListener,
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private RefreshListView listView;
	/**
	 * One-based page number sent with each request; refresh and filter choices set it back to 1,
	 * and scrolling to the end adds one.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page, or 0 when the fetch failed; exactly 30 means the page was
	 * full and another may follow.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the last visible one, header and footer excluded, set in onScroll
	 * and compared with the adapter count.
	 */
	private int visibleCount = 0;
	private GetJobRecruitmentAdapter adapter;
	private View footerView;

	private String pageStr = "1";
	private String areaIDStr = "";
	private String positionIDStr = "";
	/**
	 * Holds the display name of the chosen wage option, not its index id.
	 */
	private String salary = "";
	private String keyWord = "";
	private String userIDStr = "";

	/**
	 * 职位ID
	 */
	private String PID = "";

	/**
	 * 招聘集合
	 */
	private List<GetJobRecruitmentListModel> list;
	/**
	 * 临时集合
	 */
	private List<GetJobRecruitmentListModel> tempList;
	/**
	 * 区域集合
	 */
	private List<AreaModel> areaModels;

	/**
	 * 工资排序集合
	 */
	private List<OrderModel> orderModels;

	/**
	 * 职位列表集合
	 */
	private List<GetPositionListModel> getPositionListModels, showList;

	/**
	 * Main-thread receiver for the fetch threads: what 0 is a recruitment page, 1 the area list, 2
	 * the position list; every code first closes the dialog and the refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A page shorter than 30, including a failed one where pageCount is 0, means no
				// more pages, so the loading footer is taken away.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null tempList means the request or its parsing failed, and an empty one means
				// no entries; on page 1 the base class shows a full-page state, on later pages
				// only a toast.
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
						// Page 1 builds a fresh list and adapter, so a refresh or filter change
						// throws away the rows loaded before.
						list = new ArrayList<GetJobRecruitmentListModel>();
						list.addAll(tempList);
						adapter = new GetJobRecruitmentAdapter(context, list);
						// The footer is added before setAdapter, since older ListView versions
						// reject footers added once an adapter is set.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages append to the list the adapter already holds, so notifying
						// is enough.
						list.addAll(tempList);
						Log.i("chen", "招聘列表添加后长度" + list.size());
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
				// The check uses the full fetched list, but the window shows the filtered
				// showList, which holds at least the "all" entry.
				if (getPositionListModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (getPositionListModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					// 职位列表请求到,显示职位
					LoggerUtils.i("xiao",
							"职位===" + getPositionListModels.size());
					showSelectPositionWindow();
				}
				break;
			}
		};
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
		titleBaseTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		PID = getIntent().getStringExtra("pid");
		// user_class "2" gives the top bar its recruiter texts (business search, publish
		// recruitment); any other value gives the job-seeker texts.
		if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
			resetTopToSearch(R.string.search_bus, R.string.publish_recuritment,
					0);
			Log.i("114225", "发招聘");

		} else {
			resetTopToSearch(R.string.search_only_type,
					R.string.Wright_resume, 0);
			Log.i("114225", " 写简历");

		}
		tab2MainBaseTextView.setText(R.string.position);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.position_press), null,
				null);

		tab3MainBaseTextView.setText(R.string.bottom_wage);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.car_price_bg), null, null);
		// The "id" extra is the starting position filter; when absent, "0" is used, the same ID
		// the "all positions" entry carries.
		positionIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(positionIDStr)) {
			positionIDStr = "0";
		}
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		Log.i("chen", "&&&&&&&&&&&&&&&" + positionIDStr + "##########################");
		// Wage options come from a string array, with the index as id and only the first marked
		// selectIgnore; three names give ids "0", "1" and "2".
		orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources()
				.getStringArray(R.array.wage_for_search));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0);
			orderModels.add(model);
		}
		getJobRecruitmentList(false);

	}

	/**
	 * Reloads the current pageIndex with the current filters, without a dialog.
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		Log.i("chen", "$$$$$$$$$$$$执行到这里啦1$$$$$$$$$$$$$$$$$$$$$$");
		getJobRecruitmentList(false);
		Log.i("chen", "$$$$$$$$$$$$执行到这里啦2$$$$$$$$$$$$$$$$$$$$$$");
	}

	@Override
	protected void initView() {
		// Sizes the top bar to the full screen width and a fixed resource height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		// 给内容区域添加布局
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		// 底部菜单区域
		addBottomToContainer(3);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Area and position lists are fetched once on first tap and cached; if the fetch failed,
		// the field stays null and the next tap fetches again.
		case R.id.tv_main_base_tab1:
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			if (getPositionListModels == null) {
				getPositionList();
			} else {
				showSelectPositionWindow();
			}
			break;
		// Wage options are built locally in initValues, so their window opens at once.
		case R.id.tv_main_base_tab3:
			tab3MainBaseTextView.setTextColor(getResources().getColor(
					R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.car_price_down), null,
					null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_base_top_more:
			// Logged-in users go to the publish screen that matches their user class; others are
			// sent to log in.
			if (UserInfoUtils.isLogin(this)) {
				publish();
			} else {
				TipUtils.showToast(this, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		// The search screen gets the current position filter.
		case R.id.tv_base_top_title:
			intent = new Intent(this, JobSearchActivity.class);
			intent.putExtra("id", positionIDStr);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 选择城市下拉框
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
	 * 职位列表下拉框
	 */

	private void showSelectPositionWindow() {
		tab2MainBaseTextView.setTextColor(getResources().getColor(
				R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.position), null, null);
		// Logs the size of the full list while the window is given the filtered showList.
		Log.i("chen", "职位列表显示长度" + getPositionListModels.size());
		showSelectWindow(showList);
	}

	/**
	 * 获取招聘列表
	 * 
	 * @param showDialog
	 *            是否显示进度条
	 */
	private void getJobRecruitmentList(final boolean showDialog) {
		// Every caller in this activity passes false, so no dialog is shown for list loads.
		if (showDialog) {
			showProgressDialog();
		}
		// The worker writes tempList and pageCount before sending message 0, so the handler reads
		// this page's values.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoggerUtils.i("xiao", "pageStr==" + pageStr);
				LoggerUtils.i("xiao", "areaIDStr==" + areaIDStr);
				LoggerUtils.i("xiao", "positionIDStr==" + positionIDStr);
				LoggerUtils.i("xiao", "salary==" + salary);
				LoggerUtils.i("xiao", "keyWord==" + keyWord);
				LoggerUtils.i("xiao", "userIDStr==" + userIDStr);
				String result = ResumeDataManage.GetJobRecruitmentList(
						String.valueOf(pageIndex), areaIDStr, positionIDStr,
						salary, keyWord, userIDStr);
				Log.i("chenyuan", "result 获取的工作信息=====" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GetJobRecruitmentListModel.class, result);
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "获取的数据pageCount==" + pageCount);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取区域列表
	 */
	private void getAreaList() {
		// The dialog opened here is closed by the handler when message 1 arrives.
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				// A "whole city" entry with a null area ID goes first, so choosing it sets
				// areaIDStr to null. An empty fetched list therefore still reaches the handler
				// with one entry, and only a null list counts as a failure.
				AreaModel addAreaModel = new AreaModel();
				addAreaModel.setAreaID(null);
				addAreaModel.setAreaName(Config
						.getHouseWholeCity(JobGetJobRecruitmentListActivity.this.context));
				if (areaModels != null) {
					areaModels.add(0, addAreaModel);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 获取职位列表
	 */
	private void getPositionList() {
		showProgressDialog(R.string.get_position_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPositionListModels = ModelUtils.getModelList(
						"code",
						"result",
						GetPositionListModel.class,
						ResumeDataManage
								.getPositionList());
				Log.i("chen", "职位列表处理前长度" + ResumeDataManage
						.getPositionList());
				// An "all positions" entry with ID "0" is put at the head of showList after
				// filtering.
				GetPositionListModel addPosition = new GetPositionListModel();
				addPosition.setID("0");
				addPosition
						.setPositionName(getString(R.string.all_post));
				addPosition.setLetter("");
				Log.i("chen", "职位列表处理前长度" + (getPositionListModels == null ? 0 : getPositionListModels.size()));
				if (getPositionListModels != null) {
					showList = new ArrayList<GetPositionListModel>();
					for (int i = 0; i < getPositionListModels.size(); i++) {
						Log.i("chen", "职位列表pid===" + getPositionListModels.get(i)
								.getPid());
						// Only positions whose pid equals the PID from the "pid" extra are kept;
						// with no extra, PID is null and showList ends up holding just the "all"
						// entry.
						if (getPositionListModels.get(i).getPid()
								.equals(PID)) {
							Log.i("chen", "职位列表添加");
							showList.add(getPositionListModels.get(i));
						}
					}
					Log.i("chen", "职位列表处理后长度" + showList.size());
					showList.add(0, addPosition);
				}

				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("225114", "加载下一页pageCount===" + pageCount);
		Log.i("225114", "加载下一页ConstantParam.PAGE_SIZE===" + 30);
		Log.i("225114", "加载下一页visibleCount===" + visibleCount);
		Log.i("225114", "加载下一页adapter.getCount()===" + adapter.getCount());
		Log.i("225114", "加载下一页scrollState===" + scrollState);
		Log.i("225114", "加载下一页OnScrollListener.SCROLL_STATE_IDLE===" + AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Asks for the next page only when the last page was full, the last data row is visible
		// and scrolling has stopped; for example, 30 rows with visibleCount 30 moves pageIndex
		// from 1 to 2.
		if (pageCount == 30
				&& visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getJobRecruitmentList(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		Log.i("225114", "加载下一页firstVisibleItem===" + firstVisibleItem);
		Log.i("225114", "加载下一页visibleItemCount===" + visibleItemCount);
		Log.i("225114", "加载下一页listView.getFooterViewsCount()===" + listView.getFooterViewsCount());
		Log.i("225114", "加载下一页listView.getHeaderViewsCount()===" + listView.getHeaderViewsCount());
		// With one header and one footer, first visible 20 and 12 visible rows give 20+12-1-1 =
		// 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}


	/**
	 * One window serves all three drop-downs. The clicked item's type picks which filter changes,
	 * and the same index is read from showList, areaModels or orderModels, the list that was
	 * passed in.
	 */
	private void showSelectWindow(
			final List<? extends WindowName> windowNames) {
		Log.i("chen", "$$$$$执行了6$$$$$");
		WindowUtils.showWindow(bodyBaseLayout,
				topBaseLayout, windowNames,
				new OnWindowItemClickListener() {

					@Override
					public void onWindowItemClick(int position) {
						pageIndex = 1;
						if (windowNames.get(position) instanceof GetPositionListModel) {
							// Position names are URL-decoded for the tab and title; the chosen ID,
							// "0" for all, becomes the position filter.
							tab2MainBaseTextView.setText(URLDecoder
									.decode(showList
											.get(position).getPositionName()));
							positionIDStr = showList
									.get(position).getID();
							getJobRecruitmentList(false);
							titleBaseTextView.setText(getString(R.string.look_for) + URLDecoder
									.decode(showList
											.get(position).getPositionName()));
						} else if (windowNames.get(position) instanceof AreaModel) {
							tab1MainBaseTextView.setText(areaModels
									.get(position).getAreaName());
							// The "whole city" entry puts null here.
							areaIDStr = areaModels.get(position).getAreaID();
							Log.i("225114", "areaId=========" + areaIDStr);
							getJobRecruitmentList(false);
						} else {
							Log.i("test", "change order name");
							tab3MainBaseTextView.setText(orderModels
									.get(position).getName());
							// The wage filter sends the option's name text, not its id.
							salary = orderModels
									.get(position).getName();
							getJobRecruitmentList(false);
							Log.i("chen", "$$$$$执行了10$$$$$");
						}
						// A second reload follows the one already started in the branch above, so
						// each choice fires two requests. pageIndex was put back to 1 above.
						onLoad();
					}

					@Override
					public void onWindowDismiss() {
						// Restores all three tabs to their normal colors and icons, whichever
						// window was open; tab2 gets position_press as set in initValues.
						tab1MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab2MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab3MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab1MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(
												R.drawable.house_whole_city),
										null, null);
						tab2MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(
												R.drawable.position_press),
										null, null);
						tab3MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(
												R.drawable.car_price_bg),
										null, null);
					}
				});
	}

	@Override
	public void onRefresh() {
		// Pull-down restarts from the first page, which then replaces the list.
		pageIndex = 1;
		getJobRecruitmentList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("114225", "position===" + position);
		// Row 0 is the refresh header, and list.size()+1 is the footer, which does nothing. Other
		// rows map to list items by subtracting the header count, so with one header, row 3 opens
		// item 2.
		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position == (list.size() + 1)) {// 底部条目
		} else {
			Intent intent = new Intent(this,
					JobRecruitmentGetModelActivity.class);
			intent.putExtra("id",
					list.get(position - listView.getHeaderViewsCount()).getID());
			startActivity(intent);
		}
	}

	/**
	 * 发布
	 */
	private void publish() {
		String type = UserInfoUtils.getUserParam(this,"user_class");
		Intent intent;
		// user_class 1 opens the resume form and 2 the recruitment form; other numbers do nothing.
		switch(Integer.valueOf(type)) {
			case 1:// 简历
				intent = new Intent(this, JobResumeInformationActivity.class);
				startActivity(intent);
				break;
			case 2:// 招聘
				intent = new Intent(this, JobAddJobRecruitmentActivity.class);
				startActivity(intent);
				break;
		}
	}

}
