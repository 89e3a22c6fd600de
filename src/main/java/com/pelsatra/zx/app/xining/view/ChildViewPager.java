/*
 * A ViewPager that keeps its parent from intercepting a gesture and reports a tap as the current
 * page index. On down it records the start point and asks the parent chain not to intercept; on up
 * or cancel it lifts that request. On up, if the finger moved less than the touch slop on both
 * axes, it calls the listener first.
 */
package com.pelsatra.zx.app.xining.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滑动的父控件（列表、外层ViewPager）里的ViewPager：触摸时不让父控件拦截，
 * 轻点（没有滑动）时回调当前页码
 */
public class ChildViewPager extends ViewPager {

	private float downX, downY;

	private int touchSlop;

	private OnClickMyListener onClickMyListener;

	public ChildViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnClickMyListener(OnClickMyListener onClickMyListener) {
		this.onClickMyListener = onClickMyListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must stay under the slop. With a 16-pixel slop, a move of 10 across and 20
			// down is a swipe, not a tap.
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
					&& onClickMyListener != null) {
				onClickMyListener.onClick(getCurrentItem());
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// Every event still reaches the ViewPager, so paging works as usual; the tap check only
		// observes.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 轻点的回调
	 */
	public interface OnClickMyListener {
		public void onClick(int curPos);
	}
}
