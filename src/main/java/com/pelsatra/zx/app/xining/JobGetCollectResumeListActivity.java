/*
 * Shows the user's collected resumes in a paged swipe list. myCollectList fetches page page_str
 * for user_id and Type on a background thread, stores the parsed tempList and its size in
 * pageCount, then posts GET_OWN_JOB_INFO. The handler builds the list and adapter on the first
 * page and appends to them on later pages. The scroll listener asks for the next page only after a
 * full page of 30 has loaded and the user stops at the end of the list. The swipe listener records
 * the open row in pos so it can be closed when another row opens or the list scrolls.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.xining.adapter.GetCollectResumeListAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class JobGetCollectResumeListActivity extends MainBaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Filled from stored user parameters in initValues and sent with every page request.
	 */
	private String user_id = "";
	public SwipeListView listView;
	/** 收藏的简历model集合 */
	private List<MycollectModel> list;
	private List<MycollectModel> tempList;
	/** 列表脚布局 */
	private View footerView;
	
	/**
	 * String form of pageIndex, sent to the server as the page to fetch.
	 */
	private String page_str ="1";
	private String Type="10";
	/** 当前页码 */
	private int pageIndex = 1;
	/** 当前页获取到的数据条数 */
	private int pageCount = 0;
	/** 当前可见的数据条数 */
	private int visibleCount = 0;
	/** 简历列表适配器 */
	private GetCollectResumeListAdapter adapter;
	private final int GET_OWN_JOB_INFO = 0;

	/**
	 * Position of the row whose back view is open; -1 means none.
	 */
	private int pos = -1;
	/** 收藏简历标识 */
	private boolean isCollect = true;
	
	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		listView.setOnScrollListener(this);
		
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
		
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.i("chen", "open =="+position);
				// The row opened earlier is closed before the new one is recorded.
				if(pos != -1){
					listView.closeAnimate(pos);
				}
				pos=position;
			}
		
			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.i("chen", "close=="+position);
				// Only the recorded row clears pos, so closing any other row leaves it set.
				if(position == pos){
					pos = -1;
				}
			}
		
			@Override
			public void onListChanged() {
				Log.i("chen", "onListChanged()");
			}
		
			@Override
			public void onMove(int position, float x) {
				Log.i("yuan", " onMove()");
			}
		
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.i("chen", "onStartOpen");
			}
		
			@Override
			public void onStartClose(int position, boolean right) {
			}
			
			@Override
			public void onClickFrontView(int position) {
				Intent intent = new Intent();
				intent.setClass(JobGetCollectResumeListActivity.this, JobGetResumeInfoActivity.class);
				 
				// The position indexes list directly, the same list the adapter shows.
				intent.putExtra("id", list.get(position).getLogoID());
				intent.putExtra("is_collect", isCollect);
				startActivity(intent);
				
				
			}
			
			@Override
			public void onClickBackView(int position) {
				Log.i("chen", "onClickBackView");
				Log.i("chen", "back click");
			}
		
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.i("chen", "onDismiss");
			}
		});
		myCollectList();
	}
	
	 public int convertDpToPixel(float dp) {
	        
	        Log.i("chen", "convertDpToPixel");
		  Resources resources = getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        // A density of 160 dpi is the baseline; for example, 10 dp at 320 dpi gives 20 px, and
	        // the cast drops any fraction.
	        float px = dp * (metrics.densityDpi / 160f);
	        return (int) px;
	    }
	 
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			Log.i("chen", "onCreateOptionsMenu");
			return true;
		}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.resume_list);
		resetTopWithDrawable(R.drawable.selector_tv_top_publish);
		RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left margin is three quarters of the screen width plus 10 dp; for example, a 1080 px
		// screen gives 810 px plus 10 dp, which puts the button near the right edge.
		rp.setMargins((ScreenUtils.getScreenWidth(context)/4)*3+DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 10),DensityUtils.dip2px(context, -5),DensityUtils.dip2px(context, 10));
		moreBaseLayout.setLayoutParams(rp);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setText(R.string.my_info_edit);
		moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
		user_id = UserInfoUtils.getUserParam(this, "user_id");
		// INVISIBLE keeps the text's space in the layout while hiding it.
		moreBaseTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		
		View view = View.inflate(context, R.layout.activity_personal_info_list, null);
		listView = (SwipeListView)view.findViewById(R.id.slv_my_info_list);
		// The footer is inflated once and added or removed by the handler depending on whether a
		// page came back full.
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	

	@Override
	protected void onLoad() {
		super.onLoad();
		myCollectList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			/** 收藏的简历列表 */
			case GET_OWN_JOB_INFO:
				// A page shorter than 30 is the last one, so the loading footer is removed.
				if ((pageCount < 30) && (listView.getFooterViewsCount() > 0)) {
					listView.removeFooterView(footerView);
				}
				// A null list means the request or parsing failed; the first page shows the
				// failure screen, later pages only show a toast.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						// When the first page is empty, the edit button is removed and an
						// empty-state prompt is shown.
						topHeaderLayout.removeView(moreBaseTextView);
						onFirstLoadNoData(getString(R.string.add_collect_now), R.drawable.personal_info_no);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<MycollectModel>();
						list.addAll(tempList);
						adapter = new GetCollectResumeListAdapter((JobGetCollectResumeListActivity)context, list);
						// The footer is added before setAdapter and only when the page holds
						// exactly 30 items.
						if ((pageCount == 30) && (listView.getFooterViewsCount() == 0)) {
							listView.addFooterView(footerView);
						}
						listView.setAdapter(adapter);
					} else {
						// Later pages are appended to the same list the adapter holds, so
						// notifying it is enough to show them.
						list.addAll(tempList);
					adapter.notifyDataSetChanged();
					}

				}
				break;

			default:
				break;
			}
		}

	};

	/** 获取收藏的简历列表 */
	private void myCollectList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result  = ResumeDataManage.getCollectList(page_str,user_id,Type);
				LoggerUtils.i("xiao", "result=="+result);
				// tempList and pageCount are written here on the worker thread and read by the
				// handler once the message arrives.
				tempList = ModelUtils.getModelList("code", "result", MycollectModel.class, result);
				LoggerUtils.i("xiao", "tempList=="+tempList);
				// A failed page sets pageCount to 0, which stops further paging in
				// onScrollStateChanged.
				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "pageCount=="+pageCount);
				Message msg = handler.obtainMessage();
				msg.what = GET_OWN_JOB_INFO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LoggerUtils.i("xiao", "visible========"+visibleCount);
		// Paging needs a full previous page and the end of the list in view; for example, with 30
		// rows loaded and the last one visible, visibleCount is 30, which equals getCount.
		if (pageCount == 30 && visibleCount == adapter.getCount()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				pageIndex++;
				// Resetting pageCount before the request stops later idle events from starting a
				// duplicate fetch until the response sets it again.
				pageCount = 0;
				page_str = String.valueOf(pageIndex);
				myCollectList();
				LoggerUtils.i("xiao", "page2======");
				Log.i("chen", "onScrollStateChanged");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Any scroll closes the open row so it does not stay swiped while moving.
		if(pos != -1){
			listView.closeAnimate(pos);
			pos = -1;
		}
		LoggerUtils.i("xiao", "scroll=======");
		Log.i("chen", "onScroll");
		// Counts data rows up to the last visible one; for example, firstVisibleItem 22,
		// visibleItemCount 9, no header and one footer give 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

}
