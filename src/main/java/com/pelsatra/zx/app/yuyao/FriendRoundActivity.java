/*
 * Shows nearby users in a pull-to-refresh list or a grid and loads them page by page through
 * FriendsDataManage on a background thread. getData reads the filter fields and pageIndex, parses
 * the reply into list and pageCount, then posts message 0 to handler. On the main thread, handler
 * either rebuilds mylist and both adapters for page 1 or appends later pages to mylist. A page of
 * exactly 30 rows means more may follow, so the footer is shown and scrolling to the end loads the
 * next page. Receiver either applies new filters and reloads from page 1, or switches between list
 * and grid through message 1.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.adapter.FriendArroundGridAdapter;
import com.pelsatra.zx.app.yuyao.adapter.FriendArroundListAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.FriendsDataManage;
import com.pelsatra.zx.app.yuyao.model.FriendsArroundModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:  FriendRoundActivity   
 * @Description:附近的好友 
 */
public class FriendRoundActivity extends MainBaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener ,AbsListView.OnScrollListener,RefreshListView.OnRefreshListener{

	private GridView gridView;
	/**
	 * Reset to 1 by pull-to-refresh and filter broadcasts; raised only in onScrollStateChanged.
	 */
	private int pageIndex = 1;//页数默认为1
	/**
	 * Row count of the last response, 0 when parsing failed; only the value 30 keeps the footer
	 * and allows the next page.
	 */
	private int	pageCount = 0; //当前页的条目数
	private FriendArroundGridAdapter gridAdapter;
	private RefreshListView listView;// listview界面
	private FriendArroundListAdapter listAdapter;//listview适配器
	/**
	 * Position just past the last visible data row, with header and footer rows left out; it
	 * equals the adapter count once the end is on screen.
	 */
	private int visibleCount = 0;//可见项
	/**
	 * Stops a second next-page request from starting; only message 0 clears it.
	 */
	private boolean loading = false;//下一页请求进行中
	private View footerView;  //listView的底部试图
	private String userIDstr="";
	private String sex="";//性别
	private String markstr=""; //时间
	private String goalIDstr =""; //目的
	private String pagestr ="1";
	private String keyword="";
	/**
	 * true shows the list and false the grid; set by the broadcast.
	 */
	private boolean flag=true; //listview和gridview相互切换的标记
	/**
	 * list holds only the last response page, while mylist gathers every loaded page and backs
	 * both adapters.
	 */
	private List<FriendsArroundModel> list;
	private List<FriendsArroundModel> mylist;
	private TextView searchTextView ;
	private Receiver receiver;
	/** { @inheritDoc} */
	
	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		searchTextView.setOnClickListener(this);
	}
	
	/** { @inheritDoc} */
	
	@Override
	protected void initValues() {
		// Without a stored user id, "0" is sent to the server.
		userIDstr=UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(userIDstr)){
			userIDstr="0";
		}
		
		Log.i("anan", "iserid==="+userIDstr);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Config.getPACKAGE_NAME()+"_filter");
		receiver = new Receiver();
		// Unregistered in onDestroy.
		registerReceiver(receiver, intentFilter);
		Log.i("anan", "reciver is running");
		getData();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/** { @inheritDoc} */
	
	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_friends_round, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_friends_list);
		gridView = (GridView) view.findViewById(R.id.gv_friends);
		searchTextView = (TextView) view.findViewById(R.id.tv_search_friend);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		footerView = View.inflate(context, R.layout.footer_view, null);
	}
	
	
	/**
	 * @category 网络加载
	 */
	private void getData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// pagestr is rebuilt from pageIndex when the thread runs, so a page change made
				// just before getData is used.
				pagestr=pageIndex+"";
				Log.i("anan", "sex==" + sex+"markst===" + markstr+"goalid===" + goalIDstr+"userid=="+userIDstr);
				
				String str =  FriendsDataManage.getFindList(userIDstr, sex, markstr, goalIDstr, pagestr,keyword);
				Log.i("chen", "获取的好友的信息=="+str);			
				list=ModelUtils.getModelList("code", "result", FriendsArroundModel.class, str);//解析json
				Log.i("anan", "list==="+list);
				// A failed parse counts as 0 rows, so the footer is removed and paging stops.
				pageCount=(list==null)?0:list.size();
				// handler is created on the main thread, so this message moves the UI work off the
				// worker thread.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog and the refresh header, even message 1 from a view
			// switch.
			TipUtils.dismissProgressDialog();
			listView.onRefreshComplete();//关闭刷新
			switch (msg.what) {
			case 0://数据加载完成
			case 1://列表和网格切换，不追加数据
				if(msg.what==0){
					loading=false;
				}
				// Example: the last page returned 12 rows, so pageCount 12 is not 30, the footer
				// goes and onScrollStateChanged loads nothing more.
				if(pageCount!=30&&listView.getFooterViewsCount()>0){
					listView.removeFooterView(footerView);
				}
				// Message 1 runs these same branches again on the last response; on page 1 it
				// rebuilds the adapters for the new flag.
				if(list==null){//加载失败
					if(pageIndex==1){
						onFirstLoadDataFailed();
						}else{
							showToast(R.string.net_error);
							}
						}else if(list.size()==0){//数据长度为0
							if(pageIndex==1){
								onFirstLoadNoData();
								}else{
									showToast(R.string.no_more_data);
									}
								}else{
									
									Log.i("anan", "flag=="+"f=="+flag);
									onFirstLoadSuccess();
									if(pageIndex==1){//第一页的集合数据
										// Page 1 replaces mylist, so a refresh or a filter change
										// drops earlier pages.
										mylist =new ArrayList<FriendsArroundModel>();
										mylist.addAll(list);
										if(pageCount==30&&listView.getFooterViewsCount()==0){
											listView.addFooterView(footerView);
											}
										gridAdapter = new FriendArroundGridAdapter(context, mylist);
										listAdapter=new FriendArroundListAdapter(context,mylist); //初始化listview的适配器
										//根据flag执行listview或者gridview的适配器
										if(!flag){
											listView.setVisibility(View.GONE);
											gridView.setVisibility(View.VISIBLE);
											gridView.setAdapter(gridAdapter);
										}else{
											listView.setVisibility(View.VISIBLE);
											gridView.setVisibility(View.GONE);
											listView.setAdapter(listAdapter);
										}
									}else{//再次加载的集合数据
										// Message 1 must not append, or the last page would show
										// twice in mylist.
										if(msg.what==0){
											mylist.addAll(list);
										}
										if(!flag){
											listView.setVisibility(View.GONE);
											gridView.setVisibility(View.VISIBLE);
											gridAdapter.notifyDataSetChanged();
											// The grid gets a new adapter over the grown mylist;
											// the list adapter shares mylist, so only a notify is
											// needed for it.
											gridAdapter = new FriendArroundGridAdapter(context, mylist);
											gridView.setAdapter(gridAdapter);
										}else{
											listView.setVisibility(View.VISIBLE);
											gridView.setVisibility(View.GONE);
											
											listAdapter.notifyDataSetChanged();
										}
									}
								}
				break;
			}
		}
	};
	/** { @inheritDoc} */
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent instanceof ListView){
			// RefreshListView counts its header rows in position, so they are taken off; grid
			// positions are used as they come.
			position = position - listView.getHeaderViewsCount();// 减去头部视图的数量
			if(mylist==null||position<0||position>=mylist.size()){
				return;
			}
		}
		// The tapped user id is compared with the stored one: the user's own entry opens
		// CircleTabActivity, any other opens that user's profile.
		if(mylist.get(position).getUserid().equals(UserInfoUtils.getUserParam(context, "user_id"))){//点击的是自己  则跳转到我的圈子
			Intent intent = new Intent(context,CircleTabActivity.class);
			context.startActivity(intent);
		}else{
			Intent intent= new Intent(this,FriendInfoTabActivity.class);
			intent.putExtra("id", mylist.get(position).getUserid());
			intent.putExtra("name", mylist.get(position).getNack_name());
			intent.putExtra("head", mylist.get(position).getUserimage());
			startActivity(intent);
		}
		
	}
	/** { @inheritDoc} */
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(FriendRoundActivity.this,FriendSearchActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 5 and 8 visible with 1 footer and 1 header gives 5+8-1-1 = 11;
		// with 11 rows in the adapter the end has been reached.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("chenyuan", "pagecount===="+pageCount);
		Log.i("chenyuan", "visibleCount===="+visibleCount+"==="+listAdapter.getCount());
		Log.i("chenyuan", "scrollState===="+scrollState);
		// A next page is requested only when scrolling stops, no request is pending, the last page
		// was full at 30 rows and its last row is visible.
		if (!loading && pageCount == 30 && visibleCount == listAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 当滑动停止时
			loading = true;
			pageIndex++;
			getData();
		}
		
	}
	/** { @inheritDoc} */
	
	@Override
	public void onRefresh() {
		// Back to page 1, so the handler builds a new mylist.
		pageIndex = 1;
		getData();
		
	}
	
	
	public class Receiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("anan", "act==m=="+intent.getBooleanExtra("act", false));
			Log.i("anan", "sex==m=="+intent.getStringExtra("sex"));
			// act true is a filter broadcast: sex, time and goalID are copied, with a missing or
			// empty value stored as "", and the list reloads from page 1; keyword is not touched
			// here.
			if(intent.getBooleanExtra("act", false)){ //当是筛选时，执行
				if(TextUtils.isEmpty(intent.getStringExtra("sex"))){
					sex="";
				}else {
					sex=intent.getStringExtra("sex");
				}
				if(TextUtils.isEmpty(intent.getStringExtra("time"))){
					markstr="";
				}else {
					markstr=intent.getStringExtra("time");
				}
				if(TextUtils.isEmpty(intent.getStringExtra("goalID"))){
					goalIDstr="";
				}else {
					goalIDstr=intent.getStringExtra("goalID");
				}
				pageIndex=1;
				
				getData();
			}
			// With act=false, the broadcast only switches between the list and the grid. Sending
			// message 1 redraws the current list with the new flag without a new request.
			if(!intent.getBooleanExtra("act", false)){ //topbar的切换的更新
				// A missing flag extra gives false, which selects the grid.
				flag=intent.getBooleanExtra(Config.getPACKAGE_NAME()+"_flag", false);
				Log.i("anan", "flag==m=="+flag);
				handler.sendEmptyMessage(1);
			}
		}
		
	}
}
