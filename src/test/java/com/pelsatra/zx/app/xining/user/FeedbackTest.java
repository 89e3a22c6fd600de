/*
 * Drives the feedback screen and the share menu from the Me tab against the test server shared by
 * the JVM, and checks both the toast shown and the rows the server stored. Feedback tests reach
 * ReviewActivity through openFeedback without logging in, and look up results by phone with
 * feedback(tel). Each test builds its own phone number, so rows left by other tests do not match.
 * The share test reads the model that OnMenuClickListener keeps in a static field, then taps the
 * first item of the menu's grid.
 */
package com.pelsatra.zx.app.xining.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.pelsatra.zx.app.xining.PersonCenterLoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ReviewActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.imp.OnMenuClickListener;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Feedback and its rules, recommend the app to friends. */
public class FeedbackTest extends UserAppTest {

	/**
	 * Returns every stored feedback row whose tel_phone equals tel; an empty list means nothing
	 * for that phone reached the server. tel must not be null, since equals is called on it.
	 */
	private List<Map<String, String>> feedback(String tel) {
		return server.store().find("feedback", r -> tel.equals(r.get("tel_phone")));
	}

	/**
	 * Launches a new main screen, opens the Me tab and taps feedback; next returns the activity
	 * that tap started.
	 */
	private ReviewActivity openFeedback() throws Exception {
		click(me(launch()), R.id.tv_feedback);
		return next(ReviewActivity.class);
	}

	/** Me › feedback; the server keeps the text (sent URL-encoded) and the phone. */
	@Test
	public void feedbackReachesTheServer() throws Exception {
		// "1391" plus seven zero-padded clock digits makes an 11-digit phone, e.g. a remainder of
		// 4521337 gives 13914521337. The 1391 prefix keeps it apart from feedbackRules' 1392
		// numbers.
		String tel = "1391" + String.format("%07d", System.nanoTime() % 10000000);
		ReviewActivity review = openFeedback();
		// The '&', '%' and spaces would break a request body if they were not escaped; the
		// exact-content check below shows they arrive intact.
		type(review, R.id.et_reviews, "希望增加夜间模式 & 字体设置 100%");
		type(review, R.id.et_telephone, tel);
		Screens.save(review, "user_feedback");
		click(review, R.id.tv_review);
		waitFor("the feedback", review::isFinishing);
		assertToast(R.string.review_sucess);
		assertEquals(1, feedback(tel).size());
		assertEquals("希望增加夜间模式 & 字体设置 100%", feedback(tel).get(0).get("content"));
	}

	/** Empty text and a malformed phone stop on the phone; text of spaces only reaches the server empty and fails. */
	@Test
	public void feedbackRules() throws Exception {
		String tel = "1392" + String.format("%07d", System.nanoTime() % 10000000);
		ReviewActivity review = openFeedback();
		// Case i must raise toasts[i]. The same screen is reused, and type overwrites both fields
		// each round.
		String[][] cases = { { "", tel }, { "很好用", "12345" }, { "   ", tel } };
		int[] toasts = { R.string.comment_empty, R.string.phone_invalid, R.string.review_fail };
		for (int i = 0; i < cases.length; i++) {
			type(review, R.id.et_reviews, cases[i][0]);
			type(review, R.id.et_telephone, cases[i][1]);
			click(review, R.id.tv_review);
			assertToast(toasts[i]);
		}
		assertFalse(review.isFinishing());
		// No row exists for either phone, including the spaces-only case that did reach the
		// server.
		assertTrue(feedback(tel).isEmpty());
		assertTrue(feedback("12345").isEmpty());
	}

	/** Me › share to friends offers the share menu with the app's own title and download page; a share is done. */
	@Test
	public void recommendTheApp() throws Exception {
		loggedIn("1", "普通会员");
		PersonCenterLoginActivity me = me(launch());
		click(me, R.id.tv_share);
		// Robolectric's shadow application records the most recent popup window shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		String app = me.getString(R.string.xining_login);
		assertEquals(app + me.getString(R.string.share_app_title), OnMenuClickListener.staticModel.getTitle());
		assertEquals(String.format(me.getString(R.string.share_app_content), app, app),
				OnMenuClickListener.staticModel.getContent());
		// Only the prefix is pinned, so anything appended after APP_SHARE_URL is not checked.
		assertTrue(OnMenuClickListener.staticModel.getLinkUrl().startsWith(ConstantParam.APP_SHARE_URL));
		GridView grid = (GridView) menu.getContentView().findViewById(R.id.gridview);
		// Simulates a tap on position 0, using a view made by the grid's own adapter.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		assertFalse(menu.isShowing());
		assertToast(R.string.share_su_add_integer);
	}
}
