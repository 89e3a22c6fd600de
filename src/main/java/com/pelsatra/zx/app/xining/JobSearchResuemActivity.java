/*
 * Shows a résumé search page that lists results from ResumeDataManage.getResumeList and pages
 * through them as the user scrolls. A search resets pageIndex to 1, installs an empty adapter and
 * calls getList. getList fetches on a background thread and posts a message to handler on the main
 * thread. The handler replaces the list on page 1 and appends on later pages. Tapping a row opens
 * the résumé detail page for that row's ID, and further pages load only while the last page held
 * exactly 30 rows.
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
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.GetResumeListAdapter;
import com.pelsatra.zx.app.xining.data.ResumeDataManage;
import com.pelsatra.zx.app.xining.model.GetResumeListModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历信息搜索页面
 * 
 */
public class JobSearchResuemActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private ListView listView;// 简历 ListView
	private EditText searchEditText;
	private TextView searchTextView, backTextView;
	/**
	 * Set on the worker thread in getList and read in handler after its message; null means the
	 * response did not parse into models.
	 */
	private List<GetResumeListModel> tempList;// 获取简历列表请求返回的列表
	private List<GetResumeListModel> positionList;// 简历List
	private GetResumeListAdapter adapter;// 求职者
	/**
	 * Page number passed to getResumeList; 1 means a fresh search whose results replace the list.
	 */
	private int pageIndex = 1;// 页面首次加载
	/**
	 * Rows in the latest page; 30 is treated as a full page that may have more after it.
	 */
	private int pageCount = 0;
	private int visibleCount = 0;
	private String areaIDStr = "";
	private String positionIDStr = "";
	private String salary = "";
	private String userIDStr = "";
	private String keyWord = "";
	private String recruitment_id = "";
	private int pageStr =1;

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	/**
	 * Nothing is prepared here; the area, position, salary and other filters keep their
	 * empty-string defaults.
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
		// 返回上衣界面的动画
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	/**
	 * 获取简历列表网络请求
	 */
	private void getList() {
		showProgressDialog();
		new Thread(new Runnable() {
			public void run() {

				String result = ResumeDataManage.getResumeList(pageIndex,
						areaIDStr, positionIDStr, salary, keyWord, userIDStr,
						recruitment_id);
				Log.i("chen", "pageStr===" + pageStr + "areaIDStr===" + areaIDStr +"positionIDStr===" + positionIDStr+ "salary===" + salary+ "keyWord===" + keyWord+ "userIDStr===" + userIDStr+ "recruitment_id===" + recruitment_id);
				Log.i("chen", "result is==" + result);
				tempList = ModelUtils.getModelList("code", "result",
						GetResumeListModel.class, result);
				// A failed parse leaves 0, so scrolling cannot trigger another request.
				pageCount = tempList == null ? 0 : tempList.size();

				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * Created with the activity, so it is bound to the main thread's looper and handleMessage can
	 * update the ListView.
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
					// The first page gets a new list and adapter; later pages extend positionList
					// in place and notify the adapter already showing it.
					if (pageIndex == 1) {
						positionList = new ArrayList<GetResumeListModel>();
						positionList.addAll(tempList);
						adapter = new GetResumeListAdapter(context,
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
			// An empty box searches with an empty keyword; keywords are not stored here.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
			}
			pageIndex = 1;
			positionList = new ArrayList<GetResumeListModel>();
			adapter = new GetResumeListAdapter(context, positionList);
			listView.setAdapter(adapter);
			getList();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes positionList directly, since the adapter shows that same list.
		Intent intent = new Intent(this, JobGetResumeInfoActivity.class);
		intent.putExtra("id", positionList.get(position).getID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first visible row 20 plus 10 visible rows gives 30, which matches
		// adapter.getCount() at the bottom of a 30-row list.
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full (30 rows), the last row is visible
		// and scrolling has stopped; a short page such as 12 rows ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex = pageIndex + 1;
			getList();
		}

	}
}
