/*
 * Drives the second-hand goods publish form as a user would, then checks the latest toast and the
 * rows the fake server stored. openForm logs in as test and walks home › 二手 › the publish menu.
 * fill types the five text fields a complete form needs and leaves the area, class and photo to
 * each test. publishingNeedsLogin never calls login, so the same menu entry leads to the login
 * screen instead.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;

import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.OldGoodsPublishActivity;
import com.pelsatra.zx.app.xining.OldTypeActivity;
import com.pelsatra.zx.app.xining.R;

import org.junit.Test;

/** Publish second-hand goods for free with a photo; the form's rules, a refused publish, the login gate. */
public class GoodsPublishTest extends OldAppTest {

	/**
	 * Sets the EditTexts directly, with no key events; the first test later reads the price 450
	 * and the contact values back from the stored row.
	 */
	static void fill(Activity form, String title) {
		type(form, R.id.et__title, title);
		type(form, R.id.et__price, "450");
		type(form, R.id.et__linkman, "赵女士");
		type(form, R.id.et__phonenum, "13912345678");
		type(form, R.id.et_intrud, "用了半年，功能正常。");
	}

	/** The second-hand screen's publish menu, "发布二手物品", as the logged-in user test. */
	OldGoodsPublishActivity openForm() throws Exception {
		login("test", "123456");
		OldTypeActivity old = openOld();
		click(old, R.id.tv_old_type_publish);
		tapWindowItem(R.id.listview, "发布二手物品");
		return next(OldGoodsPublishActivity.class);
	}

	@Test
	public void publishWithAPhotoForFree() throws Exception {
		// The nanoTime remainder (0 to 99999) keeps the title apart from rows of other runs, so
		// first() on the title finds this publish; a nanoTime ending in 123456789 gives 电饭煲 56789.
		String title = "电饭煲 " + System.nanoTime() % 100000;
		OldGoodsPublishActivity form = openForm();
		fill(form, title);
		click(form, R.id.ll_down_log1);
		tapWindowItem(R.id.listview, "城北区");
		click(form, R.id.ll_down_log2);
		tapWindowItem(R.id.listview, "家电");
		takePhoto(form, R.id.ll_add__imag);
		click(form, R.id.tv_free_publish);

		assertEquals(form.getString(R.string.contribute_success), toast());
		assertTrue(form.isFinishing());
		// Picking 城北区 and 家电 in the popups is expected to be stored as areaID 4 and ClassID 3, and
		// user_id 1 is the logged-in test.
		Map<String, String> row = server.store().first("oldgoods", "title", title);
		assertEquals("1", row.get("user_id"));
		assertEquals("4", row.get("areaID"));
		assertEquals("3", row.get("ClassID"));
		assertEquals("450", row.get("price"));
		assertEquals("赵女士", row.get("contact"));
		assertEquals("13912345678", row.get("contactPhone"));
		assertTrue(row.get("photo").startsWith("UploadFiles/"));
		// A free publish must leave no top-placement order, meaning no toporder row of typeid 3
		// points at the new oldGoodsID.
		assertTrue(server.store().find("toporder", r -> "3".equals(r.get("typeid"))
				&& row.get("oldGoodsID").equals(r.get("key_id"))).isEmpty());
	}

	@Test
	public void emptyFieldsBadPhoneNoPhotoAndARepeatStopThePublish() throws Exception {
		OldGoodsPublishActivity form = openForm();
		int before = server.store().find("oldgoods", null).size();
		// Each click meets the next unmet rule in turn: empty title, empty price, a five-digit
		// phone, then no photo. Each fix moves the toast on to the next message, and the count
		// taken before shows that none of these attempts reached the store.
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.car_title_empty), toast());
		fill(form, "九成新相机");
		type(form, R.id.et__price, "");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.price_empty), toast());
		type(form, R.id.et__price, "1200");
		type(form, R.id.et__phonenum, "12345");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.phone_invalid), toast());
		type(form, R.id.et__phonenum, "13912345678");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.no_upload_user_image), toast());
		assertEquals(before, server.store().find("oldgoods", null).size());

		// test already has a listing with this title: the server refuses it and the form stays
		takePhoto(form, R.id.ll_add__imag);
		// With a photo added, every rule the form checked above is met, so this refusal is the
		// goods_have answer. The form must stay open (not finishing) and the row count must not
		// change.
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.goods_have), toast());
		assertFalse(form.isFinishing());
		assertEquals(before, server.store().find("oldgoods", null).size());
	}

	@Test
	public void publishingNeedsLogin() throws Exception {
		// No login here, so the same menu path openForm uses ends at the unlogin_yet toast and the
		// login screen.
		OldTypeActivity old = openOld();
		click(old, R.id.tv_old_type_publish);
		tapWindowItem(R.id.listview, "发布二手物品");
		assertEquals(old.getString(R.string.unlogin_yet), toast());
		next(LoginActivity.class);
	}
}
