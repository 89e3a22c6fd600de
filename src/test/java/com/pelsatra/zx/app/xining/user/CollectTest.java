/*
 * Drives the My collections screens through Robolectric against the test server's store. Each test
 * seeds collect rows for a logged-in user, opens the list from the Me tab and checks both the list
 * and the store. It acts through clicks, confirm dialogs and touch events that touch sends one at
 * a time, so a tap is a down followed by an up at the same point. The row and titles helpers
 * locate list rows and their models for those taps and checks, and started screens are read from
 * the application shadow, which hands each intent out once.
 */
package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.CountryManDetialActivity;
import com.pelsatra.zx.app.xining.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.JobGetResumeInfoActivity;
import com.pelsatra.zx.app.xining.JobRecruitmentGetModelActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.MycollectActivity;
import com.pelsatra.zx.app.xining.MycollectDelActivity;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.ScenicDetailsActivity;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.model.MycollectModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** My collections: open each type's detail, remove one; the login gate, no collections, a failed delete. */
public class CollectTest extends UserAppTest {

	/** The detail screen of each collection type 1..11 */
	private static final Class<?>[] DETAILS = { HouseDetailActivity.class, OldCarDetailActivity.class,
			OldGoodsDetailActivity.class, CountrySpecialDetailActivity.class, CountryManDetialActivity.class,
			JobRecruitmentGetModelActivity.class, NewsDetailsActivity.class, SaleDetailActivity.class,
			ShopInfoActivity.class, JobGetResumeInfoActivity.class, ScenicDetailsActivity.class };

	/**
	 * Seeds one collection of the given type for a user and returns what the store's insert gives
	 * back; the failed-delete test matches that value against the row's ID column.
	 */
	private String collect(String userId, int type) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("user_id", userId);
		// The detail screen later receives this value as its "id" extra, so type 7 must open with
		// id "107".
		row.put("logoID", String.valueOf(100 + type));
		row.put("title", "收藏" + type);
		row.put("type", String.valueOf(type));
		// type % 9 + 1 keeps the day a single digit from 1 to 9 behind the fixed "0", so type 9
		// gets day 1 and type 11 gets day 3.
		row.put("collectTime", "2015-03-0" + (type % 9 + 1) + " 10:00:00");
		return server.store().insert("collect", row);
	}

	/**
	 * Needs a fresh launch; the collections screen is taken as the next activity started after
	 * tapping the Me tab's collect entry.
	 */
	private MycollectActivity openCollections() throws Exception {
		click(me(launch()), R.id.tv_personal_collect);
		return next(MycollectActivity.class);
	}

	private ListView list(MycollectActivity screen) {
		return (ListView) screen.findViewById(R.id.slv_my_info_list);
	}

	/** Scrolls the row into view, lays the screen out and returns the row. */
	private View row(MycollectActivity screen, int position) throws Exception {
		// A ListView only creates child views for visible rows, so the row must be selected and
		// laid out before it can be fetched.
		list(screen).setSelection(position);
		Screens.save(screen, "user_collect");
		// Turns an adapter position into a child index, for example position 9 with first visible
		// position 5 gives child 4.
		return list(screen).getChildAt(position - list(screen).getFirstVisiblePosition());
	}

	/** The titles of the collections the list holds, in order. */
	private static List<String> titles(ListView list) {
		// The list's adapter is a HeaderViewListAdapter, so unwrapping it counts only collection
		// items and not header or footer rows; the cast fails if the list has no header or footer.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((MycollectModel) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same and meta state is 0; the event is recycled right
		// after dispatch, so it must not be kept.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Every type opens its own detail screen with the collected record's id; a removed one leaves list and server. */
	@Test
	public void openEachTypeAndRemoveOne() throws Exception {
		String id = loggedIn("1", "普通会员");
		for (int type = 1; type <= 11; type++) {
			collect(id, type);
		}
		// Another user's type 1 collection must stay out of this user's list, which is why the
		// wait below expects exactly 11 rows.
		collect(newUser("1", "普通会员"), 1);
		MycollectActivity screen = openCollections();
		waitFor("the list", () -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 11);
		// newest first: position 0 is type 11
		for (int position = 0; position < 11; position++) {
			// Position 0 maps to type 11 and position 10 to type 1.
			int type = 11 - position;
			View row = row(screen, position);
			assertTrue(Screens.texts(row).contains("收藏" + type));
			// The y coordinate is the row's vertical middle in list coordinates; x 200 lies inside
			// the row.
			float y = row.getTop() + row.getHeight() / 2f;
			touch(list(screen), MotionEvent.ACTION_DOWN, 200, y);
			touch(list(screen), MotionEvent.ACTION_UP, 200, y);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own tap started.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("type " + type + " opened nothing", intent);
			// DETAILS is indexed from 0, so type 1 maps to HouseDetailActivity and type 11 to
			// ScenicDetailsActivity.
			assertEquals(DETAILS[type - 1].getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(100 + type), intent.getStringExtra("id"));
		}

		// swipe the newest open and press its delete button, then confirm
		View row = row(screen, 0);
		float y = row.getTop() + row.getHeight() / 2f;
		// A leftward drag from x 650 to 100 on the type 11 row: a short first move, then a long
		// one, then release.
		touch(list(screen), MotionEvent.ACTION_DOWN, 650, y);
		touch(list(screen), MotionEvent.ACTION_MOVE, 600, y);
		touch(list(screen), MotionEvent.ACTION_MOVE, 100, y);
		touch(list(screen), MotionEvent.ACTION_UP, 100, y);
		// performClick returns true only when the delete button has a click listener.
		assertTrue(row.findViewById(R.id.btn_my_info_delete).performClick());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the delete", () -> list(screen).getAdapter().getCount() == 10);
		assertToast(R.string.delete_success);
		// The 11 seeded rows less the deleted one leave 10 for this user; the other user's row is
		// excluded by the user_id filter.
		assertEquals(10, server.store().find("collect", r -> id.equals(r.get("user_id"))).size());
		assertTrue(server.store().find("collect", r -> id.equals(r.get("user_id")) && "11".equals(r.get("type"))).isEmpty());
	}

	/** 61 collections; a second drag at the end while page 2 loads still shows each one once. */
	@Test
	public void dragAgainWhilePageLoadsShowsEachCollectionOnce() throws Exception {
		// Titles and logoIDs are all distinct, so any duplicate row in the list makes the set
		// below smaller than the list.
		String id = loggedIn("1", "普通会员");
		for (int i = 1; i <= 61; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("user_id", id);
			row.put("logoID", String.valueOf(1000 + i));
			row.put("title", "收藏第" + i + "条");
			row.put("type", "1");
			row.put("collectTime", "2015-03-01 10:00:00");
			server.store().insert("collect", row);
		}
		MycollectActivity screen = openCollections();
		ListView list = list(screen);
		// The first load shows 30 rows, so 61 needs two more loads: 30 + 30 + 1.
		waitFor("the first page", () -> list.getAdapter() != null && titles(list).size() == 30);
		dragAgainWhileNextPageLoads(list);
		List<String> shown = titles(list);
		assertEquals(shown.toString(), 61, shown.size());
		assertEquals(61, new HashSet<String>(shown).size());
	}

	/** Logged out, My collections asks for a login; with none collected, the empty view invites collecting. */
	@Test
	public void loginGateAndNoCollections() throws Exception {
		TabActivity main = launch();
		click(me(main), R.id.tv_personal_collect);
		assertToast(R.string.unlogin_yet);
		// Logged out, the tap shows the toast and starts LoginActivity instead of the collections
		// screen.
		next(LoginActivity.class);

		loggedIn("1", "普通会员");
		// The same main activity is reused after logging in, so the second tap runs with the
		// stored user.
		click(backToMe(main), R.id.tv_personal_collect);
		MycollectActivity screen = next(MycollectActivity.class);
		waitFor("the empty view", () -> Screens.texts(screen.getWindow().getDecorView())
				.contains(screen.getString(R.string.add_collect_now)));
	}

	/** The plain collection list (MycollectDelActivity) shows the signed-in user's collections. */
	@Test
	public void plainListShowsMyCollections() throws Exception {
		String id = loggedIn("1", "普通会员");
		collect(id, 7);
		// setup() takes the activity through create, start and resume, so its list load starts
		// without a tab or a tap.
		MycollectDelActivity screen = Robolectric.buildActivity(MycollectDelActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_recruitment);
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}

	/** A delete the server refuses (the collection is already gone there) leaves the row in the list. */
	@Test
	public void failedDeleteKeepsTheRow() throws Exception {
		String id = loggedIn("1", "普通会员");
		String collectId = collect(id, 7);
		MycollectActivity screen = openCollections();
		waitFor("the list", () -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 1);
		// Removes the row on the server only, so the list still shows it but the delete request
		// finds nothing to remove.
		server.store().delete("collect", r -> collectId.equals(r.get("ID")));
		// The button is clicked directly without swiping the row open first.
		assertTrue(row(screen, 0).findViewById(R.id.btn_my_info_delete).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the delete request and its callback finish before the toast and the row count are
		// checked.
		settle();
		assertToast(R.string.delete_fail);
		assertEquals(1, list(screen).getAdapter().getCount());
	}
}
