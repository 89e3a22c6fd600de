/*
 * Fills the house publish form, reached from the house type screen's more button, and checks what
 * the fake server stores or refuses. fill sets the eight text fields, and filledForm adds the
 * area, offer and type picks plus one photo, so a single click publishes. The validation test uses
 * the text fields alone, and the last test skips login to meet the gate.
 */
package com.pelsatra.zx.app.xining.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.app.Activity;
import android.widget.EditText;

import com.pelsatra.zx.app.xining.HousePublishActivity;
import com.pelsatra.zx.app.xining.HouseTypeActivity;
import com.pelsatra.zx.app.xining.LoginActivity;
import com.pelsatra.zx.app.xining.R;
import com.pelsatra.zx.app.xining.testing.Screens;

import org.junit.Test;

/** Publish a house for free with a photo; the form's rules and the login gate. */
public class HousePublishTest extends HouseAppTest {

	/**
	 * Writes the fields directly. The eleven-digit phone is the one value the validation test
	 * replaces, with 12345.
	 */
	static void fill(Activity form, String title) {
		((EditText) form.findViewById(R.id.et_title)).setText(title);
		((EditText) form.findViewById(R.id.et_address)).setText("城中区北大街1号");
		((EditText) form.findViewById(R.id.et_square)).setText("95");
		((EditText) form.findViewById(R.id.et_price)).setText("88");
		((EditText) form.findViewById(R.id.et_flour)).setText("5层/共12层");
		((EditText) form.findViewById(R.id.et_connect)).setText("赵女士");
		((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_info)).setText("南北通透，带车位。");
	}

	/** The house screen's publish form, as the logged-in user test. */
	HousePublishActivity openForm() throws Exception {
		login("test", "123456");
		click(tab(launch(), 0), R.id.tv_main_house);
		HouseTypeActivity types = next(HouseTypeActivity.class);
		// The more button on the type screen is the publish entry; without login it shows the gate
		// instead.
		click(types, R.id.tv_base_top_more);
		return next(HousePublishActivity.class);
	}

	/** Fills the form completely (area 城中区, for sale, 三室两厅) with one photo. */
	HousePublishActivity filledForm(String title) throws Exception {
		HousePublishActivity form = openForm();
		fill(form, title);
		click(form, R.id.tv_area);
		tapWindowItem(R.id.listview, "城中区");
		click(form, R.id.tv_offer);
		tapWindowItem(R.id.listview, "出售");
		click(form, R.id.tv_type);
		tapWindowItem(R.id.listview, "三室两厅");
		// takePhoto returns only once the image strip has grown, so the form holds the photo
		// before any publish click.
		takePhoto(form, R.id.ll_add__imag);
		return form;
	}

	@Test
	public void publishWithAPhotoForFree() throws Exception {
		// The nanoTime remainder (0 to 99999) keeps the title unique, so first() on it finds this
		// publish.
		String title = "北大街三室 " + System.nanoTime() % 100000;
		HousePublishActivity form = filledForm(title);
		Screens.save(form, "house_publish");
		click(form, R.id.tv_free_publish);

		assertEquals(form.getString(R.string.contribute_success), toast());
		assertTrue(form.isFinishing());
		Map<String, String> row = server.store().first("house", "title", title);
		assertEquals("1", row.get("user_id"));
		// The picks are expected to be stored as areaID 1 for 城中区, supplytypeid 1 for 出售 and
		// housetypeid 3 for 三室两厅.
		assertEquals("1", row.get("areaID"));
		assertEquals("1", row.get("supplytypeid"));
		assertEquals("3", row.get("housetypeid"));
		assertEquals("赵女士", row.get("contactperson"));
		assertTrue(row.get("photostr").startsWith("UploadFiles/"));
		// A free publish leaves no toporder row of typeid 1 for the new houseID.
		assertTrue(server.store().find("toporder", r -> row.get("houseID").equals(r.get("key_id"))
				&& "1".equals(r.get("typeid"))).isEmpty());
	}

	@Test
	public void anEmptyFieldOrABadPhoneStopsThePublish() throws Exception {
		HousePublishActivity form = openForm();
		int before = server.store().find("house", null).size();
		// With every field empty, the title rule is the one that fires first.
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.title_empty), toast());
		fill(form, "电话不对的房屋");
		((EditText) form.findViewById(R.id.et_phone)).setText("12345");
		click(form, R.id.tv_free_publish);
		assertEquals(form.getString(R.string.phone_invalid), toast());
		assertFalse(form.isFinishing());
		// Both the row count and the title lookup confirm that nothing was stored.
		assertEquals(before, server.store().find("house", null).size());
		assertNull(server.store().first("house", "title", "电话不对的房屋"));
	}

	@Test
	public void publishingNeedsLogin() throws Exception {
		click(tab(launch(), 0), R.id.tv_main_house);
		HouseTypeActivity types = next(HouseTypeActivity.class);
		// The same entry openForm uses, but without login, gives the unlogin_yet toast and then
		// the login screen.
		click(types, R.id.tv_base_top_more);
		assertEquals(types.getString(R.string.unlogin_yet), toast());
		next(LoginActivity.class);
	}
}
