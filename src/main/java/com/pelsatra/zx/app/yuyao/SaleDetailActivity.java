/*
 * Shows one special-sale item, fetched by the "id" extra, and drives its buy button from stock and
 * the sale window. On resume or reload a background thread loads a SaleDetailModel and posts
 * message 0 to the shared handler, which fills the views on the main thread. Collect and like
 * requests also run on their own threads and post codes 1 and 2 with the server response code. For
 * a sale flagged by the "isms" extra whose start is still ahead, a Timer ticks once a second,
 * posting TIMER_START until the countdown reaches zero, and then the buy button is enabled. The
 * model, list and have_time fields are written on worker or timer threads and read by the handler.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.adapter.SaleTopImageAdapter;
import com.pelsatra.zx.app.yuyao.constant.ConstantParam;
import com.pelsatra.zx.app.yuyao.data.CommonDataManage;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.data.SaleDataManage;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.model.SaleDetailModel;
import com.pelsatra.zx.app.yuyao.model.SalePhotoModel;
import com.pelsatra.zx.app.yuyao.model.ShareModel;
import com.pelsatra.zx.app.yuyao.utils.AssetUtils;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.HtmlUtils;
import com.pelsatra.zx.app.yuyao.utils.ShareUtils;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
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
 * Screen for one sale item; its click handling covers the top-bar menu, buy, like, comment, shop,
 * map, dial and package rows.
 */
public class SaleDetailActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Created empty in initValues; nothing shown here reads them afterwards.
	 */
	private ArrayList<String> bigList;
	private ArrayList<String> smallList;
	private ViewPager viewPager;
	/**
	 * Goods id from the launching intent, replaced by "0" when missing or empty; sent to the
	 * detail and like requests.
	 */
	private String idStr = "";
	/**
	 * Refreshed from stored user params on each resume, with "0" when no user is stored; sent with
	 * collect and like requests.
	 */
	private String user_id = "";
	private TextView nowpriceTextView, timeTextView, buyTextView,
			commenTextView, likeTextView, hereTextView, phoneTextView, snTextView,
			sbTextView, gnTextView, oldpriceTextView, groupBriefTextView;
	private WebView giWebView, goodsWebView;
	private RelativeLayout shopRelativeLayout,groupRelativeLayout;
	/**
	 * Photo list taken from the loaded model; the pager adapter uses it, and collect reads its
	 * first entry's source image.
	 */
	private List<SalePhotoModel> list;
	private SaleDetailModel model;
	private ImageUtils imageUtils;
	/**
	 * Price strings with two decimals, built in setValueByModel; nowprice is passed on to the
	 * order screen.
	 */
	private String oldprice;
	private String nowprice;
	/**
	 * Seconds left until the sale opens. The timer thread decrements it and the handler reads this
	 * field, not msg.arg1, when it draws the countdown.
	 */
	private int have_time = 0;
	private Timer timer;
	/**
	 * Message code kept apart from 0, 1 and 2, which the handler uses for detail, collect and like
	 * results.
	 */
	private final int TIMER_START = 0x03;
	/**
	 * Called by the base activity after initView, since every view here must already be found.
	 */
	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		hereTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		shopRelativeLayout.setOnClickListener(this);
		groupRelativeLayout.setOnClickListener(this);
		// Registering the same listener twice on the more button just replaces it, so there is no
		// double handling.
		moreBaseLayout.setOnClickListener(this);
		commenTextView.setOnClickListener(this);
		likeTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		// Runs after initView, because it configures the WebViews found there.
		titleBaseTextView.setText(R.string.detail_info);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		idStr = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(idStr)){
			idStr = "0";
		}
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Both WebViews start hidden, so an empty area is not shown before content is loaded.
		giWebView.setVisibility(View.GONE);
		goodsWebView.setVisibility(View.GONE);
		// This client only calls super, so giWebView keeps the GONE state set above; the package
		// text appears in groupBriefTextView instead.
		giWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}
		});
		goodsWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The brief becomes visible only once its HTML has rendered.
				goodsWebView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void initView() {
		// Top bar takes the full screen width and the height given by the base top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		// The detail layout is inflated once and added to the base container, so every view lookup
		// runs against this inflated tree.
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
		phoneTextView = (TextView) view.findViewById(R.id.tv_sale_detail_phone);
		timeTextView = (TextView) view.findViewById(R.id.tv_sale_detail_time);
		shopRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_sale_detail_shopinfo);
		groupRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_sale_detail_grouppackage);
		giWebView = (WebView) view.findViewById(R.id.wv_sale_detail);
		groupBriefTextView = (TextView) getView(view, R.id.tv_group_brief);
		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = "0";
		}
		getNetookShopGroupGoodsDetails();
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			List<String> public_list = new ArrayList<String>();
			 public_list = Arrays.asList(getResources()
					.getStringArray(R.array.more_list));
			// Menu positions follow the order of R.array.more_list: 0 adds the item to the user's
			// collection and 1 opens sharing.
			WindowUtils.showPublishWindow(topBaseLayout, public_list,
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							switch(position){
							case 0:
								if (UserInfoUtils.isLogin(context)) {
									// Collecting needs a loaded, non-empty model, because
									// addCommonCollect reads its id, name and first photo.
									if(model != null && !model.isEmpty()){
										addCommonCollect();
									}else{
										TipUtils.showToast(context, R.string.net_error);
									}
								} else {
									TipUtils.showToast(context, R.string.unlogin_yet);
									Intent intent = new Intent(context,LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								if(model != null && !model.isEmpty()){
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model.getGoodsName()));
									String info = HtmlUtils.delHTMLTag(DecodeUtils.decode(model.getGoodsInfo()));
									// The share text is cut to its first 30 characters after HTML
									// tags are removed.
									if(info.length() > 30){
										info = info.substring(0, 30);
									}
									shareModel.setContent(info);
									// Share image is the first photo's thumbnail joined to the
									// server address, so the model needs at least one photo.
									shareModel.setImageUrl(ConstantParam.IP + DecodeUtils.decode(model.getPhoto().get(0).getThumb_img()));
									shareModel.setKeyID(model.getID());
									shareModel.setTypeID("8");
									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL + getString(R.string.share_sale));
									ShareUtils.showShareMenu(SaleDetailActivity.this, shareModel);
								}else{
									TipUtils.showToast(context, R.string.net_error);
								}
								break;
							}
						}
					});
			break;
		case R.id.tv_sale_detail_buy:
			// isms defaults to "0"; setValueByModel runs the timed sale window only when it is
			// "1".
			String isms = getIntent().getStringExtra("isms");
			if(TextUtils.isEmpty(isms)){
				isms = "0";
			}
			if (UserInfoUtils.isLogin(context)) {
				intent = new Intent(this, SaleOrderSubmitActivity.class);
				// The order screen gets the two-decimal nowprice string built in setValueByModel,
				// not the raw model price.
				intent.putExtra("id", model.getID());
				intent.putExtra("price_item", nowprice);
				intent.putExtra("goods_name", URLDecoder.decode(model.getGoodsName()));
				intent.putExtra("shop_phone", URLDecoder.decode(model.getShopPhone()));
				intent.putExtra("integer", model.getIntegral());
				intent.putExtra("isms", isms);
				startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			break;
		case R.id.tv_sale_detail_like:
			if (UserInfoUtils.isLogin(context)) {
				addGroupGoodsGreat();
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_sale_detail_comment:
			if (UserInfoUtils.isLogin(context)) {
				intent = new Intent(this,SaleCommentListActivity.class);
				intent.putExtra("id", model.getID());
				intent.putExtra("type", "10");

				startActivity(intent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_sale_detail_shopinfo:
			intent = new Intent(this, ShopInfoActivity.class);
			intent.putExtra("id", model.getShopID());
			intent.putExtra("lo", model.getLo());
			intent.putExtra("la", model.getLa());
			startActivity(intent);
			break;
		case R.id.tv_sale_detail_here:
			intent = new Intent(this, ScenicMapActivity.class);
			intent.putExtra("name", URLDecoder.decode(model.getGoodsName()));
			intent.putExtra("la", model.getLa());
			intent.putExtra("lo", model.getLo());
			startActivity(intent);
			break;
		case R.id.tv_sale_detail_phone:
			intent = new Intent(Intent.ACTION_DIAL);
			// Opens the dialer with the decoded shop number filled in; the user still has to place
			// the call.
			intent.setData(Uri.parse("tel:" + URLDecoder.decode(model.getShopPhone())));
			startActivity(intent);
			break;

		case R.id.rl_sale_detail_grouppackage:
			intent = new Intent();
			intent.putExtra("group_package",model.getGoodsInfo());
			intent.setClass(this, SaleOrderDetailActivity.class);
			startActivity(intent);
		default:
			break;

		}
	}

	private void setValueByModel() {
		// Runs only from the handler's message 0 once model is non-null and non-empty, so model
		// access here needs no null check.
		viewPager.setAdapter(new SaleTopImageAdapter(context, list));
		likeTextView.setText(model.getPraise_count());
		// Two-decimal format; for example a group price of "12" shows as "12.00" and ".5" as
		// "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		double now = Double.parseDouble(model.getGroupPrice());
		nowprice = String.valueOf(df.format(now));
		nowpriceTextView.setText(getString(R.string.sale_detail_price_left)+ Html.fromHtml(nowprice) + getString(R.string.price_yuan));
		double old = Double.parseDouble(model.getShopPrice());
		oldprice = String.valueOf(df.format(old));
		oldpriceTextView.setText(Html.fromHtml(oldprice) + getString(R.string.price_yuan));
		// Strikes through the old price so it reads as the pre-sale price.
		oldpriceTextView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		gnTextView.setText(URLDecoder.decode(model.getGoodsName()));
		// Empty base URL; the decoded brief is wrapped by AssetUtils before loading, with font
		// size 14 and single-column layout set below.
		goodsWebView.loadDataWithBaseURL("",AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupBiref())),"text/html", "utf-8", "");
		WebSettings goodsSettings = goodsWebView.getSettings();		
	    goodsSettings.setDefaultFontSize(14);
	    goodsSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		commenTextView.setText(URLDecoder.decode(model.getCommentNum()));
		snTextView.setText(URLDecoder.decode(model.getShopName()));
		Log.i("sale_log", "shopname==" +URLDecoder.decode(model.getShopName()));
		sbTextView.setText(URLDecoder.decode(model.getShopAddress()));
		Log.i("sale_log", "shopadress==" +URLDecoder.decode(model.getShopAddress()));
		giWebView.loadDataWithBaseURL("",AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupPackage())),"text/html", "utf-8", "");
		WebSettings settings = giWebView.getSettings();
		settings.setDefaultFontSize(14);
		groupBriefTextView.setText(DecodeUtils.decode(model.getGroupPackage()));
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Log.i("sale_log", "getGoodsCount==" +model.getGoodsCount());
		// Start and end times use this pattern; a time that is empty after decoding is treated as
		// now.
		String formatDate = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date startData = null;
		Date endData = null;
		long date = System.currentTimeMillis();
		Log.i("sale_log", "getStartTime==" +model.getStartTime());
		try {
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
			if (startData == null) {
				startData = new Date(System.currentTimeMillis());
			}
			if (endData == null) {
				endData = new Date(System.currentTimeMillis());
			}
		}
		Log.i("sale_log", "startData==" +startData);
		long startTime = startData.getTime();
		long endTime = endData.getTime();
		Log.i("test_demo", "start==" + startTime + "==end==" + endTime + "==now==" + date);
		String isms = getIntent().getStringExtra("isms");
		if(TextUtils.isEmpty(isms)){
			isms = "0";
		}
		// Sold out wins over the sale window: an empty or "0" count greys the button, hides the
		// time and removes its listener.
		if (TextUtils.isEmpty(model.getGoodsCount()) || "0".equals(model.getGoodsCount())) {
			timeTextView.setVisibility(View.GONE);
			buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
			buyTextView.setText(R.string.sale_detail_over);
			buyTextView.setOnClickListener(null);
		} else {
			if (isms.equals("1")) {
				timeTextView.setVisibility(View.VISIBLE);
				// Before start: the button is grey with no listener, and a countdown runs until
				// the start time.
				if (startTime > date) {
					buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
					buyTextView.setText(R.string.sale_detail_buy);
					buyTextView.setOnClickListener(null);
					// Seconds until the sale opens, truncated toward zero. For example, a start
					// 5500 ms ahead gives 5; a start some 68 years ahead is capped to fit an int
					// rather than wrapping below zero.
					have_time = (int) Math.min((startTime - date) / 1000, Integer.MAX_VALUE);
					// setValueByModel runs again on each reload, so any earlier timer is cancelled
					// first; two live timers would each decrement have_time every second.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					// First tick runs at once and then every 1000 ms on the Timer's own thread, so
					// the view update goes through the handler.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// Decrements before posting, so the first message already shows one
							// second less; a 5-second start shows 4, 3, 2, 1, 0.
							have_time =have_time - 1;
							// At zero the timer stops itself, but this last message is still sent
							// so the handler can enable buying.
							if (have_time <= 0) {
								have_time = 0;
								timer.cancel();
							}
							Message msg = handler.obtainMessage();
							msg.what = TIMER_START;
							msg.arg1 = have_time;
							handler.sendMessage(msg);
						}
					}, 0, 1000);
				} else if (endTime >= date) {
					buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
					buyTextView.setText(R.string.sale_detail_buy);
					buyTextView.setOnClickListener(this);
					timeTextView.setText(getString(R.string.buy_start_have));
				} else {
					buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
					buyTextView.setText(R.string.sale_detail_end);
					buyTextView.setOnClickListener(null);
					timeTextView.setText(getString(R.string.buy_end_have));
				}
			} else {
				// Without the timed flag only the stock check matters, so buying is enabled and no
				// time is shown.
				timeTextView.setVisibility(View.GONE);
				buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
				buyTextView.setText(R.string.sale_detail_buy);
				buyTextView.setOnClickListener(this);
			}
		}

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getNetookShopGroupGoodsDetails();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Network call and parsing run off the main thread. Model and list are set here before message
	 * 0 is posted, and the handler reads them there.
	 */
	private void getNetookShopGroupGoodsDetails() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SaleDataManage
						.getNetookShopGroupGoodsDetails(idStr);
				Log.i("sale_dev", "获取的特卖详情是---" + result);
				// Null from parsing is reported as a failed load and an empty model as "no data",
				// both in the handler.
				model = ModelUtils.getModel("code", "Result",SaleDetailModel.class, result);
				if(model != null && !model.isEmpty()){
					list = model.getPhoto();
				}
				
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();
	}

	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = model.getID();
				String title =model.getGoodsName();
				// Collect sends the first photo's source image, so it needs at least one photo in
				// list.
				String imagePath =  list.get(0).getSource_img();
						
				String type_str = "8";
				String result = CommonDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);
				// Response code becomes msg.arg1. The handler maps -1, 100, 101, 103 and 104 to
				// toasts, with any other value treated as failure.
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void addGroupGoodsGreat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Like is sent by the screen's goods id, not by model's id.
				String group_goods_id = idStr;
				String result = SaleDataManage.addGroupGoodsGreat(
						group_goods_id, user_id);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "model===" + URLDecoder.decode(result));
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, countdown ticks included, dismisses the progress dialog first.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else if(model.isEmpty()) {
						onFirstLoadNoData(R.string.goods_info_no_exist, 0);
				}
				else {
					onFirstLoadSuccess();
					setValueByModel();
				}
				break;
			// 1: collect result, 2: like result
			case 2:
			case 1:
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					if (msg.what == 1) {
						TipUtils.showToast(context, R.string.collect_success);
					} else {
						TipUtils.showToast(context, R.string.like_success);
						// Displays the model's praise count plus one, for example "7" becomes "8";
						// the model's own count is left unchanged.
						likeTextView.setText((Integer.parseInt(model.getPraise_count()) + 1)+ "");
					}
					break;
				case 101:
					if (msg.what == 1) {
						TipUtils.showToast(context, R.string.collect_fail);
					} else {
						TipUtils.showToast(context, R.string.like_fail);
					}
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					if (msg.what == 1) {
						TipUtils.showToast(context, R.string.collect_re);
					} else {
						TipUtils.showToast(context, R.string.like_re);
					}
					break;
				default:
					if (msg.what == 1) {
						TipUtils.showToast(context, R.string.collect_fail);
					} else {
						TipUtils.showToast(context, R.string.like_fail);
					}
					break;
				}
				break;
			case TIMER_START:
				// Splits the remaining seconds into parts; for example 90061 gives 1 day, leaving
				// 3661, which is 1 hour, 1 minute and 1 second.
				int day = have_time / 60 / 60 / 24;
				int hour = (have_time - (day * 3600 * 24)) / 3600;
				int minute = (have_time - (day * 3600 * 24) - (hour * 3600)) / 60;
				int second = have_time - (day * 3600 * 24) - (hour * 3600)
						- (minute * 60);
				String time = String.format(
						context.getString(R.string.group_by_start_time), day,
						hour, minute, second);
				timeTextView.setText(Html.fromHtml(time));
				// When the countdown reaches zero the grey button turns active and gets its
				// listener back; its label was already set to the buy text.
				if (have_time == 0) {
					buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
					buyTextView.setOnClickListener(SaleDetailActivity.this);
					timeTextView.setText(getString(R.string.buy_start_have));
				}
				break;
			}
		}
	};
}
