/*
 * A list with a letter index bar drawn along its right edge. Whenever the adapter is set or its
 * data changes, it collects each distinct index from Indexable items, along with the position of
 * that index's first item. Touches that begin on the bar are captured, mapped to a letter cell by
 * height, and jump the list to that position. Drawing adds the bar and its letters and, while the
 * bar is touched, an enlarged letter in the center.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.albetia.utils.imp.Indexable;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧带字母索引条的ListView
 * <p>
 * 条目(adapter.getItem)是 Indexable，按 getIndex() 排好序。索引条列出条目里出现过的索引字母，
 * 按住或滑过某个字母时列表跳到该字母的第一个条目，中间显示放大的字母。
 */
public class HHIndexListView extends ListView {

	/** 索引条上的字母，按在列表里出现的先后 */
	private List<String> indexList = new ArrayList<String>();
	/** 每个字母第一个条目在列表中的位置(含头布局) */
	private List<Integer> positionList = new ArrayList<Integer>();

	private Paint textPaint;
	private Paint barPaint;
	private Paint overlayPaint;
	private Paint overlayTextPaint;
	private RectF overlayRect = new RectF();

	private int textColor = Color.GRAY;
	private int textSelectBgColor = 0x40000000;
	private float barWidth;
	private float overlaySize;

	/** 是否正在按住索引条 */
	private boolean isIndexTouching = false;
	/** 当前按住的字母位置 */
	private int currentIndex = -1;

	/**
	 * Kept apart from getAdapter so the observer can be unregistered from the old adapter, since
	 * getAdapter may return a header wrapper.
	 */
	private ListAdapter dataAdapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshIndex();
		}

		@Override
		public void onInvalidated() {
			refreshIndex();
		}
	};

	public HHIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = dip2px(24);
		overlaySize = dip2px(70);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		barPaint = new Paint();
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		overlayPaint.setColor(0x99000000);
		overlayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		overlayTextPaint.setColor(Color.WHITE);
		overlayTextPaint.setTextAlign(Paint.Align.CENTER);
		overlayTextPaint.setTextSize(dip2px(36));
	}

	/**
	 * 设置索引字母的颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/**
	 * 设置按住索引条时索引条的背景色
	 */
	public void setTextSelectBgColor(int textSelectBgColor) {
		this.textSelectBgColor = textSelectBgColor;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (dataAdapter != null) {
			dataAdapter.unregisterDataSetObserver(observer);
		}
		dataAdapter = adapter;
		super.setAdapter(adapter);
		if (dataAdapter != null) {
			dataAdapter.registerDataSetObserver(observer);
		}
		refreshIndex();
	}

	/**
	 * 从条目重新收集索引字母
	 */
	private void refreshIndex() {
		indexList.clear();
		positionList.clear();
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			// Example: items indexed A, A, B, D at positions 0 to 3 give indexList [A, B, D] and
			// positionList [0, 2, 3]. Null indexes and non-Indexable items are skipped.
			for (int i = 0; i < adapter.getCount(); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof Indexable) {
					String index = ((Indexable) item).getIndex();
					if (index != null && !indexList.contains(index)) {
						indexList.add(index);
						positionList.add(i);
					}
				}
			}
		}
		// Clears the highlighted letter so currentIndex does not point past a shorter new list.
		currentIndex = -1;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// The decision is made once per gesture on ACTION_DOWN, and later events follow it
			// even if the finger leaves the bar.
			isIndexTouching = !indexList.isEmpty() && ev.getX() >= getWidth() - barWidth;
		}
		if (!isIndexTouching) {
			return super.dispatchTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = getIndexAt(ev.getY());
			// The list jumps only when the letter changes, so moving within one cell does not
			// reset the scroll.
			if (index != currentIndex) {
				currentIndex = index;
				setSelection(positionList.get(index));
			}
			break;
		// Up, cancel and any other action end the index gesture.
		default:
			isIndexTouching = false;
			currentIndex = -1;
			break;
		}
		invalidate();
		// Consumes the event so the list neither scrolls nor clicks while the finger is on the
		// bar.
		return true;
	}

	/**
	 * y坐标处的字母位置
	 */
	private int getIndexAt(float y) {
		float cellHeight = getCellHeight();
		// Example: 400px tall with no padding and 20 letters gives 20px cells. y=45 maps to cell
		// 2, and positions above or below the bar clamp to the first or last letter.
		int index = (int) ((y - getPaddingTop()) / cellHeight);
		if (index < 0) {
			index = 0;
		} else if (index >= indexList.size()) {
			index = indexList.size() - 1;
		}
		return index;
	}

	private float getCellHeight() {
		return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexList.size();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (indexList.isEmpty()) {
			return;
		}
		float left = getWidth() - barWidth;
		if (isIndexTouching) {
			barPaint.setColor(textSelectBgColor);
			canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
		}
		float cellHeight = getCellHeight();
		textPaint.setColor(textColor);
		// Letters take 80% of a cell but never more than 14dp, so a short list does not get
		// oversized letters.
		textPaint.setTextSize(Math.min(cellHeight * 0.8f, dip2px(14)));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = 0; i < indexList.size(); i++) {
			float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2;
			// Ascent is negative, so subtracting the mean of ascent and descent centers the glyphs
			// vertically on centerY.
			canvas.drawText(indexList.get(i), left + barWidth / 2, centerY - (fm.ascent + fm.descent) / 2,
					textPaint);
		}
		// 按住时在中间显示放大的字母
		if (isIndexTouching && currentIndex >= 0) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			overlayRect.set(cx - overlaySize / 2, cy - overlaySize / 2, cx + overlaySize / 2, cy + overlaySize / 2);
			canvas.drawRoundRect(overlayRect, overlaySize / 8, overlaySize / 8, overlayPaint);
			Paint.FontMetrics ofm = overlayTextPaint.getFontMetrics();
			canvas.drawText(indexList.get(currentIndex), cx, cy - (ofm.ascent + ofm.descent) / 2, overlayTextPaint);
		}
	}

	private float dip2px(float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
}
