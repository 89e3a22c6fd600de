/*
 * Implements every SwipeListViewListener callback as a no-op, so a subclass overrides only what it
 * needs. onChangeSwipeMode is the one callback with a value: it returns SWIPE_MODE_DEFAULT, so the
 * list's own swipe mode applies to every row.
 */
package com.pelsatra.zx.app.xining.drag.listview;

/**
 * SwipeListViewListener的空实现，使用时只覆写需要的回调
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * @return SwipeListView.SWIPE_MODE_DEFAULT：按列表的swipeMode
	 */
	@Override
	public int onChangeSwipeMode(int position) {
		// SwipeListView.getSwipeMode falls back to its configured swipeMode when it receives this
		// value.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onChoiceChanged(int reverseSortedPositions, boolean isChecked) {
	}
}
