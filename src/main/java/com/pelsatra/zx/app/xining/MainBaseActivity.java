/*
 * Base class for screens that have a search-style top bar and a bottom tab bar, building on the
 * views provided by BaseDataActivity. Subclasses call resetTopToSearch or resetTopWithDrawable to
 * restyle the top bar, addBottomToContainer to add a divider line and up to four tabs, and
 * setTopHeight / setBottomHeihgt to fix the bar heights from dimension resources. containerParams
 * is prepared in initBaseView so subclasses can add their content at full size.
 */
package com.pelsatra.zx.app.xining;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.constant.Config;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 这是有主界面有搜索功能界面的基类
 */
public abstract class MainBaseActivity extends BaseDataActivity {
	/**
	 * Fills the whole parent; it is only set once initBaseView has run.
	 */
	protected LinearLayout.LayoutParams containerParams;
	protected TextView tab1MainBaseTextView, tab2MainBaseTextView,
			tab3MainBaseTextView, tab4MainBaseTextView;

	@Override
	protected void initBaseView() {
		super.initBaseView();
		containerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 重新设置top的布局，用于搜索页面
	 */
	protected void resetTopToSearch(int titleNameID, int moreNameID,
			int moreDrawID) {
		// Stretches the title between the back button and the "more" area so it looks like a
		// search input.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_base_top_more);
		titleLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.tv_base_top_back);
		titleLayoutParams.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		titleBaseTextView.setLayoutParams(titleLayoutParams);
		titleBaseTextView.setTextSize(14);
		// A resource ID of 0 or less means "keep the current text"; the same rule applies to
		// moreNameID and moreDrawID below.
		if (titleNameID > 0) {
			titleBaseTextView.setText(titleNameID);
		}
		titleBaseTextView.setBackgroundResource(R.drawable.main_top_search_bg);
		titleBaseTextView.setTextColor(getResources().getColor(
				R.color.main_top_input_text));
		titleBaseTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleBaseTextView.setPadding(DensityUtils.dip2px(context, 10), 0, 0, 0);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		if (moreNameID > 0) {
			moreBaseTextView.setText(moreNameID);
		}
		if (moreDrawID > 0) {
			// Puts the icon to the left of the text at its own size.
			moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(moreDrawID,
					0, 0, 0);
		}
	}

	protected void resetTopWithDrawable(int drawableID) {
		moreBaseTextView.setBackgroundResource(drawableID);
		// Makes the "more" area a square with sides equal to the top bar height, pinned to the
		// right edge, with its content centered.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.height_base_top),
				getResources().getDimensionPixelSize(R.dimen.height_base_top));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreBaseLayout.setLayoutParams(lp);
		moreBaseLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * 有主界面，将主界面的头部、中间布局（包含下边的导航）
	 * 
	 * @param showCount
	 *            要显示的导航的个数
	 */
	protected void addBottomToContainer(int showCount) {
		View lineView = View.inflate(context, R.layout.include_line, null);
		View view = View.inflate(context, R.layout.include_main_base_bottom,
				null);
		tab1MainBaseTextView = (TextView) view
				.findViewById(R.id.tv_main_base_tab1);
		tab2MainBaseTextView = (TextView) view
				.findViewById(R.id.tv_main_base_tab2);
		tab3MainBaseTextView = (TextView) view
				.findViewById(R.id.tv_main_base_tab3);
		tab4MainBaseTextView = (TextView) view
				.findViewById(R.id.tv_main_base_tab4);
		// The first two tabs both start out showing the whole-city label.
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));// 设置第一项为对应的城市
		tab2MainBaseTextView.setText(Config.getHouseWholeCity(context));
		// A 1dp divider spanning the screen width goes in above the tab bar.
		bottomBaseLayout.addView(lineView, ScreenUtils.getScreenWidth(context),
				DensityUtils.dip2px(context, 1));
		bottomBaseLayout.addView(view);
		// Hides the tabs past showCount. Any value other than 1, 2 or 3 (for example 0 or 4)
		// leaves all four visible.
		switch (showCount) {
		case 1:
			tab2MainBaseTextView.setVisibility(View.GONE);
			tab3MainBaseTextView.setVisibility(View.GONE);
			tab4MainBaseTextView.setVisibility(View.GONE);
			break;
		case 2:
			tab3MainBaseTextView.setVisibility(View.GONE);
			tab4MainBaseTextView.setVisibility(View.GONE);
			break;
		case 3:
			tab4MainBaseTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the top bar the full screen width and the height from height_base_top, the same
	 * dimension resetTopWithDrawable uses.
	 */
	protected void setTopHeight() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
	}

	protected void setBottomHeihgt() {
		bottomBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_bottom)));
	}

}
