/*
 * Lists second-hand goods fetched for the stored user ID, 30 per page, inside the
 * activity_car_list layout. getGoodsList requests a page on a new thread and posts the items with
 * their page number to the handler. The handler discards replies for any page other than
 * pageIndex. It then replaces the list on page 1, appends on later pages, or shows the failure,
 * empty or no-more state. Scrolling to the bottom after a full page sets isLoadingMore and
 * requests the next page, and the handler clears the flag when any reply arrives.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.PersonalGetOleGoodsAdapter;
import com.pelsatra.zx.app.yuyao.data.SecondHandDataManage;
import com.pelsatra.zx.app.yuyao.model.OldGoodsListModel;
import com.pelsatra.zx.app.yuyao.model.OrderModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心——已发布的二手货
 */
public class PersonalOldGoodsListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView listView;
	
	/**
	 * list backs the adapter and grows page by page. myList holds the latest reply and is also
	 * read by the empty-state tap listener.
	 */
	private List<OldGoodsListModel> list, myList;
	private List<OrderModel> orderModels;
	/**
	 * pageIndex is the page last requested. pageCount is the size of the latest accepted page, or
	 * 0 after a failure. visibleCount is the number of data rows reached by scrolling, set in
	 * onScroll.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;

	private String pageStr = "1", classIDStr = "", areaIDSrt = "", startPriceStr = "",
			endPriceStr = "", keyWord = "", userIDStr = "", markStr = "";
	private View footerView;
	private PersonalGetOleGoodsAdapter adapter;
	private boolean is_user_center = true;
	/**
	 * Set when a next page is requested and cleared by the handler, so repeated scroll stops
	 * cannot start a second request while one is pending.
	 */
	private boolean isLoadingMore = false;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Cleared even for a reply dropped as stale just below, so a late answer still
				// lets scrolling trigger the next page.
				isLoadingMore = false;
				// A page asked for before a reload from page 1 is stale and dropped.
				if (msg.arg1 != pageIndex) {
					break;
				}
				myList = (List<OldGoodsListModel>) msg.obj;
				// A count of exactly 30 allows one more page to load.
				pageCount = myList == null ? 0 : myList.size();
				//如果一页的数据不足30条，没有下一页，就将“查看更多”去掉
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (myList == null) {
					// pageIndex equals the reply's page here, because replies for other pages were
					// dropped above.
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (myList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData(getResources().getString(R.string.add_old_now), R.drawable.personal_info_no);
						moreBaseLayout.setVisibility(View.INVISIBLE);
						// The empty-state image opens the publish screen only if the latest page-1
						// reply is still empty when it is tapped.
						errorImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (myList != null && myList.size() == 0) {
									Intent intent = new Intent(PersonalOldGoodsListActivity.this, OldGoodsPublishActivity.class);
									startActivity(intent);
								}
							}
						});
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					if (pageIndex == 1) {
						list = new ArrayList<OldGoodsListModel>();
						list.addAll(myList);
						adapter = new PersonalGetOleGoodsAdapter(context, list);
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							// Added with isSelectable false, so taps on the footer do not reach
							// onItemClick. It is added before setAdapter, as older Android
							// versions require.
							listView.addFooterView(footerView, null, false);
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
		if (TextUtils.isEmpty("Class")) {
			classIDStr = "";
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getGoodsList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume fetches again from page 1, which replaces the list shown.
		pageIndex = 1;
		getGoodsList();
		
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

	private void getGoodsList() {
		// Captured as a final local so the request and the message both carry the page that was
		// current at call time.
		final int page = pageIndex;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page and its result go to the handler in the message.
				List<OldGoodsListModel> result = ModelUtils.getModelList("code", "Result", OldGoodsListModel.class,
						SecondHandDataManage.getOldGoodsList(page + "",
								classIDStr, areaIDSrt,
								startPriceStr, endPriceStr, keyWord, userIDStr, markStr));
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
				Intent intent = new Intent(this, OldGoodsPublishActivity.class);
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
		Intent intent = new Intent(this, OldGoodsDetailActivity.class);
		// The footer is not selectable, so positions here come from data rows and index list
		// directly.
		intent.putExtra("id", list.get(position).getOldGoodsID());
		intent.putExtra("is_center", is_user_center);
		startActivity(intent);
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: after a full page of 30, scrolling to the bottom makes visibleCount equal a
		// 30-row adapter count, and the idle state then requests the next page. adapter is read
		// only after pageCount is 30, which a page-1 reply sets in the same pass that creates the
		// adapter.
		if (!isLoadingMore && pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			pageIndex ++;
			getGoodsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Subtracts header and footer rows so only data rows count. With first visible 25, 6 rows
		// visible including the footer, and one footer, the result is 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

}
