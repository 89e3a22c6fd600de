/*
 * Covers the news channel editor: adding, removing and dragging channels in NewsChannelActivity,
 * saving on back, and the effect on the news screen's channel tabs and the news_class table. Each
 * test waits for the five starting tabs, opens the editor from the add button, edits the grid and
 * confirms the save dialog. It then returns to the news screen and compares the tabs with the
 * expected order. touch() builds the motion events for the drag, shownNews() reads the titles of
 * the page the ViewPager shows, and stored() reads the saved order back from SQLite.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.albetia.utils.view.ScrollTypeView;
import com.pelsatra.zx.app.xining.NewsChannelActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.drag.gridview.CoolDragAndDropGridView;
import com.pelsatra.zx.app.xining.manager.NewsManager;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ChannelTest extends NewsTest {

	/** Add a channel, remove one, drag one forward; saved on leaving, the tabs follow, SQLite holds the order. */
	@Test
	public void chooseAndReorderChannels() throws Exception {
		NewsTabActivity news = openNews();
		Activity recommend = shown(news);
		ScrollTypeView titles = (ScrollTypeView) recommend.findViewById(R.id.stv_news_re_class);
		waitFor("the channels", () -> texts(titles).size() == 5);

		click(recommend, R.id.iv_news_re_add);
		leave(news);
		NewsChannelActivity channels = next(NewsChannelActivity.class);
		CoolDragAndDropGridView mine = (CoolDragAndDropGridView) channels.findViewById(R.id.gridview);
		GridView more = (GridView) channels.findViewById(R.id.gv_news_ch_more);
		waitFor("the other channels", () -> more.getAdapter() != null);
		assertEquals(Arrays.asList("科技", "教育"), texts(more));

		// Adding 科技 appends it to the chosen grid. Removing item 1, which is 本地 and so then
		// appears among the others, leaves the four remaining seed channels plus 科技.
		more.performItemClick(null, 0, 0);
		mine.performItemClick(mine.getChildAt(1), 1, 1);
		settle();
		assertEquals(Arrays.asList("头条", "财经", "体育", "娱乐", "科技"), texts(mine));
		assertEquals(Arrays.asList("教育", "本地"), texts(more));

		// long press 科技 (drag mode), drag it onto 财经 and let go
		View from = mine.getChildAt(4);
		View onto = mine.getChildAt(1);
		touch(mine, MotionEvent.ACTION_DOWN, from);
		// Advancing the main looper by a second lets the long-press delay run out, which puts the
		// grid into drag mode before the move.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
		touch(mine, MotionEvent.ACTION_MOVE, onto);
		touch(mine, MotionEvent.ACTION_UP, onto);
		settle();
		// 科技 dropped on 财经 takes index 1, and 财经, 体育 and 娱乐 each move one step back.
		assertEquals(Arrays.asList("头条", "科技", "财经", "体育", "娱乐"), texts(mine));
		Screens.save(channels, "news_channels");

		channels.onBackPressed(); // leaves drag mode
		channels.onBackPressed(); // asks whether to save
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		comeBack(news);
		waitFor("the new channel tabs", () -> texts(titles).equals(Arrays.asList("头条", "科技", "财经", "体育", "娱乐")));
		// The same order must be in news_class, so the save reached the database and not only the
		// tabs.
		assertEquals(Arrays.asList("头条", "科技", "财经", "体育", "娱乐"), stored());
	}

	/** The other channels fail to load: a chosen channel can still be removed, and leaving saves the rest. */
	@Test
	public void removeAChannelWhileTheOthersFailToLoad() throws Exception {
		NewsTabActivity news = openNews();
		Activity recommend = shown(news);
		ScrollTypeView titles = (ScrollTypeView) recommend.findViewById(R.id.stv_news_re_class);
		waitFor("the channels", () -> texts(titles).size() == 5);

		String before = ConstantParam.News_WSDL;
		NewsChannelActivity channels;
		try {
			// Port 1 on the local host makes the request for the other channels fail; the address
			// is restored once the error toast is seen, before the edit.
			ConstantParam.News_WSDL = "http://127.0.0.1:1/WebService/News.asmx";
			click(recommend, R.id.iv_news_re_add);
			leave(news);
			channels = next(NewsChannelActivity.class);
			waitFor("the load error", () -> ShadowToast.showedToast(context.getString(R.string.net_error)));
		} finally {
			ConstantParam.News_WSDL = before;
		}
		CoolDragAndDropGridView mine = (CoolDragAndDropGridView) channels.findViewById(R.id.gridview);
		mine.performItemClick(mine.getChildAt(1), 1, 1);
		settle();
		assertEquals(Arrays.asList("头条", "财经", "体育", "娱乐"), texts(mine));

		// One back press is enough here because no drag mode was entered, so it goes straight to
		// the save question.
		channels.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		comeBack(news);
		waitFor("the new channel tabs", () -> texts(titles).equals(Arrays.asList("头条", "财经", "体育", "娱乐")));
		assertEquals(Arrays.asList("头条", "财经", "体育", "娱乐"), stored());
	}

	/** After a channel is removed, the tab that takes its place shows its own news, not the removed one's. */
	@Test
	public void theTabAfterARemovedChannelShowsItsOwnNews() throws Exception {
		NewsTabActivity news = openNews();
		Activity recommend = shown(news);
		ScrollTypeView titles = (ScrollTypeView) recommend.findViewById(R.id.stv_news_re_class);
		waitFor("the channels", () -> texts(titles).size() == 5);
		ViewPager pager = (ViewPager) recommend.findViewById(R.id.vp_news_re);
		waitFor("the news of 头条", () -> !shownNews(pager).isEmpty());

		click(recommend, R.id.iv_news_re_add);
		leave(news);
		NewsChannelActivity channels = next(NewsChannelActivity.class);
		CoolDragAndDropGridView mine = (CoolDragAndDropGridView) channels.findViewById(R.id.gridview);
		waitFor("the other channels", () -> ((GridView) channels.findViewById(R.id.gv_news_ch_more)).getAdapter() != null);
		mine.performItemClick(mine.getChildAt(1), 1, 1); // 本地
		settle();
		channels.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		comeBack(news);
		waitFor("the new channel tabs", () -> texts(titles).equals(Arrays.asList("头条", "财经", "体育", "娱乐")));

		// Index 1 is 财经 now that 本地 is gone, and its page must show 财经's single news title.
		pager.setCurrentItem(1);
		settle();
		waitFor("the news of 财经", () -> !shownNews(pager).isEmpty());
		assertEquals(Arrays.asList("青海省一季度经济数据发布"), shownNews(pager));
	}

	/** The titles in the list of the page the pager shows now. */
	private List<String> shownNews(ViewPager pager) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// ViewPager keeps each page's index in the position field of its layout params, read
			// by reflection to pick the current page out of the pages it keeps.
			int position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
			ListView list = (ListView) page.findViewById(R.id.lv_news_re_data);
			// Neighbouring pages are children too, and a page may not have its list or adapter
			// yet; these are skipped.
			if (position != pager.getCurrentItem() || list == null || list.getAdapter() == null) {
				continue;
			}
			// Adapter positions include headers and footers: with 1 header, 10 news and 1 footer
			// the count is 12, and j runs from 1 to 10.
			for (int j = list.getHeaderViewsCount(); j < list.getAdapter().getCount() - list.getFooterViewsCount(); j++) {
				shown.add(((NewsListModel) list.getAdapter().getItem(j)).getTitle());
			}
		}
		return shown;
	}

	private void touch(View grid, int action, View child) {
		long now = SystemClock.uptimeMillis();
		// The event lands at the child's centre, so left 0 and right 120 give x = 60.
		float x = (child.getLeft() + child.getRight()) / 2f;
		float y = (child.getTop() + child.getBottom()) / 2f;
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		grid.dispatchTouchEvent(event);
		// MotionEvent.obtain takes the event from a shared pool, so it is recycled once
		// dispatched.
		event.recycle();
	}

	/** The channels the app keeps in SQLite (news_class), in order. */
	private List<String> stored() {
		SQLiteDatabase db = new NewsManager(context).getDataBase();
		// The saved order is read by _id, so the channels must be stored in that row order for the
		// comparison to hold.
		Cursor cursor = db.rawQuery("select classname from news_class order by _id", null);
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return names;
	}
}
