/*
 * Checks SwipeListView's row swipe. Each of the 5 rows is 100 pixels high, with a back view and a
 * front view carrying the id relative_front. Touches go through dispatchTouchEvent to open a row,
 * leave it closed or tap it. Listener calls are logged as strings so each test can compare the
 * exact sequence.
 */
package com.pelsatra.zx.app.xining.drag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.drag.listview.BaseSwipeListViewListener;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 滑开的列表：向左滑过一半打开，没过一半合回；轻点前景；closeAnimate合上
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

	private SwipeListView listView;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new SwipeListView(activity);
		// With no divider, row n spans y = 100n to 100n + 100, so a y value picks a row directly.
		listView.setDividerHeight(0);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 5;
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
				FrameLayout row = new FrameLayout(parent.getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));
				TextView back = new TextView(parent.getContext());
				back.setText("delete");
				TextView front = new TextView(parent.getContext());
				front.setId(R.id.relative_front);
				front.setText("row" + position);
				row.addView(back);
				// The back view is added first, so FrameLayout draws the front view on top of it.
				row.addView(front, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
				return row;
			}
		});
		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				events.add("opened " + position + " " + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				events.add("closed " + position + " " + fromRight);
			}

			@Override
			public void onClickFrontView(int position) {
				events.add("front " + position);
			}
		});
		activity.setContentView(listView);
		listView.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		// Laid out 480 wide, so half a row is 240 pixels.
		listView.layout(0, 0, 480, 800);
	}

	private void swipe(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		// A 20-pixel move comes before the jump to the end point.
		touch(MotionEvent.ACTION_MOVE, fromX - 20, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		listView.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void swipePastHalfOpensThenCloseAnimateCloses() {
		// y = 150 is row 1. Moving from x = 400 to 100 is 300 pixels left, more than 240, so the
		// row opens; false means it opened toward the left.
		swipe(400, 100, 150);
		assertEquals("[opened 1 false]", events.toString());
		// The closed event is already logged when closeAnimate returns.
		listView.closeAnimate(1);
		assertEquals("[opened 1 false, closed 1 false]", events.toString());
	}

	@Test
	public void shortSwipeStaysClosed() {
		// Only 100 pixels left, under 240, so the row stays closed and nothing is reported.
		swipe(400, 300, 150);
		assertEquals("[]", events.toString());
	}

	@Test
	public void tapIsAFrontClick() {
		// y = 250 is row 2; a down and up with no move counts as a tap on its front view.
		touch(MotionEvent.ACTION_DOWN, 200, 250);
		touch(MotionEvent.ACTION_UP, 200, 250);
		assertEquals("[front 2]", events.toString());
	}
}
