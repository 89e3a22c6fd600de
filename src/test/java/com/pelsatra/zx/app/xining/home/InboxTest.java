/*
 * Robolectric tests of the system-message inbox, filled through push() broadcasts and checked both
 * on screen and in MessageManager's stored messages. row() finds a message by rendering each
 * adapter position and searching its texts, so the tests do not depend on the list's order. The
 * first test opens one message, deletes one, then deletes all and reopens the inbox. The second
 * test checks which messages the inbox shows after another account has logged in.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.PersonalInfoListActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ScenicDetailsActivity;
import com.pelsatra.zx.app.xining.drag.listview.SwipeListView;
import com.pelsatra.zx.app.xining.manager.MessageManager;
import com.pelsatra.zx.app.xining.model.PersonalInfoListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The system-message inbox (Me › messages): open a message, delete one, delete all. */
public class InboxTest extends HomeAppTest {

	private List<PersonalInfoListModel> stored() {
		// Reads MessageManager's store directly, so reads and deletions are checked apart from
		// what the list shows.
		return MessageManager.getInstance(context).getSystemMessage("1");
	}

	/** The adapter position of the row showing this title */
	private int row(SwipeListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with getView(i, null, list) instead of read from the
			// on-screen children, so rows off screen are found too.
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (Screens.texts(row).contains(title)) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@Test
	public void openingAMessageMarksItReadAndMessagesCanBeDeletedOneOrAll() throws Exception {
		login("test", "123456");
		TabActivity main = launch();
		// The last argument is the message type (10, 9 and 15 here), and the second argument is
		// the notification text.
		push("塔尔寺景区开放", "景点推送", "601", "1", "10");
		push("新店开业", "商家推送", "602", "2", "9");
		push("你的店铺信息已通过审核", "店铺通知", "603", "1", "15");
		Activity me = tab(main, 3);
		click(me, R.id.tv_personal_message);
		PersonalInfoListActivity inbox = next(PersonalInfoListActivity.class);
		SwipeListView list = (SwipeListView) inbox.findViewById(R.id.slv_my_info_list);
		waitFor("three messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(Screens.texts(list.getAdapter().getView(row(list, "新店开业"), null, list))
				.contains(inbox.getString(R.string.info_shop)));
		Screens.save(inbox, "home_inbox");

		// tapping a message opens its screen and marks it read
		int scenic = row(list, "塔尔寺景区开放");
		// tapRow sends a down/up touch pair at the row's centre, so the tap passes through the
		// swipe list's own touch handling.
		tapRow(inbox, list, scenic);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScenicDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// The message's logid ("1") becomes the id the scenic screen receives.
		assertEquals("1", opened.getStringExtra("id"));
		// Three messages and one opened leaves two unread.
		assertEquals(2, MessageManager.getInstance(context).getSystemUnreadMessageCount("1"));
		for (PersonalInfoListModel model : stored()) {
			assertEquals("塔尔寺景区开放".equals(model.getTitle()) ? "1" : "0", model.getState());
		}

		// delete one with its row's delete button
		int shop = row(list, "新店开业");
		// The delete button is pressed on the on-screen child, found by subtracting the first
		// visible position from the adapter position.
		list.getChildAt(shop - list.getFirstVisiblePosition()).findViewById(R.id.btn_my_info_delete).performClick();
		waitFor("the row gone", () -> list.getAdapter().getCount() == 2);
		assertEquals(inbox.getString(R.string.delete_success), toast());
		assertEquals(2, stored().size());
		for (PersonalInfoListModel model : stored()) {
			assertTrue(!"新店开业".equals(model.getTitle()));
		}

		// delete all (top right)
		assertEquals(inbox.getString(R.string.delete_all), text(inbox, R.id.tv_base_top_more));
		// The click goes to the whole top-right area, not just its label.
		click(inbox, R.id.ll_base_top_more);
		waitFor("an empty inbox", () -> list.getAdapter().getCount() == 0);
		assertTrue(stored().isEmpty());

		// opened again, it stays empty
		click(me, R.id.tv_personal_message);
		PersonalInfoListActivity again = next(PersonalInfoListActivity.class);
		assertTrue(Screens.texts(again.getWindow().getDecorView()).contains(again.getString(R.string.no_data)));
		// With nothing left to delete, the delete-all area is INVISIBLE rather than GONE, so it
		// keeps its space in the title bar.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.ll_base_top_more).getVisibility());
	}

	// the inbox holds the messages for everyone plus the logged-in user's own (type 15), not another user's
	@Test
	public void anotherUsersOwnMessagesAreNotShown() throws Exception {
		login("test", "123456");
		TabActivity main = launch();
		// The type-15 message arrives while "test" is logged in; after "shop" logs in, a type-7
		// message arrives, and only that one may show.
		push("你的店铺信息已通过审核", "店铺通知", "611", "1", "15");
		login("shop", "123456");
		push("西宁新闻", "新闻推送", "612", "1", "7");
		Activity me = tab(main, 3);
		click(me, R.id.tv_personal_message);
		PersonalInfoListActivity inbox = next(PersonalInfoListActivity.class);
		SwipeListView list = (SwipeListView) inbox.findViewById(R.id.slv_my_info_list);
		waitFor("the list", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// row() is called only for its check that the title is present.
		row(list, "西宁新闻");
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_my_info_title);
		// This message has not been opened, and its title is drawn in R.color.black.
		assertEquals(inbox.getResources().getColor(R.color.black), title.getCurrentTextColor());
	}
}
