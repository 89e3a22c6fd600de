/*
 * Exercises the scenic screens under Robolectric: the paged list with like, comment and share on
 * each row, and a spot's page with call, like, collect and comment. It also covers the Baidu map
 * route page. openTravel reaches the list and spots waits for its rows. openSpot opens a row and
 * fires the web view's page-finished callback by hand, because Robolectric's WebView renders
 * nothing. Checks compare screens with rows in the test server's store. Two tests change that
 * store or ConstantParam.Scenic_WSDL and restore them in finally blocks.
 */
package com.pelsatra.zx.app.xining.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pelsatra.zx.app.xining.BaseMapActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ScenicCommentActivity;
import com.pelsatra.zx.app.xining.ScenicDetailsActivity;
import com.pelsatra.zx.app.xining.ScenicListActivity;
import com.pelsatra.zx.app.xining.ScenicMapActivity;
import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.ScenicModel;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The scenic list, a scenic spot's page, commenting on it, the map. */
public class TravelTest extends VillageAppTest {

	/** Launcher → home → Travel */
	ScenicListActivity openTravel() throws Exception {
		// Tab 0 of the launched TabActivity is the home screen.
		Activity home = tab(launch(), 0);
		click(home, R.id.tv_main_travel);
		return next(ScenicListActivity.class);
	}

	/** Opens the spot at this row of the list; its page shows once the web view has drawn the description */
	ScenicDetailsActivity openSpot(ListView list, int row) throws Exception {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ScenicDetailsActivity spot = next(ScenicDetailsActivity.class);
		WebView web = (WebView) spot.findViewById(R.id.wv_scenic);
		// loadDataWithBaseURL being called shows that the description HTML has arrived.
		waitFor("the description", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The page-finished callback is called by hand so the details page completes its setup.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		settle();
		return spot;
	}

	ListView spots(ScenicListActivity travel) throws Exception {
		ListView list = (ListView) travel.findViewById(R.id.lv);
		// This waits for child views, not just an adapter, because the tests read row views
		// through getChildAt.
		waitFor("the scenic spots", () -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	@Test
	public void browseLikeAndCommentFromTheList() throws Exception {
		// Liking, commenting and sharing are checked against store rows carrying user_id 1, so the
		// test logs in first.
		login("test", "123456");
		ScenicListActivity travel = openTravel();
		ListView list = spots(travel);
		assertEquals(server.store().find("scenic", null).size(), list.getAdapter().getCount());
		Screens.save(travel, "travel_list");
		// The first row's like counter has a left-hand drawable (index 0 of getCompoundDrawables).
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_praise)).getCompoundDrawables()[0] != null);
		// Row 1 is 青海湖, whose store id is 2.
		View lake = list.getChildAt(1);
		assertEquals("青海湖", ((TextView) lake.findViewById(R.id.scenic_lv_tv)).getText().toString());
		// GreatNum is read before the like so the expected count can be derived, e.g. 5 becomes 6.
		String likes = server.store().get("scenic", "2").get("GreatNum");

		lake.findViewById(R.id.tv_praise).performClick();
		// The like is done once a scenicpraise row links spot 2 to user 1.
		waitFor("the like", () -> !server.store().find("scenicpraise",
				r -> "2".equals(r.get("scenic_id")) && "1".equals(r.get("user_id"))).isEmpty());
		settle();
		String now = String.valueOf(Integer.parseInt(likes) + 1);
		assertEquals(now, server.store().get("scenic", "2").get("GreatNum"));
		// The row's counter shows the new count without the list being reloaded.
		assertEquals(now, ((TextView) list.getChildAt(1).findViewById(R.id.tv_praise)).getText().toString());

		// The row's comment button opens the comment screen for that same spot, so the stored
		// comment carries ScenicAreaID 2.
		list.getChildAt(1).findViewById(R.id.tv_comment).performClick();
		ScenicCommentActivity comments = next(ScenicCommentActivity.class);
		type(comments, R.id.et_msg, "湖边的油菜花开了");
		click(comments, R.id.tv_send_msg);
		waitFor("the comment", () -> server.store().first("sceniccomment", "Content", "湖边的油菜花开了") != null);
		assertEquals("2", server.store().first("sceniccomment", "Content", "湖边的油菜花开了").get("ScenicAreaID"));

		// sharing it raises its share count
		String shared = String.valueOf(Integer.parseInt(server.store().get("scenic", "2").get("count_share")) + 1);
		// The share button opens a panel whose grid lives in a popup window, hence windowView
		// rather than a lookup in the activity.
		list.getChildAt(1).findViewById(R.id.tv_trans).performClick();
		settle();
		AdapterView<?> media = (AdapterView<?>) windowView(R.id.gridview);
		media.performItemClick(media.getAdapter().getView(0, null, media), 0, 0);
		// Choosing the first share target raises count_share in the store by one.
		waitFor("the share", () -> shared.equals(server.store().get("scenic", "2").get("count_share")));
		// Reopening the list shows the raised share count on row 1.
		assertEquals(shared, ((TextView) spots(openTravel()).getChildAt(1).findViewById(R.id.tv_trans)).getText().toString());
	}

	// 33 spots; the list shows a page of 30, and after scrolling to its end all 33
	@Test
	public void allSpotsShowAfterScrolling() throws Exception {
		List<String> added = new ArrayList<String>();
		try {
			// Copies of spot 3 without its id are inserted until the store holds 33 spots. Each
			// insert returns the new id.
			while (server.store().find("scenic", null).size() < 33) {
				Map<String, String> row = server.store().get("scenic", "3");
				row.remove("ScenicAreaID");
				added.add(server.store().insert("scenic", row));
			}
			ListView list = spots(openTravel());
			// getCount includes footer views such as the loading row, so they are subtracted to
			// count spots.
			assertEquals(30, list.getCount() - list.getFooterViewsCount());
			// Dragging to the end loads the second page, which brings the count to 33.
			dragToEnd(list);
			waitFor("page 2", () -> list.getCount() - list.getFooterViewsCount() == 33);
			// The last inserted spot sits at position 32, the end of the list.
			assertEquals(added.get(added.size() - 1), ((ScenicModel) list.getItemAtPosition(32)).getScenicAreaID());
		} finally {
			// Only the inserted copies are removed, matched by their returned ids.
			server.store().delete("scenic", row -> added.contains(row.get("ScenicAreaID")));
		}
	}

	@Test
	public void aSpotsPageCallLikeAndCollect() throws Exception {
		login("test", "123456");
		ListView list = spots(openTravel());
		// Row 2 is 东关清真大寺, store id 3.
		ScenicDetailsActivity spot = openSpot(list, 2);
		assertEquals("东关清真大寺", text(spot, R.id.tv_scenic_title));
		Map<String, String> row = server.store().get("scenic", "3");
		// The time line ends with the spot's VisitNum from the store.
		assertTrue(text(spot, R.id.tv_scenic_time).endsWith(row.get("VisitNum")));
		// The description HTML handed to the web view contains the street name.
		assertTrue(shadowOf((WebView) spot.findViewById(R.id.wv_scenic)).getLastLoadDataWithBaseURL().data.contains("东关大街"));
		assertEquals(View.VISIBLE, spot.findViewById(R.id.wv_scenic).getVisibility());
		Screens.save(spot, "travel_spot");

		click(spot, R.id.tv_tel);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0971-8170100", dial.getDataString());

		click(spot, R.id.tv_praise);
		waitFor("the like", () -> !server.store().find("scenicpraise",
				r -> "3".equals(r.get("scenic_id")) && "1".equals(r.get("user_id"))).isEmpty());
		settle();
		// After the like, the page's counter shows GreatNum plus one.
		assertEquals(String.valueOf(Integer.parseInt(row.get("GreatNum")) + 1), text(spot, R.id.tv_praise));

		// The top-bar more button opens a menu whose first item collects the spot.
		click(spot, R.id.ll_base_top_more);
		pickMenu(0);
		waitFor("the collect", () -> !server.store().find("collect",
				r -> "1".equals(r.get("user_id")) && "3".equals(r.get("logoID")) && "11".equals(r.get("type"))).isEmpty());
		waitFor("the toast", () -> spot.getString(R.string.collect_success).equals(latestToast()));
	}

	// the spot's page is slow to come; collect tapped before it has loaded asks to wait and collects nothing
	@Test
	public void collectBeforeTheSpotHasLoadedAsksToWait() throws Exception {
		login("test", "123456");
		ListView list = spots(openTravel());
		// The collect total is taken before the attempt so the test can show nothing was added.
		int collects = server.store().find("collect", r -> true).size();
		String before = ConstantParam.Scenic_WSDL;
		// Port 0 picks a free local port. Nothing on the socket reads or replies, so the spot's
		// request hangs and the page stays unloaded.
		try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			// Pointing the scenic service at the silent socket keeps the details request pending.
			ConstantParam.Scenic_WSDL = "http://127.0.0.1:" + slow.getLocalPort() + "/WebService/Scenic.asmx";
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			ScenicDetailsActivity spot = next(ScenicDetailsActivity.class);
			click(spot, R.id.ll_base_top_more);
			pickMenu(0);
			// Collecting before the content has loaded shows the get_content_first toast.
			assertEquals(spot.getString(R.string.get_content_first), latestToast());
		} finally {
			// The address is restored even if an assertion fails. The socket closes as the try
			// block exits, which ends the hung request.
			ConstantParam.Scenic_WSDL = before;
		}
		settle();
		// settle runs any pending work, after which the collect total must be unchanged.
		assertEquals(collects, server.store().find("collect", r -> true).size());
	}

	@Test
	public void commentOnASpotAndReadTheComments() throws Exception {
		login("test", "123456");
		// Row 0 is the spot with store id 1.
		ScenicDetailsActivity spot = openSpot(spots(openTravel()), 0);
		type(spot, R.id.et_msg, "转经道上很安静");
		// With text typed, the send button reads the send string.
		assertEquals(spot.getString(R.string.send), text(spot, R.id.tv_send_msg));
		click(spot, R.id.tv_send_msg);
		waitFor("the comment", () -> server.store().first("sceniccomment", "Content", "转经道上很安静") != null);
		Map<String, String> comment = server.store().first("sceniccomment", "Content", "转经道上很安静");
		assertEquals("1", comment.get("ScenicAreaID"));
		assertEquals("1", comment.get("UserID"));
		// A successful send clears the input field.
		waitFor("the input cleared", () -> text(spot, R.id.et_msg).isEmpty());

		click(spot, R.id.tv_check_comment);
		ScenicCommentActivity comments = next(ScenicCommentActivity.class);
		ListView shown = (ListView) comments.findViewById(R.id.lv_msg);
		waitFor("the comments", () -> shown.getAdapter() != null && shown.getAdapter().getCount() > 0);
		// The comment screen must show every comment for spot 1, so the count comes from the
		// store.
		int count = server.store().find("sceniccomment", r -> "1".equals(r.get("ScenicAreaID"))).size();
		assertEquals(count, shown.getAdapter().getCount());
		// the newest at the bottom
		assertTrue(Screens.texts(shown.getAdapter().getView(count - 1, null, shown)).contains("转经道上很安静"));
	}

	@Test
	public void aSpotOnTheMapWalkingAndDriving() throws Exception {
		// No login is needed for the map.
		ScenicDetailsActivity spot = openSpot(spots(openTravel()), 0);
		click(spot, R.id.tv_gps);
		ScenicMapActivity map = next(ScenicMapActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mapview)).getMap();
		// my position arrives, the walking route to the spot is drawn and the spot's name shown on it
		waitFor("the walking route", () -> baidu.getInfoWindow() != null);
		// The info window on the route names the spot from row 0.
		assertEquals("塔尔寺", ((TextView) baidu.getInfoWindow().getView().findViewById(R.id.tv_name)).getText().toString());
		assertEquals(36.4880, baidu.getInfoWindow().getPosition().latitude, 1e-6);
		assertTrue(baidu.getOverlays().size() > 0);
		// The map opens in walking mode.
		assertEquals(BaseMapActivity.SEARCH_WALKING, map.getSearchType());
		Screens.save(map, "travel_map");
		// the map fills the screen between the top bar and the route buttons
		assertTrue(map.findViewById(R.id.mapview).getHeight() > 1280 / 2);

		// Tapping the location button centres the map on the user's position, 36.6171, 101.7782.
		click(map, R.id.img_user_loc);
		assertEquals(36.6171, baidu.getMapStatus().target.latitude, 1e-6);
		assertEquals(101.7782, baidu.getMapStatus().target.longitude, 1e-6);

		// no Baidu map app on the device: driving navigation falls back to a driving route in the app
		click(map, R.id.ll_map_car);
		// Driving redraws the route, and the test again waits for an info window.
		waitFor("the driving route", () -> baidu.getInfoWindow() != null);
		assertEquals(BaseMapActivity.SEARCH_CAR, map.getSearchType());
		assertTrue(baidu.getOverlays().size() > 0);
	}
}
