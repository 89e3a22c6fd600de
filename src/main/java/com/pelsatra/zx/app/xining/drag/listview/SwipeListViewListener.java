/*
 * Callbacks for a swipeable list. They report rows opening, closing and moving by position and
 * direction, clicks on a row's front and back views, and dismissals. They also cover the start,
 * end and changes of choice mode, and reaching the first or last item. onChangeSwipeMode returns
 * an int per position.
 */
package com.pelsatra.zx.app.xining.drag.listview;

public interface SwipeListViewListener {
	public void onOpened(int position, boolean toRight);
	
	public void onClosed(int position, boolean fromRight);
	
	public void onListChanged();
	
	public void onMove(int position, float x);
	
	public void onStartOpen(int position, int action, boolean right);
	
	public void onStartClose(int position, boolean right);
	
	public void onClickFrontView(int position);
	
	public void onClickBackView(int position);
	
	public void onDismiss(int[] reverseSortedPositions);

	public int onChangeSwipeMode(int position);

	public void onChoiceStarted();
	
	public void onChoiceEnded();
	
	public void onFirstListItem();

	public void onLastListItem();

	public void onChoiceChanged(int reverseSortedPositions, boolean isChecked);
}
