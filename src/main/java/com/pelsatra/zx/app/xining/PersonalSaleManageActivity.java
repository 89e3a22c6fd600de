/*
 * Lists group-buy orders for the merchant role, 30 per page, filtered by an optional date range
 * and an optional goods id from the intent. getOrderList fetches the page numbered pageIndex on a
 * background thread, fills tempList and pageCount, and signals handler. On the main thread,
 * handler replaces the list for page 1 or appends to it for later pages, and shows or hides the
 * footer. Scrolling to the end after a full page advances pageIndex and fetches again, while the
 * query button restarts from page 1. initValues starts the first load and onLoad repeats it.
 */
package com.pelsatra.zx.app.xining;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.PersonalSaleManageListAdapter;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.model.PersonalSaleOrderListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 团购管理：商家卖出的团购订单，可按日期查询，已消费的订单可申请结算（在列表适配器里）。
 * 带"id"（商品id）时只看这个商品的订单
 */
public class PersonalSaleManageActivity extends MainBaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/** 按商家的身份查订单 */
	private static final String ROLE = "2";

	/** 每页的条数，满一页时才可能有下一页 */
	private static final int PAGE_SIZE = 30;

	private EditText startEditText, endEditText;
	private TextView queryTextView;
	private TextView countTextView;
	private ListView listView;
	private View footerView;

	private List<PersonalSaleOrderListModel> list;
	/** 本次请求返回的一页 */
	private List<PersonalSaleOrderListModel> tempList;
	private PersonalSaleManageListAdapter adapter;

	/**
	 * One-based page number sent with each request; the background thread reads it when the
	 * request starts.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the last fetched page, or 0 on failure; a full page (PAGE_SIZE) is the only signal
	 * that more may follow.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows up to the last visible one, footers excluded, updated by onScroll.
	 */
	private int visibleCount = 0;
	/** 正在取下一页 */
	private boolean isLoadingMore = false;
	/** 列表已经显示过（之后的查询结果为空时不再换成无数据的界面，保留查询条件） */
	private boolean isShown = false;

	private String userIDStr = "";
	private String goodsID = "";
	private String startTime = "";
	private String endTime = "";

	@Override
	protected void initView() {
		setTopHeight();
		View view = View.inflate(context, R.layout.activity_personal_sale_manage, null);
		startEditText = (EditText) view.findViewById(R.id.et_my_sale_manage_start);
		endEditText = (EditText) view.findViewById(R.id.et_my_sale_manage_end);
		queryTextView = (TextView) view.findViewById(R.id.tv_query);
		countTextView = (TextView) view.findViewById(R.id.tv_goods_count);
		listView = (ListView) view.findViewById(R.id.lv_my_sale_manage);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_sale_manage);
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// Falls back to "0" when no user id is stored, so the request always carries a value.
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
		String id = getIntent().getStringExtra("id");
		// A missing extra becomes an empty goods id, which is sent as is.
		goodsID = id == null ? "" : id;
		getOrderList();
	}

	@Override
	protected void initListeners() {
		startEditText.setOnClickListener(this);
		endEditText.setOnClickListener(this);
		queryTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getOrderList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_my_sale_manage_start:
			showDatePicker(startEditText);
			break;
		case R.id.et_my_sale_manage_end:
			showDatePicker(endEditText);
			break;
		case R.id.tv_query:
			startTime = startEditText.getText().toString();
			endTime = endEditText.getText().toString();
			// A new query restarts at page 1, and handler then replaces the list instead of
			// appending.
			pageIndex = 1;
			showProgressDialog();
			getOrderList();
			break;
		default:
			break;
		}
	}

	/**
	 * 选日期，填成yyyy-MM-dd
	 */
	private void showDatePicker(final EditText editText) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is zero-based, so March arrives as 2 and is written as "03";
				// Locale.US keeps the digits ASCII.
				editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 取第pageIndex页订单（全部状态）
	 */
	private void getOrderList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SaleDataManage.getGroupOrderList(pageIndex + "", ROLE, userIDStr, "", startTime,
						endTime, goodsID);
				Log.i("salemanage", "result==" + result);
				// tempList is null when fetching or parsing fails and empty when the server
				// returns no rows; the handler treats these cases differently.
				tempList = ModelUtils.getModelList("code", "Result", PersonalSaleOrderListModel.class, result);
				// A failed fetch sets pageCount to 0, which also stops load-more until a new
				// query.
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created as a field of the activity, so it uses the main looper and handleMessage may touch
	 * views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clearing the flag first lets a later scroll try again even after a failure.
			isLoadingMore = false;
			dismissProgressDialog();
			// A short or failed page means there are no more rows, so the loading footer goes
			// away.
			if (pageCount < PAGE_SIZE && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			// Once the list has been shown, a failure only shows a toast and keeps the list;
			// before that, the base failure screen is shown.
			if (tempList == null) {
				if (isShown) {
					TipUtils.showToast(context, R.string.net_error);
				} else {
					onFirstLoadDataFailed();
				}
				return;
			}
			if (pageIndex == 1) {
				// An empty first result switches to the no-data screen only before anything was
				// shown; later it keeps the query fields and shows an empty list with a toast.
				if (tempList.size() == 0 && !isShown) {
					onFirstLoadNoData();
					return;
				}
				isShown = true;
				onFirstLoadSuccess();
				// A fresh list and adapter for each page-1 result drop the previous query's rows.
				list = new ArrayList<PersonalSaleOrderListModel>();
				list.addAll(tempList);
				// The footer is added before setAdapter, which older ListView versions require,
				// and only when a full page suggests more rows.
				if (pageCount == PAGE_SIZE && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				adapter = new PersonalSaleManageListAdapter(context, list);
				listView.setAdapter(adapter);
				if (list.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
				}
			} else if (tempList.size() == 0) {
				// An empty later page leaves pageCount at 0, so scrolling stops asking for more.
				TipUtils.showToast(context, R.string.no_more_data);
			} else {
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
			// Shows how many rows are loaded so far, not a total from the server.
			countTextView.setText(String.format(getString(R.string.my_sale_manage_record), list.size()));
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 20 plus 11 visible items minus 1 footer gives 30, which
		// equals the adapter count when the last row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一条、上一页是满页时取下一页
		if (!isLoadingMore && adapter != null && pageCount == PAGE_SIZE && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			// The page number advances before the fetch starts.
			pageIndex++;
			getOrderList();
		}
	}
}
