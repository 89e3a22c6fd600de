/*
 * Exercises the news article screen against the test server's store: text and voice comments, the
 * comment list, collecting and sharing, the login gate, blank input and recovery from a failed
 * load. Each test reaches an article from the recommended list through recommended() and open(),
 * then checks both the screen (toasts, visibility, texts) and the rows the server wrote. Tests
 * that change shared state, such as a seeded comment or the news service address, undo it in a
 * finally block, so later tests see the seed data.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.NewsCommentListActivity;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.imp.BaseComment;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.view.RecordButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The news article: comment on it, collect or share it, and the rules these rest on. */
public class ArticleTest extends NewsTest {

	/** Home › News › the first recommended article (青海湖迎来观鸟季), shown. */
	private NewsDetailsActivity article() throws Exception {
		ListView list = recommended();
		// Fails before any tapping if the recommended list does not start with this article, which
		// is the news id 3 that the comment tests count against.
		assertEquals("青海湖迎来观鸟季", item(list, 0).getTitle());
		return open(list, 0);
	}

	private ListView recommended() throws Exception {
		ListView list = (ListView) shown(openNews()).findViewById(R.id.lv_news_re_data);
		rows(list);
		return list;
	}

	private static NewsListModel item(ListView list, int index) {
		// Adapter positions count header views first, so index 0 is the first news row: with one
		// header, item(list, 0) reads adapter position 1.
		return (NewsListModel) list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	private NewsDetailsActivity open(ListView list, int index) throws Exception {
		tapRow(list, index);
		NewsDetailsActivity article = next(NewsDetailsActivity.class);
		WebView page = (WebView) article.findViewById(R.id.tv_news_details_content);
		ShadowWebView web = shadowOf(page);
		// Waits until the news text has been handed to the WebView, then calls the client's
		// onPageFinished by hand so the screen's page-loaded handling runs in the test too.
		waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
		web.getWebViewClient().onPageFinished(page, "");
		return article;
	}

	/** What the logged-in user collected under type 7 (news; short posts too) with this id. */
	private List<Map<String, String>> collects(String id) {
		return server.store().find("collect", row -> id.equals(row.get("logoID")) && "7".equals(row.get("type"))
				&& userId().equals(row.get("user_id")));
	}

	private List<Map<String, String>> comments(String newsId) {
		return server.store().find("newscomment", row -> newsId.equals(row.get("NewsID")));
	}

	/** A text comment, then a spoken one (recorded, uploaded), then the article's comments. */
	@Test
	public void commentByTextAndVoiceThenReadTheComments() throws Exception {
		login("test", "123456");
		NewsDetailsActivity article = article();
		String count = server.store().get("news", "3").get("CommentNum");
		assertEquals(context.getString(R.string.look_comment), text(article, R.id.tv_send_msg));

		// Comments are counted before writing so the new ones can be found by position: the text
		// comment at index before and the voice one at before + 1, in the order the store returns
		// them.
		int before = comments("3").size();
		type(article, R.id.et_msg, "鸟岛的棕头鸥真多");
		// The send button reads look_comment while the box is empty and switches to send once text
		// is typed.
		assertEquals(context.getString(R.string.send), text(article, R.id.tv_send_msg));
		click(article, R.id.tv_send_msg);
		waitFor("the comment", () -> comments("3").size() == before + 1);
		settle();
		assertEquals(context.getString(R.string.comment_success), lastToast());
		Map<String, String> written = comments("3").get(before);
		assertEquals("鸟岛的棕头鸥真多", written.get("Conmment"));
		assertEquals(userId(), written.get("UserID"));
		// Type 0 marks a text comment; the voice comment below is type 2 and the photo comment in
		// the next test is type 1.
		assertEquals("0", written.get("Type"));
		assertEquals("", text(article, R.id.et_msg));

		click(article, R.id.tv_voice);
		assertEquals(View.VISIBLE, article.findViewById(R.id.ll_voice).getVisibility());
		holdToTalk((RecordButton) article.findViewById(R.id.tv_say_voice));
		waitFor("the voice comment", () -> comments("3").size() == before + 2);
		Map<String, String> spoken = comments("3").get(before + 1);
		assertEquals("2", spoken.get("Type"));
		assertTrue(spoken.get("Conmment"), spoken.get("Conmment").startsWith("UploadFiles/"));
		// CommentNum must count both new comments: a stored 5 has to read 7 afterwards.
		assertEquals(Integer.parseInt(count) + 2, Integer.parseInt(server.store().get("news", "3").get("CommentNum")));

		click(article, R.id.tv_check_comment);
		NewsCommentListActivity list = next(NewsCommentListActivity.class);
		ListView shown = (ListView) list.findViewById(R.id.lv_msg);
		waitFor("the comments", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == before + 2);
		assertTrue(texts(shown).contains("鸟岛的棕头鸥真多"));
		Screens.save(list, "news_comments");
	}

	/** Among the user's own comments, a photo one shows the photo and no text box. */
	@Test
	public void theUsersPhotoCommentShowsNoTextBox() throws Exception {
		login("test", "123456");
		Map<String, String> photo = new HashMap<String, String>();
		photo.put("NewsID", "1");
		photo.put("UserID", userId());
		photo.put("Conmment", "UploadFiles/seed/news1.jpg");
		photo.put("Type", "1");
		photo.put("CommentTime", "2015-01-07 12:00:00");
		String id = server.store().insert("newscomment", photo);
		try {
			ListView list = recommended();
			int index = 0;
			// Walks the recommended list to the row with news id 1, the article the photo comment
			// was stored under.
			while (!"1".equals(item(list, index).getId())) {
				index++;
			}
			click(open(list, index), R.id.tv_check_comment);
			NewsCommentListActivity comments = next(NewsCommentListActivity.class);
			ListView shown = (ListView) comments.findViewById(R.id.lv_msg);
			int count = comments("1").size();
			waitFor("the comments", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == count);
			int photos = 0;
			// Only the rows the ListView has laid out are checked, mapped to adapter positions
			// through getFirstVisiblePosition; exactly one of them must be the photo comment.
			for (int i = 0; i < shown.getChildCount(); i++) {
				Object row = shown.getItemAtPosition(shown.getFirstVisiblePosition() + i);
				if (row instanceof BaseComment && "1".equals(((BaseComment) row).getMessageType())) {
					View view = shown.getChildAt(i);
					assertTrue(view.findViewById(R.id.ll_user_photo).isShown());
					assertFalse(view.findViewById(R.id.tv_user_content).isShown());
					photos++;
				}
			}
			assertEquals(1, photos);
		} finally {
			// Removing the seeded row keeps the comments of news 1 as the other tests expect to
			// find them.
			server.store().delete("newscomment", row -> id.equals(row.get("id")));
		}
	}

	/** Collect the article (a second time is refused), then share it, which earns points. */
	@Test
	public void collectThenShareTheArticle() throws Exception {
		login("test", "123456");
		ListView list = recommended();
		int index = 0;
		// Skips articles this user has already collected, so the first collect below succeeds even
		// when earlier runs left collect rows behind.
		while (!collects(item(list, index).getId()).isEmpty()) {
			index++;
		}
		NewsListModel chosen = item(list, index);
		NewsDetailsActivity article = open(list, index);
		click(article, R.id.tv_base_top_more);
		tapMenu("收藏");
		waitFor("the collect", () -> ShadowToast.showedToast(context.getString(R.string.collect_success)));
		assertEquals(1, collects(chosen.getId()).size());
		assertEquals(chosen.getTitle(), collects(chosen.getId()).get(0).get("title"));
		click(article, R.id.tv_base_top_more);
		tapMenu("收藏");
		waitFor("the refusal", () -> ShadowToast.showedToast(context.getString(R.string.collect_re)));

		// Points are read before sharing, so the final check only needs them to grow, not to rise
		// by a fixed amount.
		long points = Long.parseLong(server.store().get("user", userId()).get("integral"));
		click(article, R.id.tv_base_top_more);
		tapMenu("分享");
		shareToFirstMedium();
		hasToast(article, R.string.share_su_add_integer);
		waitFor("the share", () -> !server.store().find("share", row -> userId().equals(row.get("user_id"))
				&& chosen.getId().equals(row.get("key_id")) && "7".equals(row.get("type_id"))).isEmpty());
		assertTrue(Long.parseLong(server.store().get("user", userId()).get("integral")) > points);
	}

	/** Without login the comment box, the voice bar and collect send to the login screen; nothing is written. */
	@Test
	public void commentingAndCollectingNeedALogin() throws Exception {
		// Both counts are taken up front, so the end can show that no comment and no collect row
		// was written while logged out.
		int before = comments("3").size();
		int collects = server.store().find("collect", row -> true).size();
		NewsDetailsActivity article = article();
		type(article, R.id.et_msg, "没登录也想说两句");
		click(article, R.id.tv_send_msg);
		hasToast(article, R.string.unlogin_yet);
		next(LoginActivity.class);

		click(article, R.id.tv_voice);
		// Without a login the voice bar stays hidden and the login screen opens instead.
		assertEquals(View.GONE, article.findViewById(R.id.ll_voice).getVisibility());
		next(LoginActivity.class);

		// Clears the earlier toasts so the next hasToast can only pass on the toast raised by the
		// collect.
		ShadowToast.reset();
		click(article, R.id.tv_base_top_more);
		tapMenu("收藏");
		hasToast(article, R.string.unlogin_yet);
		next(LoginActivity.class);
		assertEquals(before, comments("3").size());
		assertEquals(collects, server.store().find("collect", row -> true).size());
	}

	/** A blank comment is not sent, neither from the article nor from the comment list. */
	@Test
	public void aBlankCommentIsNotSent() throws Exception {
		login("test", "123456");
		int before = comments("3").size();
		NewsDetailsActivity article = article();
		type(article, R.id.et_msg, "   ");
		click(article, R.id.tv_send_msg);
		settle();
		// Only whitespace was typed, so no success toast may appear; the unchanged comment count
		// is checked at the end.
		assertFalse(ShadowToast.showedToast(context.getString(R.string.comment_success)));

		type(article, R.id.et_msg, "");
		click(article, R.id.tv_base_top_other);
		NewsCommentListActivity list = next(NewsCommentListActivity.class);
		type(list, R.id.et_msg, "  ");
		click(list, R.id.tv_send_msg);
		// The comment list screen answers whitespace with the input_content prompt.
		hasToast(list, R.string.input_content);
		assertEquals(before, comments("3").size());
	}

	/** A failed request: the article shows the load-failed state, and a tap on it loads it again. */
	@Test
	public void aFailedLoadCanBeRetried() throws Exception {
		String before = ConstantParam.News_WSDL;
		NewsTabActivity news = openNews();
		ListView list = (ListView) shown(news).findViewById(R.id.lv_news_re_data);
		rows(list);
		// An address on port 1 of the local host makes the article request fail. The address is
		// restored in finally before the retry, so the retry loads from the test server.
		ConstantParam.News_WSDL = "http://127.0.0.1:1/WebService/News.asmx";
		NewsDetailsActivity article;
		try {
			tapRow(list, 0);
			article = next(NewsDetailsActivity.class);
			waitFor("the load error", () -> texts(article.getWindow().getDecorView())
					.contains(context.getString(R.string.loadding_error_tip)));
		} finally {
			ConstantParam.News_WSDL = before;
		}
		click(article, R.id.img_layout_loadding_error);
		ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.tv_news_details_content));
		waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
		// The retried load must carry the first article's title, which shows the retry fetched the
		// same article.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("青海湖迎来观鸟季"));
	}
}
