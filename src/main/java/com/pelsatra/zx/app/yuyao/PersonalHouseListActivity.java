/*
 * Shows the signed-in user's published house listings in a pull-to-refresh list, paged 30 at a
 * time, with a top-bar button to publish a new listing. getHouseList captures the page number and
 * a fresh sequence number, then fetches and parses on a worker thread. It hands the models, count
 * and sequence to the handler in one message rather than through shared fields. The handler drops
 * any reply whose sequence is not the latest, then fills the list on page 1 or appends on later
 * pages. onLoad and onRestart reset to page 1, and the scroll callbacks request the next page once
 * the last row shows.
 */
package com.pelsatra.zx.app.yuyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout.LayoutParams;

import com.pelsatra.zx.app.yuyao.adapter.PersonalHouseListAdapter;
import com.pelsatra.zx.app.yuyao.data.HouseDataManage;
import com.pelsatra.zx.app.yuyao.model.HouseModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * “个人中心”房屋列表界面
 */
@SuppressLint("HandlerLeak")
public class PersonalHouseListActivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private RefreshListView listView;
	private List<HouseModel> list;
	private List<HouseModel> tempList;
	private int pageIndex = 1;
	private int pageCount = 0;
	private int visibleCount = 0;
	/**
	 * For example, a page-2 request (seq 2) may still be running when onRestart issues seq 3 for
	 * page 1. The page-2 reply then fails the check and is not appended to the new list.
	 */
	private int requestSeq = 0;// 最近一次请求的序号，只处理该请求的结果
	/**
	 * getHouseList sets this, and only the reply that matches requestSeq clears it.
	 */
	private boolean isLoading = false;// 是否有请求正在进行
	private View footerView;// 脚布局对象
	private PersonalHouseListAdapter adapter;

	private String areaID = "";// 区域id
	private String maxPrice = "";// 最高价格
	private String minPrice = "";// 最低价格
	private String order = "";// 排序，
	/**
	 * initValues replaces this default with the stored user id.
	 */
	private String userID = "1";// 用户id
	private String keyWords="";// 关键字
	private String typeID="";// 类型id

	/**
	 * This is passed to HouseDetailActivity under "is_center" and never changed in this class.
	 */
	private boolean is_user_center = true;
	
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

		if(TextUtils.isEmpty(("type"))){
			typeID="";
		}

		getHouseList(false);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_house_list, null);
		listView = (RefreshListView) view.findViewById(R.id.listview);


		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		pageIndex = 1;// onLoad时,清空页面索引，重新发送请求
		getHouseList(false);
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 1;// onRestart时也必须清空页码
		// The list is rebuilt from page 1 each time the activity restarts.
		getHouseList(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			// Publishing needs a login. Without one, the user gets a toast and is sent to the
			// login screen instead.
			if (UserInfoUtils.isLogin(context)) {
				 intent = new Intent(this,HousePublishActivity.class);
				 startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);

				Intent login = new Intent(context, LoginActivity.class);
				startActivity(login);
			}
			break;

		}
	}

	// 获取房屋列表的方法
	@SuppressWarnings("unchecked")
    private void getHouseList(final boolean showDialog) {
		if (showDialog) {
			showProgressDialog();
		}
		// The page is captured on the main thread, so the worker requests the page current at call
		// time even if pageIndex changes meanwhile.
		final int page = pageIndex;
		// The pre-increment gives each call a new number, so the first call sends 1.
		final int seq = ++requestSeq;
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HouseDataManage.getHouseList(page, keyWords,
						typeID, areaID, maxPrice, minPrice, order, userID);
				List<HouseModel> models =  ModelUtils.getModelList("code",
                        "Result", HouseModel.class, result);
				int count = models == null ? 0 : models.size();
				// arg1 carries seq, arg2 carries the row count (0 when the list is null), and obj
				// carries the parsed list or null.
				handler.obtainMessage(0, seq, count, models).sendToTarget();
			}
		}).start();

	}
	
	// 用于获取Adapter数据
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A stale reply returns before it touches isLoading, the dialog or the list, which
			// leaves the newer request's state intact.
			if (msg.arg1 != requestSeq) {
				return;// 已被更新的请求取代
			}
			isLoading = false;
			tempList = (List<HouseModel>) msg.obj;
			pageCount = msg.arg2;
			dismissProgressDialog();
			// Every current reply ends any pull-to-refresh animation, whatever its outcome.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				if (pageCount < 30
						&& listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

				// 根据返回数据判断页面如何显示
				if (tempList == null) {
					// 说明网络出错或是数据加载失败
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					break;
				}
				if (tempList.size() == 0) {
					// 说明没有数据
					if (pageIndex == 1) {
						// On an empty first page, the top-bar publish button is hidden and the
						// error image becomes a shortcut to publishing.
						onFirstLoadNoData(getResources().getString(R.string.add_house_now),R.drawable.personal_info_no);
						moreBaseLayout.setVisibility(View.INVISIBLE);
						errorImageView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// This is checked at tap time because a later reply may have
								// replaced tempList by then.
								if (tempList != null&&tempList.size()==0) {
									Intent intent = new Intent(PersonalHouseListActivity.this,HousePublishActivity.class);
									startActivity(intent);
								}
								
							}
						});
					} else {
						TipUtils
								.showToast(context, R.string.no_more_data);
					}
					break;
				}
				if (pageIndex == 1) {// 说明首次加载，直接在UI上显示数据即可
					onFirstLoadSuccess();
					list = new ArrayList<HouseModel>();
					list.addAll(tempList);
					adapter = new PersonalHouseListAdapter(context, list);
					if (pageCount == 30
							&& listView.getFooterViewsCount() == 0) {
						// 说明还有更多，可以再次添加脚布局
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else { // 说明上拉获得更多，在UI上再次添加数据即可
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}

				break;

			}
		};
	};

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击头部或脚布局时不跳转
		if (position < listView.getHeaderViewsCount()
				|| position - listView.getHeaderViewsCount() >= list.size()) {
			return;
		}
		Log.i("chen", "所选简历id===" + list.get(position-listView.getHeaderViewsCount()).getHouseID());
		Intent intent = new Intent(this, HouseDetailActivity.class);
		intent.putExtra("is_center",is_user_center);
		intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getHouseID());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 第一步，判断是否需要请求更多
		if (pageCount == 30 && !isLoading) {
			// 说明可能还有更多
			if (visibleCount == adapter.getCount()) {
				// 说明是要请求更多数据了
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					pageIndex += 1;
					getHouseList(false);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 第一步，处理刷新头部视图逻辑
		listView.setFirstVisibleItem(firstVisibleItem);
		// 第二步，保存当前页面移动到那个item数
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();// 当前页面显示的item数
	}
}
