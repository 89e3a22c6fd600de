/*
 * Searches users by keyword and shows the results in the same ListView that first lists the saved
 * keywords. While keyList is not empty the view shows keywords, so a tap runs a search with that
 * keyword; after keyList is cleared, a tap opens the tapped user's profile. Each search resets the
 * view to an empty adapter, fetches page 1 on a background thread with the other filters left
 * empty, and the handler shows the rows or a toast.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.FriendArroundListAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.FriendsDataManage;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.FriendsArroundModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private TextView backTextView;
	/**
	 * Only keyword changes here; user id "1", the empty filters and page "1" are sent with every
	 * search.
	 */
	private String userIDstr = "1", sex = "", markstr = "", goalIDstr = "",
			pagestr = "1", keyword = "";
	private FriendArroundListAdapter listAdapter;
	private LinearLayout cleanLayout;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private KeyWordsManager manager;
	/**
	 * Holds the saved keywords; whether it is empty decides how onItemClick reads a tap.
	 */
	private List<KeyWordModel> keyList;
	private List<FriendsArroundModel> list;

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		backTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		// The clean option and keyword list are shown only when saved keywords exist.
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

	private void getList() {
		showProgressDialog();
		// The clean option is hidden once results are about to replace the keyword list.
		cleanLayout.setVisibility(View.GONE);

		new Thread(new Runnable() {

			@Override
			public void run() {

				Log.i("anan", "sex==" + sex + "markst===" + markstr
						+ "goalid===" + goalIDstr);
				// list is assigned on the worker thread and read by the handler after the message
				// arrives.
				list = ModelUtils.getModelList("code", "result",
						FriendsArroundModel.class, FriendsDataManage
								.getFindList(userIDstr, sex, markstr, goalIDstr,
										pagestr, keyword));
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list is reported as a network error and an empty one as no data.
				if (list == null) {

					TipUtils.showToast(context, R.string.net_error);

				} else {
					if (list.size() == 0) {
						TipUtils.showToast(context, R.string.no_data);

					} else {
						listAdapter = new FriendArroundListAdapter(context,
								list);
						listView.setAdapter(listAdapter);

					}
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();

			break;
		case R.id.tv_search:
			// A blank search is sent with an empty keyword and is not saved.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyword = "";
			} else {
				keyword = searchEditText.getText().toString();
				manager.addKeyWord(keyword);

			}
			// The empty adapter clears old keywords or results while the new search runs.
			list = new ArrayList<FriendsArroundModel>();
			listAdapter = new FriendArroundListAdapter(context, list);
			listView.setAdapter(listAdapter);

			// Emptying keyList makes later taps open a user profile instead of running a keyword
			// search.
			if (keyList != null)
				keyList.clear();
			getList();

			break;
		case R.id.ll_clean:
			manager.clean();
			// Clears the shown list as well as the stored keywords, then shows the now empty list.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tapped keyword fills the search field and runs a search, without saving it again.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyword = keyList.get(position).getKeyWord();
			list = new ArrayList<FriendsArroundModel>();
			listAdapter = new FriendArroundListAdapter(context, list);
			listView.setAdapter(listAdapter);
			keyList.clear();
			getList();
		} else {

			// Opens the tapped user's profile and closes the search screen.
			Intent intent = new Intent(this, FriendInfoTabActivity.class);

			intent.putExtra("id", list.get(position).getUserid());
			intent.putExtra("name", list.get(position).getNack_name());
			intent.putExtra("head", list.get(position).getUserimage());
			startActivity(intent);
			finish();
		}
	}

}
