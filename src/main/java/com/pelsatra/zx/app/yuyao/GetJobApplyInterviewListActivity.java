/*
 * Shows the logged-in user's interview invitations as a swipeable list, loaded 30 rows at a time.
 * getSystemInfolist fetches on a worker thread using only the user id, parses the reply into
 * tempList, trims it to the current page, stores its size in pageCount and posts message 0. The
 * handler then works on the UI thread: it shows the failure or empty state, builds the list and
 * adapter for page 1, or appends to them for later pages. Scrolling to the end while idle after a
 * full page increments pageIndex and fetches again. tempList and pageCount are written by the
 * worker thread and read by the handler and the scroll callbacks.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.yuyao.adapter.GetJobApplyInterviewListAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.yuyao.drag.listview.SwipeListView;
import com.pelsatra.zx.app.yuyao.model.GetJobApplyInterviewListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试邀请
 */
public class GetJobApplyInterviewListActivity extends MainBaseActivity implements
		AbsListView.OnScrollListener, View.OnClickListener {

	private SwipeListView listView;
	private View footerView;
	/**
	 * list is the backing list the adapter shows and grows across pages; tempList holds only the
	 * latest fetch result and is replaced on every fetch.
	 */
	private List<GetJobApplyInterviewListModel> list, tempList;
	private GetJobApplyInterviewListAdapter adapter;
	private String pageStr = "", keyWord = "";
	private String userIDStr = "";
	/**
	 * pageIndex is 1-based; pageCount is the size of the latest batch, and exactly 30 means a full
	 * page, so more rows may follow.
	 */
	private int pageIndex = 1, pageCount = 0;
	/**
	 * Set in onScroll to the number of data rows up to the last visible one, so it equals
	 * adapter.getCount() when the last row is on screen.
	 */
	private int visibleCount = 0;
	/**
	 * Row that last started opening; onListChanged closes it.
	 */
	private int pos;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A batch under 30 means no further page, so the loading footer is taken away.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null batch means the fetch or parse failed: page 1 shows the full failure
				// state, while a later page only toasts and keeps the rows already shown.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							// With no invitations at all, the header's edit button is removed
							// before the empty state is shown.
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
							// Page 1 always starts a fresh list and adapter, so earlier rows are
							// dropped.
							list = new ArrayList<GetJobApplyInterviewListModel>();
							list.addAll(tempList);
							adapter = new GetJobApplyInterviewListAdapter(
									context, list);
							// The footer goes in only after a full page of 30, and before
							// setAdapter so the list is built with it in place.
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								// 底部分页菜单没
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);
						} else {
							// Later pages append to the same list object the adapter holds, so
							// notifying it is enough.
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}

	};

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			// openItem is the row that last finished opening; the other two record the latest open
			// and close events so onOpened can close the older row.
			int openItem = -1;
			int lastOpenedItem = -1, lastClosedItem = -1;

			@Override
			public void onClickFrontView(int position) {
				Log.i("chen", "front click");

				Intent intent = new Intent();
				// The tapped row's recruitment id is passed as "id" to the recruitment detail
				// screen.
				intent.putExtra("id", list.get(position).getRecruitmentID());
				intent.setClass(context, JobRecruitmentGetModelActivity.class);
				startActivity(intent);

			}

			@Override
			public void onClickBackView(int position) {
				Log.i("chen", "back click");

			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				pos = position;

			}

			@Override
			public void onStartClose(int position, boolean right) {
				lastClosedItem = position;

			}

			@Override
			public void onOpened(int position, boolean toRight) {
				Log.i("chen", "open ==" + position);
				lastOpenedItem = position;
				// Close the previously opened row only when one exists, some row has started
				// closing, and that row is not the one just opened; e.g. openItem 2,
				// lastClosedItem 0, row 5 opens → row 2 animates shut, then openItem becomes 5.
				if (openItem > (-1)) {
					if (lastOpenedItem != lastClosedItem && lastClosedItem != -1) {
						listView.closeAnimate(openItem);
					}
				}
				openItem = position;
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onListChanged() {
				listView.closeAnimate(pos); // 滑动其他item 隐藏功能菜单

			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close==" + position);

			}
		});
		getSystemInfolist();
	}

	/**
	 * Scales by densityDpi/160 and truncates toward zero; e.g. 10 dp at 480 dpi gives 30 px.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void initValues() {
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");

		titleBaseTextView.setText(R.string.my_information);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The division runs before the multiplication, so a 1082 px screen gives 270*3 = 810 px,
		// plus 10 dp, placing the button near the right quarter.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3
				+ DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, -5),
				DensityUtils.dip2px(context, 10));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.my_info_edit);
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_personal_info_list,
				null);
		listView = (SwipeListView) view.findViewById(R.id.slv_my_info_list);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reloads with the current pageIndex, which is not reset here.
		getSystemInfolist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void getSystemInfolist() {
		showProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "==keyWord=="
						+ keyWord + "==userIDStr==" + userIDStr);
				String result = ResumeDataManage
						.getJobApplyInterviewList(userIDStr);
				LoggerUtils.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "Result",
						GetJobApplyInterviewListModel.class, result);
				// The service takes only the user id and answers every record each time, so a later
				// page keeps only the records past the pages already shown.
				if (tempList != null && pageIndex > 1) {
					// E.g. pageIndex 2 with 75 records gives subList(30, 75), 45 rows; Math.min
					// turns a start past the end into an empty list instead of an exception.
					tempList = tempList.subList(Math.min((pageIndex - 1) * 30, tempList.size()), tempList.size());
				}
				LoggerUtils.i("xiao", "tempList==" + tempList);
				// A failed fetch counts as 0, which removes the footer and stops further paging.
				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "pageCount==" + pageCount);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i("xiao", "visible========" + visibleCount);
		// Load more only after a full batch, with the last data row visible and scrolling stopped,
		// so one fling triggers one fetch.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getSystemInfolist();
			LoggerUtils.i("xiao", "page2======");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		LoggerUtils.i("xiao", "scroll=======");
		// Header and footer views are subtracted so only data rows count; e.g. first 20, 11
		// visible, one footer gives 30, matching a 30-row adapter.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}
}
