/*
 * Seeds users with coordinates and login times on the server, then drives the Friends tab's nearby
 * list, its filter screen and the nickname search, ending on the chosen user's profile. The nearby
 * list is the ListView inside FriendRoundActivity, the Friends tab's inner activity. The filter
 * screen reloads that same list in place, so one reference is checked before and after filtering.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.FindFilterActivity;
import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.FriendRoundActivity;
import com.pelsatra.zx.app.xining.FriendSearchActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.im.FriendMainTabActivity;

import org.junit.Test;

/** Nearby people with the sex, time and hometown filter, and search by nickname (Friends tab › find). */
public class FindTest extends FriendAppTest {

	/**
	 * Formats the current time like the server's time columns, so a user's last login falls within
	 * the last half hour.
	 */
	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	@Test
	public void nearbyPeopleAreFilteredBySexTimeAndHometown() throws Exception {
		// two fresh users right next to the default position, one from 玉树 (goal 7) logged in just now
		String near = newUser("nickname", "近处的玉树人", "sex", "女", "goal_id", "7", "goal_title", "玉树",
				"lat", "36.6172", "lng", "101.7783", "lastlogintime", now());
		newUser("nickname", "近处的男生", "sex", "男", "goal_id", "7", "lat", "36.6173", "lng", "101.7784",
				"lastlogintime", now());
		TabActivity main = launch();
		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		FriendRoundActivity round = (FriendRoundActivity) inner(friends);
		ListView list = (ListView) round.findViewById(R.id.lv_friends_list);
		waitFor("nearby people", () -> list.getAdapter() != null && data(list).getCount() > 0);
		screen(main, "find");
		// nearest first: the two new users (about 10 and 25 metres) before the seeded 李华 (about 400 metres)
		assertTrue(rowText(list, 0, R.id.tv_car_list_brand).startsWith("近处的"));
		// Positions 0 and 1 go to the two new users, so the seeded user must come at position 2 or
		// later.
		assertTrue(find(list, R.id.tv_car_list_brand, "李华") > 1);

		// filter: women, logged in within half an hour, from 玉树
		click(friends, R.id.tv_base_top_right);
		FindFilterActivity filter = next(FindFilterActivity.class);
		((RadioButton) filter.findViewById(R.id.rb_girl)).setChecked(true);
		((RadioButton) filter.findViewById(R.id.rb_harf_hour)).setChecked(true);
		ListView goals = (ListView) filter.findViewById(R.id.lv_pourpose);
		// Eight hometown entries are expected; the adapter is null until they load.
		waitFor("the hometowns", () -> goals.getAdapter() != null && goals.getAdapter().getCount() == 8);
		// Gives the list a measured size and a layout before one of its rows is tapped.
		goals.measure(0, 0);
		goals.layout(0, 0, 480, 2000);
		// Position 6 is the seventh entry, matching the goal_id 7 given to both new users.
		tapRow(goals, 6);
		screen(filter, "find_filter");
		filter.findViewById(R.id.tv_base_top_more).performClick();
		settle();
		// Of the two new users, only the woman passes the sex filter, and the list shrinks to her
		// single row.
		waitFor("the filtered list", () -> data(list).getCount() == 1);
		assertEquals("近处的玉树人", rowText(list, 0, R.id.tv_car_list_brand));

		// the row opens that user's page
		tapRow(list, 0);
		FriendInfoTabActivity info = next(FriendInfoTabActivity.class);
		// The profile is opened with the tapped user's id as its "id" extra.
		assertEquals(near, info.getIntent().getStringExtra("id"));
	}

	// list/grid switch keeps the rows
	@Test
	public void gridShowsTheSamePeople() throws Exception {
		TabActivity main = launch();
		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		FriendRoundActivity round = (FriendRoundActivity) inner(friends);
		ListView list = (ListView) round.findViewById(R.id.lv_friends_list);
		waitFor("nearby people", () -> list.getAdapter() != null && data(list).getCount() > 0);
		// The top bar's other button switches to the grid; afterwards its label reads the list
		// string, for switching back.
		click(friends, R.id.tv_base_top_other);
		AdapterView<?> grid = (AdapterView<?>) round.findViewById(R.id.gv_friends);
		assertEquals(android.view.View.VISIBLE, grid.getVisibility());
		// The grid count is compared with the list's unwrapped adapter, so header views do not
		// count.
		assertEquals(data(list).getCount(), grid.getAdapter().getCount());
		assertEquals(round.getString(R.string.list), ((android.widget.TextView) friends.findViewById(R.id.tv_base_top_other)).getText().toString());
	}

	// search by nickname
	@Test
	public void searchFindsByNickname() throws Exception {
		String id = newUser("nickname", "搜索用的昵称甲");
		TabActivity main = launch();
		FriendRoundActivity round = (FriendRoundActivity) inner((FriendMainTabActivity) tab(main, 2));
		click(round, R.id.tv_search_friend);
		FriendSearchActivity search = next(FriendSearchActivity.class);
		// Part of the nickname is enough, because the search matches text inside the name.
		type(search, R.id.et_search, "用的昵称");
		click(search, R.id.tv_search);
		ListView results = (ListView) search.findViewById(R.id.lv_search_list);
		// The adapter is null until results arrive; exactly one user matches.
		waitFor("the search results", () -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		assertEquals("搜索用的昵称甲", rowText(results, 0, R.id.tv_car_list_brand));
		tapRow(results, 0);
		assertEquals(id, next(FriendInfoTabActivity.class).getIntent().getStringExtra("id"));
	}
}
