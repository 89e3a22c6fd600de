/*
 * Shows a paged list of resumes: the current user's own, or, when a "hiring_id" extra is present,
 * those sent for that job posting. Each request runs on a worker thread that calls
 * ResumeDataManage.getResumeList with pageStr and the filter fields, stores the page in tempList
 * and its size in pageCount, then posts message 0. The handler replaces the list for page 1 or
 * appends to it for later pages. Scrolling to the end after a full 30-row page requests the next
 * page, and onRestart reloads from page 1. Tapping a row opens the resume tab screen in own mode
 * or the resume detail screen in posting mode.
 */
package com.pelsatra.zx.app.xining;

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

import com.pelsatra.zx.app.xining.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户查看简历的列表
 */
public class JobGetResumeList extends MainBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	
	/** 分页数据获取要用到的参数 */
	private String userIDStr = "", areaIDStr = "", positionIDStr = "", salary = "", keyWord = "";
	/**
	 * Empty means own-resume mode; a value switches the title, hides the write button and drops
	 * the user id from requests.
	 */
	private String recruitment_id = "";
	/**
	 * pageStr is the page number sent to the server, and pageIndex copies it so the handler can
	 * tell the first page from later ones. pageCount is the size of the last page, where 30 means
	 * more may follow, and visibleCount is updated by onScroll.
	 */
	private int pageCount = 0, visibleCount = 0, pageIndex = 1, pageStr = 1;
	/**view对象、适配器、集合*/
	private ListView listview;
	private View footerView;
	private GetResumeListAdapter adapter;
	private List<GetResumeListModel> list, tempList;
	/** 重新加载数据*/
	@Override
	protected void onLoad() {
		super.onLoad();
		// Retries with the current page values.
		getJobApplyInterviewLis();
	}
	/** 强制新加载数据*/
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when returning to this screen, starting again from the first page.
		pageStr = 1;
		pageIndex = 1;
		getJobApplyInterviewLis();
	}
	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	/**
	 * 初始化值
	 */
	@Override
	protected void initValues() {
		moreBaseTextView.setText(R.string.Wright_resume);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		//接受Intent传过来的编号
		positionIDStr = getIntent().getStringExtra("id");
		titleBaseTextView.setText(R.string.my_resume); // 我的简历
		// The "hiring_id" extra decides which of the two modes the screen runs in.
		recruitment_id = getIntent().getStringExtra("hiring_id");
		if (TextUtils.isEmpty(recruitment_id)) {
			recruitment_id = "";
		} else {
			titleBaseTextView.setText(R.string.post_resume); // 岗位简历
			moreBaseLayout.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(positionIDStr)) {
			positionIDStr = "";
		}
		// 设置顶部栏的布局参数
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		//用户ID
		userIDStr=UserInfoUtils.getUserParam(this, "user_id");
		
		getJobApplyInterviewLis();//联网请求
	}

	@Override
	protected void initView() {
		View view = View.inflate(context,R.layout.activity_job_recruitment_list, null);
		listview = (ListView) view.findViewById(R.id.lv_recruitment);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
	}

	/**
	 * 获取简历列表的网络请求
	 */
	private void getJobApplyInterviewLis() {
		Log.i("225114", " 获取建立列白哦");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("225114", " pageStr======"+pageStr+
						"areaIDStr======="+areaIDStr+"positionIDStr==========="+positionIDStr+
								"salary===="+salary+"keyWord======"+keyWord+"userIDStr======"+userIDStr+
										"recruitment_id=========="+recruitment_id);
				// This clears the field itself, so posting-mode requests carry only
				// recruitment_id.
				if(!TextUtils.isEmpty(recruitment_id)){
					userIDStr = "";
				}
				String result = ResumeDataManage.getResumeList(pageStr,
														areaIDStr,
														positionIDStr,
														salary,
														keyWord,
														userIDStr,
														recruitment_id);
				Log.i("225114","result============"+ result);
				// A null list marks a failed request and gives pageCount 0.
				tempList = ModelUtils.getModelList("code", "result",GetResumeListModel.class, result);
				if (tempList != null) {
					pageCount = tempList.size();
					Log.i("225114","pageCount=="+pageCount);
				} else {
					pageCount = 0;
				}
				handler.sendEmptyMessage(0);
			}

		}).start();
	}

	/**
	 * 处理列表请求的结果
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// 不满30条时没有更多数据，移除底部视图
				if (pageCount < 30 && listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footerView);
				}
				if (tempList == null) {
					// pageIndex is set when a later page is requested, so only a failed first
					// load is handled as a first load.
					if (pageIndex == 1) {// 第一次请求网络就失败了
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							if (TextUtils.isEmpty(recruitment_id)) {
								// In own mode, an empty first page shows an add-resume prompt
								// whose image opens the resume editor.
								onFirstLoadNoData(getResources().getString(R.string.add_resume_now),R.drawable.selector_add_resume);
								moreBaseLayout.setVisibility(View.INVISIBLE);
								errorImageView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Rechecked on click, since a later load may have replaced
										// tempList.
										if (tempList != null&& tempList.size() == 0) {
											Intent intent = new Intent(JobGetResumeList.this,JobResumeInformationActivity.class);
											startActivity(intent);
										}
									}
								});
							} else {
								onFirstLoadNoData();
							}
						} else {
							TipUtils.showToast(context, R.string.no_more_data);
						}
					} else {
						if (pageIndex == 1) {// 第一次联网请求
							onFirstLoadSuccess();
							list = new ArrayList<GetResumeListModel>();
							list.addAll(tempList);
							adapter = new GetResumeListAdapter(context, list);
							// The loading footer is added only when the first page is full.
							if (pageCount == 30
									&& listview.getFooterViewsCount() == 0) {
								listview.addFooterView(footerView);
							}
							listview.setAdapter(adapter);
						} else {// 下滑加载更多
							// Later pages append to the same list and adapter.
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		};
	};

	/**
	 * listview的条目点击事件会被调用
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (TextUtils.isEmpty(recruitment_id)) {
			// Position list.size() is the footer row, so it is skipped in both modes.
			if (position != list.size()) {
				Intent intent = new Intent();
				intent.setClass(this, JobResumeTabActivity.class);
				intent.putExtra("id", list.get(position).getID());
				startActivity(intent);
			}
		} else {
			// 只有条目才有点击事件
			if (position < list.size()) {
				Intent intent = new Intent(this, JobGetResumeInfoActivity.class);
				intent.putExtra("id", list.get(position).getID());
				startActivity(intent);
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible data row. For example, first 25 plus 6 visible minus 1
		// footer minus 0 headers gives 30, which equals a 30-row adapter at the bottom of the
		// list.
		visibleCount = firstVisibleItem + visibleItemCount- listview.getFooterViewsCount()- listview.getHeaderViewsCount();
	}
	/**监听状态*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Fires only when the last page was full, the last data row is visible and scrolling has
		// stopped. pageStr then goes from 1 to 2 and pageIndex follows it.
		if (pageCount == 30 && visibleCount == adapter.getCount()
		&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageStr++;
			pageIndex = pageStr;
			Log.i("dyx", "pageStr==="+pageStr);
			getJobApplyInterviewLis();/**下一页*/
			Log.i("dyx", "到这里了");
		}
	}

	/**右上角发布简历*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更多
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
