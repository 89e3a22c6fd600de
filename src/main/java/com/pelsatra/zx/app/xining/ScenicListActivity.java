/*
 * Shows a paged list of scenic areas and opens a detail screen for the tapped one. getScenicList
 * fetches one page on a background thread into tempList and posts message 0; the handler then
 * applies it on the main thread, building the list and adapter for page one or appending for later
 * pages. onScroll keeps a count of data rows in view, and onScrollStateChanged uses it with a full
 * page of 30 to advance pageIndex and fetch again. isLoading blocks repeat requests until the
 * handler clears it.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.ScenicListAdapter;
import com.pelsatra.zx.app.xining.data.ScenicDataManage;
import com.pelsatra.zx.app.xining.model.ScenicModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class ScenicListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	public ListView listView;// 景点列表

	private ScenicListAdapter adapter;// 景点列表适配器

	private List<ScenicModel> list;// 景点列表

	private List<ScenicModel> tempList;// 临时集合

	private View footerView;// 加载更多视图

	private int pageIndex = 1, pageStr = 1;// 默认第一页

	/**
	 * Holds the size of the most recent page, not a fixed page size; 30 marks a full page and is
	 * the only value that keeps the footer and further loading alive.
	 */
	private int pageCount = 0; // 每页条数

	private boolean isLoading = false;// 是否正在加载更多

	private int visibleCount = 0;// 当前显示条数

	private String scenicAreaIDStr;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.scenic);
		getScenicList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_scenic_list, null);
		footerView = View.inflate(context, R.layout.footer_view, null);
		listView = (ListView) view.findViewById(R.id.lv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getScenicList();
	}

	/**
	 * 获取景区列表集合
	 */
	private void getScenicList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request uses whichever page onScrollStateChanged last advanced pageIndex to.
				pageStr = pageIndex;
				String json = ScenicDataManage.getSceniclist(pageStr,
						scenicAreaIDStr);
				tempList = ModelUtils.getModelList("code", "result",
						ScenicModel.class, json);
				// A failed parse counts as 0 rows, so a failed fetch also stops further paging.
				pageCount = tempList == null ? 0 : tempList.size();
				// tempList and pageCount are written on this thread and read only in the handler,
				// which runs after this message arrives.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * the ListView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isLoading = false;
				// A short page means there are no more pages, so the footer is dropped; e.g. page
				// 3 returning 12 rows sets pageCount to 12, removes the footer and stops
				// onScrollStateChanged from requesting page 4.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// A failure on page one switches the whole screen to the base failure state,
					// while a later page only shows a toast and keeps the rows already shown.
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
						list = new ArrayList<ScenicModel>();
						list.addAll(tempList);
						adapter = new ScenicListAdapter(
								(ScenicListActivity) context, list);
						// The footer is added before setAdapter because older Android versions
						// accept footers only before an adapter is set.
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
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to list.size() is the footer row, which has no model behind it.
		if (position != list.size()) {
			Intent intent = new Intent();
			intent.setClass(this, ScenicDetailsActivity.class);
			intent.putExtra("id", list.get(position).getScenicAreaID());
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when pageCount is 30, the list is idle and the last adapter row is on
		// screen.
		if (isLoading || pageCount != 30 || visibleCount != adapter.getCount()
				|| scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		// getScenicList copies pageIndex into pageStr before fetching.
		isLoading = true;
		pageIndex++;
		getScenicList();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Gives the count of data rows up to the last visible one; e.g. 30 rows plus footer, first
		// visible 22 and 9 visible gives 22 + 9 - 1 - 0 = 30, which matches an adapter count of 30
		// and allows the next page once scrolling stops.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}
}
