/*
 * Exercises the share popup from the Me tab. openShareMenu taps the share entry and returns the
 * latest popup the shadow application recorded, failing unless it is showing. tapMedium finds a
 * grid cell by its text and clicks it. The server's share rows and the user's integral value are
 * read before and after the share. This lets one test check that a logged-in share adds one share
 * row and 5 points, and the other that a share without login adds no row.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Share through the share menu (Frontia answers); a finished share earns the user points on the server. */
public class ShareTest extends HomeAppTest {

	private PopupWindow openShareMenu(Activity me) throws Exception {
		click(me, R.id.tv_share);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no share menu", menu);
		assertTrue(menu.isShowing());
		return menu;
	}

	/**
	 * Cells are built from the adapter by position, and each cell's first text is collected so
	 * that a miss reports the media that were offered. The position i is passed as both position
	 * and id.
	 */
	private void tapMedium(PopupWindow menu, String name) throws Exception {
		GridView grid = (GridView) menu.getContentView().findViewById(R.id.gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(Screens.texts(cell).get(0));
			if (Screens.texts(cell).contains(name)) {
				grid.performItemClick(cell, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no medium " + name + " in " + names);
	}

	private List<Map<String, String>> shares(String userId) {
		return server.store().find("share", r -> userId.equals(r.get("user_id")));
	}

	@Test
	public void aFinishedShareEarnsTheUserPoints() throws Exception {
		login("test", "123456");
		// Points and share count are read first so the checks below compare deltas. For example,
		// 120 points before must read 125 after.
		long before = Long.parseLong(server.store().get("user", "1").get("integral"));
		int shared = shares("1").size();
		Activity me = tab(launch(), 3);
		PopupWindow menu = openShareMenu(me);
		GridView grid = (GridView) menu.getContentView().findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(Arrays.asList("微信好友"), Screens.texts(grid.getAdapter().getView(0, null, grid)));

		tapMedium(menu, "QQ好友");
		assertFalse(menu.isShowing());
		// The success toast shows at once, but the server row arrives later, hence the wait on the
		// share count.
		assertEquals(me.getString(R.string.share_su_add_integer), toast());
		waitFor("the share on the server", () -> shares("1").size() == shared + 1);
		assertEquals(String.valueOf(before + 5), server.store().get("user", "1").get("integral"));
	}

	// without a user the share still goes out, but the server records nothing; cancel closes the menu
	@Test
	public void withoutLoginAShareEarnsNothingAndCancelClosesTheMenu() throws Exception {
		int all = server.store().find("share", r -> true).size();
		Activity me = tab(launch(), 3);
		PopupWindow menu = openShareMenu(me);
		menu.getContentView().findViewById(R.id.tv_share_cancel).performClick();
		assertFalse(menu.isShowing());

		tapMedium(openShareMenu(me), "短信");
		assertEquals(me.getString(R.string.share_su_add_integer), toast());
		// No row is expected, so there is no condition to wait for. The short sleep plus settle
		// give any request time to land before the count is compared.
		Thread.sleep(300);
		settle();
		assertEquals(all, server.store().find("share", r -> true).size());
	}
}
