/*
 * Builds the home screen: a carousel of ads above a grid of category entries, each of which opens
 * another screen. initView inflates the layout and grabs its views, initValues sizes the carousel
 * and fills it first from a cached ad response and then from a network fetch on a worker thread,
 * and initListeners wires the clicks. All results reach the UI through the handler, which swaps in
 * the ad list or moves the carousel one page. A Timer that runs only between onResume and onPause
 * posts a message every few seconds to flip pages.
 */
package com.pelsatra.zx.app.xining;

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
import com.pelsatra.zx.app.xining.adapter.MainTopAdapter;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.data.JsonParse;
import com.pelsatra.zx.app.xining.manager.AdverseManager;
import com.pelsatra.zx.app.xining.model.AdverseModel;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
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

//新主页
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout contentLayout;
	private ViewPager viewPager;
	private ImageView scanImageView;
	private TextView houseTextView, jobTextView, travelTextView,
			ershouTextView, hangyeTextView, xiangcunTextView, saleTextView,
			serviceTextView, newsTextView, topTextView;
	/**
	 * Replaced by a new adapter each time a non-empty ad list arrives, so do not hold a reference
	 * to an older instance.
	 */
	private MainTopAdapter adapter;
	private static final int GET_ADVERSE_LIST = 0;
	private static final int TIMER_TASK = 1;
	private Timer timer;
	/**
	 * In milliseconds: the first automatic page turn comes 1 second after resume, then one every 5
	 * seconds.
	 */
	private long timerDelay = 1000, timerPeriod = 5000;
	private SelectCircleView circleView;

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
		// Keeps the dot indicator in step with the page, whether the user swiped or the timer
		// moved it.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				circleView.setSelected(arg0);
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
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be scheduled again, so any old one is dropped and a fresh one
		// is made on every resume.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(getTimerTask(), timerDelay, timerPeriod);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the automatic page turns while the screen is not in front.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void initValues() {
		// The carousel takes 30% of the space between the top bar and bottom bar, but never less
		// than 135dp. For example, with 1000 px free at density 3 this gives 300 px, below 405 px,
		// so 405 px is used.
		float height = getScrollViewHeight() / 10f * 3f;
		LoggerUtils.i("devlog", "height==" + height);
		int width = ScreenUtils.getScreenWidth(context);
		int h = DensityUtils.dip2px(context, 135);
		int paddingWidth = DensityUtils.dip2px(context, 10);
		LoggerUtils.i("devlog", "height com==" + h);
		if (height > h) {
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, (int) height));
			// The content area is 7/3 of the carousel height, keeping a 3:7 ratio between them
			// (405 px gives 945 px).
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
					(int) (height / 3f * 7f)));
		} else {
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, h));
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
					(int) (h / 3f * 7f)));
		}
		contentLayout.setPadding(paddingWidth, paddingWidth, paddingWidth,
				paddingWidth);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DensityUtils.dip2px(context, 10);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.rightMargin = DensityUtils.dip2px(context, 5);
		circleView.setLayoutParams(lp);

		// Starts with an empty adapter and four placeholder dots so the pager is usable before any
		// ad data arrives.
		adapter = new MainTopAdapter(this, null);
		viewPager.setAdapter(adapter);
		viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
		circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
		circleView.addRadioButtons(4);
		String adverseInfo = UserInfoUtils.getUserParam(context,
				"adverse_info");
		// A cached response is shown first so the carousel has content before the network call
		// returns.
		if (!TextUtils.isEmpty(adverseInfo)) {
			sendAdverseMessage(adverseInfo);
		}
		// The fresh fetch always runs, even when cached data was shown.
		getAdverseList();
	}

	/**
	 * 获取广告轮播列表
	 */
	private void getAdverseList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread. Only a response with code 100 overwrites the cache,
				// but every response, failed ones included, is passed on for parsing.
				String result = AdverseManager.getAdverseInfo(0);
				int code = JsonParse.getResponceCode(result);
				if (code == 100) {
					UserInfoUtils.saveAdverse(context, result);
				}
				sendAdverseMessage(result);
			}
		}).start();
	}

	/**
	 * Parses the response on the calling thread and hands the list to the handler, which updates
	 * the views on the main thread. It is called both from initValues and from the worker thread.
	 */
	private void sendAdverseMessage(String result) {
		Log.i("devlog", "获取的广告信息====" + result);
		List<AdverseModel> list = ModelUtils.getModelList("code", "Result",
				AdverseModel.class, result);
		Message msg = handler.obtainMessage();
		msg.what = GET_ADVERSE_LIST;
		msg.obj = list;
		handler.sendMessage(msg);
	}

	/**
	 * Created while the activity is being constructed, so it is tied to the main thread's looper.
	 * That lets the timer and worker threads touch views through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ADVERSE_LIST:
				List<AdverseModel> list = (List<AdverseModel>) msg.obj;
				// An empty or unparseable list leaves the current adapter and dots in place, so a
				// failed fetch does not wipe the cached ads.
				if (list != null && list.size() != 0) {
					adapter = new MainTopAdapter(context, list);
					viewPager.setAdapter(adapter);
					circleView.removeAllButtons();
					circleView.addRadioButtons(list.size());
				}
				break;
			case TIMER_TASK:
				// Moves to the next page and wraps to the first: with 4 pages, index 3 goes to 0.
				int posi = (viewPager.getCurrentItem() + 1)
						% viewPager.getAdapter().getCount();
				Log.i("devlog", "viewpager child count is=="
						+ viewPager.getChildCount());
				viewPager.setCurrentItem(posi);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		// Clears the base class's top area; the inflated home layout supplies its own header.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_main, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
		contentLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_content);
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
		ImageView logoImageView = (ImageView) view
				.findViewById(R.id.img_main_logo);
		TextView mainTitleTextView = (TextView) view
				.findViewById(R.id.tv_main_title);
		mainTitleTextView.setText(Config.getAppName());
		scanImageView = (ImageView) ViewHelper.getView(view, R.id.img_main_top_scan);
		containerBaseLayout.setVisibility(View.VISIBLE);
		containerBaseLayout.addView(view);

	}

	/**
	 * Space left for the scrolling content: screen height minus the 50dp top bar, the 55dp bottom
	 * bar and the status bar.
	 */
	private int getScrollViewHeight() {
		int bottomHeihgt = DensityUtils.dip2px(context, 55);
		int topHeihgt = DensityUtils.dip2px(context, 50);
		int statusHeight = ScreenUtils.getStatusBarHeight(context);
		return ScreenUtils.getScreenHeight(context) - topHeihgt
				- bottomHeihgt - statusHeight;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_main_top_scan:
			intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_top:
			intent = new Intent(this, ShopSearchActivity.class);
			startActivity(intent);
			// Replaces the default activity transition with the app's translate animations for the
			// search screen.
			overridePendingTransition(R.anim.translate_in,
					R.anim.translate_out);
			break;
		case R.id.tv_main_house:
			intent = new Intent(this, HouseTypeActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_main_job:
			// Users whose stored user_class is "2" get the personal posting screen; all others get
			// the other posting screen.
			if (UserInfoUtils.getUserParam(this, "user_class").equals("2")) {
				intent = new Intent(this, PersonalAddJobRecruitmentTabActivity.class);// 招聘发布
			} else {
				intent = new Intent(this, JobAddJobRecruitmentTabActivity.class);// 招聘发布
			}
			startActivity(intent);
			break;
		case R.id.tv_main_travel:
			intent = new Intent(MainActivity.this, ScenicListActivity.class);// 旅游信息
			startActivity(intent);
			break;
		case R.id.tv_main_ershou:// 二手
			intent = new Intent(MainActivity.this, OldTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_service:// 生活服务
			intent = new Intent(MainActivity.this, ServiceMainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_xiangcun:// 乡村发现
			intent = new Intent(this, CountryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_sale:// 我要营销
			intent = new Intent(this, SaleMainActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_main_hangye:// 各行业
			intent = new Intent(this, TradeListActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_main_news:// 新闻
			intent = new Intent(this, NewsTabActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Each call returns a new task, because a TimerTask cannot be scheduled on a second Timer. The
	 * task only posts a message, leaving the view change to the handler.
	 */
	private TimerTask getTimerTask() {
		return new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER_TASK);
			}
		};
	}
}
