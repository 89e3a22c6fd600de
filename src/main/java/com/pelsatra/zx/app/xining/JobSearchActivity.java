/*
 * Shows a job-search page whose single list first holds saved search keywords and later holds job
 * postings from ResumeDataManage.GetJobRecruitmentList. A search starts from the button or a
 * tapped keyword. It resets paging to page 1, installs an empty result adapter and calls getList,
 * which fetches on a background thread and hands the result back through handler. The handler
 * replaces the results on page 1 and appends them on later pages. Scrolling to the bottom after a
 * page of 30 rows requests the next page. Whether keyList is empty decides what a row tap does.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.GetJobRecruitmentAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.GetJobRecruitmentListModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘信息搜索页面
 * 
 */
public class JobSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private ListView listView;// 岗位 ListView
	private EditText searchEditText;
	private TextView searchTextView, backTextView;
	/**
	 * Written by the worker thread in getList and read by handler on the main thread once the
	 * message arrives; null means the response did not parse into models.
	 */
	private List<GetJobRecruitmentListModel> tempList;// 获取最新招聘请求返回的列表
	private List<GetJobRecruitmentListModel> positionList;// 岗位List
	private GetJobRecruitmentAdapter adapter;
	private int pageIndex = 1;// 页面首次加载
	/**
	 * Row count of the most recent page; onScrollStateChanged treats exactly 30 as a full page
	 * that may have more behind it.
	 */
	private int pageCount = 0;
	/**
	 * Index just past the last visible row, kept up to date by onScroll.
	 */
	private int visibleCount = 0;
	/**
	 * Page number sent to the server as text; it must be kept in step with pageIndex.
	 */
	private String pageStr = "1";
	private String areaIDStr = "";
	private String positionIDStr = "";
	private String salary = "";
	private String userIDStr = "";
	private String keyWord = "";
	private LinearLayout cleanLayout;
	private KeyWordsManager manager;
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;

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
		// 获取保存的搜索关键字
		keyList = manager.getKeyWord();
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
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
		// 返回上衣界面的动画
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	/**
	 * 获取最新招聘信息列表网络请求
	 */
	private void getList() {
		showProgressDialog();
		// Hides the clear-history control once a search starts, since the list will now show
		// results.
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			public void run() {

				String result = ResumeDataManage.GetJobRecruitmentList(pageStr,
						areaIDStr, positionIDStr, salary, keyWord, userIDStr);
				Log.i("dyx", "result is==" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GetJobRecruitmentListModel.class, result);
				// A failed parse leaves pageCount at 0, so no further page loading is triggered.
				pageCount = tempList == null ? 0 : tempList.size();

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and its
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 去除进度提示
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (null == tempList) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (0 == tempList.size()) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					// Page 1 builds a fresh list and adapter; later pages append to the existing
					// positionList and refresh, so positionList and adapter must already come from
					// page 1.
					if (pageIndex == 1) {
						positionList = new ArrayList<GetJobRecruitmentListModel>();
						positionList.addAll(tempList);
						adapter = new GetJobRecruitmentAdapter(context,
								positionList);
						listView.setAdapter(adapter);
					} else {
						positionList.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				// Only non-empty keywords are saved to history; an empty box searches with no
				// keyword.
				manager.addKeyWord(keyWord);
			}
			pageIndex = 1;
			pageStr = "1";
			positionList = new ArrayList<GetJobRecruitmentListModel>();
			adapter = new GetJobRecruitmentAdapter(context, positionList);
			listView.setAdapter(adapter);
			// Emptying keyList switches row taps to result mode in onItemClick.
			if(keyList != null){
				keyList.clear();
			}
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
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A non-empty keyList means the rows are keywords: the tapped keyword fills the box and
		// runs a search. Otherwise the row is a posting, and its ID opens the detail page and
		// closes this one.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			pageIndex = 1;
			pageStr = "1";
			positionList = new ArrayList<GetJobRecruitmentListModel>();
			adapter = new GetJobRecruitmentAdapter(context, positionList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		} else {
			Intent intent = new Intent(this, JobRecruitmentGetModelActivity.class);
			intent.putExtra("id", positionList.get(position).getID());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first visible row 20 with 10 rows visible gives 30.
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// E.g. page 1 returned 30 rows and scrolling stops with visibleCount 30 equal to
		// adapter.getCount(): pageIndex becomes 2 and page "2" is fetched. A page of 12 rows
		// leaves pageCount at 12 and stops further loads.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex = pageIndex + 1;
			pageStr = String.valueOf(pageIndex);
			getList();
		}

	}
}
