/*
 * Drives the news contribution screens through the UI helpers inherited from NewsTest, then checks
 * what reached the server store. Full stories land in the "news" table and short posts in
 * "newsjoke". Each test logs in or deliberately skips it, opens a form from a popup menu, types
 * into its fields and may pick photos through the album flow. It then taps the top-right send
 * button and waits for both the stored row and the form's finish. The validation tests pin the
 * order of the checks: login, title, text, photo for a story, and login, text for a short post.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.NewsArticleContributeActivity;
import com.pelsatra.zx.app.xining.NewsArticleTabActivity;
import com.pelsatra.zx.app.xining.NewsContributeActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.NewsVoiceContributeActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.NewsArticleModel;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contributions from the news publish menu: a story with photos, short posts, and their rules. */
public class ContributeTest extends NewsTest {

	/**
	 * Matches on the exact Title, so each test uses titles of its own; a reused title would add
	 * rows and break the size() == 1 waits.
	 */
	private List<Map<String, String>> stories(String title) {
		return server.store().find("news", row -> title.equals(row.get("Title")));
	}

	/**
	 * Matches on the exact JokeContent, so posts("") returns every stored post whose content is
	 * empty.
	 */
	private List<Map<String, String>> posts(String content) {
		return server.store().find("newsjoke", row -> content.equals(row.get("JokeContent")));
	}

	/** Home › News › the publish menu (camera icon) › 新闻投稿. */
	private NewsContributeActivity storyForm(NewsTabActivity news) throws Exception {
		// The publish menu is a popup window, so tapMenu finds its entry by the localized label
		// rather than by a view of the news screen.
		click(shown(news), R.id.tv_base_top_more);
		tapMenu(context.getString(R.string.news_contribute));
		// Pausing the news screen mirrors the user moving to the form; tests that later return to
		// it resume it with comeBack.
		leave(news);
		return next(NewsContributeActivity.class);
	}

	/** A story with a title, its text and two photos chosen at once; it then heads the local news. */
	@Test
	public void contributeAStoryWithPhotosThenFindIt() throws Exception {
		login("test", "123456");
		NewsTabActivity news = openNews();
		NewsContributeActivity form = storyForm(news);
		type(form, R.id.et_news_contribute_title, "南山公园的樱花开了");
		type(form, R.id.et_news_contribute_content, "周末去南山公园，樱花已经盛开，游人很多。");
		// The strip's first child is the tile that opens the photo picker, which chooseInAlbum
		// then expects to find open.
		LinearLayout images = (LinearLayout) form.findViewById(R.id.ll_news_contribute_image);
		images.getChildAt(0).performClick();
		settle();
		// Two pictures make chooseInAlbum also attach ClipData, the several-at-once path of the
		// gallery result.
		chooseInAlbum(form, picture(0xFFE57373), picture(0xFF64B5F6));
		// Three children means the picker tile plus one per chosen photo, so both photos were
		// accepted.
		waitFor("the two photos", () -> images.getChildCount() == 3);
		Screens.save(form, "news_contribute");

		click(form, R.id.tv_base_top_right);
		// The store write and the form's finish happen asynchronously, so each is awaited
		// separately before the toast is read.
		waitFor("the story", () -> stories("南山公园的樱花开了").size() == 1);
		waitFor("the end of the form", form::isFinishing);
		assertEquals(context.getString(R.string.contribute_success), lastToast());
		Map<String, String> story = stories("南山公园的樱花开了").get(0);
		assertEquals(userId(), story.get("PublishUserID"));
		// Area "1" is the area that LocalTest treats as local, which is why the story later heads
		// the local list.
		assertEquals("1", story.get("areaID"));
		assertTrue(story.get("NewsContent").contains("樱花已经盛开"));
		// Counts the "<img" occurrences in the content, e.g. "x<img a>y<img b>z" splits into 3
		// pieces, giving 2 images.
		assertEquals(2, story.get("NewsContent").split("<img").length - 1);
		// The cover image is stored as an uploaded file path, not as the local gallery file.
		assertTrue(story.get("NewsImage").startsWith("UploadFiles/"));

		// Resumes the news screen that storyForm paused, as if the user had come back to it.
		comeBack(news);
		((RadioButton) news.findViewById(R.id.rb_news_tab_xc)).performClick();
		ListView local = (ListView) shown(news).findViewById(R.id.rlv_news_xc_data);
		rows(local);
		// The first data row sits just after the header rows; the newest local story is expected
		// there.
		assertEquals("南山公园的樱花开了", ((NewsListModel) local.getAdapter().getItem(local.getHeaderViewsCount())).getTitle());
	}

	/** A story needs a login, a title, a text and a photo; nothing is sent before. */
	@Test
	public void aStoryNeedsALoginATitleATextAndAPhoto() throws Exception {
		// No login here, so the first send must stop at the login check.
		NewsTabActivity news = openNews();
		NewsContributeActivity form = storyForm(news);
		type(form, R.id.et_news_contribute_title, "没有图片的爆料");
		click(form, R.id.tv_base_top_right);
		// The login toast is expected even though the text is still empty, so the login check runs
		// before the field checks.
		hasToast(form, R.string.unlogin_yet);
		leave(form);
		// The refused send also starts the login screen, which next asserts.
		next(LoginActivity.class);

		login("test", "123456");
		// Resumes the form as on the return from the login screen, now with a logged-in user.
		comeBack(form);
		// The title typed earlier is cleared to reach the title rule.
		type(form, R.id.et_news_contribute_title, "");
		click(form, R.id.tv_base_top_right);
		assertEquals(context.getString(R.string.title_empty), lastToast());
		type(form, R.id.et_news_contribute_title, "没有图片的爆料");
		click(form, R.id.tv_base_top_right);
		assertEquals(context.getString(R.string.content_empty), lastToast());
		type(form, R.id.et_news_contribute_content, "只有文字");
		click(form, R.id.tv_base_top_right);
		// With title and text present but no photo, the photo rule is the last one that blocks
		// sending.
		assertEquals(context.getString(R.string.no_upload_user_image), lastToast());
		// Lets any pending work run before checking that nothing was stored and the form stayed
		// open.
		settle();
		assertTrue(stories("没有图片的爆料").isEmpty());
		assertTrue(!form.isFinishing());
	}

	/** News › a channel's publish menu (top right) › an entry. */
	private <T extends Activity> T postForm(NewsArticleTabActivity channel, int entry, Class<T> form) throws Exception {
		// The entry's label is read from the same string array the menu shows, so the text match
		// in tapMenu holds in every locale; entry 1 is the article post form and entry 2 the voice
		// one in these tests.
		click(channel, R.id.tv_base_top_right);
		tapMenu(context.getResources().getStringArray(R.array.news_publish_list)[entry]);
		return next(form);
	}

	/**
	 * The radio button switches the news tab host, and shown returns the channel screen it now
	 * hosts.
	 */
	private NewsArticleTabActivity articles(NewsTabActivity news) throws Exception {
		((RadioButton) news.findViewById(R.id.rb_news_tab_ar)).performClick();
		return (NewsArticleTabActivity) shown(news);
	}

	/** A short post with a photo in the article channel, a text one in the voice channel; the newest lists show them. */
	@Test
	public void contributeShortPostsThenFindThem() throws Exception {
		login("test", "123456");
		NewsTabActivity news = openNews();
		NewsArticleTabActivity articles = articles(news);
		NewsArticleContributeActivity form = postForm(articles, 1, NewsArticleContributeActivity.class);
		type(form, R.id.et_news_content, "湟水河边的夜景越来越漂亮了");
		// Choosing the photo uploads it at once, so the send below waits for the upload toast
		// first.
		click(form, R.id.iv_news_contribute_image);
		chooseInAlbum(form, picture(0xFF81C784));
		waitFor("the photo upload", () -> ShadowToast.showedToast(context.getString(R.string.upload_success)));
		click(form, R.id.tv_base_top_right);
		waitFor("the post", () -> posts("湟水河边的夜景越来越漂亮了").size() == 1);
		waitFor("the end of the form", form::isFinishing);
		assertEquals(context.getString(R.string.publish_success), lastToast());
		Map<String, String> post = posts("湟水河边的夜景越来越漂亮了").get(0);
		// Type "0" marks the article channel's posts; the voice post below is checked for "1".
		assertEquals("0", post.get("Type"));
		assertEquals(userId(), post.get("user_id"));
		assertTrue(post.get("ImagePath").startsWith("UploadFiles/"));

		NewsVoiceContributeActivity voice = postForm(articles, 2, NewsVoiceContributeActivity.class);
		type(voice, R.id.et_news_content, "给大家讲讲塔尔寺的酥油花");
		click(voice, R.id.tv_base_top_right);
		waitFor("the voice post", () -> posts("给大家讲讲塔尔寺的酥油花").size() == 1);
		assertEquals("1", posts("给大家讲讲塔尔寺的酥油花").get(0).get("Type"));
		// A text-only voice post is stored with an empty ImagePath, not a missing one.
		assertEquals("", posts("给大家讲讲塔尔寺的酥油花").get(0).get("ImagePath"));

		((RadioButton) articles.findViewById(R.id.rb_news_ar_tab_new)).performClick();
		// The newest sub-tab's first data row must be the post just made.
		ListView newest = (ListView) shown(articles).findViewById(R.id.lv_news_ar_list);
		rows(newest);
		assertEquals("湟水河边的夜景越来越漂亮了",
				((NewsArticleModel) newest.getAdapter().getItem(newest.getHeaderViewsCount())).getJokeContent());
	}

	/** A short post whose photo was uploaded and then deleted goes out without that photo. */
	@Test
	public void aDeletedPhotoIsNotPostedWithTheShortPost() throws Exception {
		login("test", "123456");
		NewsArticleTabActivity articles = articles(openNews());
		NewsArticleContributeActivity form = postForm(articles, 1, NewsArticleContributeActivity.class);
		type(form, R.id.et_news_content, "这张照片拍糊了，只发文字");
		click(form, R.id.iv_news_contribute_image);
		chooseInAlbum(form, picture(0xFFFFB74D));
		waitFor("the photo upload", () -> ShadowToast.showedToast(context.getString(R.string.upload_success)));
		// a tap on the photo asks: look at it or delete it; delete, then confirm
		click(form, R.id.iv_news_contribute_image);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the confirmation dialog open, so getLatestDialog returns it rather than the choice
		// dialog.
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the delete take effect in the form before sending.
		settle();
		click(form, R.id.tv_base_top_right);
		waitFor("the post", () -> posts("这张照片拍糊了，只发文字").size() == 1);
		// The path is empty even though the upload had succeeded, so deleting drops the uploaded
		// path the form held.
		assertEquals("", posts("这张照片拍糊了，只发文字").get(0).get("ImagePath"));
	}

	/** A short post needs a login and a text. */
	@Test
	public void aShortPostNeedsALoginAndAText() throws Exception {
		// No login, so the first send is refused at the login check.
		NewsArticleTabActivity articles = articles(openNews());
		NewsArticleContributeActivity form = postForm(articles, 1, NewsArticleContributeActivity.class);
		type(form, R.id.et_news_content, "没登录的段子");
		click(form, R.id.tv_base_top_right);
		hasToast(form, R.string.unlogin_yet);
		leave(form);
		next(LoginActivity.class);

		login("test", "123456");
		comeBack(form);
		// After the login only the text rule is left, reached by clearing the text typed earlier.
		type(form, R.id.et_news_content, "");
		click(form, R.id.tv_base_top_right);
		assertEquals(context.getString(R.string.ar_content_empty), lastToast());
		settle();
		assertTrue(posts("没登录的段子").isEmpty());
		// Also checks that no post with empty content was stored by the refused send.
		assertTrue(posts("").isEmpty());
	}
}
