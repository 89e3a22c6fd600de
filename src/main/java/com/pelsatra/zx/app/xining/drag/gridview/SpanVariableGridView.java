/*
 * An AdapterView that creates a child for every adapter item whenever the data changes, with no
 * recycling. Each child is measured at the column width and laid out row by row in numColumns
 * equal columns separated by itemMargin; the grid's height is the sum of the row heights. Child
 * index always equals adapter position. Touch handling records the pressed item, fires the
 * long-click listener after the system long-press timeout unless the finger moved past the touch
 * slop, and performs an item click on a release over the same item. Subclasses hook in through
 * onLongPressed, cancelPendingPress and the protected down fields.
 */
package com.pelsatra.zx.app.xining.drag.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pelsatra.zx.app.xining.R;

/**
 * 按列排放全部条目的网格（条目不回收，适合频道这类短列表，可放在ScrollView里，高度随内容）。
 * 属性：numColumns 列数，itemMargin 条目间距。处理条目的点击和长按
 */
public class SpanVariableGridView extends AdapterView<BaseAdapter> {

	/** 排好位置后回调每个条目所在的行列，由适配器实现 */
	public interface CalculateChildrenPosition {
		/**
		 * Called from onLayout once per child on every layout pass, with a zero-based row and
		 * column.
		 */
		public void onCalculatePosition(View view, int position, int row, int column);
	}

	private BaseAdapter adapter;

	private int numColumns;

	private int itemMargin;

	/** 数据变化后需要重新取条目 */
	private boolean dataChanged = true;

	protected int touchSlop;

	/** 按下的位置和条目 */
	protected float downX, downY;

	/**
	 * Child index of the pressed item, or INVALID_POSITION when the press hit no item.
	 */
	protected int downPosition = INVALID_POSITION;

	/**
	 * Set once the long-click listener has fired for this press; a set flag stops a click on
	 * release.
	 */
	private boolean longPressed = false;

	/**
	 * Set when the finger leaves the touch slop or a subclass cancels the press; a set flag also
	 * stops a click.
	 */
	private boolean moved = false;

	private final DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			// Children are rebuilt lazily, on the next measure, rather than here.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * Runs after the long-press timeout. With no long-click listener it does nothing, and a later
	 * release still counts as a click.
	 */
	private final Runnable longPressRunnable = new Runnable() {

		@Override
		public void run() {
			View child = getChildAt(downPosition);
			if (child != null && getOnItemLongClickListener() != null) {
				longPressed = true;
				getOnItemLongClickListener().onItemLongClick(SpanVariableGridView.this, child, downPosition,
						adapter.getItemId(downPosition));
				onLongPressed();
			}
		}
	};

	public SpanVariableGridView(Context context) {
		this(context, null);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpanVariableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanVariableGridView, defStyle, 0);
		// Columns default to 4 and are kept at 1 or more, which keeps the division and modulo in
		// measure and layout valid.
		numColumns = Math.max(1, a.getInt(R.styleable.SpanVariableGridView_numColumns, 4));
		itemMargin = a.getDimensionPixelSize(R.styleable.SpanVariableGridView_itemMargin, 0);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer rebuild this grid.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Selection is not supported: getSelectedView returns null and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are rebuilt inside measure so they exist before they are measured below.
		if (dataChanged) {
			fillChildren();
		}
		int columnWidth = getColumnWidth(width);
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// A row closes at its last column or at the final child, and itemMargin is added for
			// every row except the first. Example: 5 items, 4 columns, each 100 tall, margin 10:
			// rows close at i=3 (+100) and i=4 (+110), giving 210 plus padding.
			if (i % numColumns == numColumns - 1 || i == count - 1) {
				height += rowHeight + (i < numColumns ? 0 : itemMargin);
				rowHeight = 0;
			}
		}
		// resolveSize keeps to an exact or at-most parent size; when the height is unspecified, as
		// inside a ScrollView, the full content height is used.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int columnWidth = getColumnWidth(right - left);
		int y = getPaddingTop();
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int row = i / numColumns;
			int column = i % numColumns;
			// At the start of each new row, y moves down by the previous row's tallest child plus
			// the margin, matching the sum in onMeasure.
			if (column == 0 && i > 0) {
				y += rowHeight + itemMargin;
				rowHeight = 0;
			}
			// Example: column width 200, margin 10, left padding 0 puts column 2 at x = 420.
			int x = getPaddingLeft() + column * (columnWidth + itemMargin);
			child.layout(x, y, x + columnWidth, y + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (adapter instanceof CalculateChildrenPosition) {
				((CalculateChildrenPosition) adapter).onCalculatePosition(child, i, row, column);
			}
		}
	}

	private int getColumnWidth(int width) {
		// Example: width 1000, padding 20 on each side, margin 10, 4 columns: space = 1000 − 40 −
		// 30 = 930, so each column is 232 after integer division. A negative space yields 0.
		int space = width - getPaddingLeft() - getPaddingRight() - itemMargin * (numColumns - 1);
		return Math.max(0, space / numColumns);
	}

	/**
	 * 重新从适配器取全部条目
	 */
	private void fillChildren() {
		// Every old child is discarded and each item's view is requested with a null convertView,
		// so adapters never get a view to reuse here.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// Children with no params get match-parent width and wrap-content height.
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// The true flag adds the child without requesting another layout, since this runs
				// inside onMeasure.
				addViewInLayout(child, i, lp, true);
			}
		}
		dataChanged = false;
	}

	/**
	 * 坐标（本控件内）所在的条目，按排放的位置算，不计平移；没有时为INVALID_POSITION
	 */
	public int pointToPosition(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Left and top are inclusive, right and bottom exclusive, so a point on a shared edge
			// belongs to one child only; the margins between cells belong to none.
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * 长按触发之后调用，子类可接着处理
	 */
	protected void onLongPressed() {
	}

	/**
	 * 取消按下后等待的长按和点击
	 */
	protected void cancelPendingPress() {
		removeCallbacks(longPressRunnable);
		// Setting moved keeps the coming release from counting as a click.
		moved = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = pointToPosition(downX, downY);
			longPressed = false;
			moved = false;
			if (downPosition != INVALID_POSITION) {
				// A long press is only scheduled for a press on an item.
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			// Returning true on down keeps this view receiving the rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				cancelPendingPress();
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPressRunnable);
			if (!moved && !longPressed && downPosition != INVALID_POSITION
					&& downPosition == pointToPosition(event.getX(), event.getY())) {
				performItemClick(getChildAt(downPosition), downPosition, adapter.getItemId(downPosition));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel only drops the pending long press; no click follows.
			removeCallbacks(longPressRunnable);
			return true;
		default:
			return true;
		}
	}
}
