/*
 * Shows a paged list of nearby users, fetched on a background thread and drawn on the main thread
 * as either a list or a grid. getData starts each fetch with a sequence number and the current
 * page, and the handler keeps only the newest result, rebuilding the shown rows on page 1 and
 * appending on later pages. Scrolling to the end of a full page, pulling to refresh, and
 * broadcasts that change the sex, time or goal filters all call getData. A broadcast without the
 * act extra only switches between list and grid.
 */
package com.pelsatra.zx.app.xining;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.FriendArroundGridAdapter;
import com.pelsatra.zx.app.xining.adapter.FriendArroundListAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.FriendsDataManage;
import com.pelsatra.zx.app.xining.model.FriendsArroundModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FriendRoundActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

	/**
	 * Shown below the list only while the last fetched page held 30 rows, which is when another
	 * page may exist.
	 */
	private View footerView;
	private RefreshListView listView;
	private TextView searchTextView;
	/**
	 * list holds the last fetched page, or null if that fetch failed; mylist collects every page
	 * shown since page 1 and backs both adapters.
	 */
	private List<FriendsArroundModel> list, mylist;
	private int pageIndex = 1;
	private GridView gridView;
	private FriendArroundListAdapter listAdapter;
	private FriendArroundGridAdapter gridAdapter;
	/**
	 * Size of the last fetched page; 30 means a full page, so scrolling to the end may load the
	 * next one.
	 */
	private int pageCount = 0;
	private Receiver receiver;
	/**
	 * Filter values sent with every fetch and changed by the receiver; keyword is never changed in
	 * this class and stays empty.
	 */
	private String userIDstr = "", sex = "", markstr = "", goalIDstr = "",
			pagestr = "1", keyword = "";
	private int visibleCount = 0;
	/**
	 * true while a fetch is running; fetchSeq numbers fetches so only the newest result is shown.
	 */
	private boolean loading = false;
	private int fetchSeq = 0;
	/**
	 * true shows the ListView and false shows the GridView.
	 */
	private boolean flag = true;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		searchTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");

		// With no stored user id, the fetch is sent with "0".
		if (TextUtils.isEmpty(userIDstr))
			userIDstr = "0";
		Log.i("anan", "iserid===" + userIDstr);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.getPACKAGE_NAME() + "_filter");
		receiver = new Receiver();
		// Registered here and unregistered in onDestroy, so a broadcast can arrive any time in
		// between and start a fetch or a redraw.
		this.registerReceiver(receiver, filter);
		Log.i("anan", "reciver is running");
		getData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);

	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_friends_round, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_friends_list);
		gridView = (GridView) view.findViewById(R.id.gv_friends);
		searchTextView = (TextView) view.findViewById(R.id.tv_search_friend);
		containerBaseLayout
				.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		footerView = View.inflate(context, R.layout.footer_view, null);

	}

	private void getData() {
		// Sequence and page are taken on the main thread before the worker starts, so later
		// changes to pageIndex cannot alter this request.
		final int seq = ++fetchSeq;
		final String page = pageIndex + "";
		loading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only records the requested page; the request itself uses page.
				pagestr = page;
				// 根据接口不同，替换此处的方法
				Log.i("anan", "sex==" + sex + "markst===" + markstr + "goalid==="
						+ goalIDstr + "userid==" + userIDstr);
				String string = FriendsDataManage.getFindList(userIDstr, sex,
						markstr, goalIDstr, page, keyword);
				Log.i("chen", "获取的好友的信息==" + string);
				List<FriendsArroundModel> result = ModelUtils.getModelList("code", "result",
						FriendsArroundModel.class, string);
				Log.i("anan", "list===" + result);
				// what 0, arg1 the sequence number, arg2 1 to mark a fetch result, obj the parsed
				// list.
				handler.obtainMessage(0, seq, 1, result).sendToTarget();

			}
		}).start();

	}

	/**
	 * Runs on the main thread and redraws from list and mylist. A fetch sends message 0 carrying
	 * its page; the receiver also sends message 0 to switch layout, which redraws without appending.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TipUtils.dismissProgressDialog();
			// Every message, stale ones included, closes the progress dialog and ends the
			// pull-to-refresh animation.
			listView.onRefreshComplete();
			switch (msg.what) {

			case 0:
				// A fetch result replaces list and pageCount; the receiver's empty message has
				// arg2 0 and redraws from the current list.
				if (msg.arg2 == 1) {
					// Only the newest fetch is shown; an older one still running is ignored.
					if (msg.arg1 != fetchSeq)
						break;
					loading = false;
					list = (List<FriendsArroundModel>) msg.obj;
					pageCount = list == null ? 0 : list.size();
				}
				// With fewer than 30 rows there is nothing more to load, so the footer is removed.
				if (pageCount != 30 && listView.getFooterViewsCount() > 0)
					listView.removeFooterView(footerView);
				if (list != null) {

					if (list.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();

						} else {
							showToast(R.string.no_more_data);
						}

					} else {
						Log.i("anan", "flag==f==" + flag);
						onFirstLoadSuccess();
						// Page 1, from a first load, refresh or filter change, replaces all rows
						// and builds fresh adapters for both views.
						if (pageIndex == 1) {
							mylist = new ArrayList<FriendsArroundModel>();
							mylist.addAll(list);
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0)
								listView.addFooterView(footerView);
							gridAdapter = new FriendArroundGridAdapter(context,
									mylist);
							listAdapter = new FriendArroundListAdapter(context,
									mylist);
							if (!flag) {
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								gridView.setAdapter(gridAdapter);

							} else {
								listView.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);
								listView.setAdapter(listAdapter);
							}

						} else {
							// Appending only on a fetch result keeps a layout switch from adding
							// the same page twice.
							if (msg.arg2 == 1)
								mylist.addAll(list);
							if (!flag) {
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								gridAdapter.notifyDataSetChanged();
								// The grid gets a new adapter over mylist each time, while the
								// list relies on notifying its existing adapter.
								gridAdapter = new FriendArroundGridAdapter(
										context, mylist);
								gridView.setAdapter(gridAdapter);
							} else {
								listView.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);

								listAdapter.notifyDataSetChanged();
							}
						}

					}
				} else {
					// A null list means the fetch or its parsing returned nothing usable.
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						showToast(R.string.net_error);
					}

				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onLoad() {
		super.onLoad();
		getData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView) {

			// The ListView counts its header rows as positions, so with one header a tap at
			// position 1 is mylist index 0; GridView positions are used as given.
			position -= (listView.getHeaderViewsCount());
		}
		if (mylist == null || position < 0 || position >= mylist.size())
			return;
		// A tap on the signed-in user opens CircleTabActivity; any other user opens their profile
		// with id, name and image.
		if (mylist.get(position).getUserid()
				.equals(UserInfoUtils.getUserParam(context, "user_id"))) {
			Intent intent = new Intent(context, CircleTabActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(this, FriendInfoTabActivity.class);

			intent.putExtra("id", mylist.get(position).getUserid());
			intent.putExtra("name", mylist.get(position).getNack_name());
			intent.putExtra("head", mylist.get(position).getUserimage());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, FriendSearchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts data rows up to the last one on screen: with one header, 30 rows and a footer,
		// seeing the end gives 32 minus 2, which is 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("chenyuan", "pagecount====" + pageCount);
		Log.i("chenyuan", "visibleCount====" + visibleCount + "==="
				+ (listAdapter == null ? 0 : listAdapter.getCount()));
		Log.i("chenyuan", "scrollState====" + scrollState);
		// Loads the next page only after scrolling stops at the last row, the previous page was
		// full and no fetch is running.
		if (!loading && listAdapter != null
				&& pageCount == 30 && visibleCount == listAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The next page is requested only when the last data row is on screen, the last page
			// was full (30) and no fetch is running.
			pageIndex++;
			getData();
		}

	}

	@Override
	public void onRefresh() {
		// Resets to page 1 so the handler replaces the rows instead of appending.
		pageIndex = 1;
		getData();
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("anan", "act==m==" + intent.getBooleanExtra("act", false));
			Log.i("anan", "sex==m==" + intent.getStringExtra("sex"));
			// act true carries new filters; a missing or empty extra clears that filter, and the
			// fetch restarts at page 1.
			if (intent.getBooleanExtra("act", false)) {
				if (TextUtils.isEmpty(intent.getStringExtra("sex"))) {
					sex = "";
				} else {
					sex = intent.getStringExtra("sex");
				}
				if (TextUtils.isEmpty(intent.getStringExtra("time"))) {
					markstr = "";
				} else {
					markstr = intent.getStringExtra("time");
				}
				if (TextUtils.isEmpty(intent.getStringExtra("goalID"))) {
					goalIDstr = "";
				} else {
					goalIDstr = intent.getStringExtra("goalID");
				}
				pageIndex = 1;
				getData();

			}
			if (!intent.getBooleanExtra("act", false)) {
				// Without this extra the flag becomes false, which shows the grid.
				flag = intent.getBooleanExtra(Config.getPACKAGE_NAME() + "_flag",
						false);
				Log.i("anan", "flag==m==" + flag);
				handler.sendEmptyMessage(0);
			}

		}

	}

}
