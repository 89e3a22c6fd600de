/*
 * Shows a paged list of one shop's goods, fetched on a background thread and drawn on the main
 * thread through a Handler. getGoodslist requests page pageIndex for the "shopid" intent extra,
 * stores the parsed rows in tempList and their count in pageCount, then posts message 0. The
 * handler either replaces the list (page 1) or appends to it. Stopping a scroll at the last row,
 * after a full page of 30, requests the next page. A long press stores the row in posi so the
 * context menu can view, edit or delete that item; delete results come back as message 1.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.xining.adapter.MyGoodListAdapter;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMyGoodsListActivity extends MainBaseActivity implements
		OnCreateContextMenuListener, OnClickListener,OnItemLongClickListener,OnScrollListener {
	private ListView listView;
	/**
	 * Rows shown by the adapter; rebuilt on every page-1 load and extended on later pages.
	 */
	private List<GoodsModel> goodlist;
	private View footerView;
	private MyGoodListAdapter adapter;
	/**
	 * 1-based page number sent to the server; set to 1 on each resume and incremented when
	 * scrolling reaches the end.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the latest fetch, 0 if it failed; exactly 30 is treated as a full page, meaning
	 * more pages may exist.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows up to and including the last visible one, kept current by onScroll.
	 */
	private int visibleCount = 0;
	/**
	 * Position of the last long-pressed row, read later by the context menu actions and by the
	 * delete thread.
	 */
	private int posi;
	/**
	 * Result of the latest fetch: null means the request or parse failed, empty means the shop has
	 * no goods.
	 */
	private List<GoodsModel> tempList;
	private String pagestr="";
	private String shopIDstr="";
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				//最后一个分支为footerView
				if (position < listView.getCount()
						- ((ListView) listView).getFooterViewsCount()) {
					Intent intent = new Intent();
					intent.setClass(ShopMyGoodsListActivity.this,
							ShopGoodDetailActivity.class);
					Log.i("dyx","id======"+goodlist.get(position).getId());
					intent.putExtra("goodsid", goodlist.get(position).getId());
					startActivity(intent);
				}
			}
		});
		moreBaseLayout.setOnClickListener(this);
		errorImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.mygood_manage);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A left margin of three quarters of the screen width puts the add-goods button at the
		// right, e.g. 810 px on a 1080 px screen.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.mygood_add_goods);
		moreBaseTextView.setTextSize(16);
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 3),
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 8));
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context),getResources().getDimensionPixelSize(
						R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_mygoods_list, null);
		listView = (ListView) view.findViewById(R.id.mygoods_listview);
		containerBaseLayout.addView(view);
		footerView = View.inflate(context, R.layout.footer_view, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			Intent intent = new Intent(this, PublishGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.img_layout_loadding_error:
			// The error image doubles as a button: after a failed load it retries, after an empty
			// result it opens the publish screen.
			if (tempList == null) {
				onFirstLoadDataFailed();
			} else if (tempList.size() == 0) {
				Intent intentTo = new Intent(this, PublishGoodsActivity.class);
				startActivity(intentTo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getGoodslist();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so goods added or edited on other screens show up
		// when returning here and the rows are replaced, not appended again.
		pageIndex = 1;
		getGoodslist();
		registerForContextMenu(listView);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		posi = position;
		// Returning false leaves the long press unconsumed so the context menu registered on the
		// list still opens.
		return false;
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.shop_handle);
		// Item ids 0, 1 and 2 are the cases matched in onContextItemSelected.
		menu.add(0, 0, 0, R.string.goods_look);
		menu.add(0, 1, 1, R.string.goods_modify);
		menu.add(0, 2, 2, R.string.goods_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(ShopMyGoodsListActivity.this,
					ShopGoodDetailActivity.class);
			intent.putExtra("goodsid", goodlist.get(posi).getId());
			startActivity(intent);
			break;
		case 1:
			Intent editIntent = new Intent();
			editIntent.setClass(ShopMyGoodsListActivity.this,
					ShopMyGoodsEditActivity.class);
			editIntent.putExtra("goodsid", goodlist.get(posi).getId());
			startActivity(editIntent);
			break;
		case 2:
			goodsInfoDelete();
			break;
		}
		return false;
	}

	private void getGoodslist() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read when the thread runs, so it picks up the value set by onResume
				// or onScrollStateChanged just before.
				pagestr=""+pageIndex;
				shopIDstr=getIntent().getStringExtra("shopid");
				LoggerUtils.i("xiao", "pagestr=="+pagestr+"=="+"shopIDstr=="+shopIDstr);
				// Blocking server request, which is why this runs off the main thread.
				String data = ShopDataManage.getGoodsList(pagestr,shopIDstr) ;
				LoggerUtils.i("xiao", "data=="+DecodeUtils.decode(data));
				tempList = ModelUtils.getModelList("code",
						"result", GoodsModel.class, data);
				// The handler reads pageCount to decide whether the footer stays and whether
				// scrolling may fetch another page.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void goodsInfoDelete() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The id is taken from the row at posi as it stands when the thread runs.
				String idstr=goodlist.get(posi).getId();
				LoggerUtils.i("xiao","idstr=="+idstr);
				String data = ShopDataManage.goodsInfoDelete(idstr);
				// The parsed response code travels to the handler in arg1, where case 1 maps it to
				// a toast.
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built as a field on the main thread, so handleMessage runs there and may touch views that
	 * the worker threads must not.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Fewer than 30 rows marks the last page, so the footer row is dropped.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// A failure on page 1 swaps the whole screen to the error state; on later
					// pages only a toast appears and loaded rows stay.
					if (pageIndex == 1) {
						moreBaseLayout.setVisibility(View.GONE);
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						titleBaseTextView.setText(R.string.mygood_none);
						moreBaseLayout.setVisibility(View.GONE);
						onFirstLoadNoData(R.string.tv_mygood_none,
								R.drawable.selector_img_addgoods_none);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						moreBaseLayout.setVisibility(View.VISIBLE);
						titleBaseTextView.setText(R.string.mygood_manage);
						// A fresh list on page 1 means a resume reload replaces the rows instead
						// of appending them again.
						goodlist = new ArrayList<GoodsModel>();
						goodlist.addAll(tempList);
						adapter = new MyGoodListAdapter(context,goodlist);
						// The footer is added only after a full page and before setAdapter;
						// passing false makes it unselectable.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView, null, false);
						}
						listView.setAdapter(adapter);
					} else {
						goodlist.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 1:
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// The row is removed locally after the server confirms, with no reload of the
					// page.
					goodlist.remove(posi);
					adapter.notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only after a full page, when the last visible data row is the adapter's last
		// and scrolling has stopped; e.g. first 22 + 9 visible − 0 headers − 1 footer = 30 equals
		// a count of 30.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getGoodslist();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Subtracting header and footer counts leaves only data rows, so this can be compared with
		// the adapter's count.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}
}
