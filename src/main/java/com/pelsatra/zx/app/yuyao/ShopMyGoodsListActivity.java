/*
 * Shows the goods of one shop, named by the "shopid" intent extra, as a paged list and lets the
 * user open, edit or delete a row. getGoodslist fetches page pageIndex on a worker thread, keeps
 * the parsed rows in tempList and posts message 0. The handler then, on the main thread, either
 * replaces goodlist (page 1) or appends to it, and adds or removes the load-more footer. A page of
 * exactly 30 rows counts as full, and scrolling to its end while idle fetches the next one. A long
 * press stores the row in posi, which the context menu and the delete thread read later; the
 * delete result comes back as message 1 with the response code in arg1.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.yuyao.adapter.MyGoodListAdapter;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.model.GoodsModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的商品列表页
 * 
 */

public class ShopMyGoodsListActivity extends MainBaseActivity implements View.OnCreateContextMenuListener,
		View.OnClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	private ListView listView;// 商品列表
	private MyGoodListAdapter adapter;// 我的商品列表适配器

	private View footerView;// 加载更多视图

	/**
	 * Starts at 1; page 1 replaces the list, any higher page is appended to it.
	 */
	private int pageIndex = 1;// 页码
	/**
	 * Size of the last fetched page, 0 when it failed; only exactly 30 turns on the footer and the
	 * next-page load.
	 */
	private int pageCount = 0;// 返回总条数
	/**
	 * Data rows up to the last visible one, set in onScroll and compared with the adapter count.
	 */
	private int visibleCount = 0;// 可视

	/**
	 * Row index from the last long press; the menu handlers and the delete thread read it later,
	 * so it must still point at the same row when the delete reply arrives.
	 */
	private int posi;// 长按位置

	private List<GoodsModel> goodlist;
	/**
	 * Written by the worker thread and read by the handler; null is treated as a failed fetch,
	 * empty as no rows.
	 */
	private List<GoodsModel> tempList;// 临时商品列表

	private String pagestr = "";// 页码
	private String shopIDstr = "";// 商店ID

	/**
	 * 添加内容监听
	 */
	@Override
	protected void initListeners() {

		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);// 长按监听
		listView.setOnCreateContextMenuListener(this);// 长按菜单点击

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				if (position < listView.getCount()
						- ((ListView) listView).getFooterViewsCount()) {
				}
				Intent intent = new Intent();

				intent.setClass(ShopMyGoodsListActivity.this,
						ShopGoodDetailActivity.class);
				Log.i("dyx", "id======" + goodlist.get(position).getId());
				// The row's id is passed to the detail page as the "goodsid" extra.
				intent.putExtra("goodsid", goodlist.get(position).getId());
				ShopMyGoodsListActivity.this.startActivity(intent);
			}
		});

		moreBaseLayout.setOnClickListener(this);// 添加商品
		errorImageView.setOnClickListener(this);// 加载失败
	}

	/**
	 * 添加内容
	 */
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.mygood_manage);

		// 右上角的发布商品按钮
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the publish button at three quarters of the screen width: on a 1080-pixel screen,
		// 1080 / 4 * 3 = 810 pixels of left margin.
		rp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseTextView.setText(R.string.mygood_add_goods);
		moreBaseTextView.setTextSize(16);// 字体
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 3), DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 8));
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_mygoods_list, null);
		listView = (ListView) view.findViewById(R.id.mygoods_listview);
		containerBaseLayout.addView(view);

		// Inflated once, then attached or detached by the handler depending on page size.
		footerView = View.inflate(context, R.layout.footer_view, null);// 加载更多
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more://右上角发布商品监听
			Intent intent = new Intent(this, PublishGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.img_layout_loadding_error://加载失败
			// No successful page yet: hand the failure back to the base class. If the last page
			// was empty, the image opens the publish page instead.
			if (tempList == null) {
				onFirstLoadDataFailed();
			} else {
				if (tempList.size() == 0) {
					Intent intent2 = new Intent(this, PublishGoodsActivity.class);
					startActivity(intent2);
				}

			}
		default:
			break;
		}
	}

	/**
	 * 刷新和加载更多的接口
	 */
	@Override
	protected void onLoad() {
		super.onLoad();
		// Refetches whatever page pageIndex currently names.
		getGoodslist();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, so changes made on the edit or publish
		// pages are fetched again.
		getGoodslist();
		// 获取listview注册上下文菜单
		registerForContextMenu(listView);
	}

	// 获取长按事件触发列表项位置
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		posi = position;
		// Returning false leaves the press unconsumed, so the context menu still opens with posi
		// already set.
		return false;
	}

	// 创建长按菜单
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.shop_handle);
		// Item ids 0, 1 and 2 are the cases matched in onContextItemSelected.
		menu.add(0, 0, 0, R.string.goods_look);
		menu.add(0, 1, 1, R.string.goods_modify);
		menu.add(0, 2, 2, R.string.goods_delete);
	}

	// 上下文菜单监听
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(ShopMyGoodsListActivity.this,
					ShopGoodDetailActivity.class);
			intent.putExtra("goodsid", goodlist.get(posi).getId());
			ShopMyGoodsListActivity.this.startActivity(intent);
			break;
		case 1:// 修改商品
			Intent editIntent = new Intent();
			editIntent.setClass(ShopMyGoodsListActivity.this,
					ShopMyGoodsEditActivity.class);
			editIntent.putExtra("goodsid", goodlist.get(posi).getId());
			ShopMyGoodsListActivity.this.startActivity(editIntent);
			break;
		case 2:// 删除商品
			goodsInfoDelete();
			break;
		default:
			break;
		}
		return false;
	}

	// 商品列表
	private void getGoodslist() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				pagestr = pageIndex + "";
				// The shop id is read from the launching intent on each fetch; the page number is
				// sent as a string.
				shopIDstr = getIntent().getStringExtra("shopid");
				LoggerUtils.i("xiao", "pagestr==" + pagestr + "==shopIDstr=="
						+ shopIDstr);
				String data = ShopDataManage.getGoodsList(pagestr, shopIDstr);
				LoggerUtils.i("xiao", "data==" + DecodeUtils.decode(data));
				// Parses the response using the "code" and "result" keys; the handler decides what
				// null or empty means.
				tempList = ModelUtils.getModelList("code", "result",
						GoodsModel.class, data);
				// Views may only be touched on the main thread, so the result is handed over as
				// message 0.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();

	}

	// 商品删除
	private void goodsInfoDelete() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// posi is read when the thread runs, not when delete was chosen.
				String idstr = goodlist.get(posi).getId();
				LoggerUtils.i("xiao", "idstr==" + idstr);
				String data = ShopDataManage.goodsInfoDelete(idstr);
				// Sent as arg1 of message 1; the handler maps 100, 101, 103 and -1 to messages.
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 监听
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://商品列表
				// A failed fetch counts as zero rows.
				pageCount = tempList == null ? 0 : tempList.size();
				// Fewer than 30 rows means there is no next page, e.g. 12 rows removes the footer.
				if (pageCount < 30
						&& listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// On page 1 a failure replaces the whole screen with the error state; on a
					// later page the loaded rows stay and only a toast appears.
					if (pageIndex == 1) {
						moreBaseLayout.setVisibility(View.GONE);
						onFirstLoadDataFailed();//服务器异常
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						titleBaseTextView.setText(R.string.mygood_none);
						moreBaseLayout.setVisibility(View.GONE);
						onFirstLoadNoData(
								R.string.tv_mygood_none,
								R.drawable.selector_img_addgoods_none);//没有商品
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						moreBaseLayout.setVisibility(View.VISIBLE);
						titleBaseTextView.setText(R.string.mygood_manage);
						// A new list and adapter on page 1, so a reload drops the old rows instead
						// of appending.
						goodlist = new ArrayList<GoodsModel>();
						goodlist.addAll(tempList);
						adapter = new MyGoodListAdapter(context, goodlist);
						// The footer is added before setAdapter, which older Android versions
						// require.
						if (pageCount == 30
								&& listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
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
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// Success removes the row locally rather than refetching the page.
					goodlist.remove(posi);// 删除无效数据
					adapter.notifyDataSetChanged();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:// 未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the scroll has stopped (idle), the last data row
		// is visible and the previous page was full (30).
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Raised before the fetch so getGoodslist asks for the next page, e.g. page 2 after 30
			// rows on page 1.
			pageIndex++;
			getGoodslist();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 25, visibleItemCount 6, no header and one footer this gives 30,
		// equal to a 30-row adapter, so the last data row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();// 获取最后可视item序号
	}
}
