/*
 * Shows a paged list of followed users fetched from UserCenterDataManage, loading each page on a
 * worker thread and passing the result to the main thread through a Handler message. getData
 * stores the parsed page in tempList and its size in pageCount. The handler then either builds a
 * new list and adapter (page 1) or appends to the existing list (later pages). Scrolling to the
 * bottom while idle asks for the next page, but only when the previous page returned exactly 30
 * items, which the code treats as a full page; a footer view stays attached while more pages may
 * follow. Tapping a row opens FriendInfoTabActivity for that user.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.GuanZhuListAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.UserCenterDataManage;
import com.pelsatra.zx.app.yuyao.model.GuanZhuModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterGetAttentionList extends BaseDataActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private RefreshListView listView;
	private int pageIndex = 1;
	private View footerView;
	private GuanZhuListAdapter adapter;
	/**
	 * tempList holds only the most recent page; the worker thread writes it and the handler reads
	 * it, while list accumulates every page shown so far.
	 */
	private List<GuanZhuModel> list, tempList;
	private int pageCount = 0;// 数据返回的条数
	private int visibleCount = 0;// 最后可见的条目
	private String type_str = "";
	/**
	 * Set before the worker starts and cleared in the handler, so a scroll event cannot request a
	 * second page while one is in flight.
	 */
	private boolean isLoading = false;

	@Override
	protected void initView() {
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ScreenUtils.getScreenWidth(context),
						getResources().getDimensionPixelSize(
								R.dimen.height_base_top)));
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
		// Reloads from page 1 so the list is rebuilt rather than appended to.
		pageIndex = 1;
		getData();
	}

	private void getData() {
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String USER_ID = UserInfoUtils.getUserParam(
						context, "user_id");
				// With no stored user id the request still goes out, using "0" as the id.
				if (TextUtils.isEmpty(USER_ID)) {
					USER_ID = "0";
				}
				String result = UserCenterDataManage.getUserAttentionList(
						String.valueOf(pageIndex), USER_ID,
						String.valueOf(ConstantParam.POSITION_LO),
						String.valueOf(ConstantParam.POSITION_LA), type_str);
				Log.i("chen", "获取关注列表result===" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GuanZhuModel.class, result);
				// A null parse result counts as 0 items, so the page-size checks below treat a
				// failed load as a final page.
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "长度pageCount===" + pageCount);
				handler.sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	private final int GET_DATA = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA:
				isLoading = false;
				// Any page shorter than 30 items ends paging, so the footer is dropped; for
				// example, 12 items on page 3 removes it.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// A failure on page 1 switches to the base activity's failure state, while a
					// failure on a later page only shows a toast and keeps the rows already
					// loaded.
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
						// Page 1 always gets a fresh list and adapter, which is how the reload
						// from onRestart replaces the old rows instead of adding to them.
						list = new ArrayList<GuanZhuModel>();
						list.addAll(tempList);
						adapter = new GuanZhuListAdapter(context, list);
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
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging needs a full previous page and the last data row on screen; for example, after
		// one full page, visibleCount 30 equals adapter.getCount() 30.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Header and footer views are subtracted so the count covers data rows only; for example,
		// first 25 plus 7 visible minus 1 footer minus 1 header gives 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is treated as the header and only ends the refresh. Data rows are shifted by
		// one, so row n maps to list.get(n - 1), and position list.size() + 1, just past the last
		// row, is ignored.
		if (position == 0) {
			listView.onRefreshComplete();
		} else if (position != list.size() + 1) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position - 1).getAttentionuserid());
			intent.putExtra("name", list.get(position - 1).getNickname());
			intent.putExtra("head", list.get(position - 1).getUserimg());
			intent.setClass(context, FriendInfoTabActivity.class);
			startActivity(intent);
		}
	}
}
