/*
 * Shows the user's job application and interview records in a swipeable list that is loaded in
 * pages of 30 rows. getSystemInfolist runs the request on a worker thread, parses the reply into
 * tempList and stores its size in pageCount, then posts message 0 to handler. On the main thread,
 * handler builds or extends list and the adapter, and adds or removes the footer. When the last
 * data row is visible, the list is idle and the last page was full, onScrollStateChanged raises
 * pageIndex and loads again. tempList, pageIndex and pageCount are shared by the worker thread and
 * the main thread.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.xining.adapter.GetJobApplyInterviewListAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.model.GetJobApplyInterviewListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:个人管理-个人信息页面
 */
public class GetJobApplyInterviewListActivity extends MainBaseActivity
		implements AbsListView.OnScrollListener, View.OnClickListener {

	private SwipeListView listView;

	private View footerView;

	// 开始的分页
	private String pageStr = "";
	private GetJobApplyInterviewListAdapter adapter;
	/**
	 * list backs the adapter and holds every row shown; tempList holds only the page the worker
	 * parsed last, and null there is handled as a failed load.
	 */
	private List<GetJobApplyInterviewListModel> list, tempList;

	// 搜索关键字
	private String keyWord = "";
	private String userIDStr = "";
	
	/**
	 * Row whose swipe-open began most recently; onListChanged closes it again.
	 */
	private int pos;

	

	/**
	 * One-based page number: page 1 rebuilds list and adapter, later pages append to them.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the latest page; exactly 30 means the page was full and more rows may follow.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;

	/**
	 * Created on the main thread with the activity, so UI work posted from the worker runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:

				// 如果当前返回的信息不满一页，则移除尾部view
				if (pageCount < 30
						&& listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// On page 1 a failure shows the failure screen; on later pages it only shows a
				// toast and keeps the rows already listed.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							// When page 1 is empty, the edit text is removed from the header
							// before the empty screen is shown.
							topHeaderLayout.removeView(moreBaseTextView);
							onFirstLoadNoData(
									getString(R.string.apply_no),
									R.drawable.personal_info_no);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						if (pageIndex == 1) {
							onFirstLoadSuccess();
							// A new list and adapter are made for page 1, so a reload replaces old
							// rows instead of appending to them.
							list = new ArrayList<GetJobApplyInterviewListModel>();
							list.addAll(tempList);
							adapter = new GetJobApplyInterviewListAdapter(
									context, list);
							// 如果当前返回的信息刚好为满页，则添加尾部view
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);
						} else {
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

			int openItem = -1, lastOpenedItem=-1, lastClosedItem=-1;

			@Override
			//打开后调用
			public void onOpened(int position, boolean toRight) {
				Log.i("chen", "open =="+position);
				lastOpenedItem = position;
				// Closes the previously open row only after some row has started closing and the
				// new row is not that one; for example, openItem 2, lastClosedItem 3 and opening
				// row 5 calls closeAnimate(2).
				if(openItem>-1 && lastOpenedItem!=lastClosedItem && lastClosedItem != -1){
					listView.closeAnimate(openItem);
				}
				openItem = position;
			}

			@Override
			//关闭后调用
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close=="+position);
			}

			@Override
			//开始打开列表
			public void onStartOpen(int position, int action, boolean right) {
				pos = position;
			}

			//滑动item调用
			public void onMove(int position, float x) {}

			@Override
			public void onListChanged() {
				listView.closeAnimate(pos);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				lastClosedItem = position;
			}

			@Override
			//点击前面视图
			public void onClickFrontView(int position) {
				Log.i("chen", "front click");
				Intent intent = new Intent();
				// position indexes list directly, and the row's recruitment ID is passed as the
				// "id" extra.
				intent.putExtra("id", list.get(position).getRecruitmentID());
				intent.setClass(context,
						JobRecruitmentGetModelActivity.class);
				startActivity(intent);
			}

			@Override
			//点击后面视图
			public void onClickBackView(int position) {
				Log.i("chen", "back click");
			}

			@Override
			//左右都关闭了调用
			public void onDismiss(int[] reverseSortedPositions) {
				
			}
		});
		getSystemInfolist();
	}
	
	public int convertDpToPixel(float dp){
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    // 160 dpi is the baseline, so 10 dp at 480 dpi gives 10 × 3 = 30 px.
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void initValues() {
		//获取用户的id
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		titleBaseTextView.setText(R.string.my_information);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Integer division comes first: a 1080 px wide screen gives 1080/4×3 = 810 px plus 10 dp
		// of left margin.
		rp.setMargins(ScreenUtils.getScreenWidth(context)/4*3+DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, -5), DensityUtils.dip2px(context, 10));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.my_info_edit);
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context,
				R.layout.activity_personal_info_list, null);
		listView = (SwipeListView) view.findViewById(R.id.slv_my_info_list);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Loads again with the current pageIndex and does not reset it.
		getSystemInfolist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 发送网络请求，获取求职面试列表数据
	 */
	private void getSystemInfolist() {
		showProgressDialog();
		// 通过子线程去获取求职面试列表
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取数据
				LoggerUtils
						.i("xiao", "pageStr==" + pageStr 
										+ "==keyWord=="
										+ keyWord + "==userIDStr=="+userIDStr);
				// Only the user ID is sent, so pageStr and keyWord appear only in the log above.
				String result = ResumeDataManage.getJobApplyInterviewList(userIDStr);
				LoggerUtils.i("xiao", "result==" + result);
				// 解析数据
				tempList = ModelUtils.getModelList("code", "Result",
						GetJobApplyInterviewListModel.class, result);
				// 服务只收用户id，每次都返回全部记录，后面的页只取前几页之后的记录
				if (tempList != null && pageIndex > 1) {
					// Math.min keeps the start in range: page 2 with 45 records gives rows 30–44,
					// and with 20 records it gives an empty list, which ends in the "no more data"
					// toast.
					tempList = tempList.subList(Math.min((pageIndex - 1) * 30, tempList.size()), tempList.size());
				}
				LoggerUtils.i("xiao", "tempList==" + tempList);

				pageCount = tempList == null ? 0 : tempList.size();

				LoggerUtils.i("xiao", "pageCount==" + pageCount);
				// 通知主线程显示列表
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i("xiao", "visible========" + visibleCount);

		// Requires that the last page was full, that every loaded row has been reached, and that
		// scrolling has stopped. adapter is the raw adapter, so its count excludes the footer.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getSystemInfolist();
			LoggerUtils.i("xiao", "page2======");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LoggerUtils.i("xiao", "scroll=======");
		// Counts data rows seen so far: first 20 + visible 11 − 0 headers − 1 footer = 30, which
		// matches a full first page.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

}
