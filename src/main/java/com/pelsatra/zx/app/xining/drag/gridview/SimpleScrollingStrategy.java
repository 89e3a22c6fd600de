/*
 * Scrolls a given ScrollView by a fixed step while the drag point is in the top or bottom eighth
 * of its visible height. Grid coordinates are converted to ScrollView coordinates through the
 * screen positions of both views.
 */
package com.pelsatra.zx.app.xining.drag.gridview;

import android.widget.ScrollView;

/**
 * 拖动条目到外层ScrollView可见区域的上下边缘时滚动ScrollView
 */
public class SimpleScrollingStrategy implements ScrollingStrategy {

	private ScrollView scrollView;

	public SimpleScrollingStrategy(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * @param dx 拖动点在网格内的横坐标
	 * @param dy 拖动点在网格内的纵坐标
	 * @return 是否滚动了
	 */
	@Override
	public boolean performScrolling(int dx, int dy, CoolDragAndDropGridView grid) {
		int[] gridLocation = new int[2];
		int[] scrollLocation = new int[2];
		grid.getLocationOnScreen(gridLocation);
		scrollView.getLocationOnScreen(scrollLocation);
		// 拖动点在ScrollView可见区域里的纵坐标
		int y = gridLocation[1] + dy - scrollLocation[1];
		int edge = scrollView.getHeight() / 8;
		// The step is 8dp in pixels, e.g. 24px at density 3.
		int step = (int) (8 * grid.getResources().getDisplayMetrics().density);
		// No upward scroll happens at the top. A downward scroll reports true only if the scroll
		// position actually changed, so it returns false once the bottom is reached.
		if (y < edge && scrollView.getScrollY() > 0) {
			scrollView.scrollBy(0, -step);
			return true;
		}
		if (y > scrollView.getHeight() - edge) {
			int before = scrollView.getScrollY();
			scrollView.scrollBy(0, step);
			return scrollView.getScrollY() != before;
		}
		return false;
	}
}
