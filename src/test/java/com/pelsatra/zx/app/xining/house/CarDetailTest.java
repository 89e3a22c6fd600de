/*
 * Creates a car row through myCar, reaches it from the 丰田 brand list as the logged-in user test,
 * and checks the detail screen, the dial intent, a collect row on the server and the share menu.
 * The title carries a nanoTime suffix so that rows left by earlier runs do not share it. A second
 * test starts the detail activity directly with an id that no row has, and expects the not-exist
 * text.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.OldCarDetailActivity;
import com.pelsatra.zx.app.xining.OldCarListActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A used car from its brand's list: what the server holds, call, collect (logged in), share. */
public class CarDetailTest extends OldAppTest {

	@Test
	public void viewCallCollectAndShare() throws Exception {
		// nanoTime % 100000 leaves at most five digits, e.g. 1234567890123 gives 90123, enough to
		// tell repeated runs apart in the shared store.
		String title = "丰田凯美瑞 " + System.nanoTime() % 100000;
		String id = myCar(title);
		login("test", "123456");
		OldTypeActivity old = openOld();
		choose(old, R.id.rb_oldcar);
		tapText(currentTab(old).getWindow().getDecorView(), "丰田");
		OldCarListActivity cars = next(OldCarListActivity.class);
		tapRow((ListView) cars.findViewById(R.id.lv_car_listview), R.id.tv_car_list_brand, title);
		OldCarDetailActivity detail = next(OldCarDetailActivity.class);

		assertEquals(title, text(detail, R.id.tv_car_dt_name));
		// contains leaves room for any text the screen places around the price, year and mileage.
		assertTrue(text(detail, R.id.tv_car_dt_price).contains("8.8"));
		assertTrue(text(detail, R.id.tv_car_dt_area).contains("城东区"));
		assertTrue(text(detail, R.id.tv_car_dt_buytime).contains("2012"));
		assertTrue(text(detail, R.id.tv_car_dt_gearbox).contains(detail.getString(R.string.auto)));
		assertTrue(text(detail, R.id.tv_car_dt_mile).contains("4"));
		assertEquals("13800000001", text(detail, R.id.tv_car_detail_user_phone));

		click(detail, R.id.tv_car_detail_call);
		// The dial intent is taken from the application's record of started activities.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		waitFor("the collect answer", () -> detail.getString(R.string.collect_success).equals(toast()));
		// Exactly one collect row of type 2 must link user 1 to this car's id.
		assertEquals(1, server.store().find("collect", r -> "1".equals(r.get("user_id")) && id.equals(r.get("logoID"))
				&& "2".equals(r.get("type"))).size());

		click(detail, R.id.tv_car_share);
		assertNotNull("the share menu did not open", windowView(R.id.tv_share_cancel));
	}

	@Test
	public void aMissingCarShowsItsOwnState() throws Exception {
		// 99999 is used as an id with no oldcar row.
		Intent intent = new Intent(context, OldCarDetailActivity.class).putExtra("id", "99999");
		OldCarDetailActivity detail = Robolectric.buildActivity(OldCarDetailActivity.class, intent).setup().get();
		settle();
		assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.car_info_not_exist)));
	}
}
