/*
 * Shows one news category as a pull-to-refresh list with an image pager in its header, filling it
 * first from a local cache and then from the network. When the fragment becomes visible,
 * setUserVisibleHint reads cached rows through NewsInfoManager. If rows exist for classIDStr they
 * are shown by setCacheValues; otherwise getNewsList fetches page 1. getNewsList runs the request
 * on a worker thread, stores the results in the shared fields tempList, imageModels and pageCount,
 * and posts message 1 to handler, which updates the list on the main thread and, when isCache is
 * set, writes the list back to the cache.
 */
package com.pelsatra.zx.app.yuyao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.NewsDetailsActivity;
import com.pelsatra.zx.app.yuyao.R;
import com.pelsatra.zx.app.yuyao.adapter.NewsRecomListAdapter;
import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnWindowImageClickListener;
import com.pelsatra.zx.app.yuyao.manager.NewsInfoManager;
import com.pelsatra.zx.app.yuyao.model.HouseImageModel;
import com.pelsatra.zx.app.yuyao.model.NewsInfoModel;
import com.pelsatra.zx.app.yuyao.model.NewsListModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.view.TextViewPager;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click, pull-to-refresh and scroll listener, so the list callbacks below
 * drive navigation and paging.
 */
public class NewsListFragment  extends Fragment implements AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener,AbsListView.OnScrollListener
{
    private RefreshListView listView;
    private TextViewPager viewPager;
    private TextView contentTextView;
    private View footerView;
    private View headerView;
    /**
     * Rows of the most recent network page, written on the worker thread and read by handler; null
     * is treated as a network error.
     */
    private List<NewsListModel> tempList;
    /**
     * Top news items behind the header pager; replaced only when page 1 is fetched, or rebuilt
     * from the cached top strings.
     */
    private List<NewsListModel> imageModels;
    private List<HouseImageModel> imageList;
    private List<NewsListModel> list;
    private NewsRecomListAdapter adapter;
    /**
     * Decoded thumbnail and source image paths that getImage appends to on each call.
     */
    private ArrayList<String> smallList,bigList;
    private List<NewsInfoModel> cacheList;
    private NewsInfoManager manager;

    private Dialog progressDialog;

    /**
     * One-based page number sent to the server; reset to 1 by refresh and by cache loading,
     * incremented by scroll paging.
     */
    private int pageIndex = 1;
    /**
     * Row count of the last page or of the cached list; exactly 30 is taken as a full page, which
     * shows the footer and allows paging.
     */
    private int pageCount = 0;
    /**
     * Position just past the last visible data row, excluding header and footer, computed in
     * onScroll.
     */
    private int visibleCount = 0;
    private String areaIDStr = "";
    private String classIDStr = "";

    private boolean isVisible = false;
    /**
     * Gate for getNewsList: callers set it true, and the worker thread flips it off as soon as it
     * starts.
     */
    private boolean isFirst = true;
    private boolean isDestory = false;
    /**
     * When true, handler writes the next result to the cache and then clears the flag.
     */
    private boolean isCache = false;
    /**
     * Chooses manager.delete over manager.insert for that cache write; set by onRefresh.
     */
    private boolean isDelete = false;
    /**
     * True while a request is in flight, so onScrollStateChanged does not start another page.
     */
    private boolean isLoading = false;

    /**
     * Created without an explicit Looper, so it runs on the thread that constructs the fragment
     * and receives message 1 from the worker thread in getNewsList.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any reply ends the loading state: the dialog is dismissed and the pull indicator
            // reset before the result is examined.
            isLoading = false;
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            listView.onRefreshComplete();
            switch (msg.what){
                case 1:
                    // A page with fewer than 30 rows means nothing follows, so the load-more
                    // footer is removed.
                    if(pageCount<30&&listView.getFooterViewsCount()>0){
                        listView.removeFooterView(footerView);
                    }
                    // Null means the request failed (toast on page 1, footer dropped later); an
                    // empty list means no data or no more data; otherwise rows are shown.
                    if(tempList==null){
                        if(pageIndex == 1){
                            TipUtils.showToast(getActivity(), R.string.net_error);
                        }else{
                            listView.removeFooterView(footerView);
                        }
                    }else if(tempList.size()==0){
                        if(pageIndex == 1){
                            TipUtils.showToast(getActivity(), R.string.no_data);
                        }else{
                            TipUtils.showToast(getActivity(), R.string.no_more_data);
                        }
                    }else{
                        // Page 1 replaces list and adapter and adds the footer only for a full
                        // page; later pages append and notify. Example: page 1 with 30 rows adds
                        // the footer, then page 2 with 12 rows removes it at the check above.
                        if(pageIndex == 1){
                            list = new ArrayList<>();
                            list.addAll(tempList);
                            adapter = new NewsRecomListAdapter(getActivity(),list);
                            if(pageCount ==30 && listView.getFooterViewsCount() == 0){
                                listView.addFooterView(footerView);
                            }
                            listView.setAdapter(adapter);
                        }else{
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                        // Rebuilds the header pager after every successful page, although
                        // imageModels changes only on page 1.
                        getImage();
                    }
                    // Each row in list becomes a NewsInfoModel tagged with classIDStr, and every
                    // row also carries the same joined top-image and top-id strings.
                    if(isCache){
                        isCache=false;
                        List<NewsInfoModel> dataList = new ArrayList<>();
                        NewsInfoModel model;

                        if(list!=null&&list.size()>0){
                            for(int i=0;i<list.size();i++){
                                model = new NewsInfoModel();
                                NewsListModel newsModel = list.get(i);
                                model.setClassId(classIDStr);
                                model.setNewsId(newsModel.getId());
                                model.setNewsImage(newsModel.getNewsImage());
                                model.setTitle(newsModel.getTitle());
                                model.setBiref(newsModel.getBiref());
                                model.setCommentNum(newsModel.getCommentNum());
                                String image="",id="";
                                // Strings are built by prepending, so order is reversed, and the
                                // trailing separator is cut off. Example: items A (id 1, image a)
                                // then B (id 2, image b) give "a|" and "1,", then "b|a|" and
                                // "2,1,", finally "b|a" and "2,1".
                                if(imageModels != null && imageModels.size()>0){
                                    for (int j=0; j<imageModels.size() ; j++){
                                        NewsListModel imageModel = imageModels.get(j);
                                        image = imageModel.getNewsImage()+"|"+image;
                                        id = imageModel.getId()+","+id;
                                    }
                                    image = image.substring(0,image.length()-1);
                                    id = id.substring(0,id.length()-1);
                                }
                                model.setTopImage(image);
                                model.setTopId(id);
                                dataList.add(model);
                            }
                        }
                        // On the refresh path, delete is called with the new rows only when the
                        // fetch returned a list and the cache held entries; otherwise nothing is
                        // written. Without isDelete the rows are inserted.
                        if(isDelete){
                            Log.i("xiao", "tempList=="+tempList);
                            isDelete=false;
                            if(tempList!=null&&cacheList!=null&&cacheList.size()>0){
                                manager.delete(classIDStr, dataList);
                            }
                        }else{
                            manager.insert(dataList);
                        }

                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("yuan","onCreateView");
        Log.i("yuan", "isdestory ===" + isDestory+"===="+list);
        // Inflated with a null root, so the root's layout params from the XML are not applied by a
        // parent.
        View view = inflater.inflate(R.layout.activity_news_recommend_fragment,null);
        listView =(RefreshListView) view.findViewById(R.id.lv_news_re_data);
        footerView = View.inflate(getActivity(), R.layout.footer_view, null);
        headerView = View.inflate(getActivity(),R.layout.include_news_header_textviewpage,null);
        viewPager = (TextViewPager) headerView.findViewById(R.id.tvp_news_list_photo);
        float width = ScreenUtils.getScreenWidth(getActivity());
        // Pager height is 7/16 of the screen width; a width of 1080 gives 1080*7/16 = 472.5, cast
        // to 472.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)(width*7/16));
        viewPager.setLayoutParams(lp);
        listView.addHeaderView(headerView);
        smallList = new ArrayList<>();
        bigList = new ArrayList<>();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // The pager's click position indexes imageModels directly, so its order must match the
        // pager data.
        viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
            @Override
            public void onWindowImageClick(int position) {
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("id" , imageModels.get(position).getId());
                startActivity(intent);
            }
        });
        return view;

    }

    /**
     * Creates the dialog once and reuses it; climbs to the top-level parent Activity so the dialog
     * uses the outermost activity as context, and finds its style, layout and text view by
     * resource name.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            int theme = SystemUtils.getResourceID(getActivity(),
                    "albetia_dialog", "style");
            Activity dialogContext = getActivity();
            while (dialogContext.getParent() != null) {
                dialogContext = dialogContext.getParent();
            }
            progressDialog = new Dialog(dialogContext, theme);
            int resource = SystemUtils.getResourceID(getActivity(),
                    "dialog_albetia_custom", "layout");
            View view = View.inflate(getActivity(), resource, null);
            int id = SystemUtils.getResourceID(getActivity(),
                    "tv_dialog_content", "id");
            contentTextView = (TextView) view.findViewById(id);
            progressDialog.setContentView(view);
            contentTextView.setText(R.string.loadding);
        }
        progressDialog.show();
    }

    @Override
    public void onRefresh() {
        LoggerUtils.i("NewsListFragment","isFirst=="+isFirst);
        // Forcing isFirst true makes every pull fetch page 1 and mark the result for the delete
        // path of the cache write.
        isFirst=true;
        if(isFirst){
            isCache=true;
            isDelete=true;
            pageIndex = 1;
            getNewsList();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(adapter == null){
            return;
        }
        Log.i("xiao", "pageCount==" + pageCount+"=="+visibleCount+"=="+adapter.getCount());
        // Loads the next page only when the last page was full, the last visible data row is the
        // adapter's last item, scrolling has stopped and no request is pending. Example: one
        // header, 30 rows and the footer shown at the bottom give firstVisibleItem 24 and
        // visibleItemCount 8, so 24+8-1-1 = 30 matches a count of 30.
        if(pageCount == 30 && visibleCount == adapter.getCount()){
            if (scrollState == SCROLL_STATE_IDLE && !isLoading) {
                isFirst=true;
                pageIndex++;
                getNewsList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        visibleCount = firstVisibleItem + visibleItemCount  - listView.getHeaderViewsCount()- listView.getFooterViewsCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only data rows are handled, from the header count up to the count minus footers; with
        // one header, position 1 maps to list index 0.
        if(position > listView.getHeaderViewsCount()-1 && position < listView.getCount() - listView.getFooterViewsCount()){
            NewsListModel model = list.get(position - listView.getHeaderViewsCount());
            Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
            intent.putExtra("id",model.getId());
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("yuan","setUserVisibleHint==");
        // Runs on every visibility change and needs arguments holding "classIDStr"; cacheList and
        // manager are recreated each time, but loading starts only when becoming visible.
        classIDStr = getArguments().getString("classIDStr");
        isVisible=isVisibleToUser;
        cacheList=new ArrayList<>();
        manager = new NewsInfoManager(getActivity());
        if(isVisible){
            isVisible=!isVisible;
            // Empty cache sends the fragment to the network with caching on; otherwise only rows
            // whose class id equals classIDStr are rebuilt into list.
            manager.getCacheNews(new NewsInfoManager.OnGetDataListener() {
                @Override
                public void onGetDataFinish(ArrayList<NewsInfoModel> cacheLists) {
                    cacheList.addAll(cacheLists);
                    if(cacheList==null||cacheList.size()==0){
                        isCache=true;
                        isFirst=true;
                        showProgressDialog();
                        getNewsList();
                    }else{
                        list = new ArrayList<>();
                        imageList = new ArrayList<>();
                        imageModels = new ArrayList<>();
                        // Holds the index of the last matching row, whose top-image and top-id
                        // strings rebuild the pager.
                        String posi = "";
                        for (int i=0 ; i<cacheList.size() ; i++){
                            NewsInfoModel infoModel = cacheList.get(i);
                            if(infoModel.getClassId().equals(classIDStr)){
                                posi = i+"";
                                NewsListModel model = new NewsListModel();
                                model.setBiref(infoModel.getBiref());
                                model.setCommentNum(infoModel.getCommentNum());
                                model.setId(infoModel.getNewsId());
                                model.setTitle(infoModel.getTitle());
                                model.setNewsImage(infoModel.getNewsImage());
                                list.add(model);
                            }
                        }
                        if(!TextUtils.isEmpty(posi)){
                            int position = Integer.valueOf(posi);
                            String photo = cacheList.get(position).getTopImage();
                            String topid = cacheList.get(position).getTopId();
                            if (photo != null && !TextUtils.isEmpty(photo.trim())) {
                                // Splits the joined strings back into items; topid must have at
                                // least as many comma parts as photo has "|" parts. An image joins
                                // to the pager only when it splits into exactly three parts, read
                                // as source, big and thumb.
                                String[] images = photo.split("\\|");
                                String[] id = topid.split(",");
                                if (images.length > 0) {
                                    for (int j=0 ; j<images.length ; j++){
                                        NewsListModel topModel = new NewsListModel();
                                        topModel.setNewsImage(images[j]);
                                        topModel.setId(id[j]);
                                        imageModels.add(topModel);
                                        HouseImageModel imageModel = new HouseImageModel();
                                        String[] image = images[j].split(",");
                                        if(image.length==3){
                                            imageModel.setBig_img(image[1]);
                                            imageModel.setSource_img(image[0]);
                                            imageModel.setThumb_img(image[2]);
                                            imageList.add(imageModel);
                                        }
                                    }
                                }
                            }
                        }
                        // No rows for this class falls back to the network; otherwise adapter is
                        // cleared so setCacheValues builds a fresh one from list.
                        if(list.size() == 0){
                            isCache=true;
                            isFirst=true;
                            showProgressDialog();
                            getNewsList();
                        }else{
                            adapter = null;
                            pageIndex = 1;
                            showProgressDialog();
                            setCacheValues();
                        }
                    }
                }
            });
            Log.i("NewsListFragment", "isvisible----" + isVisible + "==" + isFirst);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("yuan","onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("yuan","onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("yuan","onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the view as rebuilt, so setCacheValues shows cached data again even when an
        // adapter from before still exists.
        isDestory=true;
        Log.i("yuan","onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestory=true;
        Log.i("yuan","onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("yuan","onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("yuan","onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("yuan","onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("yuan","onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("yuan","onResume");
    }

    /**
     * 获取新闻列表
     */
    private void getNewsList() {
        // Only acts when isFirst is true; the worker fetches page pageIndex with area "0", parses
        // the "result" list and, for page 1, the "topnews" list, sets pageCount from the row count
        // and posts message 1.
        if(isFirst){
            isLoading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isFirst=!isFirst;
                    areaIDStr = "0";
                    String result = NewsDataManage.getNewsList(pageIndex+"", classIDStr, areaIDStr);
                    tempList = ModelUtils.getModelList("code","result",NewsListModel.class,result);
                    if(pageIndex == 1){
                        imageModels = ModelUtils.getModelList("topcode","topnews",NewsListModel.class,result);
                    }
                    pageCount = tempList != null ? tempList.size() : 0;
                    Message msg = handler.obtainMessage();
                    msg.what=1;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }


    /**
     * 设置从数据库中读取的值
     */
    private synchronized void setCacheValues(){
        // Dismisses the dialog shown by setUserVisibleHint; the cached pager and list are drawn
        // only when there is no adapter or the view was rebuilt.
        Log.i("xiao","setCacheValues==");
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(adapter==null||isDestory){

            if(isDestory){
                isDestory=false;
            }
            if(imageList!=null&&imageList.size()>0){
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setDataToAdapter(imageList);
            }else{
                viewPager.setVisibility(View.GONE);
            }
            if(list!=null&&list.size()>0){
                // A cache of exactly 30 rows counts as a full page, so the footer and paging are
                // enabled.
                pageCount = list != null ? list.size() : 0;
                Log.i("xiao", "pageCount==" + pageCount+"=="+listView.getFooterViewsCount());
                adapter = new NewsRecomListAdapter(getActivity(),list);
                if(pageCount ==30 && listView.getFooterViewsCount() == 0){
                    listView.addFooterView(footerView);
                }
                listView.setAdapter(adapter);
            }

        }
        // Follows cached data with a network fetch, which runs only if isFirst is still true.
        getNewsList();
    }
    /**
     * 根据顶部新闻生成轮播图片
     */
    private void getImage(){
        // Rebuilds imageList from imageModels; an image string must be "source,big,thumb", and
        // items of any other shape are still added but with no paths set.
        imageList = new ArrayList<>();
        if(imageModels == null || imageModels.size() == 0){
            viewPager.setVisibility(View.GONE);
            return;
        }
        for(int i=0 ; i< imageModels.size() ;i++){
            HouseImageModel model = new HouseImageModel();
            String photo = imageModels.get(i).getNewsImage();
            if (photo != null && !TextUtils.isEmpty(photo.trim())) {
                String[] image = photo.split(",");
                if(image.length==3){
                    model.setBig_img(image[1]);
                    model.setSource_img(image[0]);
                    model.setThumb_img(image[2]);
                }
            }
            imageList.add(model);
        }
        for(HouseImageModel m : imageList){
            smallList.add(DecodeUtils.decode(m.getThumb_img()));
            bigList.add(DecodeUtils.decode(m.getSource_img()));
        }
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setDataToAdapter(imageList);
    }
}
