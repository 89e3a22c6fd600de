/*
 * Builds a home screen with an auto-advancing banner of ads at the top and a grid of category
 * entries below, each of which opens another screen. initView inflates the layout and fills the
 * view fields, so it must run before initValues and initListeners, which use those fields.
 * initValues sizes the banner from the screen height, shows any cached ad JSON, then fetches fresh
 * ads on a background thread. Both ad paths go through sendAdverseMessage, which parses the JSON
 * and posts the list to the main-thread handler; that handler also receives the timer's
 * page-advance ticks.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.pelsatra.zx.app.yuyao.adapter.MainTopAdapter;
import com.pelsatra.zx.app.yuyao.constant.Config;
import com.pelsatra.zx.app.yuyao.data.JsonParse;
import com.pelsatra.zx.app.yuyao.manager.AdverseManager;
import com.pelsatra.zx.app.yuyao.model.AdverseModel;
import com.pelsatra.zx.app.yuyao.utils.UserInfoUtils;
import com.albetia.utils.pagertrans.ZoomOutPageTransformer;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.SelectCircleView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 请求广告的请求码
	 */
	private static final int GET_ADVERSE_LIST = 0;
	/**
	 * 刷新图片的定时器
	 */
	private static final int TIMER_TASK = 1;
	/**
	 * 顶部对应的viewpager
	 */
	private ViewPager viewPager;
	/**
	 * 查看viewpager当前位置的圆圈信息
	 */
	private SelectCircleView circleView;
	/**
	 * 查看顶部的展示图片适配器
	 */
	private MainTopAdapter adapter;
	/**
	 * 查看图片的定时器
	 */
	private Timer timer;
	/**
	 * 查看定时器执行时间
	 */
	private long timerDelay = 1000, timerPeriod = 5000;
	/**
	 * 控制中部的布局大小
	 */
	private LinearLayout contentLayout;
	/**
	 * 查看”找房子“textview
	 */
	private TextView houseTextView;
	/**
	 * 查看”找工作“textview
	 */
	private TextView jobTextView;
	/**
	 * 查看“旅游资讯”textview
	 */
	private TextView travelTextView;
	/**
	 * 查看“二手物品”textView
	 */
	private TextView ershouTextView;
	/**
	 * 查看”行业范围“textview
	 */
	private TextView hangyeTextView;
	/**
	 * 查看“乡村特产”textview
	 */
	private TextView xiangcunTextView;
	/**
	 * 查看”销售展厅“textview
	 */
	private TextView saleTextView;
	/**
	 * 查看”服务“textview
	 */
	private TextView serviceTextView;
	/**
	 * 查看”新闻资讯“textview
	 */
	private TextView newsTextView;
	/**
	 * 查看”查看类别“textview
	 */
	private TextView topTextView;
	/**
	 *  查看“扫一扫”图标imageview
	 */
	private ImageView scanImageView;

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels any timer still running before creating a new one, so two timers never advance
		// the banner at once.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The first page advance comes 1 s after resuming, then one comes every 5 s.
		timer.schedule(getTimerTask(), timerDelay, timerPeriod);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while the screen is not visible; a cancelled Timer cannot be scheduled
		// again, which is why onResume creates a new one.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void initValues() {
		
		// The banner takes 30% of the space between the top and bottom bars; for example, 1600 px
		// of space gives a 480 px banner.
		float height = getScrollViewHeight() / 10.0f * 3.0f;
		LoggerUtils.i("chen", "height==" + height);
		int width = ScreenUtils.getScreenWidth(context);
		int h = DensityUtils.dip2px(context, 135);
		int paddingWidth = DensityUtils.dip2px(context, 10);
		LoggerUtils.i("chen", "height com==" + h);
		// The banner is never shorter than 135 dp, and the content area is always 7/3 of the
		// banner height (480 px gives 1120 px), keeping a 3:7 ratio.
		if (height > h) {
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (height / 3 * 7)));
		} else {
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, h));
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (h / 3.0f * 7.0f)));
		}
		contentLayout.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DensityUtils.dip2px(context, 10);
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		lp.rightMargin = DensityUtils.dip2px(context, 5);
		circleView.setLayoutParams(lp);
		// Placeholder adapter with no list until ads arrive; the indicator starts with 4 circles
		// and is rebuilt once a real list is posted.
		adapter = new MainTopAdapter(this, null);
		viewPager.setAdapter(adapter);
		viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
		circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
		circleView.addRadioButtons(4);
		
		//读取保存的广告数据，如果有则先显示
		String adverseInfo = UserInfoUtils.getUserParam(context, "adverse_info");
		// Cached ads are parsed and posted right away, on this thread, so the banner is filled
		// before the network reply comes back.
		if (!TextUtils.isEmpty(adverseInfo)) {
			sendAdverseMessage(adverseInfo);
		}
		getAdverseList();
	}

	/**
	 * 获取广告列表
	 */
	private void getAdverseList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				/*
				 * 请求网络，
				 */
				String result = AdverseManager.getAdverseInfo(0);
				// Only a reply with code 100 replaces the cache, but every reply is posted; the
				// handler ignores a null or empty list, so a failed fetch leaves the cached banner
				// in place.
				if (JsonParse.getResponceCode(result) == 100) {
					UserInfoUtils.saveAdverse(context, result);
				}
				sendAdverseMessage(result);
			}
		}).start();
	}

	/**
	 * 获取广告
	 * @param result 广告信息
	 */
	private void sendAdverseMessage(String result) {
		Log.i("chen","获取的广告信息===="+result);
		// Parsing runs on whichever thread calls this method, the main thread for cached data and
		// the worker thread for fetched data; only the resulting list crosses to the handler.
		List<AdverseModel> list = ModelUtils.getModelList("code", "Result", AdverseModel.class, result);
		
		Message msg = handler.obtainMessage();
		msg.what = GET_ADVERSE_LIST;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	@Override
	protected void initView() {
		// Clears the inherited top bar, because the inflated layout carries its own title and scan
		// icon.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_main, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_main_content);
		houseTextView = (TextView) view.findViewById(R.id.tv_main_house);
		jobTextView = (TextView) view.findViewById(R.id.tv_main_job);
		travelTextView = (TextView) view.findViewById(R.id.tv_main_travel);
		ershouTextView = (TextView) view.findViewById(R.id.tv_main_ershou);
		hangyeTextView = (TextView) view.findViewById(R.id.tv_main_hangye);
		xiangcunTextView = (TextView) view.findViewById(R.id.tv_main_xiangcun);
		saleTextView = (TextView) view.findViewById(R.id.tv_main_sale);
		serviceTextView = (TextView) view.findViewById(R.id.tv_main_service);
		newsTextView = (TextView) view.findViewById(R.id.tv_main_news);
		topTextView = (TextView) view.findViewById(R.id.tv_main_top);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.img_main_logo);
		TextView mainTitleTextView = (TextView) view.findViewById(R.id.tv_main_title);
		mainTitleTextView.setText(Config.getAppName());
		
		scanImageView = (ImageView) ViewHelper.getView(view, R.id.img_main_top_scan);
		containerBaseLayout.setVisibility(View.VISIBLE);
		containerBaseLayout.addView(view);
	}

	/**
	 * 获取scrollview的高度
	 * @return int 
	 */
	private int getScrollViewHeight() {
		// Subtracts the 50 dp top bar, the 55 dp bottom bar and the status bar from the screen
		// height.
		int bottomHeihgt = DensityUtils.dip2px(context, 55);
		int topHeihgt = DensityUtils.dip2px(context, 50);
		int statusHeight = ScreenUtils.getStatusBarHeight(context);
		return ScreenUtils.getScreenHeight(context) - topHeihgt - bottomHeihgt - statusHeight;
	}

	@Override
	protected void initListeners() {
		houseTextView.setOnClickListener(this);
		jobTextView.setOnClickListener(this);
		travelTextView.setOnClickListener(this);
		ershouTextView.setOnClickListener(this);
		hangyeTextView.setOnClickListener(this);
		xiangcunTextView.setOnClickListener(this);
		saleTextView.setOnClickListener(this);
		serviceTextView.setOnClickListener(this);
		newsTextView.setOnClickListener(this);
		topTextView.setOnClickListener(this);
		
		scanImageView.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator circle in step with the page, whether it was swiped or
				// advanced by the timer.
				circleView.setSelected(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//跳转到二维码扫描界面
		case R.id.img_main_top_scan:
			intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		//风商城界面
		case R.id.tv_main_top:
			intent = new Intent(this, ShopSearchActivity.class);
			startActivity(intent);
			// Only this entry uses a custom slide transition.
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_house:
			intent = new Intent(this, HouseTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_job:
			// A stored user class of "2" opens the personal job screen; any other value opens the
			// other job screen.
			if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {//求职用户
				intent = new Intent(this, PersonalAddJobRecruitmentTabActivity.class);
				startActivity(intent);
			}else {
				intent = new Intent(this, JobAddJobRecruitmentTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_main_travel:
			intent = new Intent(this, ScenicListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_ershou:
			intent = new Intent(this, OldTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_service:
			intent = new Intent(this, ServiceMainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_xiangcun:
			intent = new Intent(this, CountryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_sale:
			intent = new Intent(this, SaleMainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_hangye:
			intent = new Intent(this, TradeListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_news:
			intent = new Intent(this, NewsTabActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取handler
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ADVERSE_LIST://获取广告列表
				@SuppressWarnings("unchecked")
				List<AdverseModel> list = (List<AdverseModel>) msg.obj;
				// A new adapter is built rather than updated, and the circles are rebuilt so their
				// count always matches the number of ads.
				if (null != list && list.size() != 0) {
					adapter = new MainTopAdapter(context, list);
					viewPager.setAdapter(adapter);
					circleView.removeAllButtons();//移除以前的，重新初始化
					circleView.addRadioButtons(list.size());
				}
				break;
			case TIMER_TASK://定时器切换图片
				// Wraps around to the first page; with 4 pages, index 3 goes to (3+1) % 4 = 0.
				int posi = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
				Log.i("chen", "viewpager child count is=="+viewPager.getChildCount());
				viewPager.setCurrentItem(posi);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取定时器
	 * @return
	 */
	private TimerTask getTimerTask() {
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only posts a message and the page change
				// happens in the handler.
				handler.sendEmptyMessage(TIMER_TASK);
			}
		};
		return task;
	}
}
