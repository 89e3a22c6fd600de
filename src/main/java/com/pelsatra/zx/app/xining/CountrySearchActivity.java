/*
 * Lets the user search local specialty products, showing saved search keywords first and then
 * results in the same list view. initValues loads saved keywords through KeyWordsManager and
 * relies on the views found in initView. A tapped keyword or the search button sets keyword, and
 * getList fetches and parses results on a worker thread. The handler then shows them on the UI
 * thread. Whether keyList is empty decides if a list tap means "search this keyword" or "open this
 * product".
 */
package com.pelsatra.zx.app.xining;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.CountrySpecialAdapter;
import com.pelsatra.zx.app.xining.adapter.SearchKeyWorldsAdapter;
import com.pelsatra.zx.app.xining.data.CountryDataManage;
import com.pelsatra.zx.app.xining.imp.CountrySpecialImp;
import com.pelsatra.zx.app.xining.manager.KeyWordsManager;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.model.KeyWordModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** 特产搜索页面
 */
public class CountrySearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, CountrySpecialImp {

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
        // With no saved keywords, the list gets no adapter and the clean bar keeps its layout
        // visibility.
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
        searchEditText = getView(R.id.et_search);// 搜索内容输入框
        searchTextView = getView(R.id.tv_search);// 搜索按钮
        listView = getView(R.id.lv_search_list);
        backTextView = getView(R.id.tv_search_back);// 退出按钮
        cleanLayout = getView(R.id.ll_clean);
    }

    /**
     * 获取搜索结果列表 *
     */
    private void getList() {
        showProgressDialog();
        // Hides the clean bar, since the list is about to show results rather than history.
        cleanLayout.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = CountryDataManage.getCountrySpecialyList(pagestr, keyword, "0", "0");

                // The handler treats a null modelList as a network error and an empty list as no
                // data.
                modelList = ModelUtils.getModelList("code", "result",
                        CountrySpecialListModel.class, result);
                // Views can only be changed on the UI thread, so the worker only stores modelList
                // and signals the handler.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * The handler is created while the activity is constructed, so its messages run on the thread
     * that built the activity. Only what == 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (modelList == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (modelList.size() == 0) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {
                        // Results get a grey background and 10dp padding on the left, top and
                        // right, which the keyword history list does not have.
                        listView.setBackgroundColor(Color.parseColor("#efefef"));
                        int padding = DensityUtils.dip2px(context, 10);
                        listView.setHeaderDividersEnabled(true);
                        listView.setPadding(padding, padding, padding, 0);
                        adapter = new CountrySpecialAdapter(CountrySearchActivity.this, modelList);
                        listView.setAdapter(adapter);
                    }
                    break;
            }
        }
    };

    private String keyword = "";

    /** 重写 BaseActivity 类里含有的返回键，添加动画效果 **/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the rotation animation after the default back handling.
        overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
    }

    private EditText searchEditText;

    private CountrySpecialAdapter adapter;

    private TextView searchTextView, backTextView;

    private ListView listView;

    /**
     * No code here changes this value, so each search asks for page one.
     */
    private String pagestr = "1";

    private List<CountrySpecialListModel> modelList;

    /** 搜索记录的集合 **/
    private List<KeyWordModel> keyList;

    /** 搜索记录 的适配器 **/
    private SearchKeyWorldsAdapter searchKeyWorldsAdapter;

    /** 搜索记录管理 **/
    private KeyWordsManager manager;

    private LinearLayout cleanLayout;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Searching or cleaning empties keyList, and nothing here refills it, so from then on taps
        // open products. For example, with three saved keywords, tapping position 1 searches
        // keyList.get(1). The list is then cleared, so a later tap at position 1 opens
        // modelList.get(1).
        if (keyList.size() > 0) {
            searchEditText.setText(keyList.get(position).getKeyWord());
            keyword = keyList.get(position).getKeyWord();
            modelList = new ArrayList<CountrySpecialListModel>();
            // An empty result adapter replaces the keyword list while the fetch runs.
            adapter = new CountrySpecialAdapter(CountrySearchActivity.this, modelList);
            listView.setAdapter(adapter);
            // Clears only the in-memory list, which switches how later taps are handled.
            keyList.clear();
            getList();
        } else {
            Intent intent = new Intent(this, CountrySpecialDetailActivity.class);
            intent.putExtra("id", modelList.get(position).getSpecialyID());
            startActivity(intent);
            // Finishing means Back from the detail page does not return to this search.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_back:
                finish();
                break;
            case R.id.tv_search:
                // Empty input searches with an empty keyword and saves nothing to history.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    keyword = "";
                } else {
                    keyword = searchEditText.getText().toString();
                    manager.addKeyWord(keyword);
                }
                modelList = new ArrayList<CountrySpecialListModel>();
                adapter = new CountrySpecialAdapter(CountrySearchActivity.this, modelList);
                listView.setAdapter(adapter);
                // keyList comes from the manager and is checked for null here, unlike in
                // onItemClick.
                if (keyList != null) {
                    keyList.clear();
                }
                getList();
                break;
            case R.id.ll_clean:
                // Wipes the stored history through the manager, then shows an empty history
                // adapter so the list matches it.
                manager.clean();
                keyList.clear();
                searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context, keyList);
                listView.setAdapter(searchKeyWorldsAdapter);
                TipUtils.showToast(context, R.string.clean_su);
                cleanLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * getListView and getActivity let CountrySpecialImp users reach this screen's list and
     * activity.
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
