/*
 * Robolectric tests that drive the business member's own-shop screens and check both what the
 * screens show and the records the local test server's store holds. Most tests log in as "shop"
 * and go Me tab › my shop; one logs in as "village", a member without a shop, and publishes a new
 * one. Screens the test returns to are reloaded by calling their onResume by reflection, and the
 * test then polls until the reloaded data shows. Tests that change records other tests read
 * restore or delete them in finally blocks, so the store stays as the next test expects.
 */
package com.pelsatra.zx.app.xining.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelsatra.zx.app.xining.PersonalShopHaveActivity;
import com.pelsatra.zx.app.xining.PublishGoodsActivity;
import com.pelsatra.zx.app.xining.PublishShopActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.SelectLocationActivity;
import com.pelsatra.zx.app.xining.ShopListActivity;
import com.pelsatra.zx.app.xining.ShopMyGoodsEditActivity;
import com.pelsatra.zx.app.xining.ShopMyGoodsListActivity;
import com.pelsatra.zx.app.xining.ShopMyShopEditActivity;
import com.pelsatra.zx.app.xining.ShopVoiceActivity;
import com.pelsatra.zx.app.xining.utils.UserInfoUtils;
import com.pelsatra.zx.app.xining.view.RecordButton;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** The business member's own shop, reached from the Me tab. */
public class MyShopTest extends ShopTest {

	/** Me › my shop, as the business member "shop" (his shop is 夏都小吃店). */
	private PersonalShopHaveActivity myShop() throws Exception {
		// Logging in has to come before launch so the tabs start with this user, whose shop the Me
		// tab then opens.
		login("shop", "123456");
		TabActivity main = launch();
		Activity me = tab(main, 3);
		click(me, R.id.tv_personal_shop);
		PersonalShopHaveActivity shop = next(PersonalShopHaveActivity.class);
		// The page fills its views after loading, so waiting for the title means callers always
		// get a shop whose details are on screen.
		waitFor("my shop", () -> "夏都小吃店".equals(text(shop, R.id.tv_my_shop_title)));
		return shop;
	}

	/** My shop shows its details; editing the opening hours and keyword saves them. */
	@Test
	public void viewAndEditMyShop() throws Exception {
		PersonalShopHaveActivity shop = myShop();
		assertEquals("店铺分类：小吃快餐", text(shop, R.id.tv_my_shop_class));
		assertEquals("所在区域：城中区", text(shop, R.id.tv_my_shop_area));

		click(shop, R.id.tv_my_shop_edit);
		ShopMyShopEditActivity edit = next(ShopMyShopEditActivity.class);
		assertEquals("夏都小吃店", text(edit, R.id.et_add_shopname));
		type(edit, R.id.et_add_shoptime, "08:00-23:30");
		type(edit, R.id.et_add_shopkeyword, "小吃 酿皮 甜醅");
		click(edit, R.id.tv_my_shop_edit);
		waitFor("the shop saved", () -> edit.getString(R.string.fix_success).equals(toast()));
		// Shop record "1" is the shop of "shop"; the name is checked too, because the save must
		// keep fields the test left untouched.
		Map<String, String> saved = server.store().get("shop", "1");
		assertEquals("08:00-23:30", saved.get("opentime"));
		assertEquals("小吃 酿皮 甜醅", saved.get("keyword"));
		assertEquals("夏都小吃店", saved.get("shopname"));

		// back on my shop, the page loads again
		ReflectionHelpers.callInstanceMethod(shop, "onResume");
		// The reload is asynchronous, so the date line is polled until it carries the hours just
		// saved.
		waitFor("the new hours", () -> text(shop, R.id.tv_my_shop_date).contains("08:00-23:30"));
	}

	/** A save refused (another shop's name and address), a photo added, saved again: the shop has both photos. */
	@Test
	public void aPhotoAddedAfterARefusedSaveIsSaved() throws Exception {
		// The original photo string is kept so the finally block can put it back for other tests.
		String photos = server.store().get("shop", "1").get("photostr");
		try {
			PersonalShopHaveActivity shop = myShop();
			click(shop, R.id.tv_my_shop_edit);
			ShopMyShopEditActivity edit = next(ShopMyShopEditActivity.class);
			type(edit, R.id.et_add_shopname, "东关牛肉面");
			type(edit, R.id.et_add_shopaddress, "城东区东关大街66号");
			click(edit, R.id.tv_my_shop_edit);
			// A name and address matching another shop make the server refuse the save, and the
			// screen answers with the shop_have toast.
			waitFor("the save refused", () -> edit.getString(R.string.shop_have).equals(toast()));

			type(edit, R.id.et_add_shopname, "夏都小吃店");
			type(edit, R.id.et_add_shopaddress, "城中区莫家街18号");
			GridView grid = (GridView) edit.findViewById(R.id.gv_add_shop_img);
			// Two cells before the upload and three after; the saved string then holds two paths,
			// for example "old|UploadFiles/img/x" splits on "|" into two.
			assertEquals(2, grid.getAdapter().getCount());
			grid.performItemClick(null, 0, 0);
			pickPhoto(edit);
			waitFor("the photo uploaded", () -> grid.getAdapter().getCount() == 3);
			click(edit, R.id.tv_my_shop_edit);
			waitFor("the shop saved", () -> edit.getString(R.string.fix_success).equals(toast()));
			String saved = server.store().get("shop", "1").get("photostr");
			assertEquals(saved, 2, saved.split("\\|").length);
			// The new photo is appended after the existing one, so a refused save earlier does not
			// drop or replace it.
			assertTrue(saved, saved.startsWith(photos + "|UploadFiles/img/"));
		} finally {
			// Restores the photo string even when an assertion above failed.
			Map<String, String> back = new LinkedHashMap<String, String>();
			back.put("photostr", photos);
			server.store().update("shop", "1", back);
		}
	}

	/** Hold the record button, let go: the voice is uploaded and becomes the shop's voice. */
	@Test
	public void recordShopVoice() throws Exception {
		PersonalShopHaveActivity shop = myShop();
		click(shop, R.id.tv_base_top_more);
		ShopVoiceActivity voice = next(ShopVoiceActivity.class);
		RecordButton record = (RecordButton) voice.findViewById(R.id.tv_say_voice);
		// The same down time is given to both events so the button sees one press-and-release
		// gesture.
		long down = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// the microphone's recording lands in the file the button chose
		String file = ReflectionHelpers.getField(record, "mFileName");
		new File(file).getParentFile().mkdirs();
		// These bytes go into the button's file before release; the test later reads the server's
		// copy and compares it with them.
		byte[] sound = "#!AMR\n voice of the shop".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(file);
		out.write(sound);
		out.close();
		// Holding for 2100 ms makes the recorded length two whole seconds, which the screen shows
		// as "2'" and the stored file name ends with "_2.amr".
		Thread.sleep(2100);
		record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor("the voice uploaded", () -> voice.getString(R.string.update_shop_voice_success).equals(toast()));
		assertEquals("2'", text(voice, R.id.tv_friend_voice_time));
		assertTrue(voice.findViewById(R.id.rl_voice).isShown());

		String path = server.store().get("shop", "1").get("shopvoice");
		assertTrue(path, path.matches("UploadFiles/voice/\\d+_2\\.amr"));
		// The stored path is relative, so it is joined to the server's base URL; one read is
		// expected to return all the bytes.
		InputStream in = new URL(server.baseUrl() + path).openStream();
		byte[] stored = new byte[sound.length];
		assertEquals(sound.length, in.read(stored));
		in.close();
		assertEquals(new String(sound, "UTF-8"), new String(stored, "UTF-8"));
	}

	/** My products: add one with a photo, change its price, delete it. */
	@Test
	public void addEditDeleteProducts() throws Exception {
		PersonalShopHaveActivity shop = myShop();
		click(shop, R.id.tv_my_shop_goods);
		ShopMyGoodsListActivity goods = next(ShopMyGoodsListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.mygoods_listview);
		// 甜醅 is one of the shop's existing products, so its row means the first load has arrived.
		waitFor("my products", () -> rows(list).toString().contains("甜醅"));

		click(goods, R.id.ll_base_top_more);
		PublishGoodsActivity add = next(PublishGoodsActivity.class);
		type(add, R.id.et_add_goodname, "炕锅羊肉");
		type(add, R.id.et_add_goodprice, "58");
		type(add, R.id.et_add_gooddetail, "铁锅炕制，配土豆。");
		click(add, R.id.tv_complete);
		// Without a photo the form is refused at once, so this toast is checked without waiting.
		assertEquals(add.getString(R.string.no_upload_user_image), toast());
		((LinearLayout) add.findViewById(R.id.ll_my_shop_publish_goods)).getChildAt(0).performClick();
		pickPhoto(add);
		// The layout gains a child once the uploaded photo is added to it.
		waitFor("the photo uploaded", () -> ((LinearLayout) add.findViewById(R.id.ll_my_shop_publish_goods)).getChildCount() == 2);
		click(add, R.id.tv_complete);
		waitFor("the product added", () -> add.getString(R.string.publish_success).equals(toast()));
		List<Map<String, String>> added = server.store().find("shopgoods", r -> "炕锅羊肉".equals(r.get("goodsname")));
		assertEquals(1, added.size());
		// The new product belongs to shop "1", the shop of the logged-in member.
		assertEquals("1", added.get(0).get("shopid"));
		assertTrue(added.get(0).get("photostr").startsWith("UploadFiles/img/"));
		String id = added.get(0).get("id");

		// Coming back to the list is simulated by calling onResume, which makes the screen load
		// the list again.
		ReflectionHelpers.callInstanceMethod(goods, "onResume");
		waitFor("the new product listed", () -> rows(list).toString().contains("炕锅羊肉"));
		int row = rowWith(list, "炕锅羊肉");
		// Long-pressing a row opens the context menu; item 1 edits the product and item 2 (below)
		// deletes it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		goods.onContextItemSelected(new RoboMenuItem(1));
		ShopMyGoodsEditActivity edit = next(ShopMyGoodsEditActivity.class);
		// The edit screen is given the stored id of the product that was long-pressed.
		assertEquals(id, edit.getIntent().getStringExtra("goodsid"));
		waitFor("the product loaded", () -> "炕锅羊肉".equals(text(edit, R.id.et_add_goodname)));
		type(edit, R.id.et_add_goodprice, "62");
		click(edit, R.id.tv_complete);
		waitFor("the product saved", () -> edit.getString(R.string.fix_success).equals(toast()));
		// The price field is saved to the record's shopprice field.
		assertEquals("62", server.store().get("shopgoods", id).get("shopprice"));

		ReflectionHelpers.callInstanceMethod(goods, "onResume");
		waitFor("the list again", () -> rows(list).toString().contains("炕锅羊肉"));
		row = rowWith(list, "炕锅羊肉");
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		goods.onContextItemSelected(new RoboMenuItem(2));
		waitFor("the product deleted", () -> goods.getString(R.string.delete_success).equals(toast()));
		// After deletion the store no longer has the record, and the reloaded list lacks its row.
		assertEquals(null, server.store().get("shopgoods", id));
		assertTrue(!rows(list).toString().contains("炕锅羊肉"));
	}

	/** With 31 products, my products shows a page of 30, all 31 after scrolling to its end, and each once on coming back. */
	@Test
	public void allMyProductsShowAfterScrolling() throws Exception {
		// The returned ids are the ones the finally block deletes, which leaves the shop's own
		// products in place.
		List<String> added = fillShop(31);
		try {
			PersonalShopHaveActivity shop = myShop();
			click(shop, R.id.tv_my_shop_goods);
			ShopMyGoodsListActivity goods = next(ShopMyGoodsListActivity.class);
			ListView list = (ListView) goods.findViewById(R.id.mygoods_listview);
			// Products come in pages of 30: 30 rows at first, the 31st only after dragging to the
			// end.
			waitFor("the first page", () -> rows(list).size() == 30);
			dragToEnd(list);
			waitFor("page 2", () -> rows(list).size() == 31);
			assertTrue(rows(list).toString().contains("甜醅"));

			// back from another screen, the list loads again
			ReflectionHelpers.callInstanceMethod(goods, "onResume");
			// Waiting for the count to leave 31 and then finding 30 shows the reload replaces the
			// rows instead of adding to them, so no product shows twice.
			waitFor("the reload", () -> rows(list).size() != 31);
			assertEquals(30, rows(list).size());
		} finally {
			server.store().delete("shopgoods", r -> added.contains(r.get("id")));
		}
	}

	/** A member without a shop opens one from the shop list: class, state, area, map position, photo. */
	@Test
	public void openNewShop() throws Exception {
		login("village", "123456");
		// The shop list is built directly with class extras, since its top-right button is where
		// publishing a shop starts.
		Intent listIntent = new Intent(context, ShopListActivity.class).putExtra("class_id", "4").putExtra("class_pid", "0");
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, listIntent).setup().get();
		settle();
		click(list, R.id.tv_base_top_more);
		PublishShopActivity publish = next(PublishShopActivity.class);
		type(publish, R.id.et_add_shopname, "湟源老茶馆");
		click(publish, R.id.tv_freepublic);
		// With only a name typed, the form first asks for the shop class.
		assertEquals(publish.getString(R.string.shop_publish_type_empty), toast());

		click(publish, R.id.tv_add_shoptype);
		// The class is picked in two steps, parent then child; the child is stored as class_id 42.
		pickInDialog("休闲娱乐");
		pickInDialog("茶馆");
		click(publish, R.id.tv_add_shopstate);
		pickInDialog(publish.getString(R.string.state_open));
		type(publish, R.id.et_add_shoptime, "10:00-24:00");
		click(publish, R.id.tv_add_shoparea);
		pickInDialog("湟源县");
		type(publish, R.id.et_add_shopaddress, "湟源县城关镇1号");
		type(publish, R.id.et_add_shopcall, "0971-8000099");
		type(publish, R.id.et_add_shopkeyword, "茶馆 盖碗茶");
		type(publish, R.id.et_add_shop_introduce, "百年老茶馆");

		click(publish, R.id.tv_add_shopposition);
		SelectLocationActivity pick = next(SelectLocationActivity.class);
		((MapView) pick.findViewById(R.id.mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(36.68, 101.27)));
		// The screen stores the centre in its field la; a 0.01 tolerance allows for rounding.
		waitFor("the map centre read", () -> Math.abs((Double) ReflectionHelpers.getField(pick, "la") - 36.68) < 0.01);
		click(pick, R.id.tv_base_top_more);
		// Robolectric does not deliver a finished screen's result to the one that opened it, so
		// the test passes the location result to the form itself.
		shadowOf(publish).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		click(publish, R.id.tv_freepublic);
		assertEquals(publish.getString(R.string.no_upload_user_image), toast());
		((LinearLayout) publish.findViewById(R.id.ll_shop_image)).getChildAt(0).performClick();
		pickPhoto(publish);
		waitFor("the photo uploaded", () -> ((LinearLayout) publish.findViewById(R.id.ll_shop_image)).getChildCount() == 2);
		click(publish, R.id.tv_freepublic);
		waitFor("the shop published", () -> publish.getString(R.string.contribute_success).equals(toast()));

		Map<String, String> created = server.store().first("shop", "shopname", "湟源老茶馆");
		assertNotNull(created);
		assertEquals("42", created.get("class_id"));
		// 湟源县 is stored as area_id 7 and the open state as openstate 1.
		assertEquals("7", created.get("area_id"));
		assertEquals("1", created.get("openstate"));
		assertEquals("3", created.get("user_id"));
		assertTrue(created.get("la"), Math.abs(Double.parseDouble(created.get("la")) - 36.68) < 0.01);
		assertTrue(created.get("photostr").startsWith("UploadFiles/img/"));
		// it is now the member's shop
		assertEquals(created.get("id"), server.store().get("user", "3").get("shop_id"));
		assertTrue(UserInfoUtils.isLogin(context));
	}
}
