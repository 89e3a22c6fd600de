/*
 * Abstract base that gives subclasses helpers to restyle the top bar and bottom area inherited
 * from BaseDataActivity. The helpers turn the title into a search-box look, make the right-hand
 * control a square icon, add a bottom row of up to four tabs, and fix the top and bottom heights.
 * The view fields they change come from the parent class, so these helpers work only after the
 * parent has created those views. initBaseView also prepares full-size params for the container.
 */
package com.pelsatra.zx.app.yuyao;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.yuyao.constant.Config;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseDataActivity;

public abstract class MainBaseActivity extends BaseDataActivity {

	/**
	 * 给containerbaseLayout布局的参数
	 */
	protected LinearLayout.LayoutParams containerParams;
	/**
	 * 筛选界面底部fragment上面的4个textview
	 */
	protected TextView tab1MainBaseTextView;
	protected TextView tab2MainBaseTextView;
	protected TextView tab3MainBaseTextView;
	protected TextView tab4MainBaseTextView;

	@Override
	protected void initBaseView() {
		super.initBaseView();
		containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 把顶部的灰色背景改成搜索效果，手机list条目信息
	 * @param titleNameID 标题id
	 * @param moreNameID 右上角文字的id
	 * @param moreDrawID 右上角左侧绘图id
	 */
	protected void resetTopToSearch(int titleNameID, int moreNameID,
			int moreDrawID) {
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title stretches between the back button and the right-hand area, which makes it look
		// like a search field.
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_base_top_more);
		titleLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.id.tv_base_top_back);
		titleLayoutParams.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		titleBaseTextView.setLayoutParams(titleLayoutParams);
		titleBaseTextView.setTextSize(14);
		// Resource ids are positive, so passing 0 for any id keeps the current text or drawable.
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
			// The drawable is placed to the left of the text.
			moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
					moreDrawID, 0, 0, 0);
		}
	}

	/**
	 * 把右侧的文字样式改成选项框
	 */
	protected void resetTopWithDrawable(int drawableID) {
		moreBaseTextView.setBackgroundResource(drawableID);
		// A square whose side is the top-bar height, pinned to the right edge, with its content
		// centred.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.height_base_top),
				getResources().getDimensionPixelSize(R.dimen.height_base_top));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreBaseLayout.setLayoutParams(lp);
		moreBaseLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * 把底部的预览添加进去
	 * @param showCount一共显示的个数
	 */
	protected void addBottomToContainer(int showCount) {
		View lineView = View.inflate(context, R.layout.include_line, null);
		View view = View.inflate(context, R.layout.include_main_base_bottom, null);
		tab1MainBaseTextView = (TextView) view.findViewById(R.id.tv_main_base_tab1);
		tab2MainBaseTextView = (TextView) view.findViewById(R.id.tv_main_base_tab2);
		tab3MainBaseTextView = (TextView) view.findViewById(R.id.tv_main_base_tab3);
		tab4MainBaseTextView = (TextView) view.findViewById(R.id.tv_main_base_tab4);
		
		// Tabs 1 and 2 both start with the whole-city label; tabs 3 and 4 keep their text from the
		// layout.
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab2MainBaseTextView.setText(Config.getHouseWholeCity(context));
		// A 1 dp separator line across the full screen width goes above the tab row.
		bottomBaseLayout.addView(lineView, ScreenUtils.getScreenWidth(context), DensityUtils.dip2px(context, 1));
		bottomBaseLayout.addView(view);

		// For showCount 2, tabs 3 and 4 are GONE; a value of 4 or any value outside 1 to 3 leaves
		// all four tabs visible.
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
		}
	}

	/**
	 * 设置头部的高度
	 */
	protected void setTopHeight() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
	}

	/**
	 * 设置底部的高度
	 */
	protected void setBottomHeihgt() {
		bottomBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_bottom)));
	}
}
