/*
 * Shows the signed-in user's goods counts as a list that loads 30-row pages one at a time. Each
 * page is fetched on a worker thread, which stores the parsed rows in tempList and their count in
 * pageCount and then posts message 0 to the handler. The handler runs on the main thread and turns
 * that shared state into the failed, empty or filled screen. A scroll that stops at the last data
 * row of a full page requests the next page. Tapping a row opens the sale screen for that goods
 * ID.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.PersonalGoodsCountListAdapter;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalGoodsCountListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalGoodsCountListActivity extends MainBaseActivity implements OnScrollListener{
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page, 0 when the request failed or while a next page loads; 30 is
	 * the full-page size that allows paging on.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows from the top of the list through the last visible one, with header and
	 * footer views left out; onScroll sets it.
	 */
	private int visibleCount = 0;
	private PersonalGoodsCountListAdapter adapter;
	private ListView listView;
	private View footerView;
	/**
	 * list holds every row shown so far and backs the adapter. tempList holds only the last
	 * fetched page; the worker thread writes it and the handler reads it.
	 */
	private List<PersonalGoodsCountListModel> list,tempList;
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		// This code adds no header view, and the footer is added as not selectable, so the clicked
		// position indexes list directly.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
				Intent intent = new Intent(PersonalGoodsCountListActivity.this,PersonalSaleManageActivity.class);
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
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(context), 
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view=View.inflate(context, R.layout.activity_personal_goods_list, null);
		listView=(ListView) view.findViewById(R.id.lv_goods_list);
		footerView=View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// Refetches using the current pageIndex, which is not reset here.
		getGroupGoodsList();
	}
	private void getGroupGoodsList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userIDStr = UserInfoUtils.getUserParam(context, "user_id");
				LoggerUtils.i("xiao", "userIDStr====" + userIDStr);
				// A missing stored user id is sent as "0".
				if(TextUtils.isEmpty(userIDStr)) {
					userIDStr = "0";
				}
				String result = SaleDataManage.getGroupGoodsList(pageIndex+"",userIDStr, "", "");
				tempList
				= ModelUtils.getModelList("code", "Result", PersonalGoodsCountListModel.class, result);
				LoggerUtils.i("wait", "tempList==" + tempList);
				// A null result (failed request or parse) counts as 0 rows. This value is set
				// before the message is sent, so the handler reads the count of this same page.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg=handler.obtainMessage();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// tempList null means failure and an empty list means no rows. On page 1 either case
			// switches the whole screen to its failed or no-data state; on later pages only a
			// toast is shown and the rows already loaded stay.
			case 0:
				//移除底部
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					// A short page, for example 12 rows, means there is nothing more to load, so
					// the loading footer goes.
					listView.removeFooterView(footerView);
				}
				//判断数据
				if(tempList==null){
					//首次加载时网络失败显示无数据状态
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else if(tempList.size()==0){
					if (pageIndex == 1) {
						onFirstLoadNoData();
					}else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				}else {
					if(pageIndex==1){
						onFirstLoadSuccess();
						// Page 1 always builds a new list and adapter, so any rows from an earlier
						// load are dropped.
						list =new ArrayList<PersonalGoodsCountListModel>();
						list.addAll(tempList);
						adapter=new PersonalGoodsCountListAdapter(context, list);
						
						// 添加页尾view
						if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
							// The footer is added only after a full 30-row page, and before
							// setAdapter. The false argument keeps it from being clickable.
							listView.addFooterView(footerView, null, false);
						}
						listView.setAdapter(adapter);
					}else {
						// Later pages are appended to the existing list, and the adapter is told
						// to redraw.
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with rows 20 through 30 visible (first 20, 11 visible), no header and the
		// footer present, this gives 20 + 11 - 0 - 1 = 30. That equals adapter.getCount() for 30
		// loaded rows.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only after a full page, when the last data row is visible and scrolling
		// has stopped. Setting pageCount to 0 blocks a second request until the reply sets it
		// again.
		if(pageCount==30&&(visibleCount==adapter.getCount())&&scrollState==SCROLL_STATE_IDLE){
			pageCount = 0;
			pageIndex++;
			getGroupGoodsList();
		}
		
	}
}
