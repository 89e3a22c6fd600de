/*
 * Tests the recommend tab that News opens on: the first five channel labels, the first channel's
 * fixed list, and an article whose view raises its stored LookNum and shows a comment count. A
 * second test adds 28 copies of a story so the list needs a second page. It loads that page,
 * switches the channel pager away and back, then checks that the last shown row still starts the
 * details screen with its own id. The added rows are deleted in a finally block.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.albetia.utils.view.ScrollTypeView;
import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.NewsRecommendActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class RecommendTest extends NewsTest {

	/** News opens on "recommend": the first five channels, the first channel's news, then an article. */
	@Test
	public void recommendedNewsByChannelThenAnArticle() throws Exception {
		NewsTabActivity news = openNews();
		Activity shown = shown(news);
		assertTrue(shown instanceof NewsRecommendActivity);
		ScrollTypeView channels = (ScrollTypeView) shown.findViewById(R.id.stv_news_re_class);
		// Channels load asynchronously, so the test waits until exactly five labels are shown.
		waitFor("the channels", () -> texts(channels).size() == 5);
		assertEquals(Arrays.asList("头条", "本地", "财经", "体育", "娱乐"), texts(channels));

		ListView list = (ListView) shown.findViewById(R.id.lv_news_re_data);
		rows(list);
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((NewsListModel) list.getAdapter().getItem(i)).getTitle());
		}
		// Exact titles in exact order for the first channel.
		assertEquals(Arrays.asList("青海湖迎来观鸟季", "城东区新开两条公交线路", "西宁市举办夏季旅游节"), titles);
		Screens.save(news, "news_recommend");

		// LookNum is read before the article is opened so the increment can be checked.
		String looks = server.store().get("news", "1").get("LookNum");
		// Index 2 is the third data row, the story stored as id "1", whose LookNum is checked
		// below.
		tapRow(list, 2);
		NewsDetailsActivity article = next(NewsDetailsActivity.class);
		WebView page = (WebView) article.findViewById(R.id.tv_news_details_content);
		ShadowWebView web = shadowOf(page);
		waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("西宁市举办夏季旅游节") && html.contains("塔尔寺、青海湖和老城区"));
		// The page-finished callback is invoked by hand because the shadow WebView renders
		// nothing; the comment count is checked only after it.
		web.getWebViewClient().onPageFinished(page, "");
		assertTrue(texts(article.getWindow().getDecorView()).contains("2条评论"));
		assertEquals(Integer.parseInt(looks) + 1, Integer.parseInt(server.store().get("news", "1").get("LookNum")));
		Screens.save(article, "news_article");
	}

	/** 31 news in 头条: after the second page, a look at 财经 and back, the last row shown opens its own news. */
	@Test
	public void afterMoreNewsAndAnotherChannelTheRowsShownOpenTheirNews() throws Exception {
		List<String> added = new ArrayList<String>();
		try {
			// Each copy of story 1 drops its id so insert stores a new row, and insert's returned
			// id is kept for cleanup.
			for (int i = 0; i < 28; i++) {
				Map<String, String> row = server.store().get("news", "1");
				row.remove("id");
				row.put("Title", "旧闻" + i);
				// The older time and isTop "0" keep the copies after the seeded stories and out of
				// the headlines.
				row.put("PublishTime", "2014-12-01 08:00:00");
				row.put("isTop", "0");
				added.add(server.store().insert("news", row));
			}
			Activity recommend = shown(openNews());
			ListView list = (ListView) recommend.findViewById(R.id.lv_news_re_data);
			rows(list);
			dragToEnd(list);
			// Three listed stories plus 28 copies make 31 data rows, which needs the second page
			// to be loaded.
			waitFor("page 2", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 31);

			ViewPager pager = (ViewPager) recommend.findViewById(R.id.vp_news_re);
			// Moves the channel pager to the second channel and back, so the first channel's list
			// is shown again.
			pager.setCurrentItem(1);
			settle();
			pager.setCurrentItem(0);
			settle();

			// The last data row's position: total count minus footer rows minus one.
			int last = list.getCount() - list.getFooterViewsCount() - 1;
			String id = ((NewsListModel) list.getItemAtPosition(last)).getId();
			assertTrue(list.performItemClick(null, last, list.getAdapter().getItemId(last)));
			settle();
			// The started intent is read from the application rather than from an activity.
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
			// The extra must match the model at that position, so rows and their data stay aligned
			// after the reload.
			assertEquals(id, opened.getStringExtra("id"));
		} finally {
			// Removes only the rows this test inserted, leaving the shared store as the other
			// tests expect.
			server.store().delete("news", row -> added.contains(row.get("id")));
		}
	}
}
