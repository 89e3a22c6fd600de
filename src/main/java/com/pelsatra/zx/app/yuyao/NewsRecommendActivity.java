/*
 * Shows recommended news as swipeable category pages with a scrolling title strip above them. A
 * worker thread fetches the category list, passes it through NewsManager.updateNewsClass and posts
 * message 0 to the handler. The handler picks the categories to show into showList, then builds
 * the title strip and one NewsListFragment per category. The strip and the ViewPager keep each
 * other in step through the title-click and page-selected callbacks. After the channel screen sets
 * NewsChannelActivity.type to 1, onResume reloads the shown categories from NewsManager and
 * rebuilds the pages.
 */
package com.pelsatra.zx.app.yuyao;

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

import com.pelsatra.zx.app.yuyao.data.NewsDataManage;
import com.pelsatra.zx.app.yuyao.fragment.NewsListFragment;
import com.pelsatra.zx.app.yuyao.imp.OnPublishItemClickListener;
import com.pelsatra.zx.app.yuyao.manager.NewsManager;
import com.pelsatra.zx.app.yuyao.model.NewsClassModel;
import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;
import com.pelsatra.zx.app.yuyao.utils.WindowUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.LoggerUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.ScrollTypeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 推荐新闻
 * 
 */
public class NewsRecommendActivity extends MainBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ScrollTypeView typeView;
	private List<NewsClassModel> classModels;
	private NewsAdapter adapter;
	/**
	 * Categories currently shown as tabs; titles and fragments are built from it in the same
	 * order, so a title's index is also its page index.
	 */
	private List<NewsClassModel> showList;// 要显示的新闻类别
	private ImageView channelImageView;
	private NewsManager manager;
	private List<Fragment> fragments;
	/**
	 * Copied from NewsChannelActivity.type in onResume; a value of 1 means the category selection
	 * changed.
	 */
	public static int type=0;
	/**
	 * Lets onResume skip the reload on the first resume, when initValues has already started the
	 * network fetch.
	 */
	private boolean isFirst = true;// 判断是否是初次进入此界面
	private ProgressDialog progressDialog;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the fetch
	 * thread only writes classModels and then sends message 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
				Log.i("xiao", "progressDialog==" + progressDialog);
			}
			switch (msg.what) {
			case 0:
				// null means the fetch or parse failed, while an empty list means no categories
				// came back.
				if (classModels == null) {
					onFirstLoadDataFailed();
				} else if (classModels.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					LoggerUtils.i("xiao","获取新闻类别====="+classModels.size());
					
					// At most the first five categories are shown; for example, with 8 categories,
					// indices 0 to 4 go into showList and the other three are not shown.
					if(classModels.size() > 5){
						for (int i = 0; i < 5; i++) {
							NewsClassModel model = classModels.get(i);
							showList.add(model);
						}
					}else{
						showList.addAll(classModels);
					}
					LoggerUtils.i("xiao","新闻列别展示==========="+showList.size());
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
		// Tapping a title moves the pager; onPageSelected then moves the title highlight to match.
		typeView.setOnTitleClickListener(new ScrollTypeView.OnTitleClickListener() {

			@Override
			public void onTitleClicked(int position) {
				viewPager.setCurrentItem(position);

			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.news_re);
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.selector_iv_news_cameral), null, null,
				null);
		showList = new ArrayList<NewsClassModel>();
		manager = new NewsManager(this);
		// Starts the category fetch; showList must exist first because the handler appends to it.
		getNewsClass();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_news_recommend,
				null);
		channelImageView = (ImageView) view.findViewById(R.id.iv_news_re_add);
		typeView = (ScrollTypeView) view.findViewById(R.id.stv_news_re_class);
		viewPager = (ViewPager) view.findViewById(R.id.vp_news_re);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same category fetch again.
		getNewsClass();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!isFirst){
			// NewsChannelActivity.type is a static flag; resetting it to 0 right away makes the
			// reload run once per change.
			type= NewsChannelActivity.type;
			if(type==1){
				NewsChannelActivity.type=0;	
				// Cleared before the async load so the new selection replaces the old titles
				// instead of being added after them.
				showList.clear();
				LoggerUtils.i("xiao","onResume==");
				manager.getSelectClass(new NewsManager.OnGetDataListener() {
					
					@Override
					public void onGetDataFinish(ArrayList<NewsClassModel> list) {
						showList.addAll(list);
						if(showList==null || showList.size()==0){
							LoggerUtils.i("xiao","获取类别===="+showList);
							// With no saved selection, falls back to fetching the categories from
							// the network.
							getNewsClass();
						}else{
							addDataToView();
						}
					}
				});
					
				}
		}
		isFirst=false;
	}

	private void addDataToView() {
		LoggerUtils.i("guo","showList=="+showList.size());
		List<String> classList = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			// Class names pass through DecodeUtils.decode before being shown as titles.
			classList.add(DecodeUtils.decode(showList.get(i).getClassName()));
		}
		typeView.setPadding(DensityUtils.dip2px(this, 10),
				DensityUtils.dip2px(this, 10), 0, 0);
		LoggerUtils.i("guo","classList=="+classList.size());
		typeView.addChildViews(classList);
		getFragment();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		typeView.resetTitlePosition(position);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			finish();
			break;
		case R.id.tv_base_top_more:
			List<String> list = new ArrayList<String>();
			list = Arrays.asList(getResources().getStringArray(
					R.array.news_publish_list));

			// The publish entries map by position: 0 opens NewsContributeActivity, 1
			// NewsArticleContributeActivity and 2 NewsVoiceContributeActivity; any other position
			// does nothing.
			WindowUtils.showPublishWindow(topBaseLayout, list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								Intent intent = new Intent(
										NewsRecommendActivity.this,
										NewsContributeActivity.class);
								startActivity(intent);
								break;
							case 1:
								Intent arIntent = new Intent(
										NewsRecommendActivity.this,
										NewsArticleContributeActivity.class);
								startActivity(arIntent);
								break;
							case 2:
								Intent voIntent = new Intent(
										NewsRecommendActivity.this,
										NewsVoiceContributeActivity.class);
								startActivity(voIntent);
								break;

							default:
								break;
							}
						}
					});
			break;
		// 增加新闻类别
		case R.id.iv_news_re_add:
			Intent channelIntent = new Intent(this, NewsChannelActivity.class);
			// Passes the current selection to the channel screen; the cast to Serializable holds
			// because showList is an ArrayList.
			channelIntent.putExtra("list", (Serializable) showList);
			startActivity(channelIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取新闻类别
	 */
	private void getNewsClass() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread; classModels is assigned here and read
				// by the handler only after message 0 arrives.
				String result = NewsDataManage.getNewsClass();
				Log.i("chenyuan", "news class is==" + result);
				classModels = ModelUtils.getModelList("code", "result",
						NewsClassModel.class, result);
				classModels=manager.updateNewsClass(classModels);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * 获得展示的每一个类别的页面
	 */
	private void getFragment() {
		// A fresh fragment list and a new adapter are made on every rebuild, so pages from an
		// earlier selection are not kept.
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < showList.size(); i++) {// 显示改变用showList
			NewsListFragment newsListFragment = new NewsListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("classIDStr", showList.get(i).getId());
			newsListFragment.setArguments(bundle);
			fragments.add(newsListFragment);
		}
		adapter = new NewsAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}


	private class NewsAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public NewsAdapter(FragmentManager fm) {
			super(fm);
		}

		public NewsAdapter(FragmentManager supportFragmentManager,
				List<Fragment> fragments) {
			super(supportFragmentManager);
			this.fragments = fragments;

		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter tags its cached fragments by item id; using each fragment
			// object's identity gives new instances new ids, so a rebuilt list does not reuse
			// fragments cached for the previous one.
			return System.identityHashCode(fragments.get(position));
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

}
