/*
 * Shows scenic areas as a paged list. initValues and onLoad fetch a page on a worker thread, and
 * the handler turns the reply into either a first-page setup or an append. The scroll listener
 * asks for the next page when the user stops at the end of a full page. A full page is taken to be
 * 30 items: pageStr is the page to request, pageIndex is the page a reply belongs to, and
 * pageCount is the size of the last reply, which controls both the footer and further loading.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.ScenicListAdapter;
import com.pelsatra.zx.app.yuyao.data.ScenicDataManage;
import com.pelsatra.zx.app.yuyao.model.ScenicModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class ScenicListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	public ListView listView;

	private View footerView;

	private List<ScenicModel> list;

	private List<ScenicModel> tempList;

	private ScenicListAdapter adapter;

	private int pageIndex = 1;

	private String scenicAreaIDStr;

	/**
	 * Page to request next; starts at 1 and grows by one for each load started from
	 * onScrollStateChanged.
	 */
	private int pageStr = 1;

	/**
	 * Stays 0 until a reply arrives, so no paging can start before the first page has loaded.
	 */
	private int pageCount = 0;

	/**
	 * Number of data rows shown down to the bottom of the screen, header and footer excluded;
	 * onScroll keeps it current.
	 */
	private int visibleCount = 0;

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
		// Inflated once and reused: attached only after a full first page, detached once a short
		// or failed page arrives.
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

	private void getScenicList() {

		// The request and parsing run off the main thread; the result passes back through tempList
		// and message 0, and the handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request uses pageStr, which the scroll listener advances; pageIndex follows
				// it so the reply is handled as the page that was asked for.
				pageIndex = pageStr;
				String result = ScenicDataManage.getSceniclist(pageStr,
						scenicAreaIDStr);
				// The handler reads null here as a failed request and an empty list as no more
				// data.
				tempList = ModelUtils.getModelList("code",
						"result", ScenicModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The footer is kept only while pageCount is 30; pageCount holds the size of the
				// last page received (0 for a failed one), so a footer is removed once a reply is
				// short.
				pageCount = tempList == null ? 0 : tempList.size();
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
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
						// A page-1 reply starts a new list and adapter; later pages add to this
						// list and notify the same adapter, so those need page 1 to have succeeded
						// first.
						list = new ArrayList<ScenicModel>();
						list.addAll(tempList);
						adapter = new ScenicListAdapter((ScenicListActivity) context, list);
						// Example: a first page of 30 items adds the footer; a first page of 12
						// leaves it off, and with pageCount 12 onScrollStateChanged never loads
						// more.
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

	/**
	 * listview的条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits after the data rows, so position list.size() is the footer, and tapping
		// it opens nothing.
		if (position != list.size()) {
			Intent intent = new Intent();
			intent.setClass(this, ScenicDetailsActivity.class);
			intent.putExtra("id", list.get(position).getScenicAreaID());
			startActivity(intent);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// pageCount is tested first, so adapter is not read until a full page has set it. Example:
		// 30 items loaded and the last data row visible gives visibleCount 30, so an idle stop
		// asks for page 2.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageStr++;
			getScenicList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem + visibleItemCount also counts header and footer rows; e.g. first 21
		// and 10 visible with the footer on screen gives 31 - 1 = 30.
		visibleCount = (firstVisibleItem + visibleItemCount)
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();

	}
}
