/*
 * Builds a page indicator from RadioButtons in a horizontal RadioGroup. Each button shows a white
 * dot when checked and a half-transparent one otherwise. The RadioGroup keeps at most one button
 * checked, so setSelected only has to check the target. Size and spacing are read when dots are
 * created, so their setters must be called before addRadioButtons.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 页码指示条：一排小圆点，当前页的圆点是实心白色，其他是半透明白色
 */
public class SelectCircleView extends RadioGroup {

	/** 圆点直径(px)，默认10dp */
	private int childCircleWidth;
	/** 圆点间距(px)，默认5dp */
	private int childMargin;

	public SelectCircleView(Context context) {
		super(context);
		init();
	}

	public SelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		// Defaults are converted from dp to pixels with the current display density.
		childCircleWidth = dip2px(10);
		childMargin = dip2px(5);
	}

	/**
	 * 设置圆点直径，对之后addRadioButtons加的圆点有效
	 */
	public void setChildCircleWidth(int childCircleWidth) {
		this.childCircleWidth = childCircleWidth;
	}

	/**
	 * 设置圆点间距，对之后addRadioButtons加的圆点有效
	 */
	public void setChildMargin(int childMargin) {
		this.childMargin = childMargin;
	}

	/**
	 * 加count个圆点，还没有选中的圆点时选中第一个
	 */
	public void addRadioButtons(int count) {
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(getContext());
			button.setButtonDrawable(createDotDrawable());
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setPadding(0, 0, 0, 0);
			// 只做指示，点击不改变选中
			button.setClickable(false);
			button.setFocusable(false);
			LayoutParams lp = new LayoutParams(childCircleWidth, childCircleWidth);
			// Only dots after the first get a left margin, so n dots take n * width + (n - 1) *
			// margin; three 30 px dots with 15 px gaps take 120 px.
			if (getChildCount() > 0) {
				lp.leftMargin = childMargin;
			}
			addView(button, lp);
		}
		// Selects the first dot only when nothing is checked, so adding more dots later keeps the
		// current selection.
		if (getCheckedRadioButtonId() == NO_ID) {
			setSelected(0);
		}
	}

	/**
	 * 去掉所有圆点
	 */
	public void removeAllButtons() {
		// Clearing the check first leaves the group with no checked id, so the next
		// addRadioButtons selects the first dot again.
		clearCheck();
		removeAllViews();
	}

	/**
	 * 选中第position个圆点，超出范围时不变
	 */
	public void setSelected(int position) {
		// Checking a button inside the RadioGroup unchecks the one checked before.
		if (position >= 0 && position < getChildCount()) {
			((RadioButton) getChildAt(position)).setChecked(true);
		}
	}

	private int dip2px(float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
				.getDisplayMetrics());
	}

	private StateListDrawable createDotDrawable() {
		// A StateListDrawable uses the first state set that matches, and an empty set matches
		// every state, so the unchecked dot must be added last.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, createDot(Color.WHITE));
		drawable.addState(new int[] {}, createDot(0x80FFFFFF));
		return drawable;
	}

	private GradientDrawable createDot(int color) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		// The intrinsic size comes from childCircleWidth when the dot is made, so later changes to
		// the width don't affect dots that already exist.
		dot.setSize(childCircleWidth, childCircleWidth);
		return dot;
	}
}
