/*
 * Drives two village flows against the server's store, each starting from the launcher through
 * openVillages or openVillage: a specialty search whose result count and first item are checked,
 * followed by opening that item, and a village message board that is read, posted to while logged
 * in and then polled over simulated time. Expected counts and texts are read back from
 * server.store() rather than fixed, so the seeded data decides what the lists must show.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.CountryChatActivity;
import com.pelsatra.zx.app.xining.CountrySearchActivity;
import com.pelsatra.zx.app.xining.CountrySpecialDetailActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.CountrySpecialListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** Searching specialties, a village's message board. */
public class VillageBoardTest extends VillageAppTest {

	@Test
	public void searchSpecialtiesAndOpenOne() throws Exception {
		TabActivity country = openVillages();
		click(country, R.id.ll_country_search);
		CountrySearchActivity search = next(CountrySearchActivity.class);
		type(search, R.id.et_search, "洋芋");
		click(search, R.id.tv_search);
		ListView list = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The expected results are every countryspecialty row whose title or introduction contains
		// the search term, so the list must show exactly that many rows, and a new seed row
		// containing the term raises the expected count with it.
		List<Map<String, String>> found = server.store().find("countryspecialty",
				r -> r.get("title").contains("洋芋") || r.get("introduction").contains("洋芋"));
		assertEquals(found.size(), list.getAdapter().getCount());
		// Item 0 must be this particular specialty, so the order of the results is also checked
		// here.
		CountrySpecialListModel first = (CountrySpecialListModel) list.getAdapter().getItem(0);
		assertEquals("拦隆口洋芋", first.getTitle());
		Screens.save(search, "village_search");

		// Building the row view and passing it to performItemClick fires the list's item listener
		// the way a tap does.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		CountrySpecialDetailActivity detail = next(CountrySpecialDetailActivity.class);
		waitFor("the specialty", () -> "拦隆口洋芋".equals(text(detail, R.id.tv_special_title)));
		assertTrue(text(detail, R.id.tv_special_intrud).contains("粉糯香甜"));
	}

	@Test
	public void readAndPostOnTheMessageBoard() throws Exception {
		login("test", "123456");
		TabActivity village = openVillage("鲁沙尔镇");
		Activity board = village.getLocalActivityManager().getCurrentActivity();
		assertTrue(board instanceof CountryChatActivity);
		ListView list = (ListView) board.findViewById(R.id.lv_msg);
		// Counts the stored board messages of village 1, then waits until the list shows exactly
		// that many; the newest seeded message is then looked for in the last row, index before -
		// 1, so 5 stored messages put it in row 4.
		int before = server.store().find("countrymsg", r -> "1".equals(r.get("countryID"))).size();
		waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == before);
		// the newest is at the bottom
		assertTrue(Screens.texts(list.getAdapter().getView(before - 1, null, list)).contains("欢迎大家来鲁沙尔镇做客。"));

		type(board, R.id.et_msg, "周末去鲁沙尔镇赶集");
		click(board, R.id.tv_send_msg);
		waitFor("the post", () -> list.getAdapter().getCount() == before + 1);
		// Reads the stored post back by its content: it must belong to village 1 and user 1, the
		// user id these tests expect for the test account.
		Map<String, String> row = server.store().first("countrymsg", "content", "周末去鲁沙尔镇赶集");
		assertEquals("1", row.get("countryID"));
		assertEquals("1", row.get("userID"));
		assertTrue(Screens.texts(list.getAdapter().getView(before, null, list)).contains("周末去鲁沙尔镇赶集"));
		// After a successful send the input field must be empty again.
		assertEquals("", text(board, R.id.et_msg));

		// the 30-second polls: the board keeps every post, mine too
		for (int poll = 0; poll < 3; poll++) {
			// idleFor moves the paused main looper's clock 30 seconds ahead and runs the delayed
			// tasks that fall due, so three rounds cover three polls; the count must stay at
			// before + 1, meaning a poll neither drops the new post nor adds it a second time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			settle();
		}
		assertEquals(before + 1, list.getAdapter().getCount());
		List<String> shown = new ArrayList<String>();
		// Rows 0 through before, inclusive, are every row after the post; their texts are pooled
		// so both messages can be found wherever they ended up.
		for (int i = 0; i <= before; i++) {
			shown.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
		}
		assertTrue(shown.contains("周末去鲁沙尔镇赶集") && shown.contains("欢迎大家来鲁沙尔镇做客。"));
		Screens.save(village, "village_board");
	}
}
