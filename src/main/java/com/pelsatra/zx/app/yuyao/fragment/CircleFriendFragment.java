/*
 * Shows a paged, pull-to-refresh list of circle posts for the circle id passed in the fragment
 * arguments. getData fetches one page on a background thread into list and pageCount, then
 * messages handler, which on the main thread ends the loading state and either starts a new list
 * for page 1 or appends later pages. Pull-to-refresh resets to page 1, and scrolling to the end of
 * a full page of 30 asks for the next one. isfirst and isLoading decide when a fetch may start.
 * mylist outlives the view, so a recreated view rebinds it without fetching again.
 */
package com.pelsatra.zx.app.yuyao.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.CircleSomeListAdapter;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.CircleFriendsModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleFriendFragment extends Fragment implements OnRefreshListener,
		OnScrollListener {
	public RefreshListView listView ;
	/** 上下文环境 */
	private Context context;
	/**
	 * One-based page number, sent to the server as pageStr.
	 */
	private int pageIndex = 1;  // 记录当前的分页数
	/**
	 * Row count of the last page fetched, 0 on failure; only a value of 30 lets scrolling request
	 * another page.
	 */
	private int pageCount = 0; // 记录条目数
	/**
	 * Position just past the last visible data row; it equals the adapter count when the bottom of
	 * the list is on screen.
	 */
	private int visibleCount = 0; // 可见条目数
	private String pageStr = "1";
	private String keyWordStr = "";
	private String circlrIDstr = "";
	private String userIDstr = "";
	/**
	 * Sent as "0" unless a logged-in user's id replaces it at fetch time.
	 */
	private String visit_user_id ="0";
	private boolean isVisible = false;
	/**
	 * True means the next getData call may fetch; it is cleared after each fetch.
	 */
	private boolean isfirst = true;
	private boolean isLoading = false;// 是否正在请求数据
	/**
	 * Set when the view is destroyed, so the next onCreateView rebinds mylist to the new list
	 * view.
	 */
	private boolean isDestory = false;
	private View footerView;
	/**
	 * list holds only the latest page, while mylist collects every page shown.
	 */
	private List<CircleFriendsModel> list;
	private List<CircleFriendsModel> mylist;
	private CircleSomeListAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_circle_list, null);

		listView = (RefreshListView) view.findViewById(R.id.lv_car_listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		// The fragment must be created with arguments containing "id".
		circlrIDstr = getArguments().getString("id");
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		Log.i("anan", "id====" + circlrIDstr);
		// On a recreated view the earlier rows are rebound from memory; if nothing loaded before,
		// mylist is null and a network-error toast shows instead.
		if(isDestory){
			setValuesByData();
		}
		// A page made visible before its view was created loads now.
		if (getUserVisibleHint()) {
			getData(true);
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("yuan", "onresume====" + isVisible + "===" + circlrIDstr);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisible = isVisibleToUser;
		Log.i("yuan", "id=="+circlrIDstr+"===" + list);
			// Runs on every change to visible, but getData does nothing unless isfirst is set, so
			// only the first showing triggers a load; before the view is created, onCreateView
			// loads instead.
			if (isVisible && listView != null) {
				Log.i("yuan", "onresume====getdata");
				getData(true);
			}

		Log.i("yuan", "isvisible=="+circlrIDstr+isVisibleToUser);

	}

	/**
	 * flage true shows a progress dialog, used for the first load; refresh and paging pass false.
	 */
	private void getData(boolean flage) {
		// isfirst and isLoading guard against overlapping loads: isfirst is cleared after a fetch
		// and set again only by refresh or paging, and isLoading is set until the result is handled.
		if (isfirst && !isLoading) {
			isLoading = true;
			if (flage) {

				TipUtils.showProgressDialog(getActivity(), R.string.get_circle);

		}
			new Thread(new Runnable() {
			@Override
			public void run() {
				// The page string is built from pageIndex when the thread runs, so a refresh or
				// page change made just before is included.
				pageStr = "" + pageIndex;
				if(UserInfoUtils.isLogin(context)){
				visit_user_id = UserInfoUtils.getUserParam(context,
						"user_id");
				}

				circlrIDstr = getArguments().getString("id");

				String data = UserCenterDataManage.getUserDynamicList(
						pageStr, keyWordStr, circlrIDstr,
						userIDstr,visit_user_id);
				Log.i("chen", "keyword==" + keyWordStr + "===circleID=="
						+ circlrIDstr + "data===" + data);
				list = ModelUtils.getModelList("code",
						"result", CircleFriendsModel.class, data);
				// A null result counts as zero rows, which also ends paging.
				pageCount = list == null ? 0 : list.size();

				// The guard only lets this run while isfirst is true, so in practice this sets it
				// to false until a refresh or page change sets it again.
				isfirst = isfirst ? false : true;
				// The handler was created on the main thread, so its work on the list view runs
				// there.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}
	}

	@Override
	public void onDestroyView() {
		isDestory=true;
		super.onDestroyView();
	}
	
	/**
	 * Rebinds from memory with no network call; the footer is not added back here.
	 */
	private void setValuesByData() {
		if (mylist == null) {
			TipUtils.showToast(context, R.string.net_error);

		} else if (mylist.size() == 0) {
			TipUtils.showToast(context, R.string.no_data);

		} else {
			adapter = new CircleSomeListAdapter(getActivity(), mylist, listView);
			listView.setAdapter(adapter);

		}
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// 可见条目数：头条目的位置+可见条目数-脚view条目数-头view条目数
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onRefresh() {
		// A refresh that arrives while a request is running is ignored.
		if (!isLoading) {
			pageIndex = 1;
			isfirst = true;
			getData(false);
		}
	}

	/**
	 * The adapter is only read after pageCount == 30 passes, which needs a full page the handler
	 * has already handled, since isLoading stays true until it has, so the adapter is set by then.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when no request is running, the last page was full, the last row
		// is on screen and scrolling has stopped.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: page 1 returned 30 rows, the adapter holds 30 and visibleCount is 30 at the
			// bottom, so page 2 is requested.
			pageIndex++;
			isfirst = true;
			getData(false);
		}

	}

	/**
	 * Each message is handled after a fetch; what 0 is the only case acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			listView.onRefreshComplete();
			isLoading = false;

			// Progress, refresh and loading state are reset before this check, so they clear even
			// if the fragment has detached.
			if (context == null)
				return;
			switch (msg.what) {
			case 0:
				// 如果少于30条填充布局移除掉
				if (pageCount < 30) {
					if (listView.getFooterViewsCount() > 0)
						listView.removeFooterView(footerView);
				}
				if (list == null) {
					TipUtils.showToast(context, R.string.net_error);
				} else if (list.size() == 0) {
					// An empty first page means no data at all, while an empty later page means
					// the end of the list.
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}

				} else {
					// Page 1 replaces mylist and the adapter, so a refresh drops every page loaded
					// before it.
					if (pageIndex == 1) {
						mylist = new ArrayList<CircleFriendsModel>();
						mylist.addAll(list);
						adapter = new CircleSomeListAdapter(getActivity(),
								mylist, listView);
						// 满30条且还没有脚布局时添加脚布局
						if (pageCount == 30) {
							// The footer is added before setAdapter because older ListView
							// versions reject addFooterView once an adapter is set.
							if (listView.getFooterViewsCount() == 0)
								listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages are appended to the same mylist the adapter holds, and the
						// adapter is then notified.
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
