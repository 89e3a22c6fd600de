/*
 * Opens a goods listing created by myGoods from the 家具 category. It checks the detail screen
 * against the server's oldgoods row, the dial and SMS intents, collecting before and after login,
 * and the share menu. An anonymous collect must give the not-logged-in toast and start
 * LoginActivity. A logged-in collect must write one matching collect row, and a repeat must answer
 * with the already-collected toast. Another test holds the server store's monitor while the detail
 * screen opens, and checks that share from the top menu opens nothing until the listing has
 * arrived. A third starts the detail screen with an id no row has.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.OldGoodsListActivity;
import com.pelsatra.zx.app.xining.OldGoodsTypeActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A goods listing from its category: what the server holds, call, SMS, share; collect needs login. */
public class GoodsDetailTest extends OldAppTest {

	@Test
	public void viewCallSmsShareAndCollect() throws Exception {
		String title = "旧沙发 " + System.nanoTime() % 100000;
		String id = myGoods(title);
		OldGoodsTypeActivity types = (OldGoodsTypeActivity) currentTab(openOld());
		tapRow((GridView) types.findViewById(R.id.gv_item_type), R.id.tv_second_type, "家具");
		OldGoodsListActivity goods = next(OldGoodsListActivity.class);
		tapRow((ListView) goods.findViewById(R.id.lv_car_listview), R.id.tv_car_list_brand, title);
		OldGoodsDetailActivity detail = next(OldGoodsDetailActivity.class);

		// Expected values are read from the stored row rather than fixed, except the area name.
		Map<String, String> row = server.store().get("oldgoods", id);
		assertEquals(title, text(detail, R.id.tv_goods_dt_name));
		assertTrue(text(detail, R.id.tv_goods_dt_price).contains(row.get("price")));
		assertTrue(text(detail, R.id.tv_goods_dt_area).contains("城东区"));
		assertEquals(row.get("goodsDesc"), text(detail, R.id.tv_goods_dt_info));
		assertEquals(row.get("contactPhone"), text(detail, R.id.tv_goods_detail_user_phone));

		click(detail, R.id.tv_goods_detail_call);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + row.get("contactPhone"), call.getDataString());
		click(detail, R.id.tv_goods_detail_sms);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The SMS step is checked only by its smsto: URI built from the stored contact phone.
		assertEquals("smsto:" + row.get("contactPhone"), sms.getDataString());

		// collect: first the login gate, then as test (type 3 = goods), then once only
		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		assertEquals(detail.getString(R.string.unlogin_yet), toast());
		// The gate must have started LoginActivity before the user test logs in.
		next(LoginActivity.class);
		login("test", "123456");
		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		waitFor("the collect answer", () -> detail.getString(R.string.collect_success).equals(toast()));
		// The match also requires the stored title, so the collect row must carry the listing's
		// title as well as type 3 and this id.
		assertEquals(1, server.store().find("collect", r -> "1".equals(r.get("user_id")) && id.equals(r.get("logoID"))
				&& "3".equals(r.get("type")) && title.equals(r.get("title"))).size());
		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "收藏");
		// A second collect on the same listing must answer with collect_re.
		waitFor("the second collect answer", () -> detail.getString(R.string.collect_re).equals(toast()));

		click(detail, R.id.tv_goods_share);
		assertNotNull("the share menu did not open", windowView(R.id.tv_share_cancel));
	}

	@Test
	public void shareFromTheMenuWaitsForTheListingToLoad() throws Exception {
		String title = "旧书桌 " + System.nanoTime() % 100000;
		myGoods(title);
		OldGoodsTypeActivity types = (OldGoodsTypeActivity) currentTab(openOld());
		tapRow((GridView) types.findViewById(R.id.gv_item_type), R.id.tv_second_type, "家具");
		OldGoodsListActivity goods = next(OldGoodsListActivity.class);
		OldGoodsDetailActivity detail;
		// a slow server: the listing has not come yet when the user picks share from the menu
		synchronized (server.store()) {
			// While the store's monitor is held here, the detail screen opens without its listing,
			// and choosing share must open no share window.
			tapRow((ListView) goods.findViewById(R.id.lv_car_listview), R.id.tv_car_list_brand, title);
			detail = next(OldGoodsDetailActivity.class);
			click(detail, R.id.ll_base_top_more);
			tapWindowItem(R.id.listview, "分享");
			assertNull("a share menu opened for nothing", windowView(R.id.tv_share_cancel));
		}
		// Once the block is left, the listing loads, and the same menu item must then open the
		// share window.
		waitFor("the listing", () -> title.equals(text(detail, R.id.tv_goods_dt_name)));
		click(detail, R.id.ll_base_top_more);
		tapWindowItem(R.id.listview, "分享");
		assertNotNull("the share menu did not open", windowView(R.id.tv_share_cancel));
	}

	@Test
	public void aMissingListingShowsItsOwnState() throws Exception {
		// 99999 is used as an id with no oldgoods row.
		Intent intent = new Intent(context, OldGoodsDetailActivity.class).putExtra("id", "99999");
		OldGoodsDetailActivity detail = Robolectric.buildActivity(OldGoodsDetailActivity.class, intent).setup().get();
		settle();
		assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.goods_info_not_exist)));
	}
}
