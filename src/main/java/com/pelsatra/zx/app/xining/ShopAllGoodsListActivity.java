/*
 * Shows the goods of one shop as a paged list that grows as the user scrolls. getGoodlist fetches
 * the page numbered by pageIndex on a new thread, stores the parsed result in tempList and sends
 * message 0. The handler then runs on the main thread and either builds the list and adapter for
 * page 1 or appends a later page. The scroll callbacks share pageCount and visibleCount: onScroll
 * tracks how many data rows are reached, and onScrollStateChanged uses that to request the next
 * page. initView must run before initListeners, which uses listView and starts the first fetch.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.adapter.MyGoodListAdapter;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.model.GoodsModel;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAllGoodsListActivity extends MainBaseActivity implements
        AbsListView.OnScrollListener {

    private ListView listView;

    /**
     * 1-based page number sent with each request; only onScrollStateChanged advances it.
     */
    private int pageIndex = 1;
    /**
     * Size of the last page received, where 30 marks a full page after which more may follow; it
     * is set to zero while the next page is requested.
     */
    private int pageCount = 0;
    /**
     * Index just past the last visible data row, kept up to date by onScroll.
     */
    private int visibleCount = 0;

    private String pagestr = "";
    private String shopIDstr = "";

    /**
     * goodlist backs the adapter and gathers every page; tempList holds only the latest page
     * passed from the worker thread to the handler, and is null when the fetch or parse gave
     * nothing.
     */
    private List<GoodsModel> goodlist, tempList;
    private MyGoodListAdapter adapter;
    private View footerView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // pageCount holds the size of the page just received, so a short or failed
                    // page removes the footer.
                    pageCount = tempList == null ? 0 : tempList.size();
                    if ((pageCount < 30)
                            && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    if (tempList == null) {
                        if (pageIndex == 1) {
                            moreBaseLayout.removeView(moreBaseTextView);
                            onFirstLoadDataFailed();
                        } else {
                            TipUtils.showToast(context, R.string.net_error);
                        }
                    } else if (tempList.size() == 0) {
                        if (pageIndex == 1) {
                            onFirstLoadNoData();
                        } else {
                            TipUtils.showToast(context, R.string.no_more_data);
                        }
                    } else {
                        if (pageIndex == 1) {
                            onFirstLoadSuccess();
                            // Page 1 starts a fresh list and adapter, so rows from an earlier load
                            // are not kept.
                            goodlist = new ArrayList<GoodsModel>();
                            goodlist.addAll(tempList);
                            adapter = new MyGoodListAdapter(context, goodlist);
                            // The footer is added before setAdapter, which older Android releases
                            // require for footer views.
                            if ((pageCount == 30)
                                    && listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(footerView, null, false);
                            }
                            listView.setAdapter(adapter);
                        } else {
                            goodlist.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initListeners() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ShopAllGoodsListActivity.this,
                        ShopGoodDetailActivity.class);
                // position indexes goodlist directly, because the list has no header and the
                // footer was added as not selectable.
                intent.putExtra("goodsid", goodlist.get(position).getId());
                startActivity(intent);
            }
        });
        getGoodlist();
    }

    @Override
    protected void initValues() {
        titleBaseTextView.setText(R.string.allgoods);
    }

    @Override
    protected void initView() {
        topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
                .getScreenWidth(context), getResources().getDimensionPixelSize(
                R.dimen.height_base_top)));
        View view = View.inflate(context, R.layout.activity_allgoods_list, null);
        listView = (ListView) view.findViewById(R.id.allgoods_listview);
        footerView = View.inflate(context, R.layout.footer_view, null);
        addViewToContainer(view);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        getGoodlist();
    }

    private void getGoodlist() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                pagestr = pageIndex + "";
                shopIDstr = getIntent().getStringExtra("shopid");
                LoggerUtils.i("xiao", "pagestr==" + pagestr + "==shopIDstr=="
                        + shopIDstr);
                String data = ShopDataManage.getGoodsList(pagestr, shopIDstr);
                LoggerUtils.i("dyx", "shop_allgoods======" + data);
                tempList = ModelUtils.getModelList("code", "result",
                        GoodsModel.class, data);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new page is requested only after a full page of 30 and when visibleCount equals the
        // item count. pageCount is tested first, so adapter is not read before page 1 has created
        // it.
        if (this.pageCount == 30 && this.visibleCount == adapter.getCount()) {
            // Loading waits until scrolling stops, not on every fling.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Setting pageCount to zero blocks further requests until the handler records the
                // next page's size.
                this.pageCount = 0;
                pageIndex++;
                getGoodlist();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Counts the rows reached, minus header and footer rows. With 30 goods and the footer on
        // screen, a first visible row of 21 and 10 visible rows give 21 + 10 - 0 - 1 = 30,
        // matching the item count. If the footer is still below the screen the sum is 29, so the
        // next page waits until the footer shows.
        this.visibleCount = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
    }

}
