/*
 * Tests the owner's second-hand goods screens under Robolectric: each test seeds a listing with
 * myGoods, opens it through openMine and edits, promotes or deletes it. Checks cover the toast,
 * the listing's row and, for promotion, the toporder row. openMine first checks that the list
 * shows as many rows as the store holds for user_id "1". The failed-delete test removes the row
 * from the store after the detail has opened, so the server refuses the delete.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import android.widget.ListView;

import com.pelsatra.zx.app.xining.OldGoodsDetailActivity;
import com.pelsatra.zx.app.xining.PersonEditOldGoodActivity;
import com.pelsatra.zx.app.xining.PersonalOldGoodsListActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.TopPublishActivity;

import org.junit.Test;

/** My goods from Me › my publications › second-hand: edit, promote to top, delete. */
public class GoodsManageTest extends OldAppTest {

	/** Me › 我的发布 › 我的二手 › 我的二手物品, then my listing with this title. */
	OldGoodsDetailActivity openMine(String title) throws Exception {
		click(openMyOld(), R.id.ll_goods);
		PersonalOldGoodsListActivity mine = next(PersonalOldGoodsListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_car_listview);
		// The list must show exactly the stored goods of user "1"; a missing or extra row fails
		// before the tap.
		assertEquals(titles("oldgoods", r -> "1".equals(r.get("user_id"))).size(), data(list).getCount());
		tapRow(list, R.id.tv_title, title);
		return next(OldGoodsDetailActivity.class);
	}

	@Test
	public void editMyGoodsKeepsItsClassAndArea() throws Exception {
		// The nanoTime suffix keeps titles apart across tests, so the row can be found by title.
		String title = "我的书柜 " + System.nanoTime() % 100000;
		String id = myGoods(title);
		OldGoodsDetailActivity detail = openMine(title);
		click(detail, R.id.tv_main_base_tab2);
		PersonEditOldGoodActivity edit = next(PersonEditOldGoodActivity.class);
		assertEquals(title, field(edit, R.id.et__title));
		// The edit form opens prefilled with the seeded title and price.
		assertEquals("260", field(edit, R.id.et__price));
		type(edit, R.id.et__title, title + " 降价");
		type(edit, R.id.et__price, "200");
		click(edit, R.id.tv_free_publish);

		assertEquals(edit.getString(R.string.edit_success), toast());
		Map<String, String> row = server.store().get("oldgoods", id);
		assertEquals(title + " 降价", row.get("title"));
		assertEquals("200", row.get("price"));
		// Title and price were changed; the class, area and photo must survive the save.
		assertEquals("2", row.get("ClassID"));
		assertEquals("2", row.get("areaID"));
		assertEquals("UploadFiles/seed/goods1.jpg,UploadFiles/seed/goods1.jpg,UploadFiles/seed/goods1.jpg",
				row.get("photo"));
	}

	@Test
	public void editMyGoodsMovesItToAnotherArea() throws Exception {
		String title = "我的餐桌 " + System.nanoTime() % 100000;
		String id = myGoods(title);
		click(openMine(title), R.id.tv_main_base_tab2);
		PersonEditOldGoodActivity edit = next(PersonEditOldGoodActivity.class);
		click(edit, R.id.ll_down_log1);
		// Choosing 城西区 in the popup list updates the area label; the saved row must then hold
		// areaID "3".
		tapWindowItem(R.id.listview, "城西区");
		assertEquals("城西区", text(edit, R.id.tv_arae));
		click(edit, R.id.tv_free_publish);

		assertEquals(edit.getString(R.string.edit_success), toast());
		assertEquals("3", server.store().get("oldgoods", id).get("areaID"));
	}

	@Test
	public void promoteThenDeleteMyGoods() throws Exception {
		String title = "要删除的台灯 " + System.nanoTime() % 100000;
		String id = myGoods(title);
		OldGoodsDetailActivity detail = openMine(title);

		// promote: an unpaid top order for this listing (type 3), and the order form
		click(detail, R.id.tv_main_base_tab1);
		TopPublishActivity top = next(TopPublishActivity.class);
		assertEquals(top.getString(R.string.second_item), text(top, R.id.tv_toppub_type));
		// The order is found by the order_num the form received in its intent.
		Map<String, String> order = server.store().first("toporder", "order_num", top.getIntent().getStringExtra("order_num"));
		// The order is type "3", points at this listing and is unpaid ("0").
		assertEquals("3", order.get("typeid"));
		assertEquals(id, order.get("key_id"));
		assertEquals("0", order.get("paid"));

		// Deleting the listing right after promoting it must still succeed.
		click(detail, R.id.tv_main_base_tab3);
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertEquals(detail.getString(R.string.delete_success), toast());
		assertNull(server.store().get("oldgoods", id));

		// my next listing's promotion is an order of its own, not the deleted one's
		String again = myGoods(title + " 新");
		// A second listing with its own title goes through the same promote path.
		click(openMine(title + " 新"), R.id.tv_main_base_tab1);
		String againOrder = next(TopPublishActivity.class).getIntent().getStringExtra("order_num");
		// The new form carries a new order number, and that order's key_id is the new listing.
		assertNotEquals(order.get("order_num"), againOrder);
		assertEquals(again, server.store().first("toporder", "order_num", againOrder).get("key_id"));
	}

	/** A delete the server refuses (the listing is already gone there) says so and closes the deleting dialog. */
	@Test
	public void failedDeleteClosesTheDeletingDialog() throws Exception {
		String title = "已卖掉的台灯 " + System.nanoTime() % 100000;
		String id = myGoods(title);
		OldGoodsDetailActivity detail = openMine(title);
		// The listing is removed from the store behind the open detail, so the server refuses the
		// delete.
		server.store().delete("oldgoods", r -> id.equals(r.get(server.store().idColumn("oldgoods"))));
		click(detail, R.id.tv_main_base_tab3);
		windowView(R.id.tv_check_sure).performClick();
		settle();
		assertEquals(detail.getString(R.string.delete_fail), toast());
		// windowView returns null once the deleting dialog's content view is gone.
		assertNull("the deleting dialog still shows", windowView(R.id.tv_dialog_content));
	}
}
