/*
 * Shows a list of shops that the user can phone, loaded page by page from ShopDataManage, or
 * loaded once from ServiceManager's stored list when the "isdb" extra is true. Both paths put the
 * result in tempList and post message 0, and the main-thread handler turns tempList into calllist
 * and the adapter. onScroll records the last visible data row, and onScrollStateChanged uses it to
 * request the next page, but only after a full page of 30. Tapping a row saves that shop through
 * ServiceManager and opens a dialog that dials the shop or opens its details.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.yuyao.data.ShopDataManage;
import com.pelsatra.zx.app.yuyao.manager.ServiceManager;
import com.pelsatra.zx.app.yuyao.model.ShopImageModel;
import com.pelsatra.zx.app.yuyao.model.ShopModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

/**
 * 拨打电话的商家列表
 * 
 */
public class ServiceCallListActivity extends MainBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private MyCallListAdapter adapter;
	private List<ShopModel> calllist;
	private List<ShopModel> tempList;
	private ServiceManager manager;
	/**
	 * Page number sent to the server, starting at 1 and raised before each further load.
	 */
	private int pageIndex = 1;
	/**
	 * The size of the last page loaded; onScrollStateChanged loads the next page only while this
	 * equals 30.
	 */
	private int pageCount = 0;
	/**
	 * Index one past the last visible data row, header and footer rows left out; it is compared
	 * with the adapter count to tell when the last row is showing.
	 */
	private int visibleCount = 0;
	private boolean isLoading = false;// 是否正在加载更多
	/**
	 * String form of pageIndex, set on the worker thread just before each request.
	 */
	private String pagestr = "1";
	private String searchname = "";
	/**
	 * Never reassigned in this class, so every request here sends it unchanged.
	 */
	private String keyWord = "";
	private String strClassID = "0";
	/**
	 * True when the intent asks for the stored list; that list loads once and no scroll paging is
	 * attached.
	 */
	private boolean isdb = false;
	/**
	 * Shop tapped last; the dialog and its buttons read it.
	 */
	private ShopModel model;

	/**
	 * Runs on the main thread. A null list means the load failed and an empty list means no data;
	 * a non-empty first page replaces the adapter with the newly loaded list, and a non-empty later
	 * page is added below the shown rows.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isLoading = false;
				// Example: a first page of 30 rows sets pageCount to 30 and allows another load,
				// while a last page of 12 rows sets it to 12 and stops paging.
				pageCount = tempList == null ? 0 : tempList.size();
				// For a later page, a failed or empty load leaves the shown rows as they are, and
				// pageCount of 0 stops any further loads.
				if (pageIndex > 1) {
					if (pageCount > 0) {
						calllist.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
					break;
				}
				// The first page is used as the list itself, without copying.
				calllist = tempList;
				if (calllist == null) {
					onFirstLoadDataFailed();
				} else if (calllist.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					 // The adapter is created only here, on a non-empty first page.
					 adapter = new MyCallListAdapter(context,calllist);
					 listView.setAdapter(adapter);
			
				}
				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void initListeners() {
		titleBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		if (!isdb) {
			listView.setOnScrollListener(this);
		}
		
	}

	@Override
	protected void initValues() {
		resetTopToSearch(0,R.string.search,0);
		searchname = getIntent().getStringExtra("name");
		titleBaseTextView.setText(searchname);
		titleBaseTextView.setTextColor(getResources().getColor(
				R.color.text_gray));
		// Null when the intent has no "id" extra, and passed on as is to the request.
		strClassID=getIntent().getStringExtra("id");
		manager = new ServiceManager(context);
		isdb = getIntent().getBooleanExtra("isdb", false);
		if (isdb) {
			// The stored list goes through the same message as a network page, and with pageIndex
			// still 1 it is treated as the first page.
			tempList = manager.getServiceList();
			handler.sendEmptyMessage(0);
		} else {
			getCalllist();
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));// 设置顶部的布局，使其适配手机
		View view = View.inflate(context, R.layout.activity_mycall_list, null);
		listView = (ListView) view.findViewById(R.id.listview_call);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view,lp);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with 25 as the first visible item, 6 visible items, 1 header and no footer,
		// visibleCount is 30, which matches an adapter of 30 rows.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter is only set after a successful first load, so an earlier scroll event would
		// throw here. The next page loads once scrolling stops with the last row showing and no page
		// is loading.
		if (!isLoading && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			// pageIndex is raised before the thread reads it, so the worker requests the new page.
			pageIndex++;
			getCalllist();
		}
	}

	// 获取分页数据
	private void getCalllist() {
		// The network call runs off the main thread. tempList is written here and read on the main
		// thread after the message arrives, which puts page 1 in calllist and adds later pages to
		// it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				pagestr = pageIndex + "";
				String data = ShopDataManage.getServiceShoplist(pagestr, keyWord,strClassID);
				Log.i("calllist", "calldata===="+data);
				// The handler treats a null result as a failed load and an empty one as no data.
				tempList = ModelUtils.getModelList("code", "result",
						ShopModel.class, data);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The title and the "more" view both open the search screen with the same slide animation.
		switch(v.getId()){
		case R.id.tv_base_top_more:
			Intent intent = new Intent(this, ServiceCallSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_title:
			Intent intent1 = new Intent(this, ServiceCallSearchActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Removes the header rows so the position lines up with calllist. A shop with no photo
		// is saved with an empty thumbnail.
		int posi=position-listView.getHeaderViewsCount();
		 // Kept in a field so the dialog's click handlers can read the chosen shop.
		 model = calllist.get(posi);
		String thumb = model.getPhotostr().isEmpty() ? ""
				: ((ShopImageModel) model.getPhotostr().get(0)).getThumb_img();
		manager.saveServiceInfo(model.getShopid(), model.getShopname(),
				model.getShopphone(), thumb);
		showDetailDialog();
	}
	
	private void showDetailDialog() {
		// Both the phone number and the shop name go through DecodeUtils before display and
		// dialing; each button dismisses the dialog after it acts.
		final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_sevice_call, null);
		ImageView cancelImageView = (ImageView) view
				.findViewById(R.id.img_showdialog_cancel);
		TextView detailTextView = (TextView) view
				.findViewById(R.id.tv_showdialog_detial);

		LinearLayout callLayout = (LinearLayout) view
				.findViewById(R.id.showdialog_call);
		TextView phoneTextView = (TextView) view.findViewById(R.id.tv_shopcall);
		TextView addressTextView = (TextView) view
				.findViewById(R.id.tv_shopaddress);
		phoneTextView.setText(DecodeUtils.decode(model.getShopphone()));
		addressTextView.setText(DecodeUtils.decode(model.getShopname()));
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // 拨打电话
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				callIntent.setData(Uri.parse("tel:"
						+ DecodeUtils.decode(model.getShopphone())));
				 startActivity(callIntent);
				dialog.dismiss();
			}
		});

		detailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceCallListActivity.this,
						ShopInfoActivity.class);
				intent.putExtra("id", model.getShopid());
				startActivity(intent);
				dialog.dismiss();
			}
		});

		cancelImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		setDialogSize(context, dialog);
		dialog.show();
	}
	
	private void setDialogSize(Context mContext, Dialog dialog) {

		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// The dialog is 40 dp narrower than the screen, so 1080 px at density 3 gives 1080 − 120 =
		// 960 px.
		int width = mContext.getResources().getDisplayMetrics().widthPixels
				- DensityUtils.dip2px(mContext, 40);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
	}

}
