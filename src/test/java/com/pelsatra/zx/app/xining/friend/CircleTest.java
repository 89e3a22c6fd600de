/*
 * Drives the friend circles through Robolectric: each test seeds users, posts or comments in the
 * test server's store, launches the app and reaches a circle's feed through openCircle. It then
 * checks both what the screens show and which rows the store holds afterwards. openCircle and feed
 * form the shared path: openCircle leaves the visible circle page loaded, and feed picks that
 * page's list out of the circle's fragments. Most assertions follow a waitFor on a condition, so
 * they are checked only once the screen or the store has caught up.
 */
package com.pelsatra.zx.app.xining.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.CircleSearchActivity;
import com.pelsatra.zx.app.xining.CircleTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.fragment.CircleFriendFragment;
import com.pelsatra.zx.app.xining.im.FriendCircleActivity;
import com.pelsatra.zx.app.xining.im.FriendCircleDetail;
import com.pelsatra.zx.app.xining.im.FriendMainTabActivity;
import com.pelsatra.zx.app.xining.im.FriendSomeCircleActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Circles by category, a circle's feed, search posts, delete my own post; a post's page. */
public class CircleTest extends FriendAppTest {

	/** Friends tab › circles › the circle at position: its feed. */
	private FriendSomeCircleActivity openCircle(TabActivity main, int position) throws Exception {
		// Tab index 2 must hold the friends screen; if it does not, the cast fails here rather
		// than somewhere further on.
		FriendMainTabActivity friends = (FriendMainTabActivity) tab(main, 2);
		((RadioButton) friends.findViewById(R.id.rb_friend_top_circle)).setChecked(true);
		// Settles after switching to the circle tab, so inner(friends) returns the circles screen
		// and not the previous one.
		settle();
		FriendCircleActivity circles = (FriendCircleActivity) inner(friends);
		GridView grid = (GridView) circles.findViewById(R.id.gv_friends_circle);
		// Waits for exactly four circles, because the tests address circles by grid position 0 to
		// 3 and a different count would shift what those positions open.
		waitFor("the circles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		screen(main, "circles");
		tapRow(grid, position);
		FriendSomeCircleActivity circle = next(FriendSomeCircleActivity.class);
		// the next frame lays the pager out again: with its pages added, the shown one gets to load
		frame(circle);
		return circle;
	}

	/**
	 * Returns the list of the fragment whose user-visible hint is set; if several are set, the
	 * last one in the manager's list wins, and if none is set, page stays null and the dereference
	 * below fails the test.
	 */
	private static ListView feed(FriendSomeCircleActivity circle) {
		CircleFriendFragment page = null;
		for (android.support.v4.app.Fragment fragment : circle.getSupportFragmentManager().getFragments()) {
			// The manager's fragment list can hold null slots, so they are skipped before the hint
			// is read.
			if (fragment != null && fragment.getUserVisibleHint()) {
				page = (CircleFriendFragment) fragment;
			}
		}
		return page.listView;
	}

	@Test
	public void aCirclesFeedShowsItsPostsAndIDeleteMine() throws Exception {
		String me = loggedIn();
		// Two posts in circle "3", mine and then another user's, plus one of mine in circle "4"
		// that must not appear in this feed.
		String mine = post(me, "3", "我的运动圈动态");
		String other = post(newUser("nickname", "跑友"), "3", "一起晨跑");
		post(me, "4", "闲聊圈的动态");
		TabActivity main = launch();
		// Grid position 2 must be the circle whose posts carry id "3", which is the one with the
		// title asserted next.
		FriendSomeCircleActivity circle = openCircle(main, 2);
		assertEquals("运动圈", text(circle, R.id.tv_base_top_title));
		ListView list = feed(circle);
		waitFor("the feed", () -> list.getAdapter() != null && data(list).getCount() >= 2);
		screen(circle, "circle_feed");
		// newest first, only this circle's posts
		assertTrue(rowText(list, 0, R.id.tv_circle_title).contains("一起晨跑"));
		assertTrue(rowText(list, 1, R.id.tv_circle_title).contains("我的运动圈动态"));
		// find gives -1 when no row has that text, which proves the circle-"4" post is filtered
		// out.
		assertEquals(-1, find(list, R.id.tv_circle_title, "闲聊圈的动态"));

		// my post has the delete button; another's does not
		android.view.View row = data(list).getView(1, null, list);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
		assertEquals(android.view.View.INVISIBLE,
				data(list).getView(0, null, list).findViewById(R.id.tv_delete).getVisibility());
		row.findViewById(R.id.tv_delete).performClick();
		settle();
		// The delete asks for confirmation in a window; tv_check_sure is its confirm button.
		clickWindow(R.id.tv_check_sure);
		// Checks the store first and the adapter second, so both the server delete and the list
		// refresh are covered.
		waitFor("the delete", () -> rows("dynamic", "ID", mine).isEmpty());
		waitFor("the row gone", () -> data(list).getCount() == 1);
		assertEquals(1, rows("dynamic", "ID", other).size());
	}

	// 61 posts in a circle; a second drag at the end while page 2 loads still shows each post once
	@Test
	public void dragAgainWhilePageLoadsShowsEachPostOnce() throws Exception {
		// A fresh author lets the finally block remove exactly the posts this test adds.
		String author = newUser();
		try {
			// 61 posts at 30 per page (the first page waited for below) makes two full pages plus
			// one more post.
			for (int i = 1; i <= 61; i++) {
				post(author, "4", "闲聊第" + i + "条");
			}
			// The expected total is read from the store rather than fixed at 61, so any other
			// circle-"4" rows are counted too.
			int posts = rows("dynamic", "circle_id", "4").size();
			TabActivity main = launch();
			FriendSomeCircleActivity circle = openCircle(main, 3);
			ListView list = feed(circle);
			waitFor("the first page", () -> list.getAdapter() != null && data(list).getCount() == 30);
			dragAgainWhileNextPageLoads(list);
			// Each title is distinct by its number, so a post shown twice leaves the set smaller
			// than the row count.
			java.util.Set<String> shown = new java.util.HashSet<String>();
			for (int i = 0; i < data(list).getCount(); i++) {
				shown.add(rowText(list, i, R.id.tv_circle_title));
			}
			assertEquals(posts, data(list).getCount());
			assertEquals(posts, shown.size());
		} finally {
			// Runs even when an assertion fails, deleting every post whose userid is this author.
			server.store().delete("dynamic", row -> author.equals(row.get("userid")));
		}
	}

	// search posts
	@Test
	public void searchFindsPostsByKeyword() throws Exception {
		// A keyword found in no other post, so the search must return exactly one row.
		post(newUser(), "1", "独一无二的搜索词动态");
		TabActivity main = launch();
		FriendSomeCircleActivity circle = openCircle(main, 0);
		// The title bar's "more" button opens the post search.
		circle.findViewById(R.id.tv_base_top_more).performClick();
		CircleSearchActivity search = next(CircleSearchActivity.class);
		type(search, R.id.et_search, "独一无二");
		click(search, R.id.tv_search);
		ListView results = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> results.getAdapter() != null && data(results).getCount() == 1);
		assertTrue(rowText(results, 0, R.id.tv_circle_title).contains("独一无二的搜索词动态"));
	}

	// like, likers, comment
	@Test
	public void aPostIsLikedAndCommented() throws Exception {
		String me = loggedIn("nickname", "点赞的人");
		String id = post(newUser("nickname", "作者"), "2", "去青海湖");
		TabActivity main = launch();
		FriendSomeCircleActivity circle = openCircle(main, 1);
		ListView list = feed(circle);
		waitFor("the feed", () -> list.getAdapter() != null && find(list, R.id.tv_circle_title, "去青海湖") >= 0);
		// Tapping the title of the post's row opens the post's page.
		data(list).getView(find(list, R.id.tv_circle_title, "去青海湖"), null, list)
				.findViewById(R.id.tv_circle_title).performClick();
		FriendCircleDetail detail = next(FriendCircleDetail.class);
		// The like count reading "0" marks the post as loaded, before anything is tapped.
		waitFor("the post", () -> "0".equals(text(detail, R.id.tv_likes)));
		click(detail, R.id.tv_likes);
		waitFor("the like", () -> "1".equals(text(detail, R.id.tv_likes)));
		// The stored like row names the logged-in user as the one who liked.
		assertEquals(me, rows("dynamicpraise", "dynamic_id", id).get(0).get("user_id"));
		GridView likers = (GridView) detail.findViewById(R.id.gv_review_head);
		waitFor("the likers", () -> likers.getAdapter() != null && likers.getAdapter().getCount() == 1);
		// liking twice is refused
		click(detail, R.id.tv_likes);
		// A second like only shows the like_re toast; the store still holds one like row.
		waitFor("the refusal", () -> detail.getString(R.string.like_re).equals(toast()));
		assertEquals(1, rows("dynamicpraise", "dynamic_id", id).size());

		type(detail, R.id.et_msg, "真好看");
		click(detail, R.id.tv_send_msg);
		waitFor("the comment", () -> rows("dynamiccomment", "dynamic_id", id).size() == 1);
		// The comment is stored with its text and with me as the commenter.
		assertEquals("真好看", rows("dynamiccomment", "dynamic_id", id).get(0).get("content"));
		assertEquals(me, rows("dynamiccomment", "dynamic_id", id).get(0).get("user_id"));
		screen(detail, "post_detail");
	}

	// search posts again: the saved keywords give way to the results, and a result row can be tapped
	@Test
	public void aSecondSearchShowsResultsThatCanBeTapped() throws Exception {
		post(newUser(), "1", "再搜一次的青稞酒动态");
		TabActivity main = launch();
		FriendSomeCircleActivity circle = openCircle(main, 0);
		circle.findViewById(R.id.tv_base_top_more).performClick();
		CircleSearchActivity first = next(CircleSearchActivity.class);
		type(first, R.id.et_search, "青稞酒");
		click(first, R.id.tv_search);
		// The first search screen is closed so that the second tap opens a new one, after the
		// keyword has already been searched once.
		first.finish();
		settle();

		// the keyword is in the history now; search again and tap the result
		circle.findViewById(R.id.tv_base_top_more).performClick();
		CircleSearchActivity search = next(CircleSearchActivity.class);
		type(search, R.id.et_search, "青稞酒");
		click(search, R.id.tv_search);
		ListView results = (ListView) search.findViewById(R.id.lv_search_list);
		waitFor("the results", () -> results.getAdapter() != null && data(results).getCount() == 1
				&& rowText(results, 0, R.id.tv_circle_title).contains("再搜一次的青稞酒动态"));
		tapRow(results, 0);
		// Tapping the result row leaves the keyword in the box and the result list unchanged.
		assertEquals("青稞酒", text(search, R.id.et_search));
		assertEquals(1, data(results).getCount());
	}

	// back cancels a reply and stays on the post; the next comment is a plain one
	@Test
	public void backCancelsAReplyAndStaysOnThePost() throws Exception {
		String me = loggedIn("nickname", "回复的人");
		String author = newUser("nickname", "作者");
		String id = post(author, "2", "去塔尔寺");
		// Seeds a top-level comment by the author (p_user_id "0"), which gives the reply button
		// something to reply to.
		java.util.Map<String, String> comment = new java.util.LinkedHashMap<String, String>();
		comment.put("dynamic_id", id);
		comment.put("user_id", author);
		comment.put("p_user_id", "0");
		comment.put("content", "寺里人多");
		comment.put("type", "0");
		comment.put("addtime", "2015-04-01 11:00:00");
		server.store().insert("dynamiccomment", comment);
		TabActivity main = launch();
		FriendSomeCircleActivity circle = openCircle(main, 1);
		ListView list = feed(circle);
		waitFor("the feed", () -> list.getAdapter() != null && find(list, R.id.tv_circle_title, "去塔尔寺") >= 0);
		data(list).getView(find(list, R.id.tv_circle_title, "去塔尔寺"), null, list)
				.findViewById(R.id.tv_circle_title).performClick();
		FriendCircleDetail detail = next(FriendCircleDetail.class);
		ListView comments = (ListView) detail.findViewById(R.id.lv_msg);
		waitFor("the comment", () -> find(comments, R.id.tv_friend_content, "寺里人多") >= 0);
		// Tapping reply on that comment starts a reply before the back key is pressed.
		data(comments).getView(find(comments, R.id.tv_friend_content, "寺里人多"), null, comments)
				.findViewById(R.id.tv_friend_reply).performClick();
		settle();

		// Back is sent as a down and up pair, the way a key press reaches the activity.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		// Back only cancels the reply; the post's page must stay open.
		assertFalse(detail.isFinishing());

		type(detail, R.id.et_msg, "我也想去");
		click(detail, R.id.tv_send_msg);
		waitFor("the comment", () -> rows("dynamiccomment", "content", "我也想去").size() == 1);
		java.util.Map<String, String> sent = rows("dynamiccomment", "content", "我也想去").get(0);
		assertEquals(me, sent.get("user_id"));
		// p_user_id "0" shows the next comment went out as a plain comment, not as a reply to the
		// author.
		assertEquals("0", sent.get("p_user_id"));
	}

	// a post's page, my avatar on my comment › my posts › another post's page, back twice: a reply on the
	// first page shows in its own box and goes out as a reply
	@Test
	public void aReplyBackOnAPostFromAnotherPostsPageIsSentAsAReply() throws Exception {
		String me = loggedIn("nickname", "回来的人");
		String author = newUser("nickname", "作者");
		String id = post(author, "2", "去青海湖");
		post(me, "2", "我的动态");
		// One comment by the author and one by me, so the page has my avatar to tap and the
		// author's comment to reply to.
		for (String[] c : new String[][] { { author, "湖边风大" }, { me, "我也去过" } }) {
			java.util.Map<String, String> comment = new java.util.LinkedHashMap<String, String>();
			comment.put("dynamic_id", id);
			comment.put("user_id", c[0]);
			comment.put("p_user_id", "0");
			comment.put("content", c[1]);
			comment.put("type", "0");
			comment.put("addtime", "2015-04-01 11:00:00");
			server.store().insert("dynamiccomment", comment);
		}
		TabActivity main = launch();
		ListView list = feed(openCircle(main, 1));
		waitFor("the feed", () -> list.getAdapter() != null && find(list, R.id.tv_circle_title, "去青海湖") >= 0);
		data(list).getView(find(list, R.id.tv_circle_title, "去青海湖"), null, list)
				.findViewById(R.id.tv_circle_title).performClick();
		FriendCircleDetail detail = next(FriendCircleDetail.class);
		ListView comments = (ListView) detail.findViewById(R.id.lv_msg);
		waitFor("the comments", () -> find(comments, R.id.tv_friend_content, "我也去过") >= 0);
		data(comments).getView(find(comments, R.id.tv_friend_content, "我也去过"), null, comments)
				.findViewById(R.id.img_friend_head).performClick();
		CircleTabActivity home = next(CircleTabActivity.class);
		click(home, R.id.tv_friend_circle);
		ListView posts = (ListView) home.findViewById(R.id.lv_car_listview);
		// Only my one post is listed, since the other post belongs to the author.
		waitFor("my posts", () -> posts.getAdapter() != null && data(posts).getCount() == 1);
		data(posts).getView(0, null, posts).findViewById(R.id.tv_circle_title)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		next(FriendCircleDetail.class).finish();
		home.finish();
		// After the second post page and my home are closed, onResume is called on the first page
		// directly to stand for coming back to it.
		ReflectionHelpers.callInstanceMethod(detail, "onResume");

		data(comments).getView(find(comments, R.id.tv_friend_content, "湖边风大"), null, comments)
				.findViewById(R.id.tv_friend_reply).performClick();
		EditText box = (EditText) detail.findViewById(R.id.et_msg);
		// The box's hint is the reply prefix string followed by the nickname of the comment's
		// writer, "作者".
		assertEquals(detail.getString(R.string.friend_message_reply) + "作者", String.valueOf(box.getHint()));
		box.setText("风大吗");
		click(detail, R.id.tv_send_msg);
		waitFor("the reply", () -> rows("dynamiccomment", "content", "风大吗").size() == 1);
		// p_user_id holds the author, so the text went out as a reply to that comment.
		assertEquals(author, rows("dynamiccomment", "content", "风大吗").get(0).get("p_user_id"));
	}
}
