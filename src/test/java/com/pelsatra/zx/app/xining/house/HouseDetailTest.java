/*
 * Opens a house detail from the rent list, or directly by id, and checks it against the fake
 * server: the shown fields, the dial and SMS intents, the share menu, and collect. Collect goes
 * through the more popup. Without login it must end at the login screen, and with login it must
 * write exactly one collect row. The last test builds the detail activity with an id that has no
 * row, to check its empty state.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.HouseDetailActivity;
import com.pelsatra.zx.app.xining.HouseListActivity;
import com.pelsatra.zx.app.xining.HouseTypeActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A house's detail from the list: what the server holds, call, SMS, share; collect needs login. */
public class HouseDetailTest extends HouseAppTest {

	@Test
	public void viewCallSmsShareAndCollectNeedsLogin() throws Exception {
		click(tab(launch(), 0), R.id.tv_main_house);
		tapText(next(HouseTypeActivity.class).getWindow().getDecorView(), "出租");
		HouseListActivity houses = next(HouseListActivity.class);
		ListView list = (ListView) houses.findViewById(R.id.listview);
		// The first row's title is read before the tap so the detail can be matched to its stored
		// row by title.
		String title = rowText(list, 0, R.id.tv_house_list_name);
		tapRow(list, 0);
		HouseDetailActivity detail = next(HouseDetailActivity.class);
		Screens.save(detail, "house_detail");
		// the "more" icon has a size
		assertTrue(detail.findViewById(R.id.tv_base_top_more).getHeight() > 1);

		Map<String, String> row = server.store().first("house", "title", title);
		assertEquals(title, text(detail, R.id.tv_house_name));
		// The phone must match exactly, while the price and offer-type views only need to contain
		// the stored price and 出租.
		assertEquals(row.get("contacttel"), text(detail, R.id.tv_house_detail_user_phone));
		assertTrue(text(detail, R.id.tv_house_price).contains(row.get("price")));
		assertTrue(text(detail, R.id.tv_house_offer_type).contains("出租"));

		click(detail, R.id.tv_house_detail_call);
		// The dial and SMS intents are taken from the application's queue of started activities,
		// one per click, and both must target the stored contacttel.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + row.get("contacttel"), call.getDataString());
		click(detail, R.id.tv_house_detail_sms);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + row.get("contacttel"), sms.getDataString());

		// collect, not logged in: the login screen
		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		assertEquals(detail.getString(R.string.unlogin_yet), toast());
		next(LoginActivity.class);

		// share opens the share menu
		click(detail, R.id.tv_house_share);
		// windowView finds the share menu by its cancel button in whichever window is shown.
		assertNotNull("the share menu did not open", windowView(R.id.tv_share_cancel));
	}

	@Test
	public void collectAHouseWithoutPhotos() throws Exception {
		// a house published without photos, as the publish form allows
		String title = "城北区一室出租 " + System.nanoTime() % 100000;
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("supplytypeid", "2");
		row.put("housetypeid", "1");
		row.put("areaID", "4");
		// The row belongs to user 2, so test (user 1) collects someone else's house.
		row.put("user_id", "2");
		row.put("title", title);
		row.put("housedesc", "简单装修。");
		row.put("price", "900");
		row.put("contactperson", "李老板");
		row.put("contacttel", "13800000002");
		row.put("addtime", "2030-01-01 00:00:00");
		row.put("status", "1");
		row.put("istop", "0");
		// An empty string, not a missing key, is the photo-less case this test depends on.
		row.put("photostr", "");
		// insert returns the new id, which is later matched against the collect row's logoID.
		String id = server.store().insert("house", row);
		login("test", "123456");
		click(tab(launch(), 0), R.id.tv_main_house);
		tapText(next(HouseTypeActivity.class).getWindow().getDecorView(), "出租");
		HouseListActivity houses = next(HouseListActivity.class);
		// The row is tapped by title, not by position, because the seeded house may sit anywhere
		// in the list.
		tapRow((ListView) houses.findViewById(R.id.listview), R.id.tv_house_list_name, title);
		HouseDetailActivity detail = next(HouseDetailActivity.class);

		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		// waitFor polls until the latest toast is collect_success instead of reading the toast
		// once.
		waitFor("the collect answer", () -> detail.getString(R.string.collect_success).equals(toast()));
		// Exactly one row is expected, so a duplicate collect row for the same user, house and
		// type 1 fails the test.
		assertEquals(1, server.store().find("collect", r -> "1".equals(r.get("user_id")) && id.equals(r.get("logoID"))
				&& "1".equals(r.get("type"))).size());
	}

	@Test
	public void aMissingHouseShowsItsOwnState() throws Exception {
		// Id 99999 is expected to have no house row. The activity is built directly, skipping the
		// list and login.
		Intent intent = new Intent(context, HouseDetailActivity.class).putExtra("id", "99999");
		HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
		settle();
		// The message may appear anywhere in the window, so all the texts under the decor view are
		// searched.
		assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.house_info_not_exist)));
	}
}
