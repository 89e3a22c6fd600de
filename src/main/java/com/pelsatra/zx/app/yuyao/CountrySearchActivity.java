/*
 * Lets the user search country specials, first showing saved search keywords and then the results
 * for a chosen keyword. One ListView plays both roles: while keyList holds entries it shows
 * keyword history, and every search clears keyList and shows results instead. A search runs
 * getList, which fetches on a worker thread, stores modelList and posts message 0 so the handler
 * builds the result adapter on the main thread.
 */
package com.pelsatra.zx.app.yuyao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.CountrySpecialAdapter;
import com.pelsatra.zx.app.yuyao.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.yuyao.data.CountryDataManage;
import com.pelsatra.zx.app.yuyao.imp.CountrySpecialImp;
import com.pelsatra.zx.app.yuyao.manager.KeyWordsManager;
import com.pelsatra.zx.app.yuyao.model.CountrySpecialListModel;
import com.pelsatra.zx.app.yuyao.model.KeyWordModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,CountrySpecialImp {
	private EditText searchEditText;
	private TextView searchTextView;
	private ListView listView;
	private CountrySpecialAdapter adapter;
	private TextView backTextView;
	private List<CountrySpecialListModel> modelList;
	private LinearLayout cleanLayout;
	/**
	 * An empty keyword is passed as-is to the query, giving an unfiltered search.
	 */
	private String keyword="";
	/**
	 * Never reassigned here, so only the first page is ever requested.
	 */
	private String pagestr="1";
	private KeyWordsManager manager;
	private List<KeyWordModel> keyList;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		backTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		keyList=new ArrayList<KeyWordModel>();
		manager=new KeyWordsManager(context);
		keyList=manager.getKeyWord();
		// The clear-history bar and the history adapter are set up only when saved keywords exist.
		if(keyList.size()>0){
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter=new SearchKeyWorldsAdapter(context, keyList);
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
		cleanLayout=(LinearLayout) getView(R.id.ll_clean);
	}

	/**
	 * Hides the clear-history bar because the list is about to switch from history to results.
	 */
	private void getList(){
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=CountryDataManage.getCountrySpecialyList(pagestr, keyword, "0", "0");
				// A null modelList is read by the handler as a network error, and an empty one as
				// no data.
				modelList=ModelUtils.getModelList("code", "result", CountrySpecialListModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(modelList==null){
					TipUtils.showToast(context, R.string.net_error);
				}else {
					if(modelList.size()==0){
						TipUtils.showToast(context, R.string.no_data);
					}else {
						// Switches the list to the padded, grey result style, which the history
						// view does not use.
						listView.setBackgroundColor(Color.parseColor("#efefef"));
						int padding=DensityUtils.dip2px(context, 10);
						listView.setHeaderDividersEnabled(true);
						listView.setPadding(padding, padding, padding, 0);
						adapter=new CountrySpecialAdapter(CountrySearchActivity.this, modelList);
						listView.setAdapter(adapter);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in,
				R.anim.rotate_out);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// A non-empty keyList means rows are history keywords, so position indexes keyList; once
		// cleared, taps index modelList results.
		if(keyList.size()>0){
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyword=keyList.get(position).getKeyWord();
			// Installs an empty result adapter at once so the history rows disappear while
			// loading.
			modelList=new ArrayList<CountrySpecialListModel>();
			adapter=new CountrySpecialAdapter(this, modelList);
			listView.setAdapter(adapter);
			keyList.clear();
			getList();
		}else {
			Intent intent = new Intent(this, CountrySpecialDetailActivity.class);
			intent.putExtra("id", modelList.get(position).getSpecialyID());
			startActivity(intent);
			// Finishing means going back from the detail screen skips this search screen.
			finish();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// A blank query is searched with an empty keyword and is not saved to history.
			if(TextUtils.isEmpty(searchEditText.getText().toString())){
				keyword="";
			}else {
				keyword=searchEditText.getText().toString();
				manager.addKeyWord(keyword);
			}
			modelList=new ArrayList<CountrySpecialListModel>();
			adapter=new CountrySpecialAdapter(this, modelList);
			listView.setAdapter(adapter);
			// keyList is emptied so that item taps on the coming results open details rather than
			// re-searching.
			if(keyList!=null)
			keyList.clear();
			getList();
			break;
		case R.id.ll_clean:
			// Clears both the stored keywords and the in-memory list, then rebinds an empty
			// adapter.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter=new SearchKeyWorldsAdapter(context, keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Exposes the list and activity through CountrySpecialImp.
	 */
	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public Activity getActivity() {
		return CountrySearchActivity.this;
	}

}
