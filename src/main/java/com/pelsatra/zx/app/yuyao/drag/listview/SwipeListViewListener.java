package com.pelsatra.zx.app.yuyao.drag.listview;

/**
 * Callbacks from the swipe list view; positions are adapter positions of the rows involved.
 */
public interface SwipeListViewListener {
	/**
	 * Called when a view has been opened.
	 *
	 * @param position		Position that has been opened
	 * @param toRight		Whether the view has been opened to right
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when a view has been closed.
	 *
	 * @param position		Position that has been closed
	 * @param fromRight		Whether the view has been closed from right
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when a view is being opened.
	 *
	 * @param position		Position that is being opened
	 * @param action 		Current action
	 * @param right			Whether the view is being opened to right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when a view is being closed.
	 *
	 * @param position		Position that is being closed
	 * @param right			Whether the view is being closed from right
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when user is moving a view.
	 *
	 * @param position		Position that is moving
	 * @param x				Current position X
	 */
	void onMove(int position, float x);

	/**
	 * Notifies the start of an item choice.
	 */
	void onChoiceStarted();

	/**
	 * Notifies the end of an item choice.
	 */
	void onChoiceEnded();

	/**
	 * Notifies the state of an item change.
	 *
	 * @param position	Position that choice will be notified
	 * @param selected	If the position was selected
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when a view go dismiss state
	 *
	 * @param dismissPositions	positions
	 */
	void onDismiss(int[] dismissPositions);

	/**
	 * These three carry no arguments: they signal a data change and reaching the first or last
	 * row.
	 */
	void onListChanged();
	void onFirstListItem();
	void onLastListItem();

	/**
	 * Called by front view when clicked
	 *
	 * @param position	positions
	 */
	void onClickFrontView(int position);

	/**
	 * Called by back view when clicked
	 *
	 * @param position	positions
	 */
	void onClickBackView(int position);

	/**
	 * Called when general swipe mode changed
	 *
	 * @param swipeMode	swipe mode
	 */
	int onChangeSwipeMode(int swipeMode);

}
