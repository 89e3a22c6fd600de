/*
 * Runs a job search screen that lists saved search keywords first and switches the same list to
 * paged job results. A search or a tap on a keyword resets the list and calls getList, which
 * fetches one page on a worker thread. The worker stores the page in tempList and its size in
 * pageCount, then posts message 0 so the handler updates the views on the main thread.
 * onScrollStateChanged uses pageCount and visibleCount to request the next page once the user
 * reaches the bottom.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.GetJobRecruitmentAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位搜索界面
 * 
 */
public class JobSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private TextView backTextView;
	private LinearLayout cleanLayout;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private KeyWordsManager manager;
	/**
	 * Last page fetched by the worker thread; null means the fetch or parse gave no list and is
	 * reported as a network error.
	 */
	private List<GetJobRecruitmentListModel> tempList;// 临时
	/**
	 * All result rows loaded so far; it backs the result adapter, so its indexes match list
	 * positions.
	 */
	private List<GetJobRecruitmentListModel> positionList;// 数据
	private GetJobRecruitmentAdapter adapter;
	/**
	 * Saved keywords; while non-empty the list is showing keywords, and onItemClick uses this to
	 * decide what a tap means.
	 */
	private List<KeyWordModel> keyList;

	private int pageIndex = 1;
	/**
	 * Size of the last fetched page; only a full page of 30 allows loading another.
	 */
	private int pageCount = 0;
	/**
	 * Index just past the last visible row, updated on every scroll callback.
	 */
	private int visibleCount = 0;

	/**
	 * Page number sent to the server as text; it must be kept in step with pageIndex.
	 */
	private String pageStr = "1";
	private String areaIDStr = "";// 区域ID
	private String positionIDStr = "";// 职位类型
	private String salary = "";// 薪资
	private String userIDStr= "";// 用户ID
	private String keyWord = "";
	

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		positionIDStr = getIntent().getStringExtra("id");
		positionIDStr = "";
		keyList = manager.getKeyWord();
		// The clear button and keyword list appear only when history exists; otherwise the list
		// stays empty until a search.
		if(keyList.size()>0){
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter =new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
		
		

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = (EditText) getView(R.id.et_search);
		searchTextView = (TextView) getView(R.id.tv_search);
		listView = (ListView) getView(R.id.lv_search_list);
		backTextView = (TextView) getView(R.id.tv_search_back);
		cleanLayout = (LinearLayout) getView(R.id.ll_clean);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in,R.anim.rotate_out);
	}

	/**
	 * 职位列表
	 */
	private void getList() {

		showProgressDialog();
		// The list is about to show results, so the button for clearing keywords no longer
		// applies.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The call runs off the main thread because it waits on the network.
				String result = ResumeDataManage.GetJobRecruitmentList(pageStr, areaIDStr, positionIDStr, salary,
						keyWord, userIDStr);
				Log.i("dyx","result is=="+result);
				tempList = ModelUtils.getModelList("code", "result", GetJobRecruitmentListModel.class, result);
				// A failed fetch counts as zero rows, so scrolling will not ask for a further
				// page.
				pageCount = tempList==null?0:tempList.size();
				// Views are touched only in the handler on the main thread.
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
				// Only a non-empty keyword is saved to history; an empty search sends an empty
				// keyword.
				manager.addKeyWord(keyWord);
			}
			// A fresh empty adapter clears the old rows while the first page loads.
			positionList =new ArrayList<GetJobRecruitmentListModel>();
			adapter = new GetJobRecruitmentAdapter(context, positionList);
			listView.setAdapter(adapter);
			// Emptying keyList switches onItemClick from keyword mode to result mode.
			if(keyList!=null){
				keyList.clear();
			}
			// A new search always restarts at the first page.
			pageIndex = 1;
			pageStr = "1";
			getList();
			break;
		case R.id.ll_clean:

			manager.clean();
			keyList.clear();

			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// A non-empty keyList means the tapped row is a keyword, so it fills the box and searches
		// with it.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			positionList =new ArrayList<GetJobRecruitmentListModel>();
			adapter = new GetJobRecruitmentAdapter(context, positionList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		}else{
			Intent intent = new Intent(this,JobRecruitmentGetModelActivity.class);
			// The position indexes positionList because it backs the result adapter; the search
			// screen closes after opening the job.
			intent.putExtra("id", positionList.get(position).getID());
			startActivity(intent);
			finish();
		}
		

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// For example, first visible row 25 with 6 rows on screen gives 31.
		visibleCount = arg1 + arg2;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {

		// A page shorter than 30 is taken as the last one. With 30 rows loaded and visibleCount
		// 30, stopping the scroll loads page 2.
		if (pageCount == 30) {
			if (visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				pageIndex++;
				pageStr = String.valueOf(pageIndex);
				getList();

			}
		}
	
	}

	/**
	 * The handler is created with the activity, so it runs on the main thread's looper.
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
					// The first page replaces the list and adapter, and later pages append to the
					// same list and refresh.
					if (pageIndex == 1) {
						
						positionList =new ArrayList<GetJobRecruitmentListModel>();
						positionList.addAll(tempList);
						adapter = new GetJobRecruitmentAdapter(context, positionList);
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
