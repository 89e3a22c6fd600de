/*
 * A ListView whose rows slide sideways. A down records the adapter position and the row's front
 * view. A mostly horizontal move past the touch slop starts a swipe from either the intercept or
 * the touch path; the front is then translated within limits set by its width, the offsets and the
 * row's effective swipe mode. On release the front animates open to a limit or back to 0, and the
 * open state is stored per adapter position. Because rows are recycled, that state is re-applied
 * to the front views after every layout and scroll, and a data change or a new adapter forgets
 * every open row.
 */
package com.pelsatra.zx.app.xining.drag.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.R;

import java.util.WeakHashMap;

/**
 * 条目可左右滑开的列表：条目的前景（swipeFrontView，默认@id/relative_front，没有时为整个条目）随手指平移，
 * 露出下面的背景（如删除按钮）。滑过一半松手则打开，否则合上。
 * 属性：swipeMode（none/both/right/left）、swipeOffsetLeft/Right（打开后前景留在屏上的宽度）、
 * swipeFrontView、swipeAnimationTime。回调的位置是适配器中的位置
 */
public class SwipeListView extends ListView {

	/** onChangeSwipeMode返回它时按列表的swipeMode */
	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	/** 滑动的动作：露出背景 */
	public static final int SWIPE_ACTION_REVEAL = 0;

	/**
	 * Defaults to SWIPE_MODE_BOTH when the attribute is absent.
	 */
	private int swipeMode;

	/**
	 * Pixels of the front left visible when open to the left; left translation is limited to
	 * −(front width − offsetLeft). offsetRight does the same for the right side.
	 */
	private float offsetLeft;

	private float offsetRight;

	private int frontViewID;

	private long animationTime;

	private int touchSlop;

	private SwipeListViewListener swipeListViewListener;

	/** 打开着的条目：值为true表示向右打开 */
	private final SparseBooleanArray opened = new SparseBooleanArray();

	/** 前景上次按哪个位置摆放，用于条目复用时恢复 */
	private final WeakHashMap<View, Integer> boundPositions = new WeakHashMap<View, Integer>();

	private ListAdapter observedAdapter;

	private float downX, downY;

	private int downPosition = INVALID_POSITION;

	/**
	 * Front view of the pressed row; null when the press missed a valid adapter row.
	 */
	private View downFront;

	/** 按下的条目（列表的子控件） */
	private View downChild;

	/** 按下时前景的平移 */
	private float startTranslation;

	/**
	 * True from the start of a swipe until up or cancel. While it is set, new downs are ignored
	 * and syncFrontViews leaves this front alone.
	 */
	private boolean swiping = false;

	private final DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			// Positions may no longer refer to the same items, so all open states and bindings are
			// dropped. With the bindings cleared, the next syncFrontViews resets every visible
			// front, putting closed rows at 0.
			opened.clear();
			boundPositions.clear();
			if (swipeListViewListener != null) {
				swipeListViewListener.onListChanged();
			}
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		offsetRight = a.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
		// Rows without this id use the whole row as their front (see getFrontView).
		frontViewID = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, R.id.relative_front);
		animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime,
				getResources().getInteger(android.R.integer.config_shortAnimTime));
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(observer);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Open states from the previous adapter are cleared before the new one is shown.
		opened.clear();
		boundPositions.clear();
		super.setAdapter(adapter);
	}

	/**
	 * 合上该位置打开着的条目（带动画）
	 */
	public void closeAnimate(int position) {
		// A position that is not open is ignored, with no callbacks.
		if (opened.indexOfKey(position) < 0) {
			return;
		}
		boolean right = opened.get(position);
		opened.delete(position);
		// The front is found only when the row is visible; otherwise only the stored state is
		// removed.
		View front = findFrontView(position);
		if (front != null) {
			front.animate().translationX(0).setDuration(animationTime);
		}
		if (swipeListViewListener != null) {
			// Both start-close and closed fire at once, before the animation ends.
			swipeListViewListener.onStartClose(position, right);
			swipeListViewListener.onClosed(position, right);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down is recorded in both paths because when a child handles it, only the
			// intercept path sees it.
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && shouldStartSwipe(ev)) {
				// Returning true takes the rest of the gesture from the child, so the following
				// moves reach onTouchEvent, which drives the swipe.
				startSwipe(ev.getX() > downX);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && shouldStartSwipe(ev)) {
				startSwipe(ev.getX() > downX);
				// 列表自己的按下状态取消掉
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				moveSwipe(ev.getX() - downX);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				finishSwipe(ev.getX() - downX);
				return true;
			}
			// A release within the slop on a valid row counts as a tap; the event still goes on to
			// ListView afterwards.
			if (downPosition != INVALID_POSITION && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				onTap(ev.getX());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				// Cancel returns the front to where it was at the down and leaves the open state
				// unchanged.
				downFront.animate().translationX(startTranslation).setDuration(animationTime);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		if (swiping) {
			return;
		}
		downX = ev.getX();
		downY = ev.getY();
		// pointToPosition gives a list position that counts headers; toAdapterPosition converts it
		// and maps headers, footers and empty space to INVALID_POSITION.
		int listPosition = pointToPosition((int) downX, (int) downY);
		downPosition = toAdapterPosition(listPosition);
		downFront = null;
		downChild = null;
		if (downPosition != INVALID_POSITION) {
			// Visible children are indexed from the first visible list position.
			downChild = getChildAt(listPosition - getFirstVisiblePosition());
			downFront = getFrontView(downChild);
		}
		if (downFront == null) {
			downPosition = INVALID_POSITION;
		} else {
			// Starting from the current translation lets an open row be dragged from where it is
			// open.
			startTranslation = downFront.getTranslationX();
		}
	}

	private boolean shouldStartSwipe(MotionEvent ev) {
		if (downPosition == INVALID_POSITION) {
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// The move must pass the slop horizontally and be larger than the vertical move, so
		// vertical scrolls reach the list.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		// False when the range collapses, as with SWIPE_MODE_NONE, where both limits are 0.
		return getMinTranslation() < getMaxTranslation();
	}

	private void startSwipe(boolean right) {
		swiping = true;
		// Asks this list and its parents not to intercept touches for the rest of the gesture.
		requestDisallowInterceptTouchEvent(true);
		if (swipeListViewListener != null) {
			// Swiping an open row reports start-close with its stored side, whichever way the
			// finger moves.
			if (opened.indexOfKey(downPosition) >= 0) {
				swipeListViewListener.onStartClose(downPosition, opened.get(downPosition));
			} else {
				swipeListViewListener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, right);
			}
		}
	}

	private void moveSwipe(float dx) {
		// Clamped to [min, max]. Example: width 600, both offsets 0, mode both gives a range of
		// −600..600; a start of 0 and dx 700 gives 600.
		float x = Math.max(getMinTranslation(), Math.min(getMaxTranslation(), startTranslation + dx));
		downFront.setTranslationX(x);
		if (swipeListViewListener != null) {
			swipeListViewListener.onMove(downPosition, x);
		}
	}

	/**
	 * 松手：前景离开原位超过打开宽度的一半时打开，否则合上
	 */
	private void finishSwipe(float dx) {
		swiping = false;
		float x = Math.max(getMinTranslation(), Math.min(getMaxTranslation(), startTranslation + dx));
		boolean wasOpened = opened.indexOfKey(downPosition) >= 0;
		// SparseBooleanArray.get returns false for a missing key, so wasRight is false for a
		// closed row.
		boolean wasRight = opened.get(downPosition);
		float target = 0;
		// Example: width 600 and offsetLeft 100 give an open range of 500 and a threshold of 250.
		// x = −300 opens left to −500; x = −200 closes to 0.
		if (x < 0 && -x > (downFront.getWidth() - offsetLeft) / 2) {
			target = getMinTranslation();
		} else if (x > 0 && x > (downFront.getWidth() - offsetRight) / 2) {
			target = getMaxTranslation();
		}
		downFront.animate().translationX(target).setDuration(animationTime);
		if (target != 0) {
			boolean toRight = target > 0;
			opened.put(downPosition, toRight);
			// onOpened fires only for a newly opened row or a change of side; dropping again on
			// the same side is silent.
			if (swipeListViewListener != null && (!wasOpened || wasRight != toRight)) {
				swipeListViewListener.onOpened(downPosition, toRight);
			}
		} else {
			opened.delete(downPosition);
			// Only a row that was open reports onClosed.
			if (swipeListViewListener != null && wasOpened) {
				swipeListViewListener.onClosed(downPosition, wasRight);
			}
		}
	}

	/**
	 * 轻点：落在打开后露出的背景上算点背景，否则算点前景
	 */
	private void onTap(float x) {
		if (swipeListViewListener == null) {
			return;
		}
		// 前景在条目里的横坐标
		float frontLeft = downFront.getTranslationX();
		for (View view = downFront; view != downChild && view != null; view = (View) view.getParent()) {
			frontLeft += view.getLeft();
		}
		float frontRight = frontLeft + downFront.getWidth();
		// x is in list coordinates; subtracting the row's left converts it to row coordinates.
		float localX = x - downChild.getLeft();
		// Taps on a closed row always count as front clicks.
		if (opened.indexOfKey(downPosition) >= 0 && (localX < frontLeft || localX >= frontRight)) {
			swipeListViewListener.onClickBackView(downPosition);
		} else {
			swipeListViewListener.onClickFrontView(downPosition);
		}
	}

	/** 前景最左可到的平移 */
	private float getMinTranslation() {
		int mode = getSwipeMode(downPosition);
		if (mode == SWIPE_MODE_BOTH || mode == SWIPE_MODE_LEFT) {
			return -(downFront.getWidth() - offsetLeft);
		}
		return 0;
	}

	/** 前景最右可到的平移 */
	private float getMaxTranslation() {
		int mode = getSwipeMode(downPosition);
		if (mode == SWIPE_MODE_BOTH || mode == SWIPE_MODE_RIGHT) {
			return downFront.getWidth() - offsetRight;
		}
		return 0;
	}

	private int getSwipeMode(int position) {
		if (swipeListViewListener != null) {
			// The listener can override the mode for each position; SWIPE_MODE_DEFAULT falls back
			// to the attribute.
			int mode = swipeListViewListener.onChangeSwipeMode(position);
			if (mode != SWIPE_MODE_DEFAULT) {
				return mode;
			}
		}
		return swipeMode;
	}

	private int toAdapterPosition(int listPosition) {
		if (listPosition == INVALID_POSITION) {
			return INVALID_POSITION;
		}
		// Headers come before the adapter's items, so their count is subtracted; footers and rows
		// past the adapter's count map to INVALID_POSITION.
		int position = listPosition - getHeaderViewsCount();
		if (observedAdapter == null || position < 0 || position >= observedAdapter.getCount()) {
			return INVALID_POSITION;
		}
		return position;
	}

	private View findFrontView(int position) {
		// Converts an adapter position to a child index. getChildAt gives null for a row that is
		// not visible, so the result is then null.
		return getFrontView(getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition()));
	}

	/**
	 * 条目里的前景；条目没有swipeFrontView时整个条目就是前景
	 */
	private View getFrontView(View child) {
		if (child == null) {
			return null;
		}
		View front = child.findViewById(frontViewID);
		return front == null ? child : front;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Runs after the list positions its children, so recycled rows show the state of their new
		// position.
		syncFrontViews();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		syncFrontViews();
	}

	/**
	 * 条目复用后，前景按新位置的打开状态摆放
	 */
	private void syncFrontViews() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			int position = toAdapterPosition(first + i);
			if (position == INVALID_POSITION) {
				continue;
			}
			View front = getFrontView(getChildAt(i));
			// The front under the finger is left to the swipe code.
			if (swiping && front == downFront) {
				continue;
			}
			Integer bound = boundPositions.get(front);
			// Only fronts that were never bound or are now bound to a different position are
			// reset; an unchanged binding keeps its translation and any running animation.
			if (bound == null || bound != position) {
				boundPositions.put(front, position);
				front.animate().cancel();
				float x = 0;
				if (opened.indexOfKey(position) >= 0) {
					// An open-right row uses the right limit and an open-left row the left limit,
					// matching getMaxTranslation and getMinTranslation. Example: width 600 and
					// offsetRight 80 give 520.
					x = opened.get(position) ? front.getWidth() - offsetRight : -(front.getWidth() - offsetLeft);
				}
				front.setTranslationX(x);
			}
		}
	}
}
