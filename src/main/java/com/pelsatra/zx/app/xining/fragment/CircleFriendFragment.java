/*
 * Shows a pull-to-refresh list of circle posts for the circle id in the fragment arguments. Pages
 * of up to 30 rows are fetched from UserCenterDataManage on a background thread. Loading starts
 * when the fragment becomes visible, on pull-to-refresh (page 1), or when scrolling stops at the
 * bottom after a full page. The worker stores the parsed page in list and pageCount and posts
 * message 0. The handler then shows a toast, builds a new adapter for page 1 or appends to mylist
 * for later pages, and adds or removes the footer.
 */
package com.pelsatra.zx.app.xining.fragment;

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

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.adapter.CircleSomeListAdapter;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.CircleFriendsModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;
import com.albetia.utils.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleFriendFragment extends Fragment implements
		OnRefreshListener, OnScrollListener {
	public RefreshListView listView;
	/**
	 * The latest page parsed by the worker, or null when parsing yields nothing. It is written on
	 * the worker thread and read by the handler.
	 */
	private List<CircleFriendsModel> list;
	/**
	 * All rows shown so far, backing the adapter. It survives view destruction, so setValuesByData
	 * can rebuild the list from it.
	 */
	private List<CircleFriendsModel> mylist;
	private CircleSomeListAdapter adapter;
	private View footerView;
	private Context context;

	private int pageIndex = 1;// 记录普遍列表页码,默认是1

	/**
	 * A value of 30 means a full page, so more rows may follow; anything less is treated as the
	 * last page.
	 */
	private int pageCount = 0;// 本次请求返回的数据条数

	/**
	 * Position just past the last visible data row, excluding headers and footers;
	 * onScrollStateChanged compares it with the adapter count.
	 */
	private int visibleCount = 0;

	private String pageStr = "1";// 转换成String 类型的pageindex参数

	private String keyWordStr = "";// 搜索关键字 不传 为空

	private String circlrIDstr = "";// 圈子分类ID

	private String userIDstr = "";// 用户ID

	private boolean isVisible = false;

	// 是否获取数据的标识，防止重复请求
	private boolean isfirst = true;

	private boolean isLoading = false;// 是否正在请求数据

	private boolean isDestory = false;

	/**
	 * Sent as the visiting user; it stays "0" unless a logged-in user's id replaces it.
	 */
	private String visit_user_id = "0";

	public CircleFriendFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_circle_list, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_car_listview);
		// Uses the context set in onAttach, which runs before onCreateView.
		footerView = View.inflate(context, R.layout.footer_view, null);
		// The arguments must carry the circle id under "id"; the worker reads the same key again
		// before each request.
		circlrIDstr = getArguments().getString("id");
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		Log.i("anan", "id====" + circlrIDstr);
		// When the view is recreated after onDestroyView, the list is rebuilt from mylist without
		// a new request.
		if (isDestory) {
			setValuesByData();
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
		context = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		this.isVisible = isVisibleToUser;
		Log.i("yuan", "id==" + circlrIDstr + "===" + list);
		// Each time the page becomes visible, a load with a progress dialog is attempted; getData
		// only fetches when isfirst and isLoading allow it.
		if (isVisible) {
			Log.i("yuan", "onresume====getdata");
			getData(true);

		}
		Log.i("yuan", "isvisible==" + circlrIDstr + isVisibleToUser);

	}

	/**
	 * Created on the main thread with the fragment, so handleMessage runs there and may touch the
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			listView.onRefreshComplete();
			isLoading = false;
			if (null != context) {
				switch (msg.what) {
				case 0:
					
					// A short page means no more data, so the load-more footer is removed if
					// present.
					if (pageCount < 30) {
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
					}
					if (list == null) {
						TipUtils.showToast(context, R.string.net_error);
					} else if (list.size() == 0) {
						// An empty first page means there is nothing at all; an empty later page
						// means the end was reached.
						if (pageIndex == 1) {
							TipUtils.showToast(context, R.string.no_data);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						// Page 1 replaces mylist and the adapter. A refresh after three pages
						// shows only the new 30 rows.
						if (pageIndex == 1) {
							mylist = new ArrayList<>();
							mylist.addAll(list);
							adapter = new CircleSomeListAdapter(getActivity(),
									mylist, listView);
							// The footer is added only for a full first page, and before
							// setAdapter is called.
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);
						} else {
							mylist.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}

					break;
				}
			}
		};
	};

	private void getData(final boolean flage) {
		// The request runs only while isfirst is true and no request is running. The worker toggles
		// isfirst, so the next call is a no-op until onRefresh or onScrollStateChanged sets it to
		// true again.
		if (this.isfirst && !isLoading) {
			isLoading = true;
			// Only the visibility-triggered load shows a progress dialog; refresh and paging pass
			// false.
			if(flage){
				TipUtils.showProgressDialog(getActivity(),
					R.string.get_circle);
			}

			new Thread(new Runnable() {

				@Override
				public void run() {

					// The page number is read when the thread runs, so it reflects any increment
					// made before the start.
					pageStr = "" + pageIndex;

					// 判断是否存在登录用户
					if (UserInfoUtils.isLogin(context)) {// 存在
						visit_user_id = UserInfoUtils.getUserParam(context,
								"user_id");
					}
					circlrIDstr = getArguments().getString("id");
					String result = UserCenterDataManage.getUserDynamicList(
							pageStr, keyWordStr, circlrIDstr, userIDstr,
							visit_user_id);
					Log.i("chen","keyword=="+keyWordStr+"===circleID=="+circlrIDstr+ "data===" + result);

					// Parses the response with ModelUtils using the "code" and "result" keys.
					list = ModelUtils.getModelList("code", "result",
							CircleFriendsModel.class, result);
					// A null list counts as zero rows, so the handler treats it as a short page
					// and removes the footer.
					pageCount = list == null ? 0 : list.size();
					isfirst = !isfirst;
					handler.sendEmptyMessage(0);
				}

			}).start();

		}

	}

	@Override
	public void onDestroyView() {
		// Marks that the view was torn down, so the next onCreateView restores the list from
		// mylist.
		isDestory = true;
		super.onDestroyView();
	}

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
		// For example, first visible 10, visible 8, one footer and one header give 10 + 8 - 1 - 1
		// = 16.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();

	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			// Resetting to page 1 makes the handler replace mylist and the adapter instead of
			// appending.
			pageIndex = 1;
			isfirst = true;
			getData(false);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only after a full page of 30, once scrolling stops with the last row
		// visible and no request is running. This expects the adapter to exist, which means page 1
		// has loaded.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Requests the following page; the handler appends its rows to mylist.
			pageIndex++;
			isfirst = true;
			getData(false);
		}

	}

}
