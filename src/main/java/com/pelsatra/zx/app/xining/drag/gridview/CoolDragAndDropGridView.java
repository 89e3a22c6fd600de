/*
 * Extends the span grid with drag reordering. Once startDragAndDrop turns it on, a move past the
 * touch slop from a pressed item starts a drag: the child is scaled up, follows the finger by
 * translation and is drawn last. Each new cell under the finger is reported through
 * onDraggingItem. On up or cancel the child is reset, and onDropItem reports the start position
 * and the last target. The grid never reorders data itself; the listener must do that, and an
 * optional ScrollingStrategy scrolls an outer container near its edges.
 */
package com.pelsatra.zx.app.xining.drag.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可拖动排序的网格：startDragAndDrop()后，按住条目拖动，松手时回调从哪个位置放到哪个位置，
 * 排序由调用者改数据完成。在ScrollView里时由ScrollingStrategy在边缘滚动
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

	/** 拖动的回调 */
	public interface DragAndDropListener {
		/** 开始拖动 */
		public void onDragItem(int from);

		/** 拖到了新的位置上 */
		public void onDraggingItem(int from, int to);

		/** 松手 */
		public void onDropItem(int from, int to);

		/** 该位置的条目能否拖动 */
		public boolean isDragAndDropEnabled(int position);
	}

	private DragAndDropListener dragAndDropListener;

	private ScrollingStrategy scrollingStrategy;

	/**
	 * Off by default, so touches get the base grid's click and long-press handling until
	 * startDragAndDrop.
	 */
	private boolean dragAndDropEnabled = false;

	/** 正在拖动的条目，没有时为INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;

	/** 拖到的位置 */
	private int targetPosition = INVALID_POSITION;

	public CoolDragAndDropGridView(Context context) {
		this(context, null);
	}

	public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoolDragAndDropGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 拖动的条目最后画，盖在其他条目上面
		setChildrenDrawingOrderEnabled(true);
	}

	public void setDragAndDropListener(DragAndDropListener dragAndDropListener) {
		this.dragAndDropListener = dragAndDropListener;
	}

	public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
		this.scrollingStrategy = scrollingStrategy;
	}

	public boolean isDragAndDropEnable() {
		return dragAndDropEnabled;
	}

	/**
	 * 进入拖动模式
	 */
	public void startDragAndDrop() {
		dragAndDropEnabled = true;
	}

	/**
	 * 退出拖动模式
	 */
	public void stopDragAndDrop() {
		// endDrag runs first so a drag in progress is reset and the parent may intercept touches
		// again.
		endDrag();
		dragAndDropEnabled = false;
	}

	@Override
	protected void onLongPressed() {
		// 长按进入拖动模式时手指还按着，接着拖动，不让外层滚动控件拦截
		if (dragAndDropEnabled && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without drag mode or an adapter, the grid behaves exactly like the base grid.
		if (!dragAndDropEnabled || getAdapter() == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Asked on every down so the parent cannot take the following moves before the
				// drag decision. Super still records the down point and position and schedules the
				// long press.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			if (dragPosition == INVALID_POSITION) {
				// Moves within the touch slop on both axes are consumed and never start a drag.
				if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
					return true;
				}
				// Super sees a move past slop here and cancels the pending long press.
				super.onTouchEvent(event);
				// No drag starts when the press missed every item or the listener refuses that
				// position; the gesture is still consumed.
				if (downPosition == INVALID_POSITION || (dragAndDropListener != null
						&& !dragAndDropListener.isDragAndDropEnabled(downPosition))) {
					return true;
				}
				// Clears any pending long press and marks the gesture as moved, so no click fires
				// on release.
				cancelPendingPress();
				beginDrag(downPosition);
			}
			// Runs on the move that begins the drag and on every move after it.
			moveDrag(x, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragPosition != INVALID_POSITION) {
				// from and to are copied before endDrag resets both fields. to equals from when
				// the finger never reached another cell.
				int from = dragPosition;
				int to = targetPosition;
				endDrag();
				if (dragAndDropListener != null) {
					dragAndDropListener.onDropItem(from, to);
				}
				return true;
			}
			return super.onTouchEvent(event);
		default:
			return super.onTouchEvent(event);
		}
	}

	private void beginDrag(int position) {
		dragPosition = position;
		targetPosition = position;
		// The child index equals the adapter position because the base grid adds every item as a
		// child, in order.
		View child = getChildAt(position);
		// The 1.1 scale marks the lifted item; invalidate redraws with the new drawing order.
		child.setScaleX(1.1f);
		child.setScaleY(1.1f);
		invalidate();
		if (dragAndDropListener != null) {
			dragAndDropListener.onDragItem(position);
		}
	}

	private void moveDrag(float x, float y) {
		View child = getChildAt(dragPosition);
		// The translation is the finger's offset from the down point, so the item moves with the
		// finger relative to its laid-out slot.
		child.setTranslationX(x - downX);
		child.setTranslationY(y - downY);
		// The hit test uses the cells' laid-out bounds, so it finds the cell under the finger, not
		// the moved item. Points in margins keep the last target. Example: a drag from 0 over cell
		// 3 gives onDraggingItem(0, 3); moving back over 0 gives onDraggingItem(0, 0).
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION && position != targetPosition) {
			targetPosition = position;
			if (dragAndDropListener != null) {
				dragAndDropListener.onDraggingItem(dragPosition, targetPosition);
			}
		}
		if (scrollingStrategy != null) {
			scrollingStrategy.performScrolling((int) x, (int) y, this);
		}
	}

	private void endDrag() {
		// The bound check skips a drag position that no longer has a child, as after children were
		// refilled.
		if (dragPosition != INVALID_POSITION && dragPosition < getChildCount()) {
			View child = getChildAt(dragPosition);
			child.setTranslationX(0);
			child.setTranslationY(0);
			child.setScaleX(1f);
			child.setScaleY(1f);
		}
		dragPosition = INVALID_POSITION;
		targetPosition = INVALID_POSITION;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example with 4 children and dragPosition 1: i = 0, 1, 2, 3 map to 0, 2, 3, 1. Child 1 is
		// drawn last and the others keep their order.
		if (dragPosition == INVALID_POSITION || dragPosition >= childCount) {
			return i;
		}
		// 拖动的条目放到最后
		if (i == childCount - 1) {
			return dragPosition;
		}
		return i < dragPosition ? i : i + 1;
	}
}
