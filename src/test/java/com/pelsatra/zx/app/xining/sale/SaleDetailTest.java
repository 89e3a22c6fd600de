/*
 * Robolectric tests for the Sale item pages. Each test reaches a screen from the Sale home through
 * the base class's openSale, either via the hot list or the flash-sale grid entry. It acts on
 * views, then checks both the shown texts and the records in the test server's store. The like and
 * comment tests first clear the saved user so the tap meets the login gate; they sign in, then
 * bring the same detail activity back through its controller with comeBack. The flash-start test
 * inserts its own sale record and deletes it in a finally block.
 */
package com.pelsatra.zx.app.xining.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SaleCommentListActivity;
import com.pelsatra.zx.app.xining.SaleDetailActivity;
import com.pelsatra.zx.app.xining.SaleMainActivity;
import com.pelsatra.zx.app.xining.SaleMiaoShaListActivity;
import com.pelsatra.zx.app.xining.SaleOrderDetailActivity;
import com.pelsatra.zx.app.xining.SaleSearchActivity;
import com.pelsatra.zx.app.xining.ScenicMapActivity;
import com.pelsatra.zx.app.xining.ShopInfoActivity;
import com.pelsatra.zx.app.xining.testing.Screens;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Flash sale, search, an item's page, its comments. */
public class SaleDetailTest extends SaleTestBase {

	/**
	 * Returns the controller rather than the activity so a caller can leave for another screen,
	 * such as the login, and later resume this same page with comeBack. The row to tap is found by
	 * matching the first texts of the hot list against name.
	 */
	private ActivityController<SaleDetailActivity> openHotItem(String name) throws Exception {
		SaleMainActivity sale = openSale();
		ListView hot = (ListView) sale.findViewById(R.id.lv_sale_main);
		waitForRows(hot);
		tapRow(hot, firstTexts(hot).indexOf(name));
		ActivityController<SaleDetailActivity> controller = nextController(SaleDetailActivity.class);
		SaleDetailActivity detail = controller.get();
		// The detail opens before its goods are shown, so this waits until the name view holds the
		// requested name before any caller reads other fields.
		waitFor("the item", () -> name.equals(text(detail, R.id.tv_sale_detail_goods_name)));
		return controller;
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns from the recorded queue.
	 * Each call must therefore follow the click that started the activity, and the calls must come
	 * in the same order as those clicks.
	 */
	private String nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	// images, prices, package, shop, map, call; liking needs a login and counts once per user
	@Test
	public void viewItemAndLikeIt() throws Exception {
		// With no saved user, the later tap on the like count shows the unlogin_yet toast and
		// opens LoginActivity instead of sending a like.
		UserInfoUtils.clear(context);
		ActivityController<SaleDetailActivity> controller = openHotItem("双人套餐");
		SaleDetailActivity detail = controller.get();
		// The image pager of this item holds two pages.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("现价：49.00元", text(detail, R.id.tv_sale_detail_now_price));
		assertEquals("88.00元", text(detail, R.id.tv_sale_detail_old_price));
		assertEquals("小吃拼盘 1 份、酿皮 2 份、酸奶 2 杯", text(detail, R.id.tv_group_brief));
		assertEquals("夏都小吃店", text(detail, R.id.tv_sale_detail_shop_name));
		assertEquals("城中区莫家街18号", text(detail, R.id.tv_sale_detail_shop_biref));
		Screens.save(detail, "sale_detail");

		// The phone tap must produce an ACTION_DIAL intent carrying the shop's number as a tel:
		// URI, not a started activity class.
		click(detail, R.id.tv_sale_detail_phone);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0971-8000001", dial.getDataString());
		click(detail, R.id.tv_sale_detail_here);
		assertEquals(ScenicMapActivity.class.getName(), nextStarted());
		click(detail, R.id.rl_sale_detail_shopinfo);
		Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		// The shop page gets the shop's id as the "id" string extra, here "1".
		assertEquals("1", shop.getStringExtra("id"));
		click(detail, R.id.rl_sale_detail_grouppackage);
		SaleOrderDetailActivity pack = next(SaleOrderDetailActivity.class);
		assertTrue(pack.getIntent().getStringExtra("group_package").contains("无需预约"));

		// the login gate
		String likes = text(detail, R.id.tv_sale_detail_like);
		click(detail, R.id.tv_sale_detail_like);
		assertEquals(detail.getString(R.string.unlogin_yet), ShadowToast.getTextOfLatestToast());
		next(LoginActivity.class);
		login("test", "123456");
		comeBack(controller);
		click(detail, R.id.tv_sale_detail_like);
		// The expected text is the earlier count plus one; for example, "12" gives "13". The wait
		// then covers the server round trip.
		String more = String.valueOf(Integer.parseInt(likes) + 1);
		waitFor("the like", () -> more.equals(text(detail, R.id.tv_sale_detail_like)));
		// The server's praise_count for sale 1 must match the number shown, so the count is stored
		// and not only drawn.
		assertEquals(more, server.store().get("sale", "1").get("praise_count"));
		// a second like from the same user is refused
		click(detail, R.id.tv_sale_detail_like);
		waitFor("the refusal", () -> detail.getString(R.string.like_re).equals(ShadowToast.getTextOfLatestToast()));
		// The refused second like must add no row, so exactly one salegreat record links goods 1
		// and user 1.
		assertEquals(1, server.store().find("salegreat", r -> "1".equals(r.get("goods_id")) && "1".equals(r.get("user_id"))).size());

		// collect it (more menu, entry 0): the collection holds the item as type 8
		server.store().delete("collect", r -> "1".equals(r.get("user_id")) && "8".equals(r.get("type")) && "1".equals(r.get("logoID")));
		click(detail, R.id.ll_base_top_more);
		// The more button shows a PopupWindow; its listview's entry 0 is the collect action. The
		// click passes a row view built by the adapter because the listener may read that view.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) menu.getContentView().findViewById(R.id.listview);
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		waitFor("the collect answer", () -> detail.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store().find("collect", r -> "1".equals(r.get("user_id")) && "8".equals(r.get("type")) && "1".equals(r.get("logoID"))).size());
	}

	/** Sale home → the flash sale list, once its rows show. */
	private ListView openFlashList() throws Exception {
		SaleMainActivity sale = openSale();
		GridView grid = (GridView) sale.findViewById(R.id.gv_sale_main);
		waitFor("the category grid", () -> grid.getAdapter() != null);
		// Position 0 of the category grid is the flash-sale entry. It opens
		// SaleMiaoShaListActivity, and this waits for that list's rows.
		grid.performItemClick(null, 0, 0);
		ListView list = (ListView) next(SaleMiaoShaListActivity.class).findViewById(R.id.lv_sale_food);
		waitForRows(list);
		return list;
	}

	// the flash sale list; an item that has not started counts down and cannot be bought
	@Test
	public void flashSaleCountsDownAndBuyingWaitsForTheStart() throws Exception {
		ListView list = openFlashList();
		assertEquals(Arrays.asList("秒杀 酸奶两杯", "秒杀 牛肉面一碗"), firstTexts(list));

		// Row 1 is an item whose start is still ahead, so its page shows a countdown.
		tapRow(list, 1);
		SaleDetailActivity later = next(SaleDetailActivity.class);
		waitFor("the countdown", () -> text(later, R.id.tv_sale_detail_time).startsWith("距开始还有"));
		String before = text(later, R.id.tv_sale_detail_time);
		// Waiting for the text to change proves the countdown is refreshed while the page is open,
		// not only drawn once.
		waitFor("the next second", () -> !before.equals(text(later, R.id.tv_sale_detail_time)));
		// performClick returns false when no OnClickListener ran, so the buy button has no handler
		// before the start.
		assertFalse(later.findViewById(R.id.tv_sale_detail_buy).performClick());
		later.finish();

		tapRow(list, 0);
		SaleDetailActivity now = next(SaleDetailActivity.class);
		waitFor("the item", () -> "秒杀 酸奶两杯".equals(text(now, R.id.tv_sale_detail_goods_name)));
		assertEquals(now.getString(R.string.buy_start_have), text(now, R.id.tv_sale_detail_time));
		// Once the start has passed, the page shows buy_start_have and the buy button has a click
		// handler, so performClick returns true.
		assertTrue(now.findViewById(R.id.tv_sale_detail_buy).performClick());
	}

	// the shop moves a flash item's start to less than a second ahead; back on its page, buying opens at the start
	@Test
	public void flashSaleOpensWhenItStartsUnderASecondAhead() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The record is copied into a new map so the store's sale 6 stays as it was. Removing ID
		// lets the insert take an id from the store, which it returns.
		Map<String, String> goods = new LinkedHashMap<String, String>(server.store().get("sale", "6"));
		goods.remove("ID");
		goods.put("GoodsName", "秒杀 甜醅一碗");
		// A start one hour ahead puts the new item in the countdown state first.
		goods.put("StartTime", format.format(new Date(System.currentTimeMillis() + 3600000)));
		String id = server.store().insert("sale", goods);
		try {
			ListView list = openFlashList();
			tapRow(list, firstTexts(list).indexOf("秒杀 甜醅一碗"));
			ActivityController<SaleDetailActivity> controller = nextController(SaleDetailActivity.class);
			SaleDetailActivity detail = controller.get();
			waitFor("the countdown", () -> text(detail, R.id.tv_sale_detail_time).startsWith("距开始还有"));

			// the start is the next whole second, under a second ahead when the page loads again
			while (System.currentTimeMillis() % 1000 > 50) {
				Thread.sleep(5);
			}
			server.store().update("sale", id, Collections.singletonMap("StartTime",
					format.format(new Date(System.currentTimeMillis() / 1000 * 1000 + 1000))));
			// Resuming the same page makes it read the moved start, which is under a second ahead.
			// The wait then expects the buyable state to arrive at the start.
			comeBack(controller);
			waitFor("the start", () -> detail.getString(R.string.buy_start_have).equals(text(detail, R.id.tv_sale_detail_time)));
			assertTrue(detail.findViewById(R.id.tv_sale_detail_buy).performClick());
			detail.finish();
		} finally {
			// The inserted item is removed even when an assertion fails, so it does not show up in
			// other tests' flash lists.
			server.store().delete("sale", r -> id.equals(r.get("ID")));
		}
	}

	// search by keyword from the Sale home; nothing found, then a hit that opens the item
	@Test
	public void searchGoods() throws Exception {
		SaleMainActivity sale = openSale();
		ViewGroup more = (ViewGroup) sale.findViewById(R.id.ll_base_top_more);
		// The last child of the top-right container is the search entry; performClick returning
		// true shows it has a handler.
		assertTrue(more.getChildAt(more.getChildCount() - 1).performClick());
		SaleSearchActivity search = next(SaleSearchActivity.class);
		EditText word = (EditText) search.findViewById(R.id.et_search);
		word.setText("海鲜");
		click(search, R.id.tv_search);
		// No goods match this word, so the search answers with the no_data toast rather than an
		// empty list.
		waitFor("no data", () -> search.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));

		word.setText("羊肉");
		click(search, R.id.tv_search);
		ListView list = (ListView) search.findViewById(R.id.lv_search_list);
		// Only one item matches 羊肉, and the result opens that item's detail page.
		waitFor("the result", () -> firstTexts(list).equals(Arrays.asList("手抓羊肉单人餐")));
		tapRow(list, 0);
		SaleDetailActivity detail = next(SaleDetailActivity.class);
		waitFor("the item", () -> "手抓羊肉单人餐".equals(text(detail, R.id.tv_sale_detail_goods_name)));
	}

	// comments need a login; a new comment lands on the server, in the list and in the count
	@Test
	public void commentOnAnItem() throws Exception {
		UserInfoUtils.clear(context);
		ActivityController<SaleDetailActivity> controller = openHotItem("双人套餐");
		SaleDetailActivity detail = controller.get();
		// The comment count is read while logged out; the first tap on it goes to the login screen
		// instead of the list.
		String count = text(detail, R.id.tv_sale_detail_comment);
		click(detail, R.id.tv_sale_detail_comment);
		next(LoginActivity.class);
		login("test", "123456");
		comeBack(controller);
		click(detail, R.id.tv_sale_detail_comment);
		SaleCommentListActivity comments = next(SaleCommentListActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.lv_msg);
		waitForRows(list);
		assertTrue(rows(list).toString().contains("分量很足"));

		((EditText) comments.findViewById(R.id.et_msg)).setText("酸奶很好喝");
		click(comments, R.id.tv_send_msg);
		waitFor("the new comment", () -> rows(list).toString().contains("酸奶很好喝"));
		// The new comment must be stored once, tied to goods 1 and to user 1, the logged-in user.
		List<Map<String, String>> saved = server.store().find("salecomment", r -> "酸奶很好喝".equals(r.get("Comment")));
		assertEquals(1, saved.size());
		assertEquals("1", saved.get(0).get("goods_id"));
		assertEquals("1", saved.get(0).get("user_id"));
		comments.finish();
		comeBack(controller);
		// Back on the detail page, the count must become one more than the value read before, e.g.
		// "3" becomes "4".
		String more = String.valueOf(Integer.parseInt(count) + 1);
		waitFor("the new count", () -> more.equals(text(detail, R.id.tv_sale_detail_comment)));
	}
}
