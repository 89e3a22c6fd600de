/*
 * Shows the user's collected resumes in a swipe list loaded page by page. myCollectList requests
 * page page_str on a worker thread and stores the result in tempList and its size in pageCount.
 * Handler message 0 then, on the main thread, either shows a first-page state (failure, empty or a
 * new adapter) or appends to list. A page of exactly 30 items keeps the footer attached, and
 * scrolling until the last data row is visible, then going idle, requests the next page. The swipe
 * listener tracks the one open row in pos, which is closed when another row opens or the list
 * scrolls.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelsatra.zx.app.yuyao.adapter.GetCollectResumeListAdapter;
import com.pelsatra.zx.app.yuyao.data.ResumeDataManage;
import com.pelsatra.zx.app.yuyao.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.yuyao.drag.listview.SwipeListView;
import com.pelsatra.zx.app.yuyao.model.MycollectModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

public class JobGetCollectResumeListActivity extends MainBaseActivity implements
        AbsListView.OnScrollListener, View.OnClickListener {

    public SwipeListView listView;
    private GetCollectResumeListAdapter adapter;

    /**
     * Read in initValues and sent with each request.
     */
    private String user_id = "";// 用户ID
    /**
     * Text form of pageIndex, sent as the page parameter and updated together with it in
     * onScrollStateChanged.
     */
    private String page_str = "1";
    /**
     * Passed as the third parameter of the collect-list request.
     */
    private String Type = "10";// 个人或者企业用户

    private List<MycollectModel> list;// 存放列表

    /**
     * Starts at 1; value 1 makes the handler replace the list and show first-load states instead
     * of appending.
     */
    private int pageIndex = 1;// 第几页
    /**
     * Written by the worker thread and read by the handler after message 0; null when the response
     * could not be turned into a list.
     */
    private List<MycollectModel> tempList;// 临时数据

    /**
     * Size of the latest page; 30 means a full page, so another page may follow, and 0 covers a
     * null result.
     */
    private int pageCount = 0;// 当前页数据条数
    /**
     * Count of data rows up to the last visible one, computed in onScroll and compared with the
     * adapter size.
     */
    private int visibleCount = 0;

    /**
     * Attached only after a full page, and removed once a page of fewer than 30 items arrives.
     */
    private View footerView;
    /**
     * Position of the swiped-open row, or -1 when none is open.
     */
    private int pos = -1;

    private boolean isCollect = true;

    /**
     * Set when a next-page request starts and cleared in the handler, so repeated idle scroll
     * events send one request.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void initListeners() {
        moreBaseLayout.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                Log.i("chen", "open ==" + position);

                // Only one row stays open: the earlier row closes before the new position is
                // recorded.
                if (pos != -1) {
                    listView.closeAnimate(pos);
                }
                pos = position;

            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                Log.i("chen", "close==" + position);
                // Clears pos only if the closing row is the one being tracked, so closing a stale
                // row keeps the newer one.
                if (position == pos) {
                    pos = -1;
                }

            }

            @Override
            public void onListChanged() {

                Log.i("chen", "onListChanged()");
            }

            @Override
            public void onMove(int position, float x) {
                Log.i("yuan", " onMove()");

            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {

                Log.i("chen", "onStartOpen");
            }

            @Override
            public void onStartClose(int position, boolean right) {

            }

            @Override
            public void onClickFrontView(int position) {

                Intent intent = new Intent();
                intent.setClass(JobGetCollectResumeListActivity.this,
                        JobGetResumeInfoActivity.class);
                // The front-view position is used directly as an index into list.
                intent.putExtra("id", list.get(position).getLogoID());
                intent.putExtra("is_collect", isCollect);
                startActivity(intent);
            }

            @Override
            public void onClickBackView(int position) {
                Log.i("chen", "onClickBackView");
                Log.i("chen", "back click");
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                Log.i("chen", "onDismiss");
            }
        });

        // The first page is requested as soon as the listeners are set.
        myCollectList();

    }

    /**
     * Scales by densityDpi/160. Example: 10 dp at 320 dpi gives 10 × 2 = 20 px; the cast drops any
     * fraction.
     */
    public int convertDpToPixel(float dp) {
        Log.i("chen", "convertDpToPixel");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("chen", "onCreateOptionsMenu");
        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    protected void initValues() {
        titleBaseTextView.setText(R.string.resume_list);
        resetTopWithDrawable(R.drawable.selector_tv_top_publish);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is three quarters of the screen width plus 10 dp, with integer division
        // first. Example: width 1080 gives 1080/4 = 270, times 3 = 810, then plus 10 dp.
        rp.setMargins(ScreenUtils.getScreenWidth(context)/4*3 + DensityUtils.dip2px(
                context, 10), DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, -5), DensityUtils.dip2px(context,
                        10));
        moreBaseLayout.setLayoutParams(rp);
        moreBaseLayout.setPadding(0, 0, 10, 0);
        moreBaseTextView.setText(R.string.my_info_edit);
        moreBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0,
                DensityUtils.dip2px(context, 10), 0);
        moreBaseTextView.setTextColor(context.getResources().getColor(
                R.color.white));
        user_id = UserInfoUtils.getUserParam(this, "user_id");
        // INVISIBLE keeps the button's space in the layout while hiding it.
        moreBaseTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context), getResources()
                .getDimensionPixelSize(R.dimen.height_base_top));

        topBaseLayout.setLayoutParams(rp);
        View view = View
                .inflate(context, R.layout.activity_personal_info_list, null);
        listView = (SwipeListView) view.findViewById(R.id.slv_my_info_list);
        // The footer is inflated once and reused each time it is attached or removed.
        footerView = View.inflate(context, R.layout.footer_view, null);

        containerBaseLayout.addView(view);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Repeats the request for the current page_str.
        myCollectList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    isLoadingMore = false;
                    // A page shorter than 30 is taken as the last page, so the loading footer is
                    // removed.
                    if (pageCount < 30) {
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                    }
                    if (tempList == null) {
                        // On page 1 a failure replaces the screen; on later pages only a toast
                        // shows and the loaded rows remain.
                        if (pageIndex == 1) {
                            onFirstLoadDataFailed();
                        } else {
                            TipUtils.showToast(context, R.string.net_error);
                        }
                    } else if (tempList.size() == 0) {
                        if (pageIndex == 1) {
                            // An empty first page removes the edit button and shows the
                            // empty-state prompt.
                            topHeaderLayout.removeView(moreBaseTextView);
                            onFirstLoadNoData(
                                    getString(R.string.add_collect_now),
                                    R.drawable.personal_info_no);
                        } else {
                            TipUtils.showToast(context,
                                    R.string.no_more_data);
                        }
                    } else {
                        if (pageIndex == 1) {
                            onFirstLoadSuccess();
                            // Page 1 builds a fresh list and adapter; later pages append to the
                            // same list and call notifyDataSetChanged.
                            list = new ArrayList<MycollectModel>();
                            list.addAll(tempList);
                            adapter = new GetCollectResumeListAdapter(
                                    (JobGetCollectResumeListActivity) context,
                                    list);
                            // The footer is added before setAdapter, which older ListView versions
                            // require for footers.
                            if (pageCount == 30) {
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footerView);
                                }
                            }

                            listView.setAdapter(adapter);
                        } else {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    private void myCollectList() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = ResumeDataManage.getCollectList(
                        page_str, user_id, Type);
                LoggerUtils.i("xiao", "result==" + result);
                tempList = ModelUtils.getModelList("code",
                        "result", MycollectModel.class, result);
                LoggerUtils.i("xiao",
                        "tempList==" + tempList);
                pageCount = tempList == null ? 0 : tempList.size();
                LoggerUtils.i("xiao", "pageCount==" + pageCount);

                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LoggerUtils.i("xiao", "visible========" + visibleCount);
        // Example: 30 rows loaded, first visible 20, 11 visible, 0 headers, 1 footer gives 20 + 11
        // − 0 − 1 = 30, which equals the adapter count, so the end is reached.
        if (pageCount == 30 && visibleCount == adapter.getCount()) {
            if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore) {
                isLoadingMore = true;
                // pageIndex and page_str advance together before the next request.
                pageIndex++;
                page_str = String.valueOf(pageIndex);
                myCollectList();
                LoggerUtils.i("xiao", "page2======");
                Log.i("chen", "onScrollStateChanged");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Any scroll closes the open row and clears pos.
        if (pos != -1) {
            listView.closeAnimate(pos);
            pos = -1;
        }
        LoggerUtils.i("xiao", "scroll=======");
        Log.i("chen", "onScroll");
        // Headers and the footer are subtracted so the value counts only data rows, matching
        // adapter.getCount().
        visibleCount = firstVisibleItem + visibleItemCount
                - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();

    }
}
