/*
 * Shows a paged list of used-car entries fetched with the stored user id, and lets the user open
 * an entry or go to the publish screen. onLoad and onResume call getCarList, which runs the
 * request on a worker thread and posts the parsed page to the handler with its page number. The
 * handler drops stale pages, fills or extends the adapter, and shows or hides the footer. The
 * scroll listeners then request the next page when the last one was full (30 rows) and the list
 * has stopped at its final row.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.PersonalGetOldCarAdapter;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.model.CarModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalOldCarListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * One-based page to request next. It is bumped by the scroll handler and reset by onResume,
     * which reloads from page 1.
     */
    private int pageIndex = 1;

    /**
     * Size of the latest applied page. It is 0 after a failed fetch and while the next page is in
     * flight. Only exactly 30 counts as a full page, which keeps the footer and lets the scroll
     * handler request more.
     */
    private int pageCount = 0;
    /**
     * 最后的可见的item数量
     */
    private int visibleCount = 0;
    private List<CarModel> list;
    private PersonalGetOldCarAdapter adapter;
    private ListView listView;
    private View footerView;
    private String userIDStr = "";
    private String pageStr = "1";
    private String oldcarClassIDStr = "";
    private String areaStr = "";
    private String autoStr = "";
    private String mileageStr = "";
    private String lowPriceStr = "";
    private String highPriceStr = "";
    private String strWhereStr = "";
    private String strOrder = "";
    private List<OrderModel> orderModels;
    private List<CarModel> myList;

    private ArrayList<String> bigList;
    private ArrayList<String> smallList;
    private boolean is_user_center = true;

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        moreBaseLayout.setOnClickListener(this);
    }

    @Override
    protected void initValues() {
        orderModels = new ArrayList<>();
        // Each order_price entry becomes one OrderModel whose id is its index as text, so the
        // third entry gets "2". Only index 0 is marked with setSelectIgnore(true).
        List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_price));
        for (int i = 0; i < priceList.size(); i++) {
            OrderModel model = new OrderModel();
            model.setName(priceList.get(i));
            model.setId(i + "");
            model.setSelectIgnore(i == 0);
            orderModels.add(model);
        }
        // Sent as the last argument of every list request in getCarList.
        userIDStr = UserInfoUtils.getUserParam(this, "user_id");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getCarList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Going back to page 1 means each return to this screen rebuilds the list from scratch. It
        // also makes any later-page result still in flight stale for the handler's page check.
        pageIndex = 1;
        getCarList();
    }

    @Override
    protected void initView() {
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        moreBaseTextView.setText(R.string.publish_old_goods);
        moreBaseTextView.setPadding(10, 0, 10, 0);
        moreBaseLayout.setPadding(0, 0, 10, 0);
        moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
        titleBaseTextView.setText(R.string.published_old_goods);
        // Inflated once and kept, so the same footer instance can be added and removed as the
        // paging state changes.
        footerView = View.inflate(context, R.layout.footer_view, null);
        View view = View.inflate(context, R.layout.activity_car_list, null);
        listView = (ListView) view.findViewById(R.id.lv_car_listview);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerBaseLayout.addView(view, lp);
    }

    /**
     * Fetches page pageIndex on a worker thread and hands the page number and the result to the
     * main thread through handler message 0.
     */
    private void getCarList() {
        // Captured before the thread starts, so the message carries the page actually requested
        // even if pageIndex changes while the request runs.
        final int page = pageIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jstring = SecondHandDataManage.getCarList(page + "", oldcarClassIDStr, areaStr, autoStr, mileageStr, lowPriceStr, highPriceStr, strWhereStr, strOrder, userIDStr);
                handler.obtainMessage(0, page, 0,
                        ModelUtils.getModelList("code", "Result", CarModel.class, jstring)).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the stale check, so a dropped result still closes it.
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    // A page asked for before a reload from page 1 is stale and dropped.
                    if (msg.arg1 != pageIndex) {
                        break;
                    }
                    myList = (List<CarModel>) msg.obj;
                    // A null list (request or parse failure) counts as 0 rows, so paging stops.
                    pageCount = myList == null ? 0 : myList.size();
                    // 是否已经加载完毕
                    if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    if (myList == null) {
                        if (pageIndex == 1) {
                            onFirstLoadDataFailed();
                        } else {
                            TipUtils.showToast(context, R.string.net_error);
                        }
                    } else {
                        if (myList.size() == 0) {
                            if (pageIndex == 1) {
                                onFirstLoadNoData(getResources().getString(R.string.add_old_car_now), R.drawable.personal_info_no);
                                moreBaseLayout.setVisibility(View.INVISIBLE);
                                errorImageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Re-checked at tap time because myList is replaced by
                                        // every later result, so once data has loaded the tap does
                                        // nothing.
                                        if (myList != null && myList.size() == 0) {
                                            Intent intent = new Intent(PersonalOldCarListActivity.this, OldCarPublishActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                TipUtils.showToast(context, R.string.no_more_data);
                            }
                        } else {
                            onFirstLoadSuccess();
                            if (pageIndex == 1) {
                                // Page 1 always builds a fresh list and adapter instead of
                                // appending, so back-to-back page-1 loads such as onLoad then
                                // onResume replace the rows instead of doubling them.
                                list = new ArrayList<CarModel>();
                                list.addAll(myList);
                                adapter = new PersonalGetOldCarAdapter(context, list);
                                // The footer is attached before setAdapter, which older ListView
                                // versions require, and only when the first page is full.
                                if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footerView);
                                }
                                listView.setAdapter(adapter);
                            } else {
                                // Later pages are appended to the same list the adapter was built
                                // on, so notifyDataSetChanged is enough to show them.
                                list.addAll(myList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_base_top_more:
                    // Logged-in users go to the publish screen; anyone else gets a toast and is
                    // sent to the login screen.
                    if (UserInfoUtils.isLogin(context)) {
                        Intent intent = new Intent(context, OldCarPublishActivity.class);
                        startActivity(intent);
                    } else {
                        TipUtils.showToast(context, R.string.unlogin_yet);
                        Intent toLogin = new Intent(context, LoginActivity.class);
                        startActivity(toLogin);
                    }

                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OldCarDetailActivity.class);
        intent.putExtra("is_center", is_user_center);
        // A position at or past the data size is the footer row. With 30 rows the footer sits at
        // position 30 and its tap is ignored.
        if (position >= list.size()) {
            return;
        }
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // adapter is not null here, because pageCount reaches 30 only after a non-empty page has
        // been applied, and the && stops before adapter.getCount() otherwise.
        if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Zeroing pageCount until the result arrives stops further idle events from requesting
            // the same page twice.
            pageCount = 0;
            pageIndex++;
            getCarList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This counts data rows up to the last visible one. For example, first visible 52, 9
        // visible, 1 footer and 0 headers gives 60, which equals an adapter count of 60 after two
        // full pages, so an idle scroll loads page 3.
        visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }
}
