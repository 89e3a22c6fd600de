/*
 * Lists resumes page by page. Without extras it shows the current user's own resumes; with a
 * hiring_id extra it shows the resumes sent to that posting. getJobApplyInterviewLis fetches page
 * pageStr on a worker thread, stores the parsed rows in tempList and their count in pageCount, and
 * posts message 0. The handler then shows a failure or empty state, builds the list for page 1, or
 * appends later pages. Scrolling to the last row while the latest page held 30 rows requests the
 * next page.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.yuyao.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeListModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 简历列表
 */
public class JobGetResumeList extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	private ListView listview;
	private GetResumeListAdapter adapter;
	/**
	 * Rows shown in the ListView. It is created for the first page and appended to for later
	 * pages.
	 */
	private List<GetResumeListModel> list;
	/**
	 * Result of the latest request, null when parsing failed. The worker thread writes it and the
	 * handler reads it.
	 */
	private List<GetResumeListModel> tempList;
	private View footerView;// 加载更多的尾部
	/** 用户ID */
	private String userIDStr = "";
	/** 地区id */
	private String areaIDStr = "";
	/** 职位分类id */
	private String positionIDStr = "";
	/** 薪资 */
	private String salary = "";
	/** 关键字 */
	private String keyWord = "";
	private String recruitment_id = "";
	/**
	 * Row count of the latest response. Exactly 30 is treated as a full page that may have more
	 * rows after it.
	 */
	private int pageCount = 0;
	/** 最后显示的item */
	private int visibleCount = 0;
	/** 刷新请求的页数 */
	private int pageIndex = 1;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int pageStr=1;

	@Override
	protected void initListeners() {
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		moreBaseTextView.setText(R.string.Wright_resume);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView
				.setBackgroundResource(R.drawable.selector_tv_top_publish);

		positionIDStr = getIntent().getStringExtra("id");
		titleBaseTextView.setText(R.string.my_resume);
		recruitment_id = getIntent().getStringExtra("hiring_id");
		// A non-empty hiring_id switches to the posting's received resumes, with a different title
		// and the write-resume button hidden.
		if (TextUtils.isEmpty(recruitment_id)) {
			recruitment_id = "";
		} else {
			titleBaseTextView.setText(R.string.post_resume);
			moreBaseLayout.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(positionIDStr)) {
			positionIDStr = "";
		}
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));

		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
		getJobApplyInterviewLis();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reloads the current pageStr.
		getJobApplyInterviewLis();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen restarts from page 1, so the handler rebuilds the list instead
		// of appending to it.
		pageStr = 1;
		pageIndex = 1;
		getJobApplyInterviewLis();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	private void getJobApplyInterviewLis() {
		Log.i("225114", " 获取建立列白哦");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("225114", " pageStr======" + pageStr 
						+ "areaIDStr=======" + areaIDStr
						+ "positionIDStr===========" + positionIDStr
						+ "salary====" + salary + "keyWord======" + keyWord
						+ "userIDStr======" + userIDStr
						+ "recruitment_id==========" + recruitment_id);
				// In posting mode the user id is cleared before the request, and the field stays
				// empty afterwards.
				if(!TextUtils.isEmpty(recruitment_id)){
					userIDStr="";
				}
				String result = ResumeDataManage.getResumeList(
						pageStr, areaIDStr,
						positionIDStr, salary, keyWord, userIDStr,
						recruitment_id);
				Log.i("225114", "result============" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GetResumeListModel.class, result);
				if (tempList != null) {
					pageCount = tempList.size();
					Log.i("225114", "pageCount==" + pageCount);
				}else{
					pageCount=0;
				}
				handler.sendEmptyMessage(0);
			}

		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A page with fewer than 30 rows means no more data, so the load-more footer is
				// removed.
				if (pageCount < 30
						&& listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footerView);
				}
				if (tempList == null) {
					// pageIndex follows pageStr, so only a first-page response takes the
					// first-page branch and replaces the old list.
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {

						if (TextUtils.isEmpty(recruitment_id)) {
							onFirstLoadNoData(getResources().getString(R.string.add_resume_now), R.drawable.selector_add_resume);
							moreBaseLayout.setVisibility(View.INVISIBLE);
							// The error image becomes an add-resume button. Its check runs at tap
							// time because a later load can replace tempList.
							errorImageView.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (tempList!=null && tempList.size()==0) {
											    Intent intent = new Intent(JobGetResumeList.this,
														JobResumeInformationActivity.class);
												startActivity(intent);
											}
										}
									});
						}else {
							onFirstLoadNoData();
						}
					}
				
					 else {
						// An empty page after the first only shows a no-more-data toast and keeps
						// the current rows.
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						list = new ArrayList<GetResumeListModel>();
						list.addAll(tempList);
						 adapter = new GetResumeListAdapter(context,
								list);
						// The footer is added before setAdapter, and only when the first page is
						// full.
						if (pageCount == 30
								&& listview.getFooterViewsCount() == 0) {
							listview.addFooterView(footerView);
						}
						listview.setAdapter(adapter);
					} else {
						// Later pages are appended to the same list, and the existing adapter is
						// notified.
						list.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In own-resume mode, position list.size() is the footer row and is skipped. Posting mode
		// opens the detail screen for any row before the footer.
		if (TextUtils.isEmpty(recruitment_id)) {
			if (position != list.size()) {
				Intent intent = new Intent();
				intent.setClass(this, JobResumeTabActivity.class);
				intent.putExtra("id", list.get(position).getID());
				startActivity(intent);
			}
		}else{
			if (position<list.size()) {
				Intent intent = new Intent(this, JobGetResumeInfoActivity.class);
				intent.putExtra("id",list.get(position).getID());
				startActivity(intent);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		// Asks for the next page when the last page was full, scrolling has stopped, and the
		// visible data rows reach the adapter count. pageIndex follows pageStr so that the handler
		// appends.
		if (pageCount==30 &&
				visibleCount==adapter.getCount()&&scrollState==SCROLL_STATE_IDLE) {
			pageStr++;
			pageIndex = pageStr;
			Log.i("dev_b", "pageStr===" + pageStr);
			getJobApplyInterviewLis();
			Log.i("dev_b", "到这里了");
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts data rows up to the last visible one. Example: with no header, firstVisibleItem
		// 20 and 11 visible items that include the footer, the count is 20+11-1-0 = 30.
		visibleCount=(firstVisibleItem+visibleItemCount-listview.getFooterViewsCount()-listview.getHeaderViewsCount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-right button opens the resume editor.
		case R.id.ll_base_top_more:
			Intent intent = new Intent();
			intent.setClass(context, JobResumeInformationActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
