/*
 * Runs a search screen for job seekers' resumes that shows paged results in one list. A search
 * resets the list and calls getList, which fetches one page on a worker thread. The worker stores
 * the page in tempList and its size in pageCount, then posts message 0 so the handler fills the
 * list on the main thread. Scrolling to the end of a full page of 30 loads the next page, and
 * tapping a row opens that resume.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.GetResumeListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职者搜索界面
 * 
 */
public class JobSearchResuemActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private TextView backTextView;
	/**
	 * Last page from the worker; null is reported as a network error.
	 */
	private List<GetResumeListModel> tempList;// 临时
	/**
	 * All rows loaded so far; it backs the adapter, so row positions index it directly.
	 */
	private List<GetResumeListModel> positionList;// 数据
	private GetResumeListAdapter adapter;
	private int pageIndex = 1;
	/**
	 * Size of the last page; only 30 allows another request.
	 */
	private int pageCount = 0;
	/**
	 * Index just past the last visible row.
	 */
	private int visibleCount = 0;

	private String areaIDStr = "";// 区域ID
	private String positionIDStr = "";// 职位类型
	private String salary = "";// 薪资
	private String userIDStr= "";// 用户ID
	private String keyWord = "";
	private String recruitment_id="";
	private int pageStr=1;

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);

	}

	/**
	 * The screen starts with an empty list until the first search.
	 */
	@Override
	protected void initValues() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = (EditText) getView(R.id.et_search);
		searchTextView = (TextView) getView(R.id.tv_search);
		listView = (ListView) getView(R.id.lv_search_list);
		backTextView = (TextView) getView(R.id.tv_search_back);
		
		

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in,R.anim.rotate_out);
	}

	private void getList() {
		
		showProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The network call blocks, so it runs off the main thread; pageIndex is passed as
				// an int, not as text.
				String result = ResumeDataManage.getResumeList(pageIndex, areaIDStr, positionIDStr, salary, keyWord, userIDStr,recruitment_id);
				Log.i("chen", "pageStr==="+pageIndex+"areaIDStr==="+areaIDStr+"positionIDStr==="+positionIDStr+"salary==="+salary+
						"keyWord==="+keyWord+"userIDStr==="+userIDStr+"recruitment_id==="+recruitment_id);
				Log.i("chen", "result is=="+result);
				tempList = ModelUtils.getModelList("code", "result", GetResumeListModel.class, result);
				// A failed fetch counts as zero rows, so no further page is requested.
				pageCount = tempList==null?0:tempList.size();
				// The hand-off to the main thread happens after tempList is written, so the
				// handler reads the finished page.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
				
			}
		}).start();
		
	}

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.tv_search_back:

			finish();
			break;
		case R.id.tv_search:

			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
			}
			// A fresh empty adapter clears earlier results while the first page loads.
			positionList =new ArrayList<GetResumeListModel>();
			adapter =new GetResumeListAdapter(context, positionList);
			listView.setAdapter(adapter);
			// Every new search restarts at page 1.
			pageIndex = 1;
			getList();
			break;
		
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		
		
			Intent intent = new Intent(this,JobGetResumeInfoActivity.class);
			// This activity stays open, so the user can come back to the results.
			intent.putExtra("id", positionList.get(position).getID());
			startActivity(intent);
			
		

	}
	
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// For example, first visible row 28 with 2 rows on screen gives 30.
		visibleCount = arg1 + arg2;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {

		// A short page is taken as the last one. With 30 rows loaded and visibleCount 30, stopping
		// the scroll fetches page 2.
		if (pageCount == 30) {
			if (visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				pageIndex++;
				getList();

			}
		}
	
	}

	/**
	 * The handler is created with the activity, so messages run on the main thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			dismissProgressDialog();

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
						
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}

				} else if (tempList.size() == 0) {
					// An empty first page means no matches; an empty later page means the results
					// are exhausted.
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					// The first page replaces the list and adapter, and later pages append and
					// refresh.
					if (pageIndex == 1) {
						
						positionList =new ArrayList<GetResumeListModel>();
						positionList.addAll(tempList);
						adapter = new GetResumeListAdapter(context, positionList);
						listView.setAdapter(adapter);
					} else {
						positionList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
					
				}

				break;
				
			}

		};
	};
}
