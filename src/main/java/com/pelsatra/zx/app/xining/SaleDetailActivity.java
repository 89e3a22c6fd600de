/*
 * Shows one special-sale item and lets the user buy, collect, share, like, comment on it, or open
 * its shop, map location, phone dialer or package page. Each resume reloads the item on a worker
 * thread by the "id" extra; the worker stores the parsed SaleDetailModel in model and list, then
 * posts message 0 to handler. On the main thread, handler picks the failed, empty or success
 * screen, and on success setValueByModel fills the views and sets the buy button's state. Collect
 * and like also run on worker threads and post messages 1 and 2, with the server code in arg1.
 * When a flash sale has not started yet, a Timer posts a TIMER_START tick every second until the
 * start time, and onStop cancels it.
 */
package com.pelsatra.zx.app.xining;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.adapter.SaleTopImageAdapter;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.data.CommonDataManage;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.data.SaleDataManage;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.model.SaleDetailModel;
import com.pelsatra.zx.app.xining.model.SalePhotoModel;
import com.pelsatra.zx.app.xining.model.ShareModel;
import com.pelsatra.zx.app.xining.utils.AssetUtils;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.HtmlUtils;
import com.pelsatra.zx.app.xining.utils.ShareUtils;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 特卖详情
 */
public class SaleDetailActivity extends MainBaseActivity implements View.OnClickListener{

	/**
	 * Views inflated in initView; initListeners and initValues use them, so they rely on initView
	 * having run first.
	 */
	private  TextView nowpriceTextView,oldpriceTextView,buyTextView,gnTextView,
	commenTextView,likeTextView,snTextView,sbTextView,hereTextView,phoneTextView;
	private  TextView timeTextView;
	private ViewPager viewPager;
	private RelativeLayout shopRelativeLayout,groupRelativeLayout;
	private WebView goodsWebView,giWebView;
	private TextView groupBriefTextView;
	/**
	 * 图片列表
	 */
	private List<SalePhotoModel> list;
	/**
	 * id
	 */
	private String idStr = "";
	/**
	 * 现在的价格
	 */
	private String nowprice;
	/**
	 * 原价
	 */
	private String oldprice;
	/**
	 * 大图
	 */
	private ArrayList<String> bigList;
	/**
	 * 缩略图
	 */
	private ArrayList<String> smallList;
	
	/**
	 * Written by the load worker thread and read on the main thread once message 0 arrives. Null
	 * means the request or parse gave nothing; isEmpty() means the item does not exist.
	 */
	private SaleDetailModel model;
	private ImageUtils imageUtils;
	/**
	 * 用户ID
	 */
	private String user_id = "";
	/**
	 * 剩余时间
	 */
	private int have_time = 0;
	/**
	 * 定时器
	 */
	private Timer timer;
	/**
	 * Every clickable view shares this activity as its listener, and onClick branches on the view
	 * id. setValueByModel and the countdown later remove or restore the buy button's listener
	 * according to the sale state.
	 */
	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		hereTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		shopRelativeLayout.setOnClickListener(this);
		groupRelativeLayout.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		commenTextView.setOnClickListener(this);
		likeTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		// A missing or empty id is sent as "0", so the load request always carries an id.
		idStr = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(idStr)){
			idStr = "0";
		}
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Both WebViews start hidden. goodsWebView is revealed only when its page finishes
		// loading, so the half-rendered text is never shown. Nothing here makes giWebView visible.
		giWebView.setVisibility(View.GONE);
		goodsWebView.setVisibility(View.GONE);
		giWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		
		goodsWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				goodsWebView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initView() {
		// Fixes the title bar to the full screen width and the base top-bar height before the
		// detail layout is added below it.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_special_sale_detail, null);
		viewPager = (ViewPager) getView(view, R.id.viewpager);
		nowpriceTextView = (TextView) view.findViewById(R.id.tv_sale_detail_now_price);
		oldpriceTextView = (TextView) view.findViewById(R.id.tv_sale_detail_old_price);
		buyTextView = (TextView) view.findViewById(R.id.tv_sale_detail_buy);
		gnTextView = (TextView) view.findViewById(R.id.tv_sale_detail_goods_name);
		goodsWebView = (WebView) view.findViewById(R.id.tv_sale_detail_goods_biref);
		commenTextView = (TextView) view.findViewById(R.id.tv_sale_detail_comment);
		likeTextView = (TextView) view.findViewById(R.id.tv_sale_detail_like);
		snTextView = (TextView) view.findViewById(R.id.tv_sale_detail_shop_name);
		sbTextView = (TextView) view.findViewById(R.id.tv_sale_detail_shop_biref);
		hereTextView = (TextView) view.findViewById(R.id.tv_sale_detail_here);
		phoneTextView=(TextView)view.findViewById(R.id.tv_sale_detail_phone);
		timeTextView  = (TextView)view.findViewById(R.id.tv_sale_detail_time);
		shopRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_sale_detail_shopinfo);
		groupRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_sale_detail_grouppackage);
		giWebView=(WebView) view.findViewById(R.id.wv_sale_detail);
		groupBriefTextView = (TextView)getView(view, R.id.tv_group_brief);
		containerBaseLayout.addView(view);
		// The inflated layout goes into the base container, so the base class's loading, failure
		// and empty states sit around it.
		imageUtils=ImageUtils.getInstance();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a login finished in LoginActivity takes effect on return;
		// "0" stands for no user.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = "0";
		}
		// Reloads the item on every resume, so counts and the buy state are fresh after returning
		// from the order or comment screens.
		getNetookShopGroupGoodsDetails();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_base_top_more:
			//更多
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
			
			// The popup's position 0 collects the item and position 1 shares it. Both need a
			// loaded, non-empty model, and collecting also needs a login.
			WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {
							
					
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:{
							if(UserInfoUtils.isLogin(context)){
								if(model==null||model.isEmpty()){
									TipUtils.showToast(context, R.string.net_error);
								}else{
									addCommonCollect();
								}
							}else{
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(context,LoginActivity.class);
								startActivity(intent);
							}
						}
							break;
						case 1:{
							if(model != null && !model.isEmpty()){
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils.decode(model.getGoodsName()));
								// The share text is the decoded goods info with its HTML tags
								// stripped, cut to its first 30 characters: a 45-character text
								// keeps characters 0 to 29.
								String info = HtmlUtils.delHTMLTag(DecodeUtils.decode(model.getGoodsInfo()));
								if(info.length() > 30){
									info = info.substring(0, 30);
								}
								shareModel.setContent(info);
								// The share image is the thumbnail of the first photo, and is only
								// set when there is at least one photo.
								if(model.getPhoto() != null && !model.getPhoto().isEmpty()){
									shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPhoto().get(0).getThumb_img()));
								}
								shareModel.setKeyID(model.getID());
								// "8" is the same type string that addCommonCollect sends.
								shareModel.setTypeID("8");
								shareModel.setImageBitmap(null);
								shareModel.setLinkUrl(ConstantParam.Share_URL+getString(R.string.share_sale));
								ShareUtils.showShareMenu(SaleDetailActivity.this, shareModel);
							}else{
								TipUtils.showToast(context, R.string.net_error);
							}
						}
							break;
						}
					}
				});
			break;
		case R.id.tv_sale_detail_buy:{
			//特卖购买
			String isms = getIntent().getStringExtra("isms");
			if(TextUtils.isEmpty(isms)){
				isms = "0";
			}
			if(UserInfoUtils.isLogin(context)){
				Intent submitIntent = new Intent(this,SaleOrderSubmitActivity.class);
				submitIntent.putExtra("id",model.getID());
				// nowprice is the two-decimal string built in setValueByModel, so it exists only
				// after a successful load.
				submitIntent.putExtra("price_item", nowprice);
				submitIntent.putExtra("goods_name", URLDecoder.decode(model.getGoodsName()));
				submitIntent.putExtra("shop_phone",URLDecoder.decode(model.getShopPhone()));
				submitIntent.putExtra("integer", model.getIntegral());
				submitIntent.putExtra("isms", isms);
				startActivity(submitIntent);
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent logIntent = new Intent(this,LoginActivity.class);
				startActivity(logIntent);
			}
		}
			
			break;
		case R.id.tv_sale_detail_like:{
			//喜欢
			if(UserInfoUtils.isLogin(context)){
				addGroupGoodsGreat();
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.tv_sale_detail_comment:{
			if(UserInfoUtils.isLogin(context)){
				// Like the other cases below, this reads model directly, so it assumes a
				// successful load has already set model.
				Intent commIntent = new Intent(this,SaleCommentListActivity.class);
				commIntent.putExtra("id", model.getID());
				// "10" is the type sent to the comment list for this screen's items.
				commIntent.putExtra("type", "10");
				startActivity(commIntent);
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.rl_sale_detail_shopinfo:{
			//商家
			Intent shopIntent = new Intent(this,ShopInfoActivity.class);
			shopIntent.putExtra("id", model.getShopID());
			shopIntent.putExtra("lo",model.getLo());
			shopIntent.putExtra("la",model.getLa());
			startActivity(shopIntent);
		}
			break;
		case R.id.tv_sale_detail_here:{
			//地点
			Intent mapIntent = new Intent(this,ScenicMapActivity.class);
			mapIntent.putExtra("name", URLDecoder.decode(model.getGoodsName()));
			mapIntent.putExtra("la", model.getLa());
			mapIntent.putExtra("lo", model.getLo());
			startActivity(mapIntent);
		}
			
			break;
		case R.id.tv_sale_detail_phone:{
			//打电话
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(model.getShopPhone())));
			startActivity(callIntent);
		}
			
			break;
		case R.id.rl_sale_detail_grouppackage:
			//跳转到组合包界面
			
			
			Intent intent=new Intent();
			// Passes the raw, still-encoded goods info; the package screen gets it as stored in
			// the model.
			intent.putExtra("group_package", model.getGoodsInfo());
			intent.setClass(this, SaleOrderDetailActivity.class);
			startActivity(intent);
			
			
			break;
		default:
			break;
		}

	}
	@SuppressLint("UseValueOf")
	private void setValueByModel() {
		// Runs on the main thread from message 0, only when model is non-null and non-empty. list
		// was set by the same worker before the message was sent.
		viewPager.setAdapter(new SaleTopImageAdapter(context, list));
		likeTextView.setText(model.getPraise_count());
		// "#0.00" always gives two decimals and at least one integer digit: "12.5" becomes "12.50"
		// and ".456" becomes "0.46".
		DecimalFormat df = new DecimalFormat("#0.00");
		double now = Double.parseDouble(model.getGroupPrice());
		nowprice = String.valueOf(df.format(now));
		nowpriceTextView.setText(getString(R.string.sale_detail_price_left)+Html.fromHtml(nowprice)+getString(R.string.price_yuan));
		double old = Double.parseDouble(model.getShopPrice());
		oldprice = String.valueOf(df.format(old));
		oldpriceTextView.setText(Html.fromHtml(oldprice)+getString(R.string.price_yuan));
		oldpriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划删除线
		gnTextView.setText(URLDecoder.decode(model.getGoodsName()));
		// The decoded group brief is wrapped by AssetUtils into a page. It is loaded with an empty
		// base URL and rendered in a single column at 14px.
		goodsWebView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupBiref())), "text/html", "utf-8", "");
		WebSettings webSettings=goodsWebView.getSettings();
		webSettings.setDefaultFontSize(14);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		commenTextView.setText(URLDecoder.decode(model.getCommentNum()));
		snTextView.setText(URLDecoder.decode(model.getShopName()));
		Log.i("xiao", "shopname=="+URLDecoder.decode(model.getShopName()));
		sbTextView.setText(URLDecoder.decode(model.getShopAddress()));
		Log.i("xiao", "shopadress=="+URLDecoder.decode(model.getShopAddress()));
		
		//赋值
		giWebView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupPackage())), "text/html", "utf-8", "");
		WebSettings settings=giWebView.getSettings();
		settings.setDefaultFontSize(14);
		// The package HTML is loaded into the hidden giWebView and also set as raw decoded text on
		// groupBriefTextView.
		groupBriefTextView.setText(DecodeUtils.decode(model.getGroupPackage()));
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		
		Log.i("xiao", "getGoodsCount=="+model.getGoodsCount());
		String formatDate = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date startData = null;
		Date endData = null;
		// A single "now" is taken once, so every comparison below uses the same instant.
		long date = System.currentTimeMillis();
		Log.i("xiao", "getStartTime=="+model.getStartTime());
		try {
			// An empty start or end time counts as now. If either fails to parse, it also falls
			// back to now, and a value already parsed is kept.
			if(!TextUtils.isEmpty(URLDecoder.decode(model.getStartTime()))){
				startData = sdf.parse(URLDecoder.decode(model.getStartTime()));
			}else{
				startData = new Date(System.currentTimeMillis());
			}
			if(!TextUtils.isEmpty(URLDecoder.decode(model.getEndTime()))){
				endData = sdf.parse(URLDecoder.decode(model.getEndTime()));
			}else{
				endData = new Date(System.currentTimeMillis());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			if(startData == null){
				startData = new Date(date);
			}
			if(endData == null){
				endData = new Date(date);
			}
		}//将字符类型转换为date类型进行日期比较
		Log.i("xiao", "startData=="+startData);
		long startTime = startData.getTime();
		long endTime  =endData.getTime();
		Log.i("test_demo", "start=="+startTime+"==end=="+endTime+"==now=="+date);
		String isms = getIntent().getStringExtra("isms");
		if(TextUtils.isEmpty(isms)){
			isms = "0";
		}
		// Decides the buy state. An empty or "0" stock means sold out, with no countdown.
		// Otherwise, a flash sale is judged by the times, and any other sale is always buyable.
		if(TextUtils.isEmpty(model.getGoodsCount())||"0".equals(model.getGoodsCount())){
			timeTextView.setVisibility(View.GONE);
			buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
			buyTextView.setText(R.string.sale_detail_over);
			buyTextView.setOnClickListener(null);
		}else{
			if(isms.equals("1")){
				timeTextView.setVisibility(View.VISIBLE);
				
				// Before the start time, the button is gray and unclickable, and the countdown
				// drives it.
				if(startTime > date){
					//未开始
					buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
					buyTextView.setText(R.string.sale_detail_buy);
					buyTextView.setOnClickListener(null);
					// Holds the whole seconds left until the sale starts. Any leftover
					// milliseconds are dropped, so 5500 ms becomes 5; a start some 68 years
					// ahead is capped to fit an int rather than wrapping below zero.
					have_time = (int)Math.min((startTime - date)/1000, Integer.MAX_VALUE);
					// A new load happens on every resume, so any earlier timer is cancelled first.
					// That way only one task decrements have_time.
					if(timer != null){
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					// The delay is 0, so the first tick runs at once and shows one second less. A
					// start 65 s ahead shows 64 first, and the count reaches 0 after 64 more
					// ticks.
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							have_time--;
							// Cancels the timer once the count reaches zero (a start under a
							// second ahead begins at 0), so the zero tick is the last one posted.
							if(have_time <= 0){
								have_time = 0;
								timer.cancel();
							}
							Message msg = handler.obtainMessage();
							msg.what = TIMER_START;
							msg.arg1 = have_time;
							handler.sendMessage(msg);
						}
					}, 0, 1000);
				}else{
					// A start time already passed is still buyable through the end instant itself,
					// since an end equal to now counts as not ended.
					if(endTime >= date){
						//未结束
						buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
						buyTextView.setText(R.string.sale_detail_buy);
						buyTextView.setOnClickListener(this);
						timeTextView.setText(getString(R.string.buy_start_have));
					}else{
						buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
						buyTextView.setText(R.string.sale_detail_end);
						buyTextView.setOnClickListener(null);
						timeTextView.setText(getString(R.string.buy_end_have));
					}
				}
			}else{
				timeTextView.setVisibility(View.GONE);
				buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
				buyTextView.setText(R.string.sale_detail_buy);
				buyTextView.setOnClickListener(this);
			}
		}
	}
	

	/**
	 * Message codes: 0 is the load result, 1 is collect, 2 is like, and 3 is a countdown tick.
	 */
	@SuppressLint("HandlerLeak")
	private final int TIMER_START = 3;
	/**
	 * Created with the activity on the main thread, so every message posted here by the workers
	 * and the Timer is handled on the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, timer ticks included, so any progress dialog closes on the
			// first reply.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Null, empty and filled models map to the base class's failed, no-data and
				// success states. Only the success state fills the views.
				if(model == null){
					onFirstLoadDataFailed();
				}else{
					if(model.isEmpty()){
						onFirstLoadNoData(R.string.goods_info_no_exist,0);
					}else{
						onFirstLoadSuccess();
						setValueByModel();
					}
				}
				break;
			case 1:{
				// The code comes from JsonParse.getResponceCode on the collect reply. Any code not
				// listed gives the same toast as 101.
				int code = msg.arg1;
				switch (code) {
				case 100:
					//收藏成功
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					//收藏失败
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					//未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					//收藏重复
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case -1:
					//网络异常
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					//收藏失败
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
			}
				break;
			case 2:
				int code = msg.arg1;
				switch (code) {
				case 100:
					//点赞成功
					TipUtils.showToast(context, R.string.like_success);
					// The label shows the model's stored count plus one. The model itself is not
					// changed, so a second success shows the same number.
					likeTextView.setText((Integer.parseInt(model.getPraise_count())+1)+"");
					break;
				case 101:
					//点赞失败
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 103:
					//未知错误
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					//点赞重复
					TipUtils.showToast(context, R.string.like_re);
					break;
				case -1:
					//网络异常
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					//点赞失败
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
				
			case TIMER_START:
				int day,hour,minute,second;
				// have_time is read from the field, not from msg.arg1. For example, 93784 s gives
				// 1 day (86400), 2 hours (7200), 3 minutes (180) and 4 seconds.
				day = have_time / 60 / 60 / 24;
				hour = (have_time - day*60*60*24)/60/60;
				minute = (have_time - day*60*60*24 - hour*60*60)/60;
				second = have_time - day*60*60*24 - hour*60*60 - minute*60;
				String time = String.format(context.getString(R.string.group_by_start_time), day,hour,minute,second);
				timeTextView.setText(Html.fromHtml(time));
				// At zero, the buy listener comes back and the button turns active. Its text stays
				// the buy string set when the countdown began.
				if(have_time == 0){
					//时间到
					buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
					buyTextView.setOnClickListener(SaleDetailActivity.this);
					timeTextView.setText(getString(R.string.buy_start_have));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onLoad() {
		// Retries the same id, with the same flow as a resume.
		super.onLoad();
		getNetookShopGroupGoodsDetails();
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		if(timer != null){
			//销毁定时器
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 开启线程获取数据
	 */
	private void getNetookShopGroupGoodsDetails(){
		// The network call runs off the main thread, and the views are touched only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SaleDataManage.getNetookShopGroupGoodsDetails(idStr);
				//获取json数据
				Log.i("chen", "获取的特卖详情是---"+result);
				//对数据进行解析然后赋值
				model = ModelUtils.getModel("code", "Result", SaleDetailModel.class, result);
				if(model != null && !model.isEmpty()){
					list=model.getPhoto();
				}
				Message msg = handler.obtainMessage();
				// Message 0 is sent whatever the outcome, and the handler decides which state to
				// show.
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 开启线程收藏
	 */
	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads model on the worker thread. onClick starts this only after checking that
				// model is loaded and non-empty.
				String logo_id = model.getID();
				String title = model.getGoodsName();
				// The collected item's image is the source image of the first photo, or empty
				// when there is no photo.
				String imagePath = (list == null || list.isEmpty()) ? "" : list.get(0).getSource_img();
				// Collections of this screen's items use type "8".
				String type_str = "8";
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result==="+result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
		
	}
	/**
	 * 点赞
	 */
	private void addGroupGoodsGreat(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Likes are sent with the requested idStr rather than model.getID(), together with
				// the user_id refreshed in onResume.
				String result = SaleDataManage.addGroupGoodsGreat(idStr,user_id);
				//获取json数据
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "model==="+URLDecoder.decode(result));
				// Refreshes list from the current model before posting, the same way the load
				// worker does.
				if(model != null && !model.isEmpty()){
					list = model.getPhoto();
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
