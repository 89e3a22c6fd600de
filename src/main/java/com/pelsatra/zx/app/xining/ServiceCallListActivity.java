/*
 * Shows a paged list of service shops for the class id and title passed in the intent. When the
 * "isdb" extra is set, the list is read once from ServiceManager's local store; otherwise pages
 * are fetched on a worker thread. The worker stores each parsed page in tempList and posts message
 * 0, and the handler merges it into calllist on the main thread. Scrolling to the end of a full
 * page fetches the next one. Tapping a row saves that shop locally and opens a dialog to dial it
 * or open its details, while the title and the top button open ServiceCallSearchActivity.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.MyCallListAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.manager.ServiceManager;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class ServiceCallListActivity extends MainBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * The shop last tapped; showDetailDialog and its button handlers read it, so it must be set
	 * before the dialog opens.
	 */
	private ShopModel model;
	private ListView listView;
	private MyCallListAdapter adapter;
	/**
	 * Rows backing the adapter: replaced by page 1 and extended by later pages.
	 */
	private List<ShopModel> calllist;
	/**
	 * Hand-off slot written by the worker thread (or by initValues in local mode) and read by the
	 * handler on the main thread.
	 */
	private List<ShopModel> tempList;
	private ServiceManager manager;
	private int pageIndex = 1;
	/**
	 * Row count of the last page received, with a failed page counted as 0. Paging continues only
	 * while this equals 30, a full page.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows scrolled into view so far, header and footer rows excluded.
	 */
	private int visibleCount = 0;
	/**
	 * Set before a page request and cleared by the handler, so an idle scroll state reported twice
	 * does not fetch the same page twice.
	 */
	private boolean isLoading = false;// 是否正在加载更多
	private String pagestr = "1";
	private String searchname = "";
	/**
	 * Never changed in this class, so every request sends this empty keyword.
	 */
	private String keyWord = "";
	private String strClassID = "0";
	private boolean isdb = false;
	/**
	 * Runs on the main thread. A null list means the fetch or parse failed and an empty list means
	 * no data; a non-empty first page builds a fresh adapter, replacing whatever was shown before,
	 * and a non-empty later page is added below the shown rows.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isLoading = false;
				// A null page counts as 0 rows, so a failed later page also stops further paging.
				pageCount = tempList == null ? 0 : tempList.size();
				// Later pages never replace the list: an empty or failed later page leaves the
				// shown rows as they are.
				if (pageIndex > 1) {
					if (pageCount > 0) {
						calllist.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
					break;
				}
				// Page 1 takes the fetched list itself as the backing list, and later pages are
				// appended to it.
				calllist = tempList;
				if (calllist == null) {
					onFirstLoadDataFailed();
				} else if (calllist.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					adapter = new MyCallListAdapter(context, calllist);
					listView.setAdapter(adapter);
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		titleBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// isdb must already be set by initValues, or scroll paging would also be attached to the
		// local list, which has no further pages.
		if (!isdb)
			listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		resetTopToSearch(0, R.string.search, 0);
		searchname = getIntent().getStringExtra("name");
		titleBaseTextView.setText(searchname);
		titleBaseTextView.setTextColor(getResources().getColor(
				R.color.text_gray));
		strClassID = getIntent().getStringExtra("id");
		manager = new ServiceManager(context);
		isdb = getIntent().getBooleanExtra("isdb", false);
		if (isdb) {
			// The local list goes through the same handler path as a fetched page 1, so it gets
			// the same empty and failure handling.
			tempList = manager.getServiceList();
			handler.sendEmptyMessage(0);
		} else {
			getCalllist();
		}
		
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_mycall_list, null);
		listView = (ListView) view.findViewById(R.id.listview_call);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Example: with rows 20 to 29 on screen and no header or footer, this gives 20 + 10 = 30,
		// which matches an adapter holding one full page of 30.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once a full page has been scrolled to its end and no page is loading
		if (!isLoading && pageCount == 30 && (visibleCount == adapter.getCount())
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			pageIndex++;
			getCalllist();
		}
	}

	/**
	 * Fetches the page given by pageIndex on a background thread and hands the result to the
	 * handler as message 0 in tempList; the handler puts page 1 in calllist and adds later pages
	 * to it.
	 */
	private void getCalllist() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page number is read when the worker runs, after onScrollStateChanged has
				// already raised pageIndex.
				pagestr = "" + pageIndex;
				String data = ShopDataManage.getServiceShoplist(pagestr,
						keyWord, strClassID);
				Log.i("calltrace", "calldata====" + data);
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
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			Intent i = new Intent(this, ServiceCallSearchActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_title:
			Intent i2 = new Intent(this, ServiceCallSearchActivity.class);
			startActivity(i2);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts header rows so that the list position indexes calllist.
		int posi = position - listView.getHeaderViewsCount();
		model = calllist.get(posi);
		// A shop without photos is saved with an empty thumbnail.
		String thumb = model.getPhotostr().size() > 0
				? model.getPhotostr().get(0).getThumb_img() : "";
		manager.saveServiceInfo(model.getShopid(), model.getShopname(),
				model.getShopphone(), thumb);
		showDetailDialog();
	}

	private void showDetailDialog(){

		final Dialog dialog = new Dialog(context,R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_sevice_call, null);
		ImageView cancelImageView = (ImageView) view.findViewById(R.id.img_showdialog_cancel);

		TextView detailTextView = (TextView) view.findViewById(R.id.tv_showdialog_detial);
        LinearLayout  callLayout = (LinearLayout) view.findViewById(R.id.showdialog_call);
		TextView phoneTextView = (TextView) view.findViewById(R.id.tv_shopcall);
		TextView addressTextView = (TextView) view.findViewById(R.id.tv_shopaddress);
		// Stored phone and name values are passed through DecodeUtils before display; the name
		// goes in the address field.
		phoneTextView.setText(DecodeUtils.decode(model.getShopphone()));
		addressTextView.setText(DecodeUtils.decode(model.getShopname()));
		
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL); 
	            callIntent.setData(Uri.parse("tel:"+DecodeUtils.decode(model.getShopphone())));  
	            startActivity(callIntent);
				dialog.dismiss();
			}
		});

		detailTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i2 = new Intent(ServiceCallListActivity.this, ShopInfoActivity.class);
				i2.putExtra("id", model.getShopid());
				startActivity(i2);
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
	private void setDialogSize(Context context, Dialog dialog) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Leaves a 40dp margin across the width. For example, on a 1080-pixel screen where 40dp is
		// 120 pixels, the dialog is 960 pixels wide.
		int width = screenWidth - DensityUtils.dip2px(context, 40);
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
		lParams.height = height;
		lParams.width = width;
		dialog.getWindow().setAttributes(lParams);
		
	}
	

}
