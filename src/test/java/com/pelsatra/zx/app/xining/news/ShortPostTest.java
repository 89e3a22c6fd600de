/*
 * Tests the short posts of the article and voice channels against the store's newsjoke,
 * jokecomment, collect and share tables. Helpers turn a loaded list into models between its header
 * and footer rows and into sorted id sets, compared with the stored ids of one Type. The tests
 * cover the hot, new and random orders and paging from 30 to 33 posts. They also cover the like,
 * report and share counters with their dot colours, text and spoken comments with collecting, and
 * the login checks. The last test fails a load by swapping the service URL and then retries it.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.NewsArticleActivity;
import com.pelsatra.zx.app.xining.NewsArticleCommentListActivity;
import com.pelsatra.zx.app.xining.NewsArticleDetailsActivity;
import com.pelsatra.zx.app.xining.NewsArticleTabActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsArticleModel;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.view.RecordButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Short posts of the article and voice channels: lists, like/report/share, comment/collect. */
public class ShortPostTest extends NewsTest {

	/** Posts the ids of the server's posts of a channel (Type 0 article, 1 voice). */
	private TreeSet<String> stored(String type) {
		// A sorted set makes the comparison with a list's ids independent of order and of
		// duplicates.
		TreeSet<String> ids = new TreeSet<String>();
		for (Map<String, String> row : server.store().find("newsjoke", row -> type.equals(row.get("Type")))) {
			ids.add(row.get("JokeID"));
		}
		return ids;
	}

	/**
	 * The same sorted-set form, built from what a list shows.
	 */
	private static TreeSet<String> ids(List<NewsArticleModel> posts) {
		TreeSet<String> ids = new TreeSet<String>();
		for (NewsArticleModel post : posts) {
			ids.add(post.getJokeID());
		}
		return ids;
	}

	private Map<String, String> post(String id) {
		return server.store().get("newsjoke", id);
	}

	private List<Map<String, String>> comments(String id) {
		return server.store().find("jokecomment", row -> id.equals(row.get("JokeID")));
	}

	/** What the logged-in user collected under type 7 with this id. */
	private List<Map<String, String>> collects(String id) {
		// userId() is read for each row, so this needs a logged-in user whenever a row passes the
		// first two checks.
		return server.store().find("collect", row -> id.equals(row.get("logoID")) && "7".equals(row.get("type"))
				&& userId().equals(row.get("user_id")));
	}

	/** The list (hot, new or any) a channel shows after its sub-tab is chosen, once loaded. */
	private ListView list(NewsArticleTabActivity channel, int subTab) throws Exception {
		((RadioButton) channel.findViewById(subTab)).performClick();
		// Uses the TabActivity overload of shown, since a channel hosts its sub-tabs itself.
		Activity shown = shown(channel);
		assertTrue(shown instanceof NewsArticleActivity);
		ListView list = (ListView) shown.findViewById(R.id.lv_news_ar_list);
		rows(list);
		return list;
	}

	private static List<NewsArticleModel> posts(ListView list) {
		List<NewsArticleModel> posts = new ArrayList<NewsArticleModel>();
		// Only the rows between header and footer are posts.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			posts.add((NewsArticleModel) list.getAdapter().getItem(i));
		}
		return posts;
	}

	/** The row the list shows for its first post. */
	private static View firstRow(ListView list) {
		// getChildAt counts only visible children, so the index is header count minus first
		// visible position: one header at position 0 gives child 1.
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The colour at the middle of the dot before a row's count. */
	private static int dot(View row, int count) {
		// Reads the centre pixel of the count's left drawable, which must be a bitmap at least 13
		// pixels wide and tall.
		return ((BitmapDrawable) ((TextView) row.findViewById(count)).getCompoundDrawables()[0]).getBitmap().getPixel(12, 12);
	}

	/** The article channel's hot, new and random posts; the voice channel's; then a post in full. */
	@Test
	public void shortPostsByChannelAndOrder() throws Exception {
		NewsTabActivity news = openNews();
		NewsArticleTabActivity articles = channel(news, R.id.rb_news_tab_ar);
		assertEquals(context.getString(R.string.news_tab_ar), text(articles, R.id.tv_base_top_title));

		List<NewsArticleModel> hot = posts(list(articles, R.id.rb_news_ar_tab_hot));
		assertEquals(stored("0"), ids(hot));
		for (int i = 1; i < hot.size(); i++) {
			// Hot posts must come in non-increasing SupportNum order.
			assertTrue(Integer.parseInt(hot.get(i - 1).getSupportNum()) >= Integer.parseInt(hot.get(i).getSupportNum()));
		}
		Screens.save(news, "news_posts_hot");
		List<NewsArticleModel> newest = posts(list(articles, R.id.rb_news_ar_tab_new));
		assertEquals(stored("0"), ids(newest));
		for (int i = 1; i < newest.size(); i++) {
			// String comparison follows time order only while every AddTime has the same
			// fixed-width format.
			assertTrue(newest.get(i - 1).getAddTime().compareTo(newest.get(i).getAddTime()) >= 0);
		}
		ListView any = list(articles, R.id.rb_news_ar_tab_any);
		// The random list is compared as a set only, since its order is not fixed.
		assertEquals(stored("0"), ids(posts(any)));

		NewsArticleTabActivity voices = channel(news, R.id.rb_news_tab_vo);
		assertEquals(context.getString(R.string.news_tab_vo), text(voices, R.id.tv_base_top_title));
		// The voice channel lists the Type "1" posts.
		assertEquals(stored("1"), ids(posts(list(voices, R.id.rb_news_ar_tab_hot))));

		NewsArticleModel first = posts(any).get(0);
		tapRow(any, 0);
		NewsArticleDetailsActivity details = next(NewsArticleDetailsActivity.class);
		// The details screen shows the post's content in its title view.
		assertEquals(first.getJokeContent(), text(details, R.id.tv_news_ar_title));
		assertEquals(first.getUserName(), text(details, R.id.tv_news_ar_name));
		Screens.save(details, "news_post");
	}

	/** 33 article posts; the newest list shows a page of 30, and after scrolling to its end all 33. */
	@Test
	public void allPostsShowAfterScrolling() throws Exception {
		List<String> added = new ArrayList<String>();
		try {
			// Copies post 3 without its JokeID until 33 article posts are stored, whatever the
			// seed count.
			while (stored("0").size() < 33) {
				Map<String, String> row = post("3");
				row.remove("JokeID");
				added.add(server.store().insert("newsjoke", row));
			}
			ListView list = list(channel(openNews(), R.id.rb_news_tab_ar), R.id.rb_news_ar_tab_new);
			// The first page holds 30 posts, so the 3 extra appear only after scrolling.
			assertEquals(30, posts(list).size());
			dragToEnd(list);
			waitFor("page 2", () -> posts(list).size() == 33);
			assertEquals(stored("0"), ids(posts(list)));
		} finally {
			server.store().delete("newsjoke", row -> added.contains(row.get("JokeID")));
		}
	}

	/** News › a channel (its radio button on top). */
	private NewsArticleTabActivity channel(NewsTabActivity news, int radio) throws Exception {
		((RadioButton) news.findViewById(radio)).performClick();
		Activity shown = shown(news);
		assertTrue(shown instanceof NewsArticleTabActivity);
		return (NewsArticleTabActivity) shown;
	}

	/** Like the first hot post (a second like is refused), report it and share it, from the list. */
	@Test
	public void likeReportAndShareAPost() throws Exception {
		login("test", "123456");
		ListView list = list(channel(openNews(), R.id.rb_news_tab_ar), R.id.rb_news_ar_tab_hot);
		String id = posts(list).get(0).getJokeID();
		// The counters are read from the store before each action so every change is checked as
		// exactly one.
		int likes = Integer.parseInt(post(id).get("SupportNum"));
		int reports = Integer.parseInt(post(id).get("ReportNum"));
		int shares = Integer.parseInt(post(id).get("ShareNum"));
		View row = firstRow(list);
		// like, report, share and comment each have a dot of their own colour; once liked, the like dot changes
		int plain = dot(row, R.id.tv_news_ar_like);
		// A set of four colours proves all four dots differ.
		assertEquals(4, new TreeSet<Integer>(Arrays.asList(plain, dot(row, R.id.tv_news_ar_no_like),
				dot(row, R.id.tv_news_ar_share), dot(row, R.id.tv_news_ar_comment))).size());

		row.findViewById(R.id.tv_news_ar_like).performClick();
		waitFor("the like", () -> ShadowToast.showedToast(context.getString(R.string.like_success)));
		assertTrue(dot(row, R.id.tv_news_ar_like) != plain);
		assertEquals(String.valueOf(likes + 1), post(id).get("SupportNum"));
		// The row's own count text updates without reloading the list.
		assertEquals(String.valueOf(likes + 1), ((TextView) firstRow(list).findViewById(R.id.tv_news_ar_like)).getText().toString());
		row.findViewById(R.id.tv_news_ar_like).performClick();
		waitFor("the refusal", () -> ShadowToast.showedToast(context.getString(R.string.like_re)));
		// The refused second like leaves the stored count at one above the start.
		assertEquals(String.valueOf(likes + 1), post(id).get("SupportNum"));

		row.findViewById(R.id.tv_news_ar_no_like).performClick();
		waitFor("the report", () -> ShadowToast.showedToast(context.getString(R.string.report_success)));
		assertEquals(String.valueOf(reports + 1), post(id).get("ReportNum"));
		assertEquals(String.valueOf(reports + 1), ((TextView) firstRow(list).findViewById(R.id.tv_news_ar_no_like)).getText().toString());

		row.findViewById(R.id.tv_news_ar_share).performClick();
		settle();
		shareToFirstMedium();
		waitFor("the share", () -> !server.store().find("share", share -> id.equals(share.get("key_id"))
				&& "12".equals(share.get("type_id")) && userId().equals(share.get("user_id"))).isEmpty());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.share_su_add_integer)));
		// the post's share count rose, as the list shows it
		assertEquals(String.valueOf(shares + 1), post(id).get("ShareNum"));
		// Reopening News rebuilds the list, so the share count shown comes from the server.
		View again = firstRow(list(channel(openNews(), R.id.rb_news_tab_ar), R.id.rb_news_ar_tab_hot));
		assertEquals(String.valueOf(shares + 1), ((TextView) again.findViewById(R.id.tv_news_ar_share)).getText().toString());
	}

	/** In a post, a text comment and collect; in its comments, a spoken comment; the comments list them. */
	@Test
	public void commentOnAndCollectAPost() throws Exception {
		login("test", "123456");
		ListView list = list(channel(openNews(), R.id.rb_news_tab_ar), R.id.rb_news_ar_tab_new);
		// the newest post this user has not collected (news and posts are both collected as type 7)
		int index = 0;
		// Already-collected posts are skipped so the collect below can expect exactly one row.
		while (!collects(posts(list).get(index).getJokeID()).isEmpty()) {
			index++;
		}
		String id = posts(list).get(index).getJokeID();
		// Counted before commenting, so the new comment is found at index before.
		int before = comments(id).size();
		tapRow(list, index);
		NewsArticleDetailsActivity details = next(NewsArticleDetailsActivity.class);

		type(details, R.id.et_msg, "哈哈，风大的时候真骑不动");
		click(details, R.id.tv_send_msg);
		waitFor("the comment", () -> comments(id).size() == before + 1);
		waitFor("the toast", () -> ShadowToast.showedToast(context.getString(R.string.comment_success)));
		Map<String, String> written = comments(id).get(before);
		assertEquals("哈哈，风大的时候真骑不动", written.get("commentContent"));
		assertEquals(userId(), written.get("UserID"));
		// The post's own CommentCount is raised along with the comment row.
		assertEquals(String.valueOf(before + 1), post(id).get("CommentCount"));

		// The details screen has its own top bar hiding the base one with the same id, so tapShown
		// picks the visible view.
		tapShown(details, R.id.tv_base_top_more);
		tapMenu("收藏");
		waitFor("the collect", () -> ShadowToast.showedToast(context.getString(R.string.collect_success)));
		assertEquals(1, collects(id).size());

		tapShown(details, R.id.tv_base_top_other);
		NewsArticleCommentListActivity shown = next(NewsArticleCommentListActivity.class);
		ListView comments = (ListView) shown.findViewById(R.id.lv_msg);
		waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == before + 1);
		assertTrue(texts(comments).contains("哈哈，风大的时候真骑不动"));
		click(shown, R.id.tv_voice);
		// holdToTalk writes a small file and holds for over a second before letting go.
		holdToTalk((RecordButton) shown.findViewById(R.id.tv_say_voice));
		waitFor("the voice comment", () -> comments(id).size() == before + 2);
		// A spoken comment has type "2", and its content is the uploaded file's path.
		assertEquals("2", comments(id).get(before + 1).get("type"));
		assertTrue(comments(id).get(before + 1).get("commentContent").startsWith("UploadFiles/"));
		waitFor("the voice row", () -> comments.getAdapter().getCount() == before + 2);
		Screens.save(shown, "news_post_comments");
	}

	/** Like, report, comment and collect need a login; nothing is written without one. */
	@Test
	public void postActionsNeedALogin() throws Exception {
		ListView list = list(channel(openNews(), R.id.rb_news_tab_ar), R.id.rb_news_ar_tab_hot);
		String id = posts(list).get(0).getJokeID();
		// The whole stored row is kept so any field written without a login would show up at the
		// end.
		Map<String, String> before = post(id);
		int comments = comments(id).size();
		firstRow(list).findViewById(R.id.tv_news_ar_like).performClick();
		settle();
		// The list refuses with its own login toast and starts the login screen.
		assertEquals(context.getString(R.string.login_no), lastToast());
		next(LoginActivity.class);
		firstRow(list).findViewById(R.id.tv_news_ar_no_like).performClick();
		settle();
		next(LoginActivity.class);

		tapRow(list, 0);
		NewsArticleDetailsActivity details = next(NewsArticleDetailsActivity.class);
		type(details, R.id.et_msg, "没登录");
		click(details, R.id.tv_send_msg);
		assertEquals(context.getString(R.string.unlogin_yet), lastToast());
		next(LoginActivity.class);
		// Both refusals show the same text, so the toast is reset to prove the collect refusal
		// showed its own.
		ShadowToast.reset();
		tapShown(details, R.id.tv_base_top_more);
		tapMenu("收藏");
		assertEquals(context.getString(R.string.unlogin_yet), lastToast());
		next(LoginActivity.class);

		// Neither counters nor other fields of the post changed.
		assertEquals(before, post(id));
		assertEquals(comments, comments(id).size());
	}

	/** A failed request: the channel shows the load-failed state; a tap on it loads the posts. */
	@Test
	public void aFailedListCanBeRetried() throws Exception {
		// The service URL is a static field, so it is saved for restoring.
		String before = ConstantParam.News_Joke_WSDL;
		NewsTabActivity news = openNews();
		// Set after openNews so only the channel's load fails; nothing is expected to listen on
		// loopback port 1.
		ConstantParam.News_Joke_WSDL = "http://127.0.0.1:1/WebService/News_Joke.asmx";
		Activity hot;
		try {
			hot = shown(channel(news, R.id.rb_news_tab_ar));
			waitFor("the load error", () -> texts(hot.getWindow().getDecorView())
					.contains(context.getString(R.string.loadding_error_tip)));
		} finally {
			// Restored before the retry, so the tap below and later tests reach the real service.
			ConstantParam.News_Joke_WSDL = before;
		}
		// Tapping the error image retries the load with the restored URL.
		click(hot, R.id.img_layout_loadding_error);
		ListView list = (ListView) hot.findViewById(R.id.lv_news_ar_list);
		rows(list);
		assertEquals(stored("0"), ids(posts(list)));
	}
}
