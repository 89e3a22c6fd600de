/*
 * Fetches every position off the main thread, keeps only entries whose parent id matches no id in
 * the fetched list, and shows them in an indexed list. Control runs initValues → getAllCountry
 * (worker) → handler message 0 → setList (worker) → handler message 1, which builds the adapter.
 * The worker threads write the modelList and newList fields, and the main thread reads them only
 * after the matching message arrives. Tapping a row opens the recruitment list for that entry.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.model.AllPositionModel;
import com.albetia.utils.adapter.IndexAdapter;
import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.HHIndexListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 所有职位列表
 *
 */
public class JobGetAllPositionListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Inflated in initView, and its colours are set in initValues, so it must exist before
     * initValues runs.
     */
    private HHIndexListView listView;
    /**
     * Parsed response; the handler treats null as a network error and an empty list as no data.
     */
    private List<AllPositionModel> modelList;

    /**
     * Filtered entries in the order the adapter shows them, so onItemClick can index it directly
     * by row.
     */
    private List<AllPositionModel> newList;
    /**
     * A List<AllPositionModel> cannot be passed where a List<Indexable> is expected, so the
     * entries are copied into this list for IndexAdapter.
     */
    private List<Indexable> indexables;

    /**
     * Shared between loop iterations and reset for each candidate before its inner scan.
     */
    private boolean isOnly = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Built during activity construction, so messages are handled on the main thread: what 0 after
     * the fetch, what 1 after filtering.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    // Example: null shows net_error, size 0 shows no_data, and any other size
                    // starts the filtering thread.
                    if (modelList == null) {
                        TipUtils.showToast(context, R.string.net_error);
                    } else if (modelList.size() == 0) {
                        TipUtils.showToast(context, R.string.no_data);
                    } else {

                        setList();
                    }
                    break;

                case 1:
                    // With no filtered entries no adapter is set and the list stays blank.
                    if (newList == null || newList.size() == 0) {

                    } else {
                        indexables = new ArrayList<Indexable>();
                        for (AllPositionModel model : newList) {
                            indexables.add(model);
                        }
                        IndexAdapter adapter = new IndexAdapter(context,
                                indexables);

                        listView.setAdapter(adapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog first; message 0 dismisses it once the fetch and parse finish on
     * the worker thread.
     */
    private void getAllCountry() {

        showProgressDialog(R.string.get_all_position);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ResumeDataManage.getPositionList();
                Log.i("chen", "result is==" + result);
                modelList = ModelUtils.getModelList("code", "result",
                        AllPositionModel.class, result);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Each entry is compared with every entry, n² checks. Example: A(id 1, pid 0), B(id 2, pid 1),
     * C(id 3, pid 9) keeps A and C, because B's pid matches A's id.
     */
    private void setList() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // keep only positions whose parent is not in the list
                for (int i = 0; i < modelList.size(); i++) {
                    isOnly = true;
                    for (int j = 0; j < modelList.size(); j++) {
                        // equals is called on getPid(), so every pid must be non-null here.
                        if (modelList.get(i).getPid()
                                .equals(modelList.get(j).getID())) {
                            isOnly = false;
                        }

                    }
                    if (isOnly) {
                        newList.add(modelList.get(i));
                    }
                }
                for (int i = 0; i < newList.size(); i++) {
                    Log.i("114225", "pid==" + newList.get(i).getPid() + "id==="
                            + newList.get(i).getID());
                }
                // Adapter creation is left to the main thread through message 1.
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initValues() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.height_base_top));
        topBaseLayout.setLayoutParams(lp);
        topBaseLayout.setVisibility(View.GONE);
        // Must be created before getAllCountry, because setList appends to it.
        newList = new ArrayList<AllPositionModel>();
        listView.setTextColor(getResources().getColor(R.color.index_text));
        listView.setBackgroundResource(R.color.white);
        listView.setTextSelectBgColor(getResources().getColor(R.color.index_bg));
        // The fetch starts last, after the list view has been styled.
        getAllCountry();
    }

    @Override
    protected void initView() {
        listView = (HHIndexListView) View.inflate(this,
                R.layout.activity_countryall_list, null);

        containerBaseLayout.addView(listView);
        containerBaseLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first in the adapter positions. Example: with 1 header, a tap at
        // position 3 maps to newList index 2.
        int posi = position - listView.getHeaderViewsCount();

        Intent intent = new Intent(this, JobGetJobRecruitmentListActivity.class);
        // Both extras below take their value from getID().
        intent.putExtra("id", newList.get(posi).getID());
        intent.putExtra("pid", newList.get(posi).getID());

        startActivity(intent);
    }

}
