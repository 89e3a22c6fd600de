/*
 * Checks RefreshListView's pull-to-refresh. Dragging down from the top past a threshold and
 * releasing calls onRefresh once, shows the refreshing text and opens the header. Short pulls,
 * pulls away from the top and plain taps do not refresh. The header state is read from its
 * container's top padding, which is negative while hidden. Gestures go straight to onTouchEvent,
 * and the main looper is then drained so posted work completes.
 */
package com.albetia.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albetia.utils.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	private Context context;
	private RefreshListView listView;
	private View container;
	private TextView title;
	/**
	 * Bumped by the listeners set in setUp; JUnit builds a new test instance per test, so each
	 * starts at 0.
	 */
	private int refreshCount;
	private int clickCount;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = activity;
		listView = new RefreshListView(context, null);
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			data.add("row " + i);
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshCount++;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickCount++;
			}
		});
		// The list is placed in an activity window and laid out at 480 by 800 before the header
		// views are looked up.
		activity.setContentView(listView);
		listView.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);
		container = listView.findViewById(R.id.refreshing_header_layout_container);
		title = (TextView) listView.findViewById(R.id.refreshing_header_htv_title);
	}

	/** 从y=100下拉到toY再松手 */
	private void pull(float toY) {
		long t = SystemClock.uptimeMillis();
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Five moves split the distance evenly, so the list sees a gradual drag rather than one
		// jump.
		for (int i = 1; i <= 5; i++) {
			listView.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					100 + (toY - 100) * i / 5, 0));
		}
		listView.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
		// Runs posted tasks, such as header changes or click dispatch, before the test checks
		// state.
		Shadows.shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	@Test
	public void refreshHeaderIsTheOnlyHeaderAndHidden() {
		// 调用者按"位置 - getHeaderViewsCount()"取数据，位置0是刷新头
		assertEquals(1, listView.getHeaderViewsCount());
		assertEquals(0, listView.getFooterViewsCount());
		// A negative top padding keeps the header above the visible area.
		assertTrue(container.getPaddingTop() < 0);
	}

	@Test
	public void pullPastHeaderAndReleaseRefreshesOnceAndCompleteResets() {
		// With h the hidden header height, taken from the negative padding, the release point is
		// 100 + 4h + 50; for example, h = 60 releases at y = 390.
		pull(100 + 4 * (-container.getPaddingTop()) + 50);
		assertEquals(1, refreshCount);
		// 下拉松手不算点击条目(点刷新头会结束刷新)
		assertEquals(0, clickCount);
		// While refreshing, the header is fully shown with padding 0.
		assertEquals(0, container.getPaddingTop());
		assertEquals(context.getString(R.string.refresh_ing), title.getText().toString());

		// 刷新中再拉不会再回调
		pull(700);
		assertEquals(1, refreshCount);

		// onRefreshComplete hides the header again and restores the pull text, after which a pull
		// can refresh again.
		listView.onRefreshComplete();
		assertTrue(container.getPaddingTop() < 0);
		assertEquals(context.getString(R.string.pull_refresh), title.getText().toString());

		// 完成后可以再次刷新
		pull(700);
		assertEquals(2, refreshCount);
	}

	@Test
	public void tapOnRowIsStillAClick() {
		long t = SystemClock.uptimeMillis();
		// A down and up at the same point with no movement must reach the item click listener.
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		Shadows.shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertEquals(1, clickCount);
		assertEquals(0, refreshCount);
	}

	@Test
	public void shortPullDoesNotRefresh() {
		// Pulls only half the header height; for example, h = 60 releases at y = 130. This gives
		// no refresh and leaves the header hidden.
		pull(100 + (-container.getPaddingTop()) / 2);
		assertEquals(0, refreshCount);
		assertTrue(container.getPaddingTop() < 0);
	}

	@Test
	public void pullWhenNotAtTopDoesNotRefresh() {
		// Marks item 5 as the first visible one, so the list is not at its top and the pull must
		// not refresh.
		listView.setFirstVisibleItem(5);
		pull(700);
		assertEquals(0, refreshCount);
	}
}
