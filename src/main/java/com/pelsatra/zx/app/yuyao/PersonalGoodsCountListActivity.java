/*
 * Shows the signed-in user's goods as a paged list of 30 rows per page, and opens a
 * sale-management screen for a tapped row. A worker thread fetches page pageIndex, parses it into
 * the shared fields tempList and pageCount, and then posts message 0. The handler reads those
 * fields on the main thread and either builds the adapter for page 1 or appends to the list for
 * later pages. The scroll callbacks track how many data rows are visible. Once the last row shows
 * and scrolling stops, they raise pageIndex and fetch again, while isLoading blocks a second
 * request until the handler has run.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.PersonalGoodsCountListAdapter;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.model.PersonalGoodsCountListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的商品”界面
 */
public class PersonalGoodsCountListActivity extends MainBaseActivity implements
		OnScrollListener {
	private PersonalGoodsCountListAdapter adapter;
	private ListView listView;
	private List<PersonalGoodsCountListModel> list;
	private List<PersonalGoodsCountListModel> tempList;
	/**
	 * This 1-based page number is sent to the server, and the handler treats pageIndex == 1 as the
	 * first load.
	 */
	private int pageIndex = 1;// 页码
	/**
	 * Exactly 30 means a further page may exist. Any other value, including 0 after a failed
	 * parse, removes the footer and stops load-more.
	 */
	private int pageCount = 0;// 每页获取的数据条数，根据此条数判断是否显示脚布局

	private int visibleCount = 0;// 当前页面显示的条数
	private View footerView;// 脚布局对象
	private boolean isLoading = false;// 是否正在加载更多
	

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击脚布局时不跳转
				if (position >= list.size()) {
					return;
				}
				Intent intent = new Intent(PersonalGoodsCountListActivity.this,
						PersonalSaleManageActivity.class);
				intent.putExtra("id", list.get(position).getGoodsID());
				startActivity(intent);

			}
		});

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_goods_count);
		getGroupGoodsList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_personal_goods_list,
				null);
		listView = (ListView) view.findViewById(R.id.lv_goods_list);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// This re-requests the current pageIndex, so the handler's pageIndex checks decide whether
		// the reply is treated as a first load.
		getGroupGoodsList();
	}

	@SuppressWarnings("unchecked")
	// 获取集团商品列表
    private void getGroupGoodsList() {
        new Thread(new Runnable() {

			@Override
			public void run() {
				String userIDStr = UserInfoUtils.getUserParam(context, "user_id");
				LoggerUtils.i("xiao", "userIDStr====" + userIDStr);
				// An empty user id is sent to the server as "0".
				if(TextUtils.isEmpty(userIDStr))
				{
                   userIDStr = "0";
				}
				// This runs off the main thread, and the page number is turned into a string from
				// pageIndex as it stands when the thread runs.
				String result = SaleDataManage.getGroupGoodsList(""
						+ pageIndex, userIDStr, "", "");

				// 解析数据
				tempList = ModelUtils.getModelList("code", "Result",
						PersonalGoodsCountListModel.class, result);
				LoggerUtils.i("wait", "tempList==" + String.valueOf(tempList));
				// A null result from a network or parse failure counts as 0, so the handler
				// removes the footer.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();
	}

	// 用于获取Adapter数据
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// This is cleared before any branch, so every outcome, including failure, ends the
				// loading state.
				isLoading = false;
				// A short page, such as 12 items, was the last one, so the footer is removed.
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
						onFirstLoadNoData();
					} else {
						TipUtils
								.showToast(context, R.string.no_more_data);
					}
					break;
				}
				if (pageIndex == 1) {// 说明首次加载，直接在UI上显示数据即可
					onFirstLoadSuccess();
					list = new ArrayList<PersonalGoodsCountListModel>();
					list.addAll(tempList);
					adapter = new PersonalGoodsCountListAdapter(context, list);
					// The footer is added before setAdapter, which older Android versions require
					// for footers, and only when a full page of 30 came back.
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 保存当前页面移动到那个item数
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();// 当前页面显示的item数
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pageCount == 30 && !isLoading) {
			// 说明可能还有更多
			if (visibleCount == adapter.getCount()) {
				// 说明是要请求更多数据了
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// It is set before the request, so repeated idle events while the page loads
					// don't ask for the same page again.
					isLoading = true;
					pageIndex += 1;
					getGroupGoodsList();
				}
			}
		}
	}
}
