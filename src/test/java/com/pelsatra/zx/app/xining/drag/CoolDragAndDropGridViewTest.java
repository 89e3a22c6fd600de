/*
 * Checks CoolDragAndDropGridView's drag and drop on a grid of 8 channel cells, 400 pixels wide.
 * After startDragAndDrop, a press, move and release report drag, dragging and drop to the listener
 * with the cell positions. Without that call the same gesture reports nothing, and a tap still
 * counts as an item click. Events are logged as strings in one list so tests can compare the exact
 * order.
 */
package com.pelsatra.zx.app.xining.drag;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.drag.gridview.CoolDragAndDropGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 频道网格：拖动模式下把第1个拖到第3个上松手，回调从0放到2；不在拖动模式时同样的手势不拖动
 */
@RunWith(RobolectricTestRunner.class)
public class CoolDragAndDropGridViewTest {

	private CoolDragAndDropGridView grid;
	/**
	 * Logged in call order; drag callbacks and item clicks share this list.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		grid = new CoolDragAndDropGridView(context);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 8;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = new TextView(parent.getContext());
				textView.setText("channel" + position);
				// Each cell is at least 100 high, so 8 cells in two rows of four give the grid a
				// height of 200.
				textView.setMinHeight(100);
				return textView;
			}
		});
		grid.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {
			@Override
			public void onDragItem(int from) {
				events.add("drag " + from);
			}

			@Override
			public void onDraggingItem(int from, int to) {
				events.add("dragging " + from + " " + to);
			}

			@Override
			public void onDropItem(int from, int to) {
				events.add("drop " + from + " " + to);
			}

			@Override
			public boolean isDragAndDropEnabled(int position) {
				// Every position may be dragged.
				return true;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				events.add("click " + position);
			}
		});
		// 4列，每格100x100
		grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		grid.layout(0, 0, 400, grid.getMeasuredHeight());
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	private void dragFirstOntoThird() {
		// (50, 50) is the middle of cell 0, and the short move to x = 70 comes before the jump.
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 70, 50);
		// x = 250 lies in 200 to 300, which is cell 2, the third cell in the top row.
		touch(MotionEvent.ACTION_MOVE, 250, 50);
		touch(MotionEvent.ACTION_UP, 250, 50);
	}

	@Test
	public void dropReportsFromAndTo() {
		// Confirms the layout the coordinates rely on: two rows of 100.
		assertEquals(200, grid.getMeasuredHeight());
		grid.startDragAndDrop();
		dragFirstOntoThird();
		// The move to x = 70 stays inside cell 0, so only the move into cell 2 gives a dragging
		// event.
		assertEquals("[drag 0, dragging 0 2, drop 0 2]", events.toString());
	}

	@Test
	public void noDragOutsideDragMode() {
		dragFirstOntoThird();
		// (150, 150) is column 1 of row 1, which is position 4 + 1 = 5.
		touch(MotionEvent.ACTION_DOWN, 150, 150);
		touch(MotionEvent.ACTION_UP, 150, 150);
		// The drag gesture before the tap left no events at all, not even a click.
		assertEquals("[click 5]", events.toString());
	}
}
