/*
 * Shows a paged list of shops that can be filtered by area, shop type and sort order, and opens a
 * shop's detail screen when a row is tapped. Every network call runs on a new thread and posts its
 * result to the handler: code 0 for a shop page, 1 for the area list, 2 for the type list. The
 * filter fields, pageIndex and shopRequestSeq are shared between the click, scroll and refresh
 * callbacks and the handler. Choosing a filter, pulling to refresh, or the base class's onLoad all
 * restart at page 1. Scrolling to the end of a full page of 30 asks for the next page.
 */
package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.adapter.ShoplistAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.ShopDataManage;
import com.pelsatra.zx.app.xining.imp.OnWindowItemClickListener;
import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.model.AreaModel;
import com.pelsatra.zx.app.xining.model.OrderModel;
import com.pelsatra.zx.app.xining.model.ShopModel;
import com.pelsatra.zx.app.xining.model.ShopTypeModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.RefreshListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商家列表的页面
 */
public class ShopListActivity extends MainBaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,RefreshListView.OnRefreshListener{
	private ShoplistAdapter adapter;
	private RefreshListView listView;
	private View footerView;
	/**
	 * pageIndex is the 1-based page to request. pageCount is the size of the last accepted page,
	 * and only a full page of 30 allows loading more. visibleCount is set in onScroll and counts
	 * shop rows up to the bottom of the screen.
	 */
	private int pageIndex=1,pageCount=0,visibleCount=0;
	/**
	 * Each shop request gets the next number from shopRequestSeq. The handler drops any reply that
	 * is not the latest one, so a slow reply for an older filter cannot overwrite newer results.
	 * shopLoading stays true until the latest reply arrives, and it blocks scroll-triggered loads
	 * in the meantime.
	 */
	private int shopRequestSeq=0;
	private boolean shopLoading=false;
	private List<AreaModel> areaModels;
	/**
	 * shopList holds every page shown so far and backs the adapter; tempList is only the most
	 * recently received page.
	 */
	private List<ShopModel> shopList;
	private List<ShopModel> tempList;
	private List<OrderModel> orderModels;
	private List<ShopTypeModel> typeModels;

	/**
	 * These values are passed to getShoplist in this order on every request. An empty string means
	 * no filter, and markstr holds the selected sort index, starting at "0".
	 */
	private String keyWord = "";
	private String strAreaID = "";
	private String strClassID = "";
	private String markstr = "0";
	private String userIDStr = "";
	private String tradeIDstr = "";
	private String pid_str = "";
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 and position count+1 are not shop rows, so they are ignored. Other
				// positions are mapped by subtracting the header count; with one header, position
				// 1 opens shopList[0].
				if(position==0||position==adapter.getCount()+1){
					return;
				}
				Intent intent=new Intent(ShopListActivity.this,ShopInfoActivity.class);
				intent.putExtra("id", shopList.get(position-listView.getHeaderViewsCount()).getId());
				startActivity(intent);
			}
		});
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		resetTopToSearch(R.string.search_only_type, R.string.report_top, 0);
		// A missing or empty extra becomes "", so it can be sent as a request value instead of
		// null.
		pid_str = getIntent().getStringExtra("class_pid");
		if(TextUtils.isEmpty(pid_str)){
			pid_str = "";
		}
		strClassID = getIntent().getStringExtra("class_id");
		if(TextUtils.isEmpty(strClassID)){
			strClassID = "";
		}
		orderModels = new ArrayList<OrderModel>();
		// Each sort option gets its array index as its id, and only the first one is flagged with
		// setSelectIgnore.
		List<String> priceList = Arrays.asList(getResources().getStringArray(R.array.order_shoplist));
		for(int i=0;i<priceList.size();i++){
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(""+i);
			model.setSelectIgnore(i==0);
			orderModels.add(model);
		}
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab2MainBaseTextView.setText(getResources().getText(R.string.all));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.house_select), null, null);
		tab3MainBaseTextView.setText(getResources().getText(R.string.order));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.house_order), null, null);
		getShopList(false);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Resetting to page 1 makes the handler replace the list rather than append to it.
		pageIndex=1;
		getShopList(false);
	}

	@Override
	protected void initView() {
		//设置头部的布局文件
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		//设置内容布局
		View view=View.inflate(context, R.layout.activity_shop_list,null);
		listView=(RefreshListView) view.findViewById(R.id.listview);
		// The footer is inflated once here, and the handler attaches it only while a full page
		// suggests more data exists.
		footerView=View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		containerBaseLayout.addView(view,lp);
		//设置底部布局
		addBottomToContainer(3);
	}
	/**
	 *获取商家列表
	 * 
	 */
	private void getShopList(boolean showDialog) {
		if(showDialog){
			showProgressDialog();
		}
		// The page and request number are copied into finals because the thread runs later, and
		// pageIndex and shopRequestSeq may change before it does.
		final int page=pageIndex;
		final int seq=++shopRequestSeq;
		shopLoading=true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the main thread. The result list and request number go to the
				// handler in message 0, which sets tempList and pageCount.
				String data = ShopDataManage.getShoplist(page+"",keyWord,strAreaID,
						strClassID,markstr,userIDStr,tradeIDstr);
				Log.i("dyx","data=="+data);
				List<ShopModel> list=ModelUtils.getModelList("code", "Result", ShopModel.class, data);
				handler.sendMessage(handler.obtainMessage(0, seq, page, list));
			}

		}).start();
	}
	/**
	 * 获取地区列表
	 */
	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The list is written from the worker thread; the handler reads it only after
				// message 1 arrives.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				if(areaModels != null){
					// A "whole city" entry with an empty area ID is put first and marked selected,
					// so picking it clears the area filter.
					AreaModel model = new AreaModel();
					model.setAreaID("");
					model.setAreaName(Config.getHouseWholeCity(context));
					model.setSelectState(true);
					areaModels.add(0, model);
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * 得到类型列表
	 */
	private void getTypelist() {
		showProgressDialog(R.string.get_type_list);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// pid_str, taken from the launching intent, decides which shop classes are
				// fetched.
				typeModels = ModelUtils.getModelList("code", "result", ShopTypeModel.class, ShopDataManage.getShopClassList(pid_str));
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
	/**
	 * The handler is created while the activity is constructed, so it handles the results of all
	 * three loaders on the main thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog and the pull-to-refresh state are cleared for every message, including
			// stale shop replies that are dropped below.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// arg1 carries the request number. Only the newest request's reply goes on, and
				// the branches below use the current pageIndex field.
				if(msg.arg1!=shopRequestSeq){
					break;
				}
				shopLoading=false;
				tempList=(List<ShopModel>)msg.obj;
				// A null list counts as 0. For example, a final page of 12 shops gives pageCount
				// 12, which stops further scroll loading.
				pageCount=tempList==null?0:tempList.size();
				// A short page means there is no more data, so the footer is removed if it was
				// showing.
				if(pageCount<30&&listView.getFooterViewsCount()>0){
					listView.removeFooterView(footerView);
				}
				if(tempList==null){
					// A failure on page 1 goes to the base class's first-load failure view; on
					// later pages the loaded rows stay and only a toast is shown.
					if(pageIndex==1){
						onFirstLoadDataFailed();
					}else{
						TipUtils.showToast(context, R.string.net_error);
					}
					return;
				}
				if(tempList.size()==0){
					if(pageIndex==1){
						onFirstLoadNoData();
					}else{
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				}
				// Page 1 builds a new list and adapter, so the rows from the previous filter are
				// discarded.
				if(pageIndex==1){
					onFirstLoadSuccess();
					shopList=new ArrayList<ShopModel>();
					shopList.addAll(tempList);
					adapter = new ShoplistAdapter(context, shopList);
					// The footer is added before setAdapter because older platform versions accept
					// footers only before an adapter is set.
					if(pageCount==30&&listView.getFooterViewsCount()==0){
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				}else{
					// Later pages are appended to the existing list, and the adapter is told to
					// redraw.
					shopList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				if(areaModels == null){
					TipUtils.showToast(context, R.string.net_error);
				}else if(areaModels.size() == 0){
					TipUtils.showToast(context, R.string.no_data);
				}else{
					showSelectCityWindow();
				}
				break;
			case 2:
				if(typeModels == null){
					TipUtils.showToast(context, R.string.net_error);
				}else if(typeModels.size() == 0){
					TipUtils.showToast(context, R.string.no_data);
				}else{
					showSelectTypeWindow();
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//右上角的更多
		case R.id.tv_base_top_more:
			if(UserInfoUtils.isLogin(context)){								
				Intent intent = new Intent(ShopListActivity.this,PublishShopActivity.class);
				startActivity(intent);
			}else {
				Intent intent =new Intent(ShopListActivity.this,LoginActivity.class);		
				startActivity(intent);
			}
			break;
		case R.id.tv_base_top_title:
			Intent title_intent=new Intent(ShopListActivity.this,ShopSearchActivity.class);
			title_intent.putExtra("id", strClassID);
			startActivity(title_intent);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			// Areas are fetched only until a non-null list is cached. After that, the cached list
			// is reused without asking the network again.
			if(areaModels == null){
				getAreaList();
			}else{
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			// Types are fetched again while the cache is null or empty.
			if(typeModels == null||typeModels.size()==0){
				getTypelist();
			}else{
				showSelectTypeWindow();
			}
			break;
		case R.id.tv_main_base_tab3:
			tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.house_order_se), null, null);
			// The sort options were built locally in initValues, so their window opens without a
			// request.
			showSelectWindow(orderModels);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示选择城市弹出框
	 */
	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.house_whole_city_se), null, null);
		showSelectWindow(areaModels);
	}
	/**
	 * 显示选择商家类型弹出框
	 */
	private void showSelectTypeWindow() {
		tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
				null, getResources().getDrawable(R.drawable.house_select_se), null, null);
		showSelectWindow(typeModels);
	}
	
	private void showSelectWindow(final List<? extends WindowName> list){
		WindowUtils.showWindow(bodyBaseLayout,topBaseLayout, list, new OnWindowItemClickListener() {
			@Override
			public void onWindowItemClick(int position) {
				StringBuilder sbu=new StringBuilder();
				for (int i = 0; i < orderModels.size(); i++) {
					sbu.append(list.get(position).getSelectState()+"=====");
				}
				// The type of the chosen item tells which tab was used. The matching tab label is
				// updated with the URL-decoded name, and the matching filter is set.
				if(list.get(position) instanceof AreaModel){
					tab1MainBaseTextView.setText(URLDecoder.decode(areaModels.get(position).getAreaName()));
					strAreaID = areaModels.get(position).getAreaID();
				}else if(list.get(position) instanceof ShopTypeModel){
					tab2MainBaseTextView.setText(URLDecoder.decode(typeModels.get(position).getClassname()));
					strClassID=typeModels.get(position).getId();
				}else{
					tab3MainBaseTextView.setText(URLDecoder.decode(orderModels.get(position).getName()));
					// 排序号就是所选项的下标（0 默认，1 离我最近，2 人气最高，3 最新加入）
					markstr = position + "";
				}
				// Any selection reloads from page 1 with the new filter.
				onLoad();
			}
			@Override
			public void onWindowDismiss() {
				// However the window closes, all three tabs go back to their normal colour and
				// icon.
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.house_whole_city), null, null);
				
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.house_select), null, null);
				
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.house_order), null, null);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 with the current filters.
		pageIndex=1;
		getShopList(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Header and footer rows are removed from the count. For example, first 25, visible 7, one
		// header and one footer give 30, which equals a 30-row adapter, so the end has been
		// reached.
		visibleCount=firstVisibleItem+visibleItemCount-listView.getFooterViewsCount()-listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only if no request is pending, the last page was full, the last shop
		// row is visible, and scrolling has stopped.
		if(!shopLoading&&pageCount==30&&visibleCount==adapter.getCount()){
			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				pageIndex++;
				getShopList(false);
			}
		}
	}

}
