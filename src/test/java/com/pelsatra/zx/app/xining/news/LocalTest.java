/*
 * Checks the city-named local tab: its label, that its rows equal the store's shown area-1 stories
 * sorted newest first, that the banner has one page per top story, and that the first row opens
 * that story.
 */
package com.pelsatra.zx.app.xining.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsatra.zx.app.xining.NewsDetailsActivity;
import com.pelsatra.zx.app.xining.NewsTabActivity;
import com.pelsatra.zx.app.xining.NewsXinchangActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.constant.Config;
import com.pelsatra.zx.app.xining.model.NewsListModel;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.view.TextViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class LocalTest extends NewsTest {

	/** The tab named after the city lists the local news only, newest first, its headlines on top; a row opens it. */
	@Test
	public void localNewsThenAnArticle() throws Exception {
		NewsTabActivity news = openNews();
		RadioButton tab = (RadioButton) news.findViewById(R.id.rb_news_tab_xc);
		// The tab is labelled with the string resource that Config.getLoginName() returns.
		assertEquals(context.getString(Config.getLoginName()), tab.getText().toString());
		tab.performClick();
		Activity shown = shown(news);
		assertTrue(shown instanceof NewsXinchangActivity);

		ListView list = (ListView) shown.findViewById(R.id.rlv_news_xc_data);
		rows(list);
		List<String> titles = new ArrayList<String>();
		// Skips the header and footer rows so only data rows are compared.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((NewsListModel) list.getAdapter().getItem(i)).getTitle());
		}
		// The expected list is built independently from the store: area "1" and isShow "1" only.
		List<Map<String, String>> local = server.store().find("news",
				row -> "1".equals(row.get("areaID")) && "1".equals(row.get("isShow")));
		// Sorts descending on PublishTime plus padded id; for equal times, ids 12 and 9 give keys
		// ending "00000012" and "00000009", so 12 comes first.
		local.sort((a, b) -> (b.get("PublishTime") + id(b)).compareTo(a.get("PublishTime") + id(a)));
		List<String> expected = new ArrayList<String>();
		int tops = 0;
		for (Map<String, String> row : local) {
			expected.add(row.get("Title"));
			// Top stories stay in the list order above and are counted here for the banner check.
			tops += "1".equals(row.get("isTop")) ? 1 : 0;
		}
		assertEquals(expected, titles);
		assertTrue(titles.contains("城东区新开两条公交线路"));
		assertFalse(titles.contains("西宁市举办夏季旅游节")); // news from elsewhere
		TextViewPager banner = (TextViewPager) shown.findViewById(R.id.tvp_news_list_photo);
		// The banner's first child is a ViewPager whose page count must equal the number of top
		// stories.
		assertEquals(tops, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		Screens.save(news, "news_local");

		tapRow(list, 0);
		NewsDetailsActivity article = next(NewsDetailsActivity.class);
		ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.tv_news_details_content));
		waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
		// The first row is the newest expected story, so its title must appear in the loaded HTML.
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains(expected.get(0)));
	}

	/** The row's id, zero-padded so that ids compare as numbers. */
	private static String id(Map<String, String> row) {
		// Padding to eight digits makes string order follow numeric order; parseInt throws if an
		// id is not a number.
		return String.format("%08d", Integer.parseInt(row.get("id")));
	}
}
