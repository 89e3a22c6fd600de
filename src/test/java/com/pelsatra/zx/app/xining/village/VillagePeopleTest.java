/*
 * Exercises a village's celebrity and specialty tabs: liking and collecting a celebrity, paging
 * the celebrity list and coming back from a detail screen without duplicates, and commenting on a
 * specialty and on a celebrity. Each test signs in where it needs to, reaches a tab through
 * openVillage and villageTab, acts on the shown rows, then checks both the server store's rows and
 * the views. The paging test adds rows to the shared store and removes them again in a finally
 * block, so the other tests still see the seeded set.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.CountryCommentListActivity;
import com.pelsatra.zx.app.xining.CountryManDetialActivity;
import com.pelsatra.zx.app.xining.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CountryManListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A village's celebrities, comments on a specialty or a celebrity. */
public class VillagePeopleTest extends VillageAppTest {

	/** Picks an item of the top-right "more" menu (0 collect, 1 share) */
	void pickMore(Activity screen, int item) throws Exception {
		// The more button has to be clicked first, because pickMenu acts on the latest popup
		// window, and that must be this menu.
		click(screen, R.id.ll_base_top_more);
		pickMenu(item);
	}

	@Test
	public void celebritiesAreListedLikedOpenedAndCollected() throws Exception {
		// The like and collect checks below look for user_id 2, the id these tests expect for the
		// shop account.
		login("shop", "123456");
		TabActivity village = openVillage("鲁沙尔镇");
		Activity men = villageTab(village, R.id.rb_country_man);
		ListView list = (ListView) men.findViewById(R.id.lv_country_list);
		// getChildCount counts only laid-out rows, so waiting on it ensures row views exist for
		// getChildAt; the adapter count must equal every celebrity stored for village 1.
		waitFor("the celebrities", () -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(server.store().find("countryman", r -> "1".equals(r.get("countryID"))).size(),
				list.getAdapter().getCount());
		// The index is among the shown rows, and the calls below use it both as a child index and
		// as an adapter position, which agree while the list sits at the top.
		int at = rowOf(list, "王老艺人");
		View shown = list.getChildAt(at);
		Map<String, String> row = server.store().first("countryman", "title", "王老艺人");
		Screens.save(village, "village_celebrities");

		// The like is confirmed by a countrypraise row keyed by this celebrity's manID for user 2.
		shown.findViewById(R.id.ll_prise).performClick();
		waitFor("the like", () -> !server.store().find("countrypraise",
				r -> row.get("manID").equals(r.get("key_id")) && "2".equals(r.get("user_id"))).isEmpty());
		// Runs pending UI work after the store has changed, before the row's counter is read.
		settle();
		// The expected count is the greatNum read before the click plus one, so 7 becomes "8";
		// both the stored row, re-read by manID, and the row's counter must show it.
		String likes = String.valueOf(Integer.parseInt(row.get("greatNum")) + 1);
		assertEquals(likes, server.store().get("countryman", row.get("manID")).get("greatNum"));
		assertEquals(likes, ((TextView) list.getChildAt(at).findViewById(R.id.tv_great_num)).getText().toString());

		list.performItemClick(list.getChildAt(at), at, at);
		CountryManDetialActivity detail = next(CountryManDetialActivity.class);
		waitFor("the celebrity", () -> "王老艺人".equals(text(detail, R.id.tv_special_title)));
		assertEquals(row.get("introduction"), text(detail, R.id.tv_special_intrud));
		Screens.save(detail, "village_celebrity");

		// Item 0 of the more menu collects; the stored collect row must carry user 2, this manID
		// as logoID and type 5, and the success toast must follow.
		pickMore(detail, 0);
		waitFor("the collect", () -> !server.store().find("collect",
				r -> "2".equals(r.get("user_id")) && row.get("manID").equals(r.get("logoID")) && "5".equals(r.get("type"))).isEmpty());
		waitFor("the toast", () -> detail.getString(R.string.collect_success).equals(latestToast()));
	}

	// 33 celebrities; after the second page and a visit to one of them, none shows twice
	@Test
	public void celebritiesShowOnceAfterPagingAndComingBack() throws Exception {
		// Holds the manIDs of the rows this test inserts, so the finally block deletes exactly
		// those.
		List<String> added = new ArrayList<String>();
		try {
			// Clones countryman row 1 without its manID until village 1 has 33 celebrities,
			// keeping the id each insert returns; 33 rows need a second page.
			while (server.store().find("countryman", r -> "1".equals(r.get("countryID"))).size() < 33) {
				Map<String, String> row = server.store().get("countryman", "1");
				row.remove("manID");
				added.add(server.store().insert("countryman", row));
			}
			TabActivity village = openVillage("鲁沙尔镇");
			ListView list = (ListView) villageTab(village, R.id.rb_country_man).findViewById(R.id.lv_country_list);
			waitFor("the celebrities", () -> list.getAdapter() != null && list.getChildCount() > 0);
			// Scrolling to the end is what asks for the next page; the wait passes once all 33
			// rows are in the adapter.
			dragToEnd(list);
			waitFor("page 2", () -> list.getAdapter().getCount() == 33);
			// getLastVisiblePosition is an adapter position, and subtracting
			// getFirstVisiblePosition turns it into a child index, so position 32 with 25 first
			// visible is child 7.
			int at = list.getLastVisiblePosition();
			list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
			next(CountryManDetialActivity.class);
			// Pausing and resuming the tab host through its Instrumentation field, read by
			// reflection, replays coming back from the detail screen; the resume must not append
			// rows that are already listed.
			Instrumentation lifecycle = ReflectionHelpers.getField(village, "mInstrumentation");
			lifecycle.callActivityOnPause(village);
			lifecycle.callActivityOnResume(village);
			settle();
			java.util.Set<String> shown = new java.util.HashSet<String>();
			// Set.add returns false for a repeated manID, so any celebrity listed twice fails the
			// test here.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				assertTrue("shown twice", shown.add(((CountryManListModel) list.getAdapter().getItem(i)).getManID()));
			}
		} finally {
			// Runs even when an assertion fails and deletes only the rows whose manID this test
			// added.
			server.store().delete("countryman", row -> added.contains(row.get("manID")));
		}
	}

	/** The shown row whose title is this */
	static int rowOf(ListView list, String title) {
		// Only laid-out rows are searched, so a title scrolled out of view ends in the
		// AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_famousman_title)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void commentOnASpecialtyAndReadTheCelebritysComments() throws Exception {
		login("test", "123456");
		TabActivity village = openVillage("鲁沙尔镇");
		Activity specials = villageTab(village, R.id.rb_country_special);
		ListView list = (ListView) specials.findViewById(R.id.lv_country_list);
		waitFor("the specialties", () -> list.getAdapter() != null && list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		CountrySpecialDetailActivity detail = next(CountrySpecialDetailActivity.class);
		// The id extra the detail screen was opened with is the specialty key the new comment must
		// carry as keyID.
		String id = detail.getIntent().getStringExtra("id");
		waitFor("the specialty", () -> !text(detail, R.id.tv_special_title).isEmpty());

		type(detail, R.id.et_msg, "酒不错，下次还买");
		click(detail, R.id.tv_send_msg);
		waitFor("the comment", () -> server.store().first("countrycomment", "content", "酒不错，下次还买") != null);
		Map<String, String> comment = server.store().first("countrycomment", "content", "酒不错，下次还买");
		assertEquals(id, comment.get("keyID"));
		// commentType 0 marks a specialty comment; the celebrity comment further down must be
		// stored with 1.
		assertEquals("0", comment.get("commentType"));
		assertEquals("1", comment.get("userID"));
		waitFor("the input cleared", () -> text(detail, R.id.et_msg).isEmpty());

		click(detail, R.id.tv_look_comment);
		CountryCommentListActivity comments = next(CountryCommentListActivity.class);
		ListView shown = (ListView) comments.findViewById(R.id.lv_msg);
		waitFor("the comments", () -> shown.getAdapter() != null && shown.getAdapter().getCount() > 0);
		// The comment list must show every stored comment with this keyID and type 0, and the new
		// comment is in the last row, index count - 1.
		int count = server.store().find("countrycomment", r -> id.equals(r.get("keyID")) && "0".equals(r.get("commentType"))).size();
		assertEquals(count, shown.getAdapter().getCount());
		assertTrue(Screens.texts(shown.getAdapter().getView(count - 1, null, shown)).contains("酒不错，下次还买"));

		// from the celebrity list: the comments of that celebrity, not of the specialty with the same number
		Activity men = villageTab(village, R.id.rb_country_man);
		ListView manList = (ListView) men.findViewById(R.id.lv_country_list);
		waitFor("the celebrities", () -> manList.getAdapter() != null && manList.getChildCount() > 0);
		// The review button of the first celebrity row opens that celebrity's comments, and only
		// the stored commentType of 1 tells the new post apart from a specialty comment.
		manList.getChildAt(0).findViewById(R.id.ll_review).performClick();
		CountryCommentListActivity manComments = next(CountryCommentListActivity.class);
		assertNotNull(manComments);
		type(manComments, R.id.et_msg, "王老艺人的堆绣真好看");
		click(manComments, R.id.tv_send_msg);
		waitFor("the celebrity comment", () -> server.store().first("countrycomment", "content", "王老艺人的堆绣真好看") != null);
		assertEquals("1", server.store().first("countrycomment", "content", "王老艺人的堆绣真好看").get("commentType"));
	}
}
