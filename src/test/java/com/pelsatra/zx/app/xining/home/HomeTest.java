/*
 * Robolectric tests of the home tab's advert banner and its scan icon, run against the test
 * server's advertise store. home() launches the main tabs, takes tab 0 and waits until the banner
 * pager has more than one page. tapAdvert then finds an advert's page by matching its id against
 * the same advert list the app reads, and clicks that page. addAdvert and removeAdvert add rows to
 * the store and take them out again; every test that adds rows removes them in finally, so later
 * tests see only the seeded banner. Each advert test checks which screen the tap starts and which
 * id it passes.
 */
package com.pelsatra.zx.app.xining.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.client.android.CaptureActivity;
import com.pelsatra.zx.app.xining.AdverseInfoActivity;
import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.JobResumeInformationActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.data.SystemDataManage;
import com.pelsatra.zx.app.xining.model.AdverseModel;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;
import com.albetia.utils.tools.ModelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home advert banner and the screen an advert opens, by its type; scan from the home screen. */
public class HomeTest extends HomeAppTest {

	/** The home screen with its banner filled from the server */
	private Activity home() throws Exception {
		Activity home = tab(launch(), 0);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The banner counts as loaded once its pager holds more than one page.
		waitFor("the banner", () -> pager.getAdapter().getCount() > 1);
		return home;
	}

	/** Taps the banner page of the advert with this id (pages follow the server's order) */
	private void tapAdvert(Activity home, String id) {
		// The list is parsed from SystemDataManage.getAdverseInfo(0) under "code"/"Result", so the
		// index i of the matching id is also the pager index.
		List<AdverseModel> adverts = ModelUtils.getModelList("code", "Result", AdverseModel.class,
				SystemDataManage.getAdverseInfo(0));
		for (int i = 0; i < adverts.size(); i++) {
			if (id.equals(adverts.get(i).getID())) {
				ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
				// The pager jumps to the page without smooth scrolling, and instantiateItem
				// supplies that page's view; performClick returns false when no click listener is
				// set, which fails the assertTrue.
				pager.setCurrentItem(i, false);
				View page = (View) pager.getAdapter().instantiateItem(pager, i);
				assertTrue(page.performClick());
				return;
			}
		}
		// An id that is not in the list fails the test instead of tapping nothing.
		throw new AssertionError("no advert " + id + " in the banner");
	}

	private String addAdvert(String type, String logoId, String title) {
		Map<String, String> advert = new LinkedHashMap<String, String>();
		// Each added advert uses position 0, the banner that tapAdvert reads, with sort 9; type
		// chooses the target screen, and logoID is the id that screen receives, as the tests below
		// check.
		advert.put("position", "0");
		advert.put("sort", "9");
		advert.put("type", type);
		advert.put("logoID", logoId);
		advert.put("imagePath", "UploadFiles/seed/ad1.jpg");
		advert.put("title", title);
		advert.put("content", "<p>" + title + "</p>");
		// insert returns the new row's ID, which removeAdvert later matches against the "ID"
		// column.
		return server.store().insert("advertise", advert);
	}

	private void removeAdvert(String id) {
		server.store().delete("advertise", r -> id.equals(r.get("ID")));
	}

	// type 0: the advert's own page
	@Test
	public void anAdvertOpensItsDetailPage() throws Exception {
		Activity home = home();
		tapAdvert(home, "1");
		AdverseInfoActivity detail = next(AdverseInfoActivity.class);
		Map<String, String> advert = server.store().get("advertise", "1");
		waitFor("the advert", () -> advert.get("title").equals(text(detail, R.id.tv_title)));
		assertEquals(detail.getString(R.string.adverse_detail), text(detail, R.id.tv_base_top_title));
		WebView web = (WebView) detail.findViewById(R.id.webview);
		// The advert's HTML is rendered through loadDataWithBaseURL, so the shadow's last call
		// holds the content.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(advert.get("content")));
		// the page finishes loading: the loading state gives way to the page
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertEquals(View.VISIBLE, web.getVisibility());
		// no shop behind a type-0 advert
		assertTrue(!Screens.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.go_shop)));
		Screens.save(detail, "home_advert");
	}

	// type 9: the advert's page leads to its shop
	@Test
	public void aShopAdvertLeadsToTheShop() throws Exception {
		Activity home = home();
		tapAdvert(home, "3");
		AdverseInfoActivity detail = next(AdverseInfoActivity.class);
		waitFor("the advert", () -> "青海湖一日游".equals(text(detail, R.id.tv_title)));
		// For a shop advert the top-right button reads go_shop, starts ShopInfoActivity with the
		// advert's logoID as its id, and finishes the detail screen.
		assertEquals(detail.getString(R.string.go_shop), text(detail, R.id.tv_base_top_more));
		click(detail, R.id.tv_base_top_more);
		Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(server.store().get("advertise", "3").get("logoID"), shop.getStringExtra("id"));
		assertTrue(detail.isFinishing());
	}

	// other types: the target's own detail screen with the target's id (6 opens the resume form)
	@Test
	public void otherAdvertTypesOpenTheirTargetScreen() throws Exception {
		// Type "1" with logoID "2" must open HouseDetailActivity with id "2", and type "6" with
		// logoID "1" must open JobResumeInformationActivity with id "1".
		String house = addAdvert("1", "2", "城东区一室出租");
		String job = addAdvert("6", "1", "写简历找工作");
		try {
			Activity home = home();
			tapAdvert(home, house);
			// The first activity started by the tap is the target itself, not the advert detail
			// screen.
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("2", opened.getStringExtra("id"));
			tapAdvert(home, job);
			opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(JobResumeInformationActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("1", opened.getStringExtra("id"));
		} finally {
			removeAdvert(house);
			removeAdvert(job);
		}
	}

	// an advert withdrawn after the banner loaded: its page says there is no data
	@Test
	public void aWithdrawnAdvertShowsNoData() throws Exception {
		String id = addAdvert("0", "0", "限时活动");
		try {
			Activity home = home();
			// The row is removed after the banner loaded, so the banner still has the page while
			// the detail request finds nothing.
			removeAdvert(id);
			tapAdvert(home, "1");
			// The intent started by this tap is read and dropped, so the next started activity
			// belongs to the withdrawn advert.
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// the banner still holds the withdrawn advert: tap its page
			ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
			// The withdrawn advert is taken to be the last page; the id check on the detail intent
			// confirms it.
			int last = pager.getAdapter().getCount() - 1;
			((View) pager.getAdapter().instantiateItem(pager, last)).performClick();
			AdverseInfoActivity detail = next(AdverseInfoActivity.class);
			assertEquals(id, detail.getIntent().getStringExtra("id"));
			waitFor("the no-data state",
					() -> Screens.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.no_data)));
		} finally {
			removeAdvert(id);
		}
	}

	// the scan icon opens the capture screen, which shows the text of the code it sees
	@Test
	public void theScanIconShowsTheScannedText() throws Exception {
		Activity home = tab(launch(), 0);
		click(home, R.id.img_main_top_scan);
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		// nanoTime makes the encoded text different on each run, so text from an earlier scan
		// cannot satisfy the check.
		String code = server.baseUrl() + "Share/App.aspx?scan=" + System.nanoTime();
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// The QR bitmap is written as a PNG, and its path goes to the capture screen through
			// EXTRA_IMAGE_PATH, so the screen reads the code from that file.
			DecodeUtils.Create2DCode(code).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class,
				new Intent(capture).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, image.getPath())).setup().get();
		// The capture screen must stay open and show the decoded text.
		assertFalse(camera.isFinishing());
		assertTrue(Screens.texts(camera.getWindow().getDecorView()).contains(code));
	}
}
