/*
 * Shows one page of circle posts for each circle class passed in the intent, with a scrolling
 * title strip above a ViewPager. The strip names and the pager fragments are built from the same
 * list in the same order, so a page index and a title index name the same circle. Tapping a title
 * moves the pager, and each page change moves the strip highlight and sets the screen title. The
 * starting page comes from the "position" extra.
 */
package com.pelsatra.zx.app.xining.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsatra.zx.app.xining.CircleSearchActivity;
import com.pelsatra.zx.app.xining.MainBaseActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.fragment.CircleFriendFragment;
import com.pelsatra.zx.app.xining.model.CircleClassModel;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.view.ScrollTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个圈子的朋友圈：上面是全部圈子的名称，左右滑动或点名称切换圈子，每个圈子是一页动态。
 * 启动时带上全部圈子（"class"）和要显示的那个的位置（"position"）
 */
public class FriendSomeCircleActivity extends MainBaseActivity implements ViewPager.OnPageChangeListener {

	private ScrollTypeView typeView;
	private ViewPager viewPager;
	private List<CircleClassModel> classList;
	private List<String> names;

	@Override
	protected void initView() {
		setTopHeight();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		typeView = new ScrollTypeView(context, null);
		viewPager = new ViewPager(context);
		// FragmentPagerAdapter按容器的id放页面
		viewPager.setId(R.id.viewpager);
		layout.addView(typeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The pager has zero height and weight 1, so it fills whatever space the strip leaves.
		layout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		containerBaseLayout.addView(layout, containerParams);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initValues() {
		classList = (List<CircleClassModel>) getIntent().getSerializableExtra("class");
		int position = getIntent().getIntExtra("position", 0);
		// A missing extra becomes an empty list, which gives no titles and no pages.
		if (classList == null) {
			classList = new ArrayList<CircleClassModel>();
		}
		names = new ArrayList<String>();
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (CircleClassModel model : classList) {
			names.add(DecodeUtils.decode(model.getCirclename()));
			CircleFriendFragment fragment = new CircleFriendFragment();
			Bundle bundle = new Bundle();
			// Each fragment gets only its circle's ID, while the decoded name goes to the strip.
			bundle.putString("id", model.getId());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		moreBaseTextView.setText(R.string.search);
		typeView.setPadding(DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 10), 0, 0);
		typeView.addChildViews(names);
		viewPager.setAdapter(new CirclePagerAdapter(getSupportFragmentManager(), fragments));
		onFirstLoadSuccess();
		// An out-of-range position, including any position when there are no circles, leaves the
		// pager on its first page and sets no title.
		if (position >= 0 && position < names.size()) {
			viewPager.setCurrentItem(position);
			// This is called directly because setCurrentItem does not report a page that is
			// already current, so position 0 would otherwise leave the title and highlight unset.
			onPageSelected(position);
		}
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(this);
		typeView.setOnTitleClickListener(new ScrollTypeView.OnTitleClickListener() {

			@Override
			public void onTitleClicked(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		// 搜索朋友圈
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FriendSomeCircleActivity.this, CircleSearchActivity.class));
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		typeView.resetTitlePosition(position);
		// names has one entry per pager page, so every position the pager reports is valid here.
		titleBaseTextView.setText(names.get(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class CirclePagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public CirclePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// 圈子页在setUserVisibleHint(true)时加载数据，要用到Activity，所以等页面加进界面后再设为当前页
			if (((Fragment) object).isAdded()) {
				super.setPrimaryItem(container, position, object);
			}
		}
	}
}
