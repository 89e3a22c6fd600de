/*
 * Shows the user's collected items in a swipeable list and loads them from the server 30 at a
 * time. myCollectList fetches the page named by page_str on a background thread. It stores the
 * parsed rows in tempList and their count in pageCount, then posts message 0 to handler. On the
 * main thread, handler shows failure or empty states, builds list and adapter for page one, or
 * appends later pages. onScroll tracks how far down the data rows are shown and closes any open
 * swipe row, and onScrollStateChanged uses that to request the next page. Tapping a row opens a
 * detail screen chosen by the item's numeric type.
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
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.adapter.MyCollectAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.yuyao.drag.listview.SwipeListView;
import com.pelsatra.zx.app.yuyao.model.MycollectModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class MycollectActivity extends MainBaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Filled in initValues from the stored user params and sent with every list request.
	 */
	private String user_id = "";

	/**
	 * String form of pageIndex sent as the page parameter; the two are advanced together in
	 * onScrollStateChanged.
	 */
	private String page_str = "1";

	/**
	 * Filter sent to the server; "-1" asks for every type.
	 */
	private String Type = "-1";

	/**
	 * 1 means the first page; handler uses it to choose between rebuilding and appending, and
	 * between a full-screen state and a toast.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the last fetched page, 0 on failure; exactly 30 counts as a full page that may
	 * have a successor, e.g. 30 keeps the footer and allows paging, 12 removes the footer and
	 * stops it.
	 */
	private int pageCount = 0;
	/**
	 * Set by onScroll to the count of data rows up to the last visible one, compared with
	 * adapter.getCount() to detect the bottom.
	 */
	private int visibleCount = 0;
	private boolean isLoading = false;// 是否正在加载更多
	/**
	 * Position of the row whose swipe menu is open, or -1 when none; shared by onOpened and
	 * onScroll.
	 */
	private int pos = -1;

	/**
	 * tempList is written by the background thread with the latest page (null when parsing fails);
	 * list backs the adapter, created for page one and appended to afterwards.
	 */
	private List<MycollectModel> tempList, list;

	private MyCollectAdapter adapter;

	public SwipeListView listView;
	private View footerView;

	/**
	 * Type of the most recently tapped row, parsed from the item.
	 */
	private int type;

	/**
	 * Only read here, as the is_collect extra handed to every detail screen.
	 */
	private boolean isCollect = true;// 是否处于收藏 true为已收藏，false为未收藏

	@Override
	protected void initListeners() {
		// listView must already be set by initView, since it is used directly here.
		listView.setOnScrollListener(this);
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

			@Override
			public void onOpened(int position, boolean toRight) {

				Log.i("chen", "open ==" + position);
				// 当另外一个打开时，就把上次的关闭
				if (pos != -1) {
					listView.closeAnimate(pos);
				}
				// 把当前位置的position 记录
				pos = position;

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close==" + position);
			}

			@Override
			public void onListChanged() {
				Log.i("chen", "onListChanged()");
			}

			@Override
			public void onMove(int position, float x) {
				// 手动滑动时调用
				Log.i("yuan", " onMove()");
			}

			// 侧滑打开
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.i("chen", "onStartOpen");
			}

			// 侧滑关闭
			@Override
			public void onStartClose(int position, boolean right) {

			}

			@Override
			public void onClickFrontView(int position) {
				Log.i("chen", " onClickFrontView");
				// 点击的类型
				Log.i("chen", "front click");
				// A non-numeric type string from the server makes parseInt throw
				// NumberFormatException.
				type = Integer.parseInt(list.get(position).getType());
				Log.i("chenyuan", "点击的类型是====" + type + "======" + position);

				// Every case passes the same two extras, the item's LogoID as "id" and isCollect
				// as "is_collect"; types outside 1 to 11 open nothing.
				switch (type) {
				case 1: // 租房详情
					Intent intent = new Intent();
					intent.setClass(MycollectActivity.this,
							HouseDetailActivity.class);
					intent.putExtra("id", list.get(position).getLogoID());
					intent.putExtra("is_collect", isCollect);
					startActivity(intent);
					break;
				case 2: // 二手车详情
					Intent intent2 = new Intent();
					intent2.setClass(MycollectActivity.this,
							OldCarDetailActivity.class);
					intent2.putExtra("id", list.get(position).getLogoID());
					intent2.putExtra("is_collect", isCollect);
					startActivity(intent2);
					break;
				case 3: // 二手货详情
					Intent intent3 = new Intent();
					intent3.setClass(MycollectActivity.this,
							OldGoodsDetailActivity.class);
					intent3.putExtra("id", list.get(position).getLogoID());
					intent3.putExtra("is_collect", isCollect);
					startActivity(intent3);
					break;
				case 4:// 特产
					Intent intent4 = new Intent();
					intent4.setClass(MycollectActivity.this,
							CountrySpecialDetailActivity.class);
					intent4.putExtra("id", list.get(position).getLogoID());
					intent4.putExtra("is_collect", isCollect);
					startActivity(intent4);
					break;
				case 5:// 人才信息
					Intent intent5 = new Intent();
					intent5.setClass(MycollectActivity.this,
							CountryManDetialActivity.class);
					intent5.putExtra("id", list.get(position).getLogoID());
					intent5.putExtra("is_collect", isCollect);
					startActivity(intent5);
					break;
				case 6: // 招聘信息
					Intent intent6 = new Intent();
					intent6.setClass(MycollectActivity.this,
							JobRecruitmentGetModelActivity.class);
					intent6.putExtra("id", list.get(position).getLogoID());
					intent6.putExtra("is_collect", isCollect);
					startActivity(intent6);
					break;
				case 7:// 本地新闻
					Intent intent7 = new Intent();
					intent7.setClass(MycollectActivity.this,
							NewsDetailsActivity.class);
					intent7.putExtra("id", list.get(position).getLogoID());
					intent7.putExtra("is_collect", isCollect);
					startActivity(intent7);
					break;
				case 8:// 我要卖车/货
					Intent intent8 = new Intent();
					intent8.setClass(MycollectActivity.this,
							SaleDetailActivity.class);
					intent8.putExtra("id", list.get(position).getLogoID());
					intent8.putExtra("is_collect", isCollect);
					startActivity(intent8);
					break;
				case 9:// 维修店
					Intent intent9 = new Intent();
					intent9.setClass(MycollectActivity.this,
							ShopInfoActivity.class);
					intent9.putExtra("id", list.get(position).getLogoID());
					intent9.putExtra("is_collect", isCollect);
					startActivity(intent9);
					break;
				case 10:// 求职人才
					Intent intent11 = new Intent();
					intent11.setClass(MycollectActivity.this,
							JobGetResumeInfoActivity.class);
					intent11.putExtra("id", list.get(position).getLogoID());
					intent11.putExtra("is_collect", isCollect);
					startActivity(intent11);
					break;
				case 11:// 景点
					Intent scenicDetails = new Intent();
					scenicDetails.setClass(MycollectActivity.this, ScenicDetailsActivity.class);
					scenicDetails.putExtra("id",list.get(position).getLogoID());
					scenicDetails.putExtra("is_collect", isCollect);
					startActivity(scenicDetails);
				default:
					break;
				}
			}

			@Override
			public void onClickBackView(int position) {
				Log.i("chen", "onClickBackView");
				Log.i("chen", "back click");
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.i("chen", "onDismiss");
			}

		});

		// The first page is requested only after the scroll and swipe listeners are in place.
		myCollectList();
	}

	/**
	 * 把dp值转换成px
	 * 
	 * @param dp
	 *            要转换的dp值
	 * */

	public int convertDpToPixel(float dp) {
		Log.i("chen", "convertDpToPixel");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi/160 and truncates, e.g. 10 dp at 480 dpi gives 10 * 3.0 = 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("chen", "onCreateOptionsMenu");
		// Adds no items; returning true still lets the options menu be shown.
		return true;
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_collect);
		user_id = UserInfoUtils.getUserParam(this, "user_id");
	}

	@Override
	protected void initView() {

		// Top bar spans the full screen width at the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));

		View view = View.inflate(context, R.layout.activity_personal_info_list,
				null);

		listView = (SwipeListView) view.findViewById(R.id.slv_my_info_list);

		// Inflated but not attached here; handler adds it only when page one returns exactly 30
		// rows.
		footerView = View.inflate(context, R.layout.footer_view, null);

		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();

		// Fetches whatever page page_str currently names, and handler treats the result according
		// to the current pageIndex.
		myCollectList();
	}

	// 我添加 的全部收藏
	private void myCollectList() {

		// The network call runs off the main thread; its results travel through tempList and
		// pageCount, and the handler message returns control to the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// type -1表示全部，1租房，2二手车，3二手货/服务，4特产，5人才，6招聘信息，7新闻，8我要卖车货
				// 请求服务器取得数据

				String result = ResumeDataManage.getCollectList(page_str,
						user_id, Type);

				LoggerUtils.i("xiao", "result==" + result);
				// Parses the response by its "code" and "result" keys; the handler reads null as
				// failure and an empty list as no data.
				tempList = ModelUtils.getModelList("code",
						"result", MycollectModel.class, result);
				LoggerUtils.i("xiao", "tempList==" + String.valueOf(tempList));

				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "pageCount==" + pageCount);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// Sent only after tempList and pageCount are both set, so handleMessage sees a
				// consistent page.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created without a Looper, so it runs handleMessage on the thread that builds the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Cleared on every outcome so a later scroll can request again, even after a
				// failed page.
				isLoading = false;
				// 判断是否需要移除脚布局
				if (pageCount < 30
						&& listView.getFooterViewsCount() > 0) {
					// A short page, including 0 on failure, means nothing follows, so the loading
					// footer goes.
					listView.removeFooterView(footerView);
				}
				// On page one a failure replaces the whole screen; on later pages only a toast
				// appears and loaded rows stay.
				if (tempList == null) // 判断数据是否获取失败
				{
					// 失败后判断是否为第一页
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							// An empty first page drops moreBaseTextView from the header and shows
							// the no-data prompt with its image.
							topHeaderLayout.removeView(moreBaseTextView);
							onFirstLoadNoData(
									getString(R.string.add_collect_now),
									R.drawable.personal_info_no);
						} else {
							TipUtils.showToast(context, R.string.no_more_data);

						}

					} else {
						if (pageIndex == 1) {
							onFirstLoadSuccess();
							// Page one always gets a fresh list and adapter; later pages add to
							// this same list and notify the adapter.
							list = new ArrayList<MycollectModel>();
							list.addAll(tempList);

							adapter = new MyCollectAdapter(
									(MycollectActivity) context, list);

							// 在此处判断是否需要显示脚view 数据量必须是获取到的，不是adapter.getcount那里来的
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								// Footer appears only when the first page is full and none is
								// attached yet.
								listView.addFooterView(footerView);
							}
							listView.setAdapter(adapter);
						} else {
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		LoggerUtils.i("xiao", "visible========" + visibleCount);
		// Loads the next page only when no page is loading, the last page was full, the bottom row
		// is visible and scrolling has come to rest (state 0 is idle). adapter is null until the
		// first page succeeds.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Set before the request so further idle events cannot start a second fetch until
			// handler clears it.
			isLoading = true;
			pageIndex++;
			// E.g. after a full page 1, pageIndex becomes 2 and page_str "2".
			page_str = String.valueOf(pageIndex);
			myCollectList();
			LoggerUtils.i("xiao", "page2======");
			Log.i("chen", "onScrollStateChanged");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 当控件滚动的时候,将点开的menu关闭
		if (pos != -1) {
			listView.closeAnimate(pos);
			// Reset so later scroll callbacks do not close the same row again.
			pos = -1;
		}
		LoggerUtils.i("xiao", "scroll=======");
		Log.i("chen", "onScroll");
		// E.g. first 20, 11 visible, no header, 1 footer gives 30, which equals a 30-row adapter
		// at the bottom.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}
}
