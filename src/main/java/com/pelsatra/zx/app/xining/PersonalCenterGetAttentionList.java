/*
 * Shows a paged list of the users the signed-in user follows, filtered by the type passed in the
 * intent. getData fetches one page on a background thread, stores the parsed rows in tempList and
 * their count in pageCount, then posts GET_DATA. The handler then either rebuilds list and adapter
 * for page 1 or appends the rows for later pages. Reaching the end of a full 30-row page while
 * idle increments pageIndex and fetches again, and onRestart reloads from page 1. Tapping a row
 * opens the friend detail screen for that user.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.GuanZhuListAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.UserCenterDataManage;
import com.pelsatra.zx.app.xining.model.GuanZhuModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述： 个人中心->关注列表
 */
public class PersonalCenterGetAttentionList extends BaseDataActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private List<GuanZhuModel> list;
	private GuanZhuListAdapter adapter;
	private View footerView;
	private RefreshListView listView;
	/**
	 * 页数
	 */
	private int pageIndex = 1;
	/**
	 * 获取列表长度
	 */
	private int pageCount = 0;
	/**
	 * 最后一项可见值
	 */
	private int visibleCount = 0;

	private List<GuanZhuModel> tempList;
	/**
	 * Filled from the intent's "type" extra and passed as the last argument of every list request.
	 */
	private String type_str = "";
	/**
	 * Set when a next-page request starts and cleared by the handler, so repeated idle scroll
	 * events don't fire duplicate requests.
	 */
	private boolean loadingMore = false;

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		String title = getIntent().getStringExtra("title");
		titleBaseTextView.setText(title);
		type_str = getIntent().getStringExtra("type");
		getData();

	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 1;
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A missing user id falls back to "0" so the request is still sent.
				String USER_ID = UserInfoUtils.getUserParam(
						context, "user_id");
				if (TextUtils.isEmpty(USER_ID)) {
					USER_ID = "0";
				}
				String result = UserCenterDataManage.getUserAttentionList(
						String.valueOf(pageIndex), USER_ID, String
								.valueOf(ConstantParam.POSITION_LO), String
								.valueOf(ConstantParam.POSITION_LA), type_str);
				Log.i("chen", "获取关注列表result===" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GuanZhuModel.class, result);
				// A failed parse counts as 0 rows, so the handler removes the footer and no
				// further page is requested.
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "长度pageCount===" + pageCount);
				handler.sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	/**
	 * The next page is requested only if the last page was full (30 rows), the last visible data
	 * row is the adapter's last row, scrolling has stopped and no load is pending; e.g. 30 rows
	 * with first 20 and 12 visible, minus one header and one footer, gives 30 = adapter count.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当页面停下时才更新
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !loadingMore) {
			loadingMore = true;
			pageIndex++;
			getData();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Header and footer views are subtracted so visibleCount counts data rows only, matching
		// adapter.getCount().
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();

	}

	private final int GET_DATA = 0;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA:
				// Cleared before the checks so a failed or empty page still allows a later scroll
				// to retry.
				loadingMore = false;
				if (pageCount < 30) {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				// Null means the request or parse failed; on page 1 the failure screen is shown,
				// on later pages only a toast, keeping rows already loaded.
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
						TipUtils.showToast(context,R.string.no_more_data);
					}

				} else {

					// Page 1, including the reload from onRestart, replaces list and adapter
					// instead of appending.
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<GuanZhuModel>();
						list.addAll(tempList);
						adapter = new GuanZhuListAdapter(context, list);
						if (pageCount == 30) {// 如果数据为满页, 加入脚布局
							if (listView.getFooterViewsCount() == 0) {// 如果
								// 该脚布局没有被加入ListView, 加入
								listView.addFooterView(footerView);
							}
						}

						// The footer is added before setAdapter, which older ListView versions
						// require.
						listView.setAdapter(adapter);
					} else {
						// Later pages append to the same list the adapter holds, so notifying is
						// enough.
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}

				break;

			default:
				break;
			}
		}
	};




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the refresh header and list.size()+1 the footer, so data rows are shifted
		// by one, hence position - 1 below.
		if (position == 0) {
			listView.onRefreshComplete();

		} else if (position == (list.size() + 1)) {
			// 点击脚布局, 不处理
		} else {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position - 1).getAttentionuserid());
			intent.putExtra("name", list.get(position - 1).getNickname());
			intent.putExtra("head", list.get(position - 1).getUserimg());
			intent.setClass(context, FriendInfoTabActivity.class);
			startActivity(intent);
		}
	}

}
