/*
 * Shows a country's special entries as a paged ListView. getSpecialList fetches the page named by
 * pageIndex on a worker thread, stores the parsed rows in list and posts message 0. The handler
 * then runs on the main thread and either reports a failure or empty result, or builds or extends
 * mylist and the adapter. Scrolling to the end while idle after a full page of 30 moves to the
 * next page. A resume after the first reloads from page 1, and tapping a row opens its detail
 * screen.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.CountrySpecialAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.imp.CountrySpecialImp;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

//国家专栏
public class CountrySpecialListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,CountrySpecialImp{
	
	
	private ListView listView;
	/**
	 * 1-based page to request; page 1 replaces the shown rows, and higher pages are appended to
	 * them.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last fetched page, or 0 when the fetch failed; only a value of 30 lets
	 * scrolling request another page.
	 */
	private int pageCount = 0;
	/**
	 * One past the last visible data row, with header and footer rows left out;
	 * onScrollStateChanged compares it with the adapter count.
	 */
	private int visibleCount = 0;
	private String pageStr = "1";
	private String keyWord = "";// 关键字
	private String userIDStr = "";
	private CountrySpecialAdapter adapter;
	/**
	 * list holds only the latest page written by the worker thread, while mylist gathers every
	 * shown page and backs the adapter.
	 */
	private List<CountrySpecialListModel> list,mylist;
	private String countryIDStr = "";
	private boolean firstResume = true;
	
	private android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list means the fetch or parse failed; on page 1 this shows the failure
				// state, and on later pages it only toasts so the rows already loaded stay.
				if (list == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (list.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					// Runs for every non-empty page, not just the first.
					onFirstLoadSuccess();
					if (pageIndex == 1) {
						// Page 1 gets a fresh list and adapter, so a reload after a resume drops
						// rows from earlier pages.
						mylist = new ArrayList<CountrySpecialListModel>();
						mylist.addAll(list);
						adapter = new CountrySpecialAdapter(CountrySpecialListActivity.this,
								mylist);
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
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		Log.i("anan", "special start now==="+UserInfoUtils.getUserParam(context, "user_id"));
		getSpecialList();
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_spacial, null);
		listView = (ListView)view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
		@Override
	protected void onLoad() {
			super.onLoad();
			
			getSpecialList();
		}
	
		@Override
	protected void onResume() {
			super.onResume();
			
			// The first resume follows initValues, which already fetches; later resumes reload
			// from page 1.
			if (firstResume) {
				firstResume = false;
			} else {
				pageIndex = 1;
				getSpecialList();
			}
		}

		/**
	 	* 获取专栏列表
	 	*/
	 	private void getSpecialList() {

			// Read on every fetch; a missing or empty "id" extra is sent as "0".
			countryIDStr = getIntent().getStringExtra("id");
			
			if (TextUtils.isEmpty(countryIDStr)) {
				countryIDStr = "0";
			}
		
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Built when the thread runs, so it uses pageIndex as set just before
					// getSpecialList was called.
					pageStr = pageIndex + "";

					Log.i("anan", "countryid=="+countryIDStr+"pageStr=="+pageStr+"keyWord=="+keyWord+"userIDStr=="+userIDStr);
					// keyWord and userIDStr are never reassigned in this class, so they are always
					// sent empty.
					list = ModelUtils.getModelList(
							"code", "result",
							CountrySpecialListModel.class,
							CountryDataManage.getCountrySpecialyList(pageStr,
								keyWord, countryIDStr, userIDStr));
					pageCount = list == null?0 : list.size();
					handler.sendEmptyMessage(0);
				}
			}).start();

	}	
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

		Intent intent = new Intent(this,CountrySpecialDetailActivity.class);
		intent.putExtra("id", mylist.get(position).getSpecialyID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 25, 5 visible and no header or footer rows gives 30, which
		// matches a 30-row adapter at the list's end.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// pageCount is checked first, so adapter is read only after a full page. Example: the last
		// page had 30 rows, the end is visible and scrolling stops, so pageIndex goes from 1 to 2.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			// The handler dismisses this dialog when the page arrives.
			showProgressDialog();
			getSpecialList();
		}
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
