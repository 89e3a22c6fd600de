/*
 * Checks that touching the index bar at the right edge of HHIndexListView scrolls to the first
 * item of the touched letter, and that touches elsewhere do not scroll. The list is measured and
 * laid out by hand at 480 by 900 so touch heights map to fixed letters. It has one header row
 * ahead of 60 items, twenty each for A, B and C.
 */
package com.albetia.utils.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.utils.imp.Indexable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HHIndexListViewTest {

	private static final int WIDTH = 480;
	private static final int HEIGHT = 900;

	private Context context;
	private HHIndexListView listView;

	/**
	 * Uses its letter as both index and display name, and orders items by index.
	 */
	private static class Item implements Indexable {
		private final String letter;

		Item(String letter) {
			this.letter = letter;
		}

		@Override
		public String getIndex() {
			return letter;
		}

		@Override
		public String getIndexName() {
			return letter;
		}

		@Override
		public int compareTo(Indexable another) {
			return letter.compareTo(another.getIndex());
		}
	}

	/** 条目是Indexable，和IndexAdapter一样由getItem返回 */
	private class ItemAdapter extends BaseAdapter {
		private final List<Indexable> list;

		ItemAdapter(List<Indexable> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = new TextView(context);
			// Every row is 60 pixels high, so the 900-pixel list shows 15 rows at a time.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 60));
			view.setText(list.get(position).getIndexName());
			return view;
		}
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		listView = new HHIndexListView(context, null);
		// 一个头布局，条目 A×20, B×20, C×20
		TextView header = new TextView(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 60));
		// The header takes list position 0, shifting every item down by one.
		listView.addHeaderView(header);
		List<Indexable> items = new ArrayList<Indexable>();
		for (String letter : new String[] { "A", "B", "C" }) {
			for (int i = 0; i < 20; i++) {
				items.add(new Item(letter));
			}
		}
		listView.setAdapter(new ItemAdapter(items));
		// A first layout gives the view its size before any touch is sent.
		layout();
	}

	private void layout() {
		listView.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
		listView.layout(0, 0, WIDTH, HEIGHT);
	}

	private void touchIndexBar(float y) {
		long t = SystemClock.uptimeMillis();
		// x = WIDTH - 5 places the touch 5 pixels from the right edge, inside the index bar.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, WIDTH - 5, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, WIDTH - 5, y, 0));
		// Laid out again so that getFirstVisiblePosition reflects the jump.
		layout();
	}

	@Test
	public void touchingALetterShowsItsFirstItem() {
		// 3个字母平分高度：中间三分之一是B，B的第一个条目在位置 1(头布局) + 20 = 21
		touchIndexBar(HEIGHT / 2);
		// Each letter gets 900 / 3 = 300 pixels, and y = 450 lies in the 300 to 600 band.
		assertEquals(21, listView.getFirstVisiblePosition());

		// 下面三分之一是C
		touchIndexBar(HEIGHT - 10);
		// y = 890 lies in the 600 to 900 band, and C's first item is at 1 + 40 = 41.
		assertEquals(41, listView.getFirstVisiblePosition());

		// 上面三分之一是A，A的第一个条目紧跟头布局
		touchIndexBar(10);
		// y = 10 lies in the 0 to 300 band, which shows that jumping back upward works too.
		assertEquals(1, listView.getFirstVisiblePosition());
	}

	@Test
	public void touchOutsideIndexBarDoesNotJump() {
		long t = SystemClock.uptimeMillis();
		// x = 240 is mid-list, away from the right-edge bar, so the list stays at position 0.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, WIDTH / 2, HEIGHT / 2, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, WIDTH / 2, HEIGHT / 2, 0));
		layout();
		assertEquals(0, listView.getFirstVisiblePosition());
	}
}
