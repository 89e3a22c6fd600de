/*
 * Lists used-goods entries fetched with the stored user id, page by page, and opens the detail or
 * publish screen on a tap. onLoad and onResume trigger getGoodsList, which requests a page on a
 * worker thread and posts the parsed rows, tagged with their page number, to the handler. The
 * handler ignores results for a page no longer current, then replaces or extends the adapter's
 * backing list and adjusts the loading footer. Scrolling to the final row after a full page of 30
 * advances pageIndex and starts the next fetch.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.PersonalGetOleGoodsAdapter;
import com.pelsatra.zx.app.xining.data.SecondHandDataManage;
import com.pelsatra.zx.app.xining.model.OldGoodsListModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalOldGoodsListActivity extends MainBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * One-based page number. It is raised only by the scroll handler, and onResume resets it
     * to 1 before refetching.
     */
    private int pageIndex = 1;

    /**
     * Rows in the latest fetch, with a failed or pending fetch counted as 0. Only a value of exactly 30
     * enables loading the next page.
     */
    private int pageCount = 0;
    /**
     * 最后的可见的item数量
     */
    private int visibleCount = 0;
    private List<OldGoodsListModel> list;
    private PersonalGetOleGoodsAdapter adapter;
    private ListView listView;
    private View footerView;
    private String pageStr = "1";
    private String classIDStr = "";
    private String areaIDSrt = "";
    private String startPriceStr = "";
    private String endPriceStr = "";
    private String keyWord = "";
    private String userIDStr = "";
    private String markStr = "";
    private List<OrderModel> orderModels;
    private List<OldGoodsListModel> myList;
    private boolean is_user_center = true;

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        moreBaseLayout.setOnClickListener(this);
    }

    @Override
    protected void initValues() {
        // Built from the order_price string array, one entry per item. The id is the item's index
        // as a string, and only the first item gets setSelectIgnore(true).
        orderModels = new ArrayList<>();
        List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_price));
        for (int i = 0; i < priceList.size(); i++) {
            OrderModel model = new OrderModel();
            model.setName(priceList.get(i));
            model.setId(i + "");
            model.setSelectIgnore(i == 0);
            orderModels.add(model);
        }
        // Passed as the user argument of every getOldGoodsList request.
        userIDStr = UserInfoUtils.getUserParam(this, "user_id");
        if (TextUtils.isEmpty("Class")) {
            classIDStr = "";
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getGoodsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting from page 1 rebuilds the list on every resume. It also causes a later page
        // still loading to fail the handler's page check and be discarded.
        pageIndex = 1;
        getGoodsList();
    }

    @Override
    protected void initView() {
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
        moreBaseTextView.setText(R.string.publish_old_goods);
        moreBaseTextView.setPadding(10, 0, 10, 0);
        moreBaseLayout.setPadding(0, 0, 10, 0);
        moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
        titleBaseTextView.setText(R.string.published_old_goods);
        // One footer instance is reused, so removeFooterView and addFooterView act on the same
        // view.
        footerView = View.inflate(context, R.layout.footer_view, null);
        View view = View.inflate(context, R.layout.activity_car_list, null);
        listView = (ListView) view.findViewById(R.id.lv_car_listview);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerBaseLayout.addView(view, lp);
    }

    /**
     * Runs the request off the UI thread, then posts message 0 with the page number and the
     * result, so the result is applied on the main thread.
     */
    private void getGoodsList() {
        // Fixed before the thread runs, so the message reports the page that was fetched even if
        // pageIndex moves on.
        final int page = pageIndex;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jstring = SecondHandDataManage.getOldGoodsList
                        (page + "", classIDStr, areaIDSrt, startPriceStr, endPriceStr, keyWord, userIDStr, markStr);
                handler.obtainMessage(0, page, 0,
                        ModelUtils.getModelList("code", "Result", OldGoodsListModel.class, jstring)).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the page check, so the progress dialog closes even for a discarded
            // result.
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    // A page asked for before a reload from page 1 is stale and dropped.
                    if (msg.arg1 != pageIndex) {
                        break;
                    }
                    myList = (List<OldGoodsListModel>) msg.obj;
                    // Null from the parser means the request failed. It counts as zero rows, so
                    // paging stops, while the null check below decides which message to show.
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
                                onFirstLoadNoData(getResources().getString(R.string.add_old_now), R.drawable.personal_info_no);
                                moreBaseLayout.setVisibility(View.INVISIBLE);
                                errorImageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // myList is checked again when the image is tapped, since
                                        // a later successful load replaces it and the tap should
                                        // then do nothing.
                                        if (myList != null && myList.size() == 0) {
                                            Intent intent = new Intent(PersonalOldGoodsListActivity.this, OldGoodsPublishActivity.class);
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
                                // The first page always gets a new list and adapter, so two page-1
                                // results in a row replace each other rather than stacking.
                                list = new ArrayList<OldGoodsListModel>();
                                list.addAll(myList);
                                adapter = new PersonalGetOleGoodsAdapter(context, list);
                                // The footer is added only for a full first page, and before
                                // setAdapter, as older ListView versions require.
                                if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footerView);
                                }
                                listView.setAdapter(adapter);
                            } else {
                                // Further pages extend the adapter's own backing list, so
                                // notifying the adapter is all that is needed.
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

                    // A logged-in user opens the publish screen; otherwise a toast is shown and
                    // the login screen opens.
                    if (UserInfoUtils.isLogin(context)) {
                        Intent intent = new Intent(this,OldGoodsPublishActivity.class);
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
        Intent intent = new Intent(this, OldGoodsDetailActivity.class);
        // Positions from list.size() on are the footer row. For example, with 30 rows a tap on
        // position 30 is ignored.
        if (position >= list.size()) {
            return;
        }
        intent.putExtra("id", list.get(position).getOldGoodsID());
        intent.putExtra("is_center", is_user_center);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests the next page only after a full page, with the last data row on screen and
        // scrolling stopped. pageCount is 30 only once a first non-empty page has created the
        // adapter, and the && short-circuits before adapter.getCount() otherwise.
        if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Holding pageCount at 0 until the reply arrives stops repeated idle events from
            // fetching the same page again.
            pageCount = 0;
            pageIndex++;
            getGoodsList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position just past the last visible data row, ignoring header and footer rows. For
        // example, 22 + 9 - 1 - 0 = 30 matches an adapter count of 30, so stopping there loads
        // page 2.
        visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }
}
