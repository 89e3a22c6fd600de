/*
 * Lists the houses the signed-in user has published, 30 per page, with pull-to-refresh and a top
 * button to publish a new one. Each fetch captures its page number, runs on a worker thread and
 * posts message 0 carrying that page as arg1 and the parsed list as obj. The handler drops replies
 * whose page is no longer pageIndex, then shows the failed, empty or filled state, or appends
 * rows. Refresh and returning to the screen reset paging to page 1. Scrolling to the last row of a
 * full page loads the next one, and tapping a row opens its detail screen.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;

import com.pelsatra.zx.app.xining.adapter.PersonalHouseListAdapter;
import com.pelsatra.zx.app.xining.data.HouseDataManage;
import com.pelsatra.zx.app.xining.model.HouseModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PersonalHouseListActivity extends MainBaseActivity implements OnClickListener, OnItemClickListener, OnScrollListener {
	private int pageIndex = 1;
	/**
	 * Size of the last accepted page. Only a value of 30 allows the next page; 0 also blocks
	 * paging while a request is in flight.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;
	private String areaID = "";
	private String maxPrice = "";
	private String minPrice = "";
	private String order="";
	/**
	 * initValues replaces this with the stored user id, which is sent with every list request.
	 */
	private String userID="1";
	private String keyWords="";
	private String typeID = "";
	/**
	 * Passed to the detail screen under the "is_center" extra.
	 */
	private boolean is_user_center=true;
	private PersonalHouseListAdapter adapter;
	private RefreshListView listView;
	private View footerView;
	private List<HouseModel> list, tempList;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.published_old_goods);
		userID = UserInfoUtils.getUserParam(context, "user_id");
		moreBaseTextView.setText(R.string.publish_old_goods);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		if(TextUtils.isEmpty("type")){
			typeID = "";
		}
		getHouseList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(context), 
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_house_list, null);
		listView=(RefreshListView) view.findViewById(R.id.listview);
		footerView=View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view,containerParams);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// Paging restarts at page 1, so the reply rebuilds the list instead of appending to it.
		pageIndex=1;
		getHouseList(false);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen, for example after publishing, reloads from page 1 in the same
		// way.
		pageIndex=1;
		getHouseList(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			// Publishing needs a login. Otherwise a toast is shown and the login screen opens.
			if (UserInfoUtils.isLogin(context)) {
				Intent intent=new Intent(this, HousePublishActivity.class);
				startActivity(intent);
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	private void getHouseList(final boolean showDialog) {
		if (showDialog) {
			showProgressDialog();
		}
		// The page number is copied when the request is made, so a reply stays tied to the page it
		// asked for even if pageIndex changes later.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HouseDataManage.getHouseList(page,keyWords,typeID,areaID,maxPrice,minPrice,order,userID);
				// arg1 carries the requested page and obj the parsed list, which is null when the
				// request or parsing fails.
				handler.obtainMessage(0, page, 0, ModelUtils.getModelList("code", "Result", HouseModel.class, result)).sendToTarget();
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog and pull-to-refresh are finished on every reply, including a
			// stale one that is dropped below.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A page asked for before a reload from page 1 is stale and dropped.
				if (msg.arg1 != pageIndex) {
					break;
				}
				// tempList is updated only from a reply for the current page.
				tempList = (List<HouseModel>) msg.obj;
				// 0 after a failure, which also blocks further paging.
				pageCount = tempList == null ? 0 : tempList.size();
				// 移除底部
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// 首次加载时网络失败显示无数据状态
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData(getResources().getString(R.string.add_house_now), R.drawable.personal_info_no);
						// With no houses on page 1, the top publish button is hidden and the
						// no-data image becomes the way to publish.
						moreBaseLayout.setVisibility(View.INVISIBLE);
						errorImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// tempList is checked again at click time because a later reply
								// may have replaced it with rows.
								if (tempList != null && tempList.size() == 0) {
									Intent intent = new Intent(PersonalHouseListActivity.this,HousePublishActivity.class);
									startActivity(intent);
								}
							}
						});
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<HouseModel>();
						list.addAll(tempList);
						adapter = new PersonalHouseListAdapter(context, list);
						// 添加页尾view
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							// This footer is added as a selectable row, so onItemClick has to
							// filter out taps on it.
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include RefreshListView's header views. Example: with one header and 30 rows,
		// the footer sits at position 31, which gives 31 - 1 = 30 >= 30, so the tap is ignored.
		if (position - listView.getHeaderViewsCount() >= list.size()) {
			return;
		}
		Log.i("chen","所选简历id==="+list.get(position - listView.getHeaderViewsCount()).getHouseID());
		Intent intent=new Intent(this, HouseDetailActivity.class);
		intent.putExtra("is_center", is_user_center);
		intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getHouseID());
		startActivity(intent);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Paging needs a full page, the last data row in view and scrolling stopped. Setting
		// pageCount to 0 prevents a duplicate request before the reply arrives.
		if(pageCount==30&&(visibleCount==adapter.getCount())&&scrollState==SCROLL_STATE_IDLE){
				pageCount=0;
				pageIndex++;
				getHouseList(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The first visible position is forwarded to RefreshListView on every scroll.
			listView.setFirstVisibleItem(firstVisibleItem);
			// Example: one header, the footer present, first visible 21 and 11 visible gives 21 +
			// 11 - 1 - 1 = 30, which matches 30 loaded rows.
			visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}
}
