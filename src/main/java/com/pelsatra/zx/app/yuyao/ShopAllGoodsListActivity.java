/*
 * Shows a shop's goods as a paged list, using the shop id from the "shopid" extra. Each page is
 * fetched on a background thread, and the result goes to a main-thread Handler. On page 1 the
 * Handler builds the adapter or reports failure or emptiness; on later pages it appends. A full
 * page of 30 rows shows a footer, and onScrollStateChanged then asks for the next page once the
 * last row is visible and scrolling has stopped. A shorter page removes the footer and stops
 * further loads.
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

import com.pelsatra.zx.app.yuyao.adapter.MyGoodListAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAllGoodsListActivity extends MainBaseActivity implements AbsListView.OnScrollListener{

	private ListView listView;
	/**
	 * Backing list for the adapter; it is created on the first successful page and later pages are
	 * appended to it.
	 */
	private List<GoodsModel> goodlist;
	/**
	 * Last page parsed by the worker thread: null is treated as a failed request, and an empty
	 * list as no rows.
	 */
	private List<GoodsModel> tempList;
	private MyGoodListAdapter adapter;
	private int pageIndex = 1;
	/**
	 * Size of the last page received; only a value of 30 lets scrolling request another page.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows up to and including the last visible one, kept up to date by onScroll.
	 */
	private int visibleCount = 0;
	private View footerView;
	private String pagestr = "";
	private String shopIDstr = "";

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(ShopAllGoodsListActivity.this, ShopGoodDetailActivity.class);
				// The list has no header views, so the click position indexes goodlist directly.
				intent.putExtra("goodsid", goodlist.get(position).getId());
				startActivity(intent);
			}
		});
		// Starts the page 1 fetch once the listeners are in place.
		getGoodlist();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.allgoods);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_allgoods_list, null);
		listView = (ListView) view.findViewById(R.id.allgoods_listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		addViewToContainer(view);
	}
	@Override
	protected void onLoad() {
		super.onLoad();
		// Fetches the current pageIndex again.
		getGoodlist();
	}
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pageCount = tempList == null ? 0 : tempList.size();
				// A page shorter than 30 rows is taken as the end of the data, so the loading
				// footer is dropped.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				
				if (tempList == null) {
					// Only a failed first page replaces the screen with the failure view; a
					// failure on a later page only shows a toast and keeps the rows already shown.
					if (pageIndex == 1) {
						moreBaseLayout.removeView(moreBaseTextView);
						onFirstLoadDataFailed();
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						}else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					}else {
						if (pageIndex == 1) {
							onFirstLoadSuccess();
							goodlist = new ArrayList<GoodsModel>();
							goodlist.addAll(tempList);
							adapter = new MyGoodListAdapter(context, goodlist);
							// A full first page implies more may follow, so the footer is added as
							// a non-selectable item before the adapter is set.
							if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView, null, false);
							}
							listView.setAdapter(adapter);
						}else {
							// Later pages grow the same list in place, so the scroll position is
							// kept.
							goodlist.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
		
	};
	
	private void getGoodlist(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// pageIndex is read when the thread runs, after onScrollStateChanged has already
				// incremented it.
				pagestr = pageIndex+"";
				shopIDstr = getIntent().getStringExtra("shopid");
				LoggerUtils.i("xiao", "pagestr=="+pagestr+"==shopIDstr=="+shopIDstr);
				String data = ShopDataManage.getGoodsList(pagestr, shopIDstr);
				LoggerUtils.i("dyx", "shop_allgoods======"+data);
				tempList = ModelUtils.getModelList("code", "result", GoodsModel.class,data);
				// The parsed page is handed back through the Handler so list and views are changed
				// only on the main thread.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: page 1 gives 30 rows plus the footer. When the first visible item is 22 and 9
		// are visible, onScroll stores 22+9-0-1 = 30, which equals adapter.getCount(). Once
		// scrolling goes idle, page 2 is requested.
		if(pageCount == 30 && visibleCount == adapter.getCount()){
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				
				// Zeroing pageCount blocks further idle events from requesting again until the
				// Handler stores the new page size.
				pageCount = 0;
				pageIndex++;
				getGoodlist();
				
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem+visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
	}
}
