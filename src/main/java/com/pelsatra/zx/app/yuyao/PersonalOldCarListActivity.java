/*
 * Lists second-hand cars fetched for the stored user ID, 30 per page, and loads further pages as
 * the list is scrolled to its end. getCarList runs the request on a new thread and posts the
 * result, tagged with its page number, to the handler. On the main thread the handler either
 * replaces the list (page 1), appends to it, or shows the failure, empty or no-more state.
 * onScroll records how far the list has been scrolled, and onScrollStateChanged combines that with
 * pageCount and loadingCount to decide when to request the next page. The footer view stays only
 * while the latest page held exactly 30 items.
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

import com.pelsatra.zx.app.yuyao.adapter.PersonalGetOldCarAdapter;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.model.CarModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心——已发布的二手车
 */
public class PersonalOldCarListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView listView;
	/**
	 * Rows shown by the adapter. A page-1 result rebuilds it as a new list and later pages extend
	 * it in place, so onItemClick positions index into it.
	 */
	private List<CarModel> list;
	private List<OrderModel> orderModels;
	/**
	 * Page being requested or last requested, starting at 1. onScrollStateChanged increments it
	 * and onResume resets it.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the latest accepted page, or 0 after a failed request; 30 means another page may
	 * exist.
	 */
	private int pageCount = 0;
	/**
	 * Data rows reached by scrolling, set in onScroll and compared with the adapter count to
	 * detect the end of the list.
	 */
	private int visibleCount = 0;

	
	private ArrayList<String> smallList, bigList;
	private String pageStr = "1", oldcarClassIDStr = "", areaStr = "",userIDStr = "", 
				autoStr = "", mileageStr = "", lowPriceStr = "", highPriceStr = "", 
				strWhereStr = "", strOrder = "";

	private PersonalGetOldCarAdapter adapter;
	private View footerView;
	private List<CarModel> myList;
	
	private boolean is_user_center = true;
	/**
	 * Requests started but not yet answered; next-page loading waits until this is back to 0.
	 */
	private int loadingCount = 0;
	
	/**
	 * Created as a field on the main thread, so results posted from the worker are applied to the
	 * views on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Counted down before the stale check, so a dropped reply still releases the
				// next-page trigger.
				loadingCount--;
				int page = msg.arg1;
				// A page asked for before a reload from page 1 is stale and dropped.
				if (page != pageIndex) {
					break;
				}
				myList = (List<CarModel>) msg.obj;
				pageCount = myList == null ? 0 : myList.size();
				//如果一页的数据不足30条，没有下一页，就将“查看更多”去掉
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (myList == null) {
					if (page == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (myList.size() == 0) {
					if (page == 1) {
						onFirstLoadNoData(getResources().getString(R.string.add_old_car_now), R.drawable.personal_info_no);
						moreBaseLayout.setVisibility(View.INVISIBLE);
						// The empty-state image opens the publish screen, but only if the latest
						// page-1 reply is still empty when it is tapped.
						errorImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (myList != null && myList.size() == 0) {
									Intent intent = new Intent(PersonalOldCarListActivity.this, OldCarPublishActivity.class);
									startActivity(intent);
								}
							}
						});
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					if (page == 1) {
						list = new ArrayList<>();
						list.addAll(myList);
						adapter = new PersonalGetOldCarAdapter(context, list);
						// Added before setAdapter, which older Android versions require, and only
						// when a full first page suggests there is more data.
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						list.addAll(myList);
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
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {

		orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_price));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0 ? true : false);
			orderModels.add(model);
		}
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
	
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCarList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume fetches again from page 1, so returning to the screen after paging
		// replaces the list instead of appending to it.
		pageIndex = 1;
		getCarList();
		
	}
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		moreBaseTextView.setText(R.string.publish_old_goods);
		moreBaseTextView.setPadding(10, 0, 10, 0);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		titleBaseTextView.setText(R.string.published_old_goods);
		footerView = View.inflate(context, R.layout.footer_view, null);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	/**
	 * 获得列表
	 */
	private void getCarList() {
		// Copied into final locals so the worker and the message use the page as it was at call
		// time, even if pageIndex changes before the reply arrives.
		final int page = pageIndex;
		pageStr = page + "";
		final String pageArg = pageStr;
		loadingCount++;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs on a worker thread and its result is handed to the handler
				// in the message; only one message type, 0, is ever sent.
				List<CarModel> result = ModelUtils.getModelList("code", "Result", CarModel.class,
						SecondHandDataManage.getCarList(pageArg,
								oldcarClassIDStr, areaStr,
								autoStr, mileageStr, lowPriceStr,
								highPriceStr, strWhereStr, strOrder, userIDStr));
				handler.obtainMessage(0, page, 0, result).sendToTarget();
				
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			// Publishing needs a logged-in user; otherwise a notice is shown and the login screen
			// opens.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent = new Intent(context, OldCarPublishActivity.class);
				startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OldCarDetailActivity.class);
		// The footer was added as a selectable row, so a tap on it arrives with position equal to
		// list.size() and returns here.
		if (position >= list.size()) {
			return;
		}
		intent.putExtra("is_center", is_user_center);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: a first page of 30 scrolled to its bottom gives visibleCount 30 against a
		// 30-row adapter, so when scrolling stops with no request in flight, page 2 is requested.
		// adapter is read only after pageCount is 30, and a full page sets that in the same
		// handler pass that creates the adapter.
		if (loadingCount == 0 && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			pageIndex ++;
			getCarList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are subtracted so the count covers data rows only. With first
		// visible 25, 6 rows visible including the footer, and one footer, the result is 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

}
