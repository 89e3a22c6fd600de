/*
 * Tests the shop page (ShopInfoActivity, opened with an "id" extra) and the screens it leads to.
 * Each check looks at both the widgets and the records in server.store(). Tests that need a user
 * call login first, so the page reads that user from the prefs. openShop is the common way in: it
 * waits until the shop name shows. Screens the page starts are picked up with next; a result
 * coming back is passed to the page with receiveResult. Products a test adds are deleted in a
 * finally block, so shop 1's goods stay as they were for the other tests.
 */
package com.pelsatra.zx.app.xining.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.FriendInfoTabActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.ScenicMapActivity;
import com.pelsatra.zx.app.xining.SelectLocationActivity;
import com.pelsatra.zx.app.xining.ShopAllGoodsListActivity;
import com.pelsatra.zx.app.xining.ShopClaimActivity;
import com.pelsatra.zx.app.xining.ShopCommonListActivity;
import com.pelsatra.zx.app.xining.ShopErrorInfoActivity;
import com.pelsatra.zx.app.xining.ShopGoodDetailActivity;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A shop's page as the shop lists open it (extra "id"), and what it leads to. */
public class ShopPageTest extends ShopTest {

	/**
	 * The activity is set up (created, started, resumed) with only the "id" extra. waitFor then
	 * polls until the name view holds the expected name, so later assertions see loaded data; a
	 * wrong name fails after waitFor's 10 s limit.
	 */
	private ShopInfoActivity openShop(String id, String name) throws Exception {
		Intent intent = new Intent(context, ShopInfoActivity.class).putExtra("id", id);
		ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		waitFor("the shop page of " + name, () -> name.equals(text(info, R.id.tv_shop_name)));
		return info;
	}

	/** The page shows the shop; like counts once per user; collect, call, map and the owner's profile. */
	@Test
	public void shopPageLikeCollectCallMapOwner() throws Exception {
		login("test", "123456");
		// The count is read before the page opens because opening it adds one to looknum. For
		// example, 41 stored becomes 42, and the page shows "42人浏览".
		int views = Integer.parseInt(server.store().get("shop", "1").get("looknum"));
		ShopInfoActivity info = openShop("1", "夏都小吃店");
		assertEquals(String.valueOf(views + 1), server.store().get("shop", "1").get("looknum"));
		assertEquals((views + 1) + "人浏览", text(info, R.id.tv_people_number));
		assertEquals("城中区莫家街18号", text(info, R.id.tv_shop_address));
		assertEquals("已被夏都小吃认领", text(info, R.id.tv_shop_claim));
		assertTrue(rows((ListView) info.findViewById(R.id.listview_goods)).get(0).contains("酿皮"));
		Screens.save(info, "shop_info");

		// The starting count comes from the screen, so the test holds whatever praiseNum is
		// stored. The first click must raise both screen and store by one; the second must leave
		// the store unchanged.
		int likes = Integer.parseInt(text(info, R.id.tv_shop_like));
		click(info, R.id.tv_shop_like);
		waitFor("the like", () -> info.getString(R.string.like_success).equals(toast()));
		assertEquals(String.valueOf(likes + 1), text(info, R.id.tv_shop_like));
		assertEquals(String.valueOf(likes + 1), server.store().get("shop", "1").get("praiseNum"));
		click(info, R.id.tv_shop_like);
		waitFor("the second like refused", () -> info.getString(R.string.like_re).equals(toast()));
		assertEquals(String.valueOf(likes + 1), server.store().get("shop", "1").get("praiseNum"));

		// Removes user 1's earlier collect record of type "9" for shop 1, so the collect below is
		// new and its success toast is expected on every run.
		server.store().delete("collect", r -> "1".equals(r.get("user_id")) && "1".equals(r.get("logoID")) && "9".equals(r.get("type")));
		click(info, R.id.ll_base_top_more);
		pickInPopup("收藏");
		waitFor("the collect", () -> info.getString(R.string.collect_success).equals(toast()));
		assertFalse(server.store().find("collect", r -> "1".equals(r.get("user_id")) && "1".equals(r.get("logoID"))
				&& "9".equals(r.get("type"))).isEmpty());

		click(info, R.id.tv_shop_phone);
		// The dial intent is read from the activity's shadow instead of through next, because it
		// targets no app activity that could be built.
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0971-8000001", dial.getData().toString());

		click(info, R.id.tv_shop_here);
		ScenicMapActivity map = next(ScenicMapActivity.class);
		// The map gets the coordinates as strings with four decimals, not as doubles.
		assertEquals("36.6200", map.getIntent().getStringExtra("la"));
		assertEquals("101.7800", map.getIntent().getStringExtra("lo"));

		// no voice recorded for this shop yet
		click(info, R.id.tv_shop_voice);
		// No waitFor is needed: click already settles, and the toast comes without a server
		// answer.
		assertEquals(info.getString(R.string.un_record_voice_shop), toast());

		click(info, R.id.tv_shop_claim);
		FriendInfoTabActivity owner = next(FriendInfoTabActivity.class);
		// The claim line of a claimed shop opens the owner's profile, keyed by the owner's user
		// id.
		assertEquals("2", owner.getIntent().getStringExtra("id"));
	}

	/** Like and comment ask a logged-out user to log in first and send nothing. */
	@Test
	public void likeAndCommentNeedLogin() throws Exception {
		// No login call comes before this, so the page is used as a logged-out user.
		ShopInfoActivity info = openShop("2", "东关牛肉面");
		String likes = server.store().get("shop", "2").get("praiseNum");
		click(info, R.id.tv_shop_like);
		assertEquals(info.getString(R.string.unlogin_yet), toast());
		// Each next call takes the next started intent in turn and asserts that it targets
		// LoginActivity, so both clicks must open the login screen.
		next(LoginActivity.class);
		click(info, R.id.tv_shop_comment);
		next(LoginActivity.class);
		// The string compare shows that neither click reached the server.
		assertEquals(likes, server.store().get("shop", "2").get("praiseNum"));
	}

	/** Error path: a shop the server doesn't have shows the page's no-data state. */
	@Test
	public void unknownShopShowsNoData() throws Exception {
		// Built directly rather than with openShop, whose wait on the shop name would never end
		// for this id.
		Intent intent = new Intent(context, ShopInfoActivity.class).putExtra("id", "999");
		ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
		waitFor("the no-data state", () -> info.findViewById(R.id.img_layout_loadding_error).isShown());
		assertEquals("", text(info, R.id.tv_shop_name));
	}

	/** A logged-in user reads the shop's comments and adds one. */
	@Test
	public void commentOnShop() throws Exception {
		login("test", "123456");
		ShopInfoActivity info = openShop("1", "夏都小吃店");
		click(info, R.id.tv_shop_comment);
		ShopCommonListActivity comments = next(ShopCommonListActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.lv_msg);
		// Matches on the joined row text, so the test depends on neither row order nor row layout.
		waitFor("the comments", () -> rows(list).toString().contains("酿皮很地道"));

		// The stored content must equal the typed text exactly, so "+" and "%" have to reach the
		// server unchanged.
		type(comments, R.id.et_msg, "甜醅+酿皮 100%好吃");
		click(comments, R.id.tv_send_msg);
		waitFor("the new comment", () -> rows(list).toString().contains("甜醅+酿皮 100%好吃"));
		List<Map<String, String>> saved = server.store().find("shopcomment",
				r -> "1".equals(r.get("shop_id")) && "1".equals(r.get("user_id")) && "甜醅+酿皮 100%好吃".equals(r.get("content")));
		// Exactly one matching record proves the send stored the comment once.
		assertEquals(1, saved.size());

		// the comment is there when the list is opened again
		ShopCommonListActivity again = next(ShopCommonListActivity.class, comments.getIntent());
		waitFor("the comment kept", () -> rows((ListView) again.findViewById(R.id.lv_msg)).toString().contains("甜醅+酿皮 100%好吃"));
	}

	/** Report wrong information: a text, then the right place picked on the map. */
	@Test
	public void reportWrongInformation() throws Exception {
		login("test", "123456");
		ShopInfoActivity info = openShop("3", "海湖便利店");
		click(info, R.id.ll_base_top_more);
		pickInPopup("纠错");
		pickInDialog("其他");
		ShopErrorInfoActivity error = next(ShopErrorInfoActivity.class);
		// With the text empty, the check gives the error_input toast and the screen stays open.
		click(error, R.id.tv_shop_error_check);
		assertEquals(error.getString(R.string.error_input), toast());
		assertFalse(error.isFinishing());
		type(error, R.id.et_shop_error, "已经搬到海湖大道11号");
		click(error, R.id.tv_shop_error_check);
		assertTrue(error.isFinishing());
		// Robolectric does not pass a finished screen's result back by itself. receiveResult hands
		// the result code and intent to the page, which then sends the report.
		shadowOf(info).receiveResult(error.getIntent(), shadowOf(error).getResultCode(), shadowOf(error).getResultIntent());
		waitFor("the report sent", () -> info.getString(R.string.error_success).equals(toast()));
		assertEquals(1, server.store().find("shopcorrection", r -> "3".equals(r.get("shop_id"))
				&& "已经搬到海湖大道11号".equals(r.get("message"))).size());

		click(info, R.id.ll_base_top_more);
		pickInPopup("纠错");
		pickInDialog("位置错误");
		SelectLocationActivity pick = next(SelectLocationActivity.class);
		MapView mapView = (MapView) pick.findViewById(R.id.mapview);
		// Moves the map centre. The activity's "la" field, read by reflection, must come within
		// 0.01 of it before the pick is confirmed.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.645, 101.725)));
		waitFor("the map centre read", () -> Math.abs((Double) org.robolectric.util.ReflectionHelpers.getField(pick, "la") - 36.645) < 0.01);
		click(pick, R.id.tv_base_top_more);
		assertTrue(pick.isFinishing());
		shadowOf(info).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The correction message carries the picked latitude; 36.645 contains "36.64".
		waitFor("the place sent", () -> server.store().find("shopcorrection",
				r -> "3".equals(r.get("shop_id")) && r.get("message").contains("36.64")).size() == 1);
	}

	/** Claim an unclaimed shop with a photo of the licence; a second claim is refused. */
	@Test
	public void claimShop() throws Exception {
		login("test", "123456");
		ShopInfoActivity info = openShop("2", "东关牛肉面");
		// An unclaimed shop shows the claim prompt here instead of an owner's name.
		assertEquals(info.getString(R.string.shop_claim), text(info, R.id.tv_shop_claim));
		click(info, R.id.tv_shop_claim);
		ShopClaimActivity claim = next(ShopClaimActivity.class);
		assertEquals("东关牛肉面", text(claim, R.id.et_shop_cliam_name));
		type(claim, R.id.et_shop_cliam_map, "马师傅");
		type(claim, R.id.et_shop_cliam_phone, "13900000009");
		type(claim, R.id.et_shop_cliam_biref, "我是店主");
		click(claim, R.id.tv_shop_cliam_check);
		// Without a photo, the claim is refused before anything is sent.
		assertEquals(claim.getString(R.string.no_upload_user_image), toast());

		GridView photos = (GridView) claim.findViewById(R.id.gv_add_shop_img);
		// Tapping the first grid item starts the photo pick. The upload counts as done once the
		// grid holds two items.
		photos.performItemClick(null, 0, 0);
		pickPhoto(claim);
		waitFor("the photo uploaded", () -> photos.getAdapter().getCount() == 2);
		click(claim, R.id.tv_shop_cliam_check);
		waitFor("the claim sent", () -> claim.getString(R.string.cliam_success).equals(toast()));
		List<Map<String, String>> claims = server.store().find("shopclaim", r -> "2".equals(r.get("shop_id")) && "1".equals(r.get("user_id")));
		assertEquals(1, claims.size());
		assertEquals("马师傅", claims.get(0).get("contact"));
		// The imagepath prefix shows that the photo was uploaded and its server path stored with
		// the claim.
		assertTrue(claims.get(0).get("imagepath").startsWith("UploadFiles/img/"));

		// A second claim from a fresh screen on the same intent must be refused with
		// shop_cliam_have, and the claim count must stay at one.
		ShopClaimActivity again = next(ShopClaimActivity.class, claim.getIntent());
		type(again, R.id.et_shop_cliam_map, "马师傅");
		type(again, R.id.et_shop_cliam_phone, "13900000009");
		type(again, R.id.et_shop_cliam_biref, "再申请一次");
		((GridView) again.findViewById(R.id.gv_add_shop_img)).performItemClick(null, 0, 0);
		pickPhoto(again);
		click(again, R.id.tv_shop_cliam_check);
		waitFor("the second claim refused", () -> again.getString(R.string.shop_cliam_have).equals(toast()));
		assertEquals(1, server.store().find("shopclaim", r -> "2".equals(r.get("shop_id")) && "1".equals(r.get("user_id"))).size());
	}

	/** All of a shop's products, and one product's detail. */
	@Test
	public void shopProducts() throws Exception {
		ShopInfoActivity info = openShop("1", "夏都小吃店");
		click(info, R.id.tv_good_all);
		ShopAllGoodsListActivity goods = next(ShopAllGoodsListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.allgoods_listview);
		// Waits for at least two rows, then looks for the product by name rather than by position.
		waitFor("the products", () -> rows(list).size() >= 2);
		assertTrue(rows(list).toString().contains("甜醅"));
		tapRow(list, "甜醅");
		ShopGoodDetailActivity detail = next(ShopGoodDetailActivity.class);
		waitFor("the product", () -> "甜醅".equals(text(detail, R.id.tv_gooddetails_name)));
		assertEquals("青稞甜醅，每碗一份。", text(detail, R.id.tv_gooddetails_info));
		// The price shows as the number followed by the price_yuan string.
		assertEquals("6" + detail.getString(R.string.price_yuan), text(detail, R.id.tv_gooddtails_price));
	}

	/** A shop with 31 products; all products shows a page of 30, and after scrolling to its end all 31. */
	@Test
	public void allProductsShowAfterScrolling() throws Exception {
		// fillShop returns the ids of the products it added; the finally block deletes exactly
		// those.
		List<String> added = fillShop(31);
		try {
			ListView list = allProducts();
			dragToEnd(list);
			// With pages of 30, dragging to the end must load page 2 and bring the list to 31
			// rows.
			waitFor("page 2", () -> rows(list).size() == 31);
			assertTrue(rows(list).toString().contains("甜醅"));
		} finally {
			server.store().delete("shopgoods", r -> added.contains(r.get("id")));
		}
	}

	/** A shop with 61 products; a second drag at the end while page 2 loads still shows each product once. */
	@Test
	public void dragAgainWhilePageLoadsShowsEachProductOnce() throws Exception {
		List<String> added = fillShop(61);
		try {
			ListView list = allProducts();
			// Drags once more while page 2 is still loading, with both answers held back, to test
			// that a repeated request adds no rows twice.
			dragAgainWhileNextPageLoads(list);
			List<String> shown = rows(list);
			// The row list is the failure message, so duplicate or missing rows show in the
			// report.
			assertEquals(shown.toString(), 61, shown.size());
			// A set the same size as the list shows that no product appears twice.
			assertEquals(61, new HashSet<String>(shown).size());
		} finally {
			server.store().delete("shopgoods", r -> added.contains(r.get("id")));
		}
	}

	/** Shop 1's page → all products, once the first page of 30 shows. */
	private ListView allProducts() throws Exception {
		// Waits for exactly 30 rows, so the paging tests start from one full first page.
		ShopInfoActivity info = openShop("1", "夏都小吃店");
		click(info, R.id.tv_good_all);
		ListView list = (ListView) next(ShopAllGoodsListActivity.class).findViewById(R.id.allgoods_listview);
		waitFor("the first page", () -> rows(list).size() == 30);
		return list;
	}

	/** Starts the screen again with the intent it was started with. */
	private <T extends Activity> T next(Class<T> type, Intent intent) throws Exception {
		// Unlike AppTest.next, this does not read the next started intent. It builds from the
		// given intent, then settles so the screen's server answers arrive.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}
}
