/*
 * Shows a paged list of resumes that can be narrowed by area, position and salary, each chosen
 * from a popup opened by one of three bottom tabs. Every list fetch runs on a new worker thread,
 * which stores the page in tempList and its size in pageCount, then posts message 0 to the
 * handler. The handler runs on the main thread and either replaces the list (page 1) or appends to
 * it. Area and position options are fetched on the first tab click (messages 1 and 2) and then
 * cached, while salary options come from a string array. A selection, a pull-to-refresh or a
 * scroll stop at the bottom after a full page changes pageIndex or the filter fields and starts a
 * new fetch, which reads those fields when its thread runs.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.GetPositionListModel;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lint warning is suppressed for the anonymous handler field below, an inner class that keeps
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class PersonalGetResumeList extends MainBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private RefreshListView listView;// 列表
	/**
	 * One-based page number sent with each request; the handler treats 1 as "replace the list" and
	 * any other value as "append".
	 */
	private int pageIndex = 1;// 页数
	/**
	 * Despite its comment, this holds the size of the most recently fetched page; only a full page
	 * of 30 lets a scroll stop request the next page, and 0 blocks it.
	 */
	private int pageCount = 0;// 每页条数
	/**
	 * Index one past the last visible data row, with header and footer rows excluded; it is
	 * compared with the adapter count to detect the bottom.
	 */
	private int visibleCount = 0;// 可视数量
	private GetResumeListAdapter adapter;// 简历列表适配器
	private List<GetResumeListModel> list;// 原始数据列表
	/**
	 * Written by the worker thread and read by the handler after message 0.
	 */
	private List<GetResumeListModel> tempList;// 临时数据列表
	private String areaIDStr = "";// 地区编号
	private String positionIDStr = "";// 职位编号
	/**
	 * Holds the chosen option's label text, or "" when the "all" option is chosen.
	 */
	private String salary = "";// 月薪范围
	private String keyWord = "";// 搜索内容
	private String userIDStr = "";// 用户编号
	private String recruitment_id = "";// 招聘信息ID
	private View footerView;// 加载视图
	private List<AreaModel> areaModels;// 地区列表
	private List<GetPositionListModel> getPositionListModels;
	private List<OrderModel> orderModels;// 条件列表
	private int pageStr = 1;
	/**
	 * Taken from the "pid" extra; only positions whose pid equals it are offered in the position
	 * popup.
	 */
	private String PID = "";// 用于筛选职位列表的pid
	/**
	 * Position popup entries: the "all" entry at index 0, then the positions matching PID; popup
	 * click positions index this list directly.
	 */
	private List<GetPositionListModel> showList;

	@Override
	protected void initValues() {
		// getStringExtra returns null when the extra is absent, so PID and positionIDStr may be
		// null rather than "".
		PID = getIntent().getStringExtra("pid");
		tab2MainBaseTextView.setText(R.string.position);
		tab2MainBaseTextView
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.position_press),
						null, null);
		tab3MainBaseTextView.setText(R.string.bottom_wage);
		tab3MainBaseTextView
				.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.car_price_bg),
						null, null);

		positionIDStr = getIntent().getStringExtra("id");
		// 添加月薪条件
		orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources().getStringArray(
				R.array.wage_for_search));
		// Each option's id is its array index as a string, so an array of three labels gives ids
		// "0", "1" and "2"; only the first is marked to be ignored as a selection.
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel orderModel = new OrderModel();
			orderModel.setName(priceList.get(i));
			orderModel.setId(i + "");
			if (i == 0) {
				orderModel.setSelectIgnore(true);
			} else {
				orderModel.setSelectIgnore(false);
			}
			orderModels.add(orderModel);
		}
		resetTopToSearch(R.string.look_for_position,
				R.string.publish_recuritment, 0);

		// First fetch, for page 1 with the position ID from the intent.
		getJobRecruitmentList(false);
	}

	@Override
	protected void onLoad() {
		// A fetch follows with the current pageIndex, which is not reset here.
		super.onLoad();
		getJobRecruitmentList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		// The footer is inflated once and attached by the handler only when a full page has
		// arrived.
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		addBottomToContainer(3);

	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Intent();
				Intent intent = new Intent();
				intent.setClass(context, JobAddJobRecruitmentActivity.class);
				startActivity(intent);

			}
		});
		titleBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalGetResumeList.this,
						JobSearchResuemActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_in,
						R.anim.translate_out);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_base_tab1:// 地区
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:// 职位
			if (getPositionListModels == null) {
				getPositionList();
			} else {
				showSelectPositionWindow();
			}
			break;
		case R.id.tv_main_base_tab3:// 条件
			tab3MainBaseTextView.setTextColor(getResources().getColor(
					R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.car_price_down),
					null, null);
			// Salary options are built locally, so this popup opens at once.
			showSelectWindow(orderModels);
			break;
		default:
			break;
		}
	}

	private void showSelectCityWindow() {
		// 下拉列表的数据展示
		tab1MainBaseTextView.setTextColor(getResources().getColor(
				R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.house_whole_city_se),
				null, null);
		showSelectWindow(areaModels);

	}

	private void showSelectPositionWindow() {
		Log.i("chen", "$$$$$$$$$$$$$$$$$$$$showSelectPosition$$$$$$$$$$$$$$$$$$$$");
		tab2MainBaseTextView.setTextColor(getResources().getColor(
				R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.position), null, null);
		showSelectWindow(showList);

	}

	/**
	 * 获取简历列表
	 * 
	 */
	private void getJobRecruitmentList(final boolean showDialog) {
		if (showDialog) {
			showProgressDialog();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The filter fields and pageIndex are read on the worker thread when it runs, not
				// when the fetch is requested.
				tempList = ModelUtils.getModelList(
						"code",
						"result",
						GetResumeListModel.class,
						ResumeDataManage.getResumeList(pageIndex, areaIDStr,
								positionIDStr, salary, keyWord, userIDStr,
								recruitment_id));
				Log.i("chen", "@@@@@@@@@@@@@@@@@@@@@@@@@" + tempList
						+ "&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
				// A failed fetch (null) counts as an empty page, which stops further load-more
				// requests.
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 获取地区列表
	 * 
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				areaModels = ModelUtils.getModelList("code", "Result",
						AreaModel.class, CommonDataManage.getAreaList());
				// A "whole city" entry with a null area ID is put at index 0, so choosing it
				// clears the area filter. It is added only to a non-null list, so an empty reply
				// still opens a popup holding just this entry.
				final AreaModel areaModel = new AreaModel();
				areaModel.setAreaID(null);
				areaModel.setAreaName(Config.getHouseWholeCity(context));
				if (areaModels != null) {
					areaModels.add(0, areaModel);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void getPositionList() {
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
				// The "all" entry has ID "0"; choosing it sends "0" as the position ID.
				GetPositionListModel getPositionListModel = new GetPositionListModel();
				getPositionListModel.setID("0");
				getPositionListModel.setPositionName(getString(R.string.all_post));
				getPositionListModel.setLetter("");
				// Only positions whose pid equals PID are kept. The "all" entry with ID "0" is
				// then put at index 0, so the popup indexes match showList. A model with a null
				// pid is skipped.
				if (getPositionListModels != null) {
					showList = new ArrayList<GetPositionListModel>();
					for (int i = 0; i < getPositionListModels.size(); i++) {
						Log.i("chen", "职位列表pid==="+getPositionListModels.get(i).getPid());
						if (getPositionListModels.get(i).getPid() != null
								&& getPositionListModels.get(i).getPid()
								.equals(PID)) {
							Log.i("chen", "职位列表添加");
							showList.add(getPositionListModels
									.get(i));
						}
					}
					Log.i("chen", "职位列表处理后长度"+showList.size());
					showList.add(0, getPositionListModel);
				}
				// The handler checks getPositionListModels, not showList, so the popup opens with
				// only the "all" entry when no pid matches.
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asks for the next page only when the last page was full, the last data row is visible
		// and scrolling has stopped. Example: after a first page of 30 rows, visibleCount reaches
		// 30 at the bottom, so page 2 is requested.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			// Cleared until the page arrives, so a second stop meanwhile starts no request.
			pageCount = 0;
			getJobRecruitmentList(false);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 22 and 10 visible, with one header and one footer, gives 22 + 10
		// - 1 - 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param list
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		// One popup serves all three tabs; the callback works out which tab it belongs to from the
		// runtime type of the clicked element.
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list,
				new OnWindowItemClickListener() {

					@Override
					public void onWindowItemClick(int position) {
						Log.i("test", "list type is==="
								+ list.get(position));
						StringBuilder builder = new StringBuilder();
						for (int i = 0; i < orderModels.size(); i++) {
							builder.append(list.get(position).getSelectState()
									+ "=====");
						}
						Log.i("test", "state is==" + builder.toString());

						// Any new filter restarts paging at page 1, so the handler replaces the
						// list rather than appending.
						pageIndex = 1;
						if (list.get(position) instanceof AreaModel) {
							tab1MainBaseTextView.setText(areaModels.get(
									position).getAreaName());
							// The area popup was given areaModels, so the click position indexes
							// it directly; index 0 yields the null "whole city" ID.
							areaIDStr = areaModels.get(position).getAreaID();
							getJobRecruitmentList(false);
						} else if (list.get(position) instanceof GetPositionListModel) {
							Log.i("chen", "#########到这里啦###############33");
							tab2MainBaseTextView.setText(DecodeUtils
									.decode(showList.get(position)
											.getPositionName()));
							positionIDStr = showList.get(position).getID();
							getJobRecruitmentList(false);
							titleBaseTextView.setText(getString(R.string.look_for)+DecodeUtils
									.decode(showList.get(position)
											.getPositionName())); 
						} else {
							Log.i("test", "change order name");
							tab3MainBaseTextView.setText(orderModels.get(
									position).getName());
							// The label is sent as the salary filter; the "check all" label is
							// turned into "" so no salary limit is sent.
							salary = orderModels.get(position).getName();
							if (salary.equals(getText(R.string.check_all))) {
								salary = "";
							}
							getJobRecruitmentList(false);
						}
						// onLoad also starts a fetch, so every selection makes two list requests,
						// both for the first page.
						onLoad();

					}

					@Override
					public void onWindowDismiss() {
						// Whichever popup closes, all three tabs go back to their normal colors
						// and icons, matching the icons set in initValues.
						tab1MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab2MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab3MainBaseTextView.setTextColor(getResources()
								.getColor(R.color.main_bottom_text));
						tab1MainBaseTextView
								.setCompoundDrawablesWithIntrinsicBounds(null,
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
								.setCompoundDrawablesWithIntrinsicBounds(null,
										getResources().getDrawable(
												R.drawable.car_price_bg), null,
										null);
					}
				});
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1 so the refreshed result replaces the current list.
		pageIndex = 1;
		getJobRecruitmentList(false);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whether success or failure, ends the progress dialog and the
			// pull-to-refresh state first.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page means there are no further pages, so the loading footer is taken
				// away.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null page means the request failed, and an empty page means no data; on page 1
				// the whole screen shows the state, on later pages only a toast.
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
						// A new list and adapter are built so that earlier pages from a previous
						// filter are dropped.
						list = new ArrayList<GetResumeListModel>();
						list.addAll(tempList);
						adapter = new GetResumeListAdapter(context, list);
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages are appended to the same list that the adapter shows.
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
					showSelectCityWindow();
				}
				break;
			case 2:
				if (getPositionListModels == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (getPositionListModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				} else {
					showSelectPositionWindow();
				}
				break;

			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the refresh header, and list.size() + 1 is the loading footer; data rows
		// are shifted by the header count, so with one header, position 3 opens list index 2.
		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position == list.size() + 1) {
			// 点击加载视图，不做处理
		} else {
			Intent intent = new Intent(this, JobGetResumeInfoActivity.class);
			intent.putExtra("id",
					list.get(position - listView.getHeaderViewsCount()).getID());
			startActivity(intent);

		}
	}

}
