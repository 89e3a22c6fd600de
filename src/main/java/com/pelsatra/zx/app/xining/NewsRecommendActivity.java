/*
 * Loads news categories in the background and shows up to five of them as a title strip over a
 * pager that holds one news-list fragment per category. getNewsClass fetches and parses the
 * categories off the main thread into classModels, then posts message 0 to the handler. On the
 * main thread the handler copies the first five into showList and calls addDataToView, which
 * builds the titles and the pages from the same list. Title clicks and page swipes keep the strip
 * and the pager on the same index. On each resume after the first, a type flag set by
 * NewsChannelActivity triggers a reload of the selected categories from NewsManager.
 */
package com.pelsatra.zx.app.xining;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.data.NewsDataManage;
import com.pelsatra.zx.app.xining.fragment.NewsListFragment;
import com.pelsatra.zx.app.xining.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.xining.manager.NewsManager;
import com.pelsatra.zx.app.xining.model.NewsClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.pelsatra.zx.app.xining.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.ScrollTypeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsRecommendActivity extends MainBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ScrollTypeView typeView;
	private ViewPager viewPager;
	private ImageView channelImageView;
	private List<Fragment> fragments;
	private NewsAdapter adapter;
	/**
	 * Counts the NewsAdapter instances created so far; each new adapter increments it once and
	 * uses the new value as the base for its item ids.
	 */
	private int adapterCount = 0;
	private NewsManager manager;
	/**
	 * classModels holds the parsed server list after NewsManager.updateNewsClass; showList holds
	 * the categories actually displayed, in title and page order, and is passed to
	 * NewsChannelActivity.
	 */
	private List<NewsClassModel> classModels,showList;
	private ProgressDialog progressDialog;
	/**
	 * Lets onResume skip the channel check on the first resume, because initValues has already
	 * started a fetch.
	 */
	private boolean isFirst = true;
	public static int type = 0;
	
	/**
	 * Created as a field during activity construction, so handleMessage runs on the main thread
	 * and can touch views after the background fetch posts to it.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog!=null) {
				progressDialog.dismiss();
				Log.i("xiao", "progressDialog=="+progressDialog);
			}
			switch (msg.what) {
			case 0:
				// A null list leads to the failed-load callback and an empty list to the no-data
				// callback; only a non-empty list fills showList and the views.
				if (classModels==null) {
					onFirstLoadDataFailed();
				}else if (classModels.size()==0) {
					onFirstLoadNoData();
				}else {
					onFirstLoadSuccess();
					LoggerUtils.i("xiao", "获取新闻类别====="+classModels.size());
					//判断只显示5个新闻类别
					if (classModels.size()>5) {
						for (int i = 0; i < 5; i++) {
							showList.add(classModels.get(i));
						}
					}else {
						showList.addAll(classModels);
					}
					LoggerUtils.i("xiao", "新闻列别展示==========="+showList.size());
					addDataToView();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		channelImageView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		typeView.setOnTitleClickListener(new ScrollTypeView.OnTitleClickListener() {
			
			@Override
			public void onTitleClicked(int arg0) {
				viewPager.setCurrentItem(arg0);
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.news_re);
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_iv_news_cameral),
				null, null, null);
		showList = new ArrayList<NewsClassModel>();
		manager = new NewsManager(this);
		// The result arrives later through the handler's message 0, not in this method.
		getNewsClass();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_news_recommend, null);		
		channelImageView = (ImageView) view.findViewById(R.id.iv_news_re_add);
		typeView = (ScrollTypeView) view.findViewById(R.id.stv_news_re_class);
		
		viewPager = (ViewPager) view.findViewById(R.id.vp_news_re);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same background fetch and handler path as the first load.
		getNewsClass();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		if (!isFirst) {
			type = NewsChannelActivity.type;
			// When the flag is 1 it is reset to 0 at once, so the reload below runs only once for
			// each time the flag is set.
			if (type==1) {
				NewsChannelActivity.type = 0;
				showList.clear();
				LoggerUtils.i("xiao", "onResume==");
				manager.getSelectClass(new NewsManager.OnGetDataListener() {
					
					@Override
					public void onGetDataFinish(ArrayList<NewsClassModel> list) {
						showList.addAll(list);
						// An empty selected list falls back to fetching the categories from the
						// server again.
						if (showList!=null&&showList.size()!=0) {
							addDataToView();
						}else {
							LoggerUtils.i("xiao", "获取类别===="+showList);
							getNewsClass();
						}
					}
				});
			}
		}
		isFirst = false;
	}
	
	/**
	 * Decodes each category name with DecodeUtils into a title list, then builds the pages from
	 * the same showList, so title i and page i refer to the same category.
	 */
	private void addDataToView()
	{
		LoggerUtils.i("guo", "showList=="+showList.size());
		List<String> classList = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			classList.add(DecodeUtils.decode(showList.get(i).getClassName()));
		}
		typeView.setPadding(DensityUtils.dip2px(this, 10),DensityUtils.dip2px(this, 10), 0, 0);
		LoggerUtils.i("guo", "classList=="+classList.size());
		typeView.addChildViews(classList);
		getFragment();
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Moves the title strip's highlight to the swiped page; the pager is already on that
		// index.
		typeView.resetTitlePosition(arg0);
		viewPager.setCurrentItem(arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_more:
			List<String> list = new ArrayList<String>();
			// The order of this string array sets which position (0, 1 or 2) opens which
			// contribute screen in the callback below.
			list = Arrays.asList(getResources().getStringArray(R.array.news_publish_list));
			WindowUtils.showPublishWindow(topBaseLayout, list, new OnPublishItemClickListener() {
				
				@Override
				public void onPublishItemClick(int position) {
					Intent intent=null;
					switch (position) {
					case 0:
						intent = new Intent(NewsRecommendActivity.this, NewsContributeActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent arIntent = new Intent(NewsRecommendActivity.this, NewsArticleContributeActivity.class);
						startActivity(arIntent);
						break;
					case 2:
						Intent voIntent = new Intent(NewsRecommendActivity.this, NewsVoiceContributeActivity.class);
						startActivity(voIntent);
						break;
					default:
						break;
					}
				}
			});
			break;
		case R.id.iv_news_re_add:
			Intent channelIntent = new Intent(this,NewsChannelActivity.class);
			// showList is an ArrayList, which is Serializable, so it can travel as an Intent
			// extra.
			channelIntent.putExtra("list", (Serializable)showList);
			startActivity(channelIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * The network call and parsing run on a new thread; classModels is written there and read by
	 * the handler only after message 0 arrives.
	 */
	private void getNewsClass()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = NewsDataManage.getNewsClass();
				Log.i("chenyuan","news class is=="+result);
				classModels = ModelUtils.getModelList("code", "result", NewsClassModel.class, result);
				if (classModels != null) {
					Log.i("chenyuan", "classModels1:"+classModels.size());
					// Only a non-null parsed list is passed through the manager, so a failed parse
					// reaches the handler as null.
					classModels = manager.updateNewsClass(classModels);
					Log.i("chenyuan", "classModels2:"+classModels.size());
				}
				Message message = handler.obtainMessage();
				message.what = 0;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Builds a new fragment list and a new adapter on every call, each fragment getting its
	 * category id under the classIDStr key.
	 */
	private void getFragment()
	{
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < showList.size(); i++) {
			NewsListFragment fragment = new NewsListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("classIDStr", showList.get(i).getId());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		adapter = new NewsAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);
	}
	private class NewsAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> fragments;
		/**
		 * Shifts the counter into the high 32 bits so each adapter's ids differ from earlier
		 * adapters': the first adapter starts at 4294967296 and the second at 8589934592.
		 * FragmentPagerAdapter looks up existing fragments by item id, so new ids make it use the
		 * new fragments instead of reusing old ones.
		 */
		private final long baseId = ((long) ++adapterCount) << 32;
		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}
		public NewsAdapter(FragmentManager supportFragmentManager,
				List<Fragment> fragments) {
			super(supportFragmentManager);	
			this.fragments = fragments;
		}
		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// For example, position 2 of the first adapter gives 4294967298.
			return baseId + position;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
}
