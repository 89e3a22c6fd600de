/*
 * Shows the signed-in user's collected items in a swipeable list, fetched thirty at a time.
 * myCollectList runs the request on a background thread, stores the parsed page in tempList and
 * pageCount, and posts message 0 to handler. On the main thread, handler either reports failure or
 * empty data, or builds the list and adapter for page one and appends later pages. onScroll tracks
 * how many data rows are on screen, and onScrollStateChanged uses that count to ask for the next
 * page when the last row of a full page is reached. The swipe listener closes the previously
 * opened row when another one opens, and a tap opens a detail screen chosen by the item's type.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.MyCollectAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class MycollectActivity extends MainBaseActivity implements AbsListView.OnScrollListener{

	private String user_id = "";// 用户id
	/**
	 * Page number sent to the server; onScrollStateChanged keeps it in step with pageIndex before
	 * each next-page fetch.
	 */
	private String page_str = "1";
	/**
	 * Passed unchanged as the type argument of every collect-list request.
	 */
	private String Type = "-1";
	private int pageIndex = 1;// 页数
	/**
	 * Number of items in the last fetched page, or 0 when parsing returned null; exactly 30 is
	 * read as a full page, meaning more may follow.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;// 当前显示的总条数
	private boolean isLoading = false;// 是否正在加载更多

	/**
	 * Holds only the latest page, written by the worker thread and read by the handler, while list
	 * accumulates every page shown.
	 */
	private List<MycollectModel> tempList;
	private List<MycollectModel> list; // 请求回来的数据集合
	private MyCollectAdapter adapter;
	public SwipeListView listView; // 列表
	private View footerView;
	/**
	 * Position of the row currently swiped open, or -1 when none is; onOpened sets it and onScroll
	 * clears it.
	 */
	private int pos = -1;
	private int type;
	private boolean isCollect = true;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the activity, which lets handleMessage touch views after the worker thread finishes.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("incomplete-switch")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:// 请求数据完成
				isLoading = false;

				// Drops the loading footer once a page returns fewer than 30 items; e.g. pages of
				// 30, 30 and 12 add the footer after the first, keep it after the second and
				// remove it after the third.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

				// 如果没有数据
				if (tempList == null) {

					
					// A null tempList means the request or the parse failed; on page one the base
					// failure view is shown, while a later page only gets a toast and the rows
					// already shown stay.
					if (pageIndex == 1) { // 如果是第一个加载页面数据是空，则显示没有数据，并且重新加载方法
						
						

						onFirstLoadDataFailed();
					} else {
						
						TipUtils.showToast(MycollectActivity.this.context,
								R.string.net_error);
					}

				}

				// 如果请求回来的数据集合长度为0,则没有更多数据
				else if (tempList.size() == 0) {
					// On page one an empty result takes moreBaseTextView out of the header and
					// shows the empty view with the add-collect hint; on a later page it only
					// means there is no more data.
					if (pageIndex == 1) { // 如果是第一个加载页面数据是空，则显示没有数据，并且重新加载方法
						
						topHeaderLayout.removeView(moreBaseTextView);
						
						onFirstLoadNoData(
								getString(R.string.add_collect_now),
								R.drawable.personal_info_no);
					} else {

						TipUtils.showToast(MycollectActivity.this.context,
								R.string.no_more_data);

					}
				}

				// 有数据，成功获取到数据
				else {
				

					// Page one rebuilds both list and adapter, and any footer is added before
					// setAdapter, the order older ListView versions require.
					if (pageIndex == 1) {

						onFirstLoadSuccess();

						// 创建新集合，否则会导致数据重复
						list = new ArrayList<MycollectModel>();
						/** 将临时集合的数据全部加入集合中 */

						list.addAll(tempList);
		
						adapter = new MyCollectAdapter(MycollectActivity.this,
								list);
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						
						
						
						
						
						listView.setAdapter(adapter);

					}

					else {
						// Later pages go into the same list the adapter already holds, so
						// notifyDataSetChanged is enough to show them.
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}

				}
				break;

			}

		}
	};

	

	@Override
	protected void initListeners() {

		// 列表滚动事件
		listView.setOnScrollListener(this);
			// Row taps go to onClickFrontView, while the open and close callbacks together with
			// onScroll keep track of the one swiped-open row.
			listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@SuppressWarnings("incomplete-switch")
				/*
				 * 跳详情
				 */
				@Override
				public void onClickFrontView(int position) {
					Log.i("chen", " onClickFrontView");
					Log.i("chen", "front click");
				
			
					// The type string must parse as an integer, or parseInt throws.
					type = Integer.parseInt(list.get(position).getType());
					Log.i("chenyuan", "点击的类型是===="+type+"======"+position);
					// 判断收藏的类型跳详情
					switch (type) {
					// Types 1 to 11 each open a different detail screen, passing the item's logo
					// ID as "id" and isCollect, which stays true here, as "is_collect"; any other
					// type opens nothing.
					case 1: // 房屋
						Intent intent1 = new Intent();
						intent1.setClass(MycollectActivity.this,
								HouseDetailActivity.class);
						intent1.putExtra("id", list.get(position).getLogoID());
						intent1.putExtra("is_collect", isCollect);
						startActivity(intent1);
						break;

					case 2: // 二手车
						Intent intent2 = new Intent();
						intent2.setClass(MycollectActivity.this,
								OldCarDetailActivity.class);
						intent2.putExtra("id", list.get(position).getLogoID());
						intent2.putExtra("is_collect", isCollect);
						startActivity(intent2);
						break;

					case 3: // 二手物品
						Intent intent3 = new Intent();
						intent3.setClass(MycollectActivity.this,
								OldGoodsDetailActivity.class);
						intent3.putExtra("id", list.get(position).getLogoID());
						intent3.putExtra("is_collect", isCollect);
						startActivity(intent3);

						break;

					case 4: // 贸易特产
						Intent intent4 = new Intent();
						intent4.setClass(MycollectActivity.this,
								CountrySpecialDetailActivity.class);
						intent4.putExtra("id", list.get(position).getLogoID());
						intent4.putExtra("is_collect", isCollect);
						startActivity(intent4);

						break;

					case 5: // 国产名品
						Intent intent5 = new Intent();
						intent5.setClass(MycollectActivity.this,
								CountryManDetialActivity.class);
						intent5.putExtra("id", list.get(position).getLogoID());
						intent5.putExtra("is_collect", isCollect);
						startActivity(intent5);

						break;

					case 6: // 招聘详情
						Intent intent6 = new Intent();
						intent6.setClass(MycollectActivity.this,
								JobRecruitmentGetModelActivity.class);
						intent6.putExtra("id", list.get(position).getLogoID());
						intent6.putExtra("is_collect", isCollect);
						startActivity(intent6);

						break;

					case 7: // 新闻详情
						Intent intent7 = new Intent();
						intent7.setClass(MycollectActivity.this,
								NewsDetailsActivity.class);
						intent7.putExtra("id", list.get(position).getLogoID());
						intent7.putExtra("is_collect", isCollect);
						startActivity(intent7);

						break;

					case 8: // 在售详情
						Intent intent8 = new Intent();
						intent8.setClass(MycollectActivity.this,
								SaleDetailActivity.class);
						intent8.putExtra("id", list.get(position).getLogoID());
						intent8.putExtra("is_collect", isCollect);
						startActivity(intent8);
						break;

					case 9: // 商家
						Intent intent9 = new Intent();
						intent9.setClass(MycollectActivity.this,
								ShopInfoActivity.class);
					intent9.putExtra("id", list.get(position).getLogoID());
						intent9.putExtra("is_collect", isCollect);
						startActivity(intent9);

						break;

					case 10: // 求职
						Intent intent10 = new Intent();
						intent10.setClass(MycollectActivity.this,
								JobGetResumeInfoActivity.class);
						intent10.putExtra("id", list.get(position).getLogoID());
						intent10.putExtra("is_collect", isCollect);
						startActivity(intent10);

						break;
						
					
					case 11:
						// 景区详情
								Intent intent11 = new Intent();
								intent11.setClass(MycollectActivity.this,
										ScenicDetailsActivity.class);
								intent11.putExtra("id", list.get(position).getLogoID());
								intent11.putExtra("is_collect", isCollect);
								startActivity(intent11);

						break;
					}
				}

				@Override
				public void onStartOpen(int position, int action, boolean right) {
					Log.i("chen", "onStartOpen");
				}

				@Override
				public void onStartClose(int position, boolean right) {
				}

				@Override
				public void onOpened(int position, boolean toRight) {
					Log.i("chen", "open ==" + position);
					// Closing the earlier open row before recording the new position keeps at most
					// one row swiped open.
					if (pos != -1) {

						listView.closeAnimate(pos);
					}
					pos = position;
				}

				@Override
				public void onMove(int position, float x) {
					Log.i("yuan", " onMove()");
				}

				@Override
				public void onListChanged() {
					Log.i("chen", "onListChanged()");
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					Log.i("chen", "onDismiss");
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					Log.i("chen", "close==" + position);
				}

				@Override
				public void onClickBackView(int position) {
					Log.i("chen", "onClickBackView");
					Log.i("chen", "back click");
				}
			});
		// The first page is requested here, after both listeners are set, so it depends on
		// listView having been built by initView.
		myCollectList();
	}

	/**
	 * 将dp转化为px
	 * 
	 * @param dp
	 * @return
	 */
	public int convertDpToPixel(float dp) {

		// Scales by densityDpi over the 160 dpi baseline and truncates the result; e.g. 10 dp at
		// 480 dpi gives 30 px.
		Log.i("chen", "convertDpToPixel");
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Adds no menu items and returns true.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("chen", "onCreateOptionsMenu");
		return true;
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_collect);

		// user_id must be set before myCollectList runs, because the worker thread reads it for
		// every request.
		user_id = UserInfoUtils.getUserParam(this, "user_id");
	}

	@Override
	protected void initView() {

		// 标题布局参数
		LinearLayout.LayoutParams headParames = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(
						R.dimen.height_base_top));
		// 将标题对象放入标题布局中
		topBaseLayout.setLayoutParams(headParames);

		View view = View.inflate(context,
				R.layout.activity_personal_info_list, null);

		listView = (SwipeListView) view.findViewById(R.id.slv_my_info_list);
		
	     // Inflated once, then added to or removed from listView by the handler according to the
	     // page size.
	     footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}
@Override
protected void onLoad() {
	super.onLoad();
    // Repeats the fetch with the current page_str and pageIndex.
    myCollectList();
}
	
	/**
	 * The worker thread writes tempList and pageCount, and the handler reads them on the main
	 * thread; isLoading keeps the next page from being asked for before the last one is handled.
	 */
	private void myCollectList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = ResumeDataManage.getCollectList(page_str,
						user_id, Type);
				LoggerUtils.i("xiao", "result==" + result);
				tempList = ModelUtils.getModelList("code", "result",
						MycollectModel.class, result);
				LoggerUtils.i("xiao", "tempList==" + String.valueOf(tempList));
				// pageCount is set before the message is sent, so the handler and the scroll
				// listener both see the size of this page.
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
		LoggerUtils.i("xiao", "visible========"+visibleCount);
		// Asks for the next page only when no page is loading, the last page was full, the last data
		// row is on screen, and scrolling has stopped.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 请求下一页数据
			isLoading = true;
			// pageIndex and page_str move together, so the handler's page-one checks match the
			// page that was requested.
			pageIndex++;
			page_str = String.valueOf(pageIndex);
			myCollectList();
			LoggerUtils.i("xiao", "page2======");
			
			Log.i("chen", "onScrollStateChanged");
		}
	}

	/**
	 * 滚动时关闭已打开的条目，并记录当前显示到的数据条数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll closes the row left open by a swipe and clears pos.
		if (pos != -1) {
			listView.closeAnimate(pos);
			pos = -1;
		}

		LoggerUtils.i("xiao", "scroll=======");
		Log.i("chen", "onScroll");
		// Counts data rows up to the last visible one; e.g. first row 20 with 11 visible, no
		// headers and one footer gives 30, which equals a 30-item adapter, so the last row is on
		// screen.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}
}
